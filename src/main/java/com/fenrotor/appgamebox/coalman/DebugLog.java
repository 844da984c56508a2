/*
 * Gives screen and resource dimensions in pixels, each returning 0 for a null context.
 * getScreenHeight reads the default display through WindowManager, while getScreenWidth reads the
 * resource display metrics. getContentHeight subtracts the reserved height, found by resource
 * name, from the screen height.
 */
package com.fenrotor.appgamebox.coalman;

import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import strings.StringDecoder;

public class DebugLog {

    public static int getScreenHeight(Context context)
    {
        if (context == null) {
            return 0;
        }
        WindowManager windowManager = (WindowManager) context.getSystemService(StringDecoder.decode(new byte[]{}, ""));
        android.util.DisplayMetrics outMetrics = new android.util.DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(outMetrics);
        return outMetrics.heightPixels;
    }

    public static int getDimensionByName(Context context)
    {
        if (context == null) {
            return 0;
        }
        Resources localResources = context.getResources();
        // getIdentifier gives 0 when the resource is missing, and that 0 is returned unchanged as
        // the size.
        int i = localResources.getIdentifier(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""));
        if (i > 0) {
            i = localResources.getDimensionPixelSize(i);
        }
        return i;
    }

    public static int getScreenWidth(Context context)
    {
        if (context == null) {
            return 0;
        }
        Resources resources = context.getResources();
        DisplayMetrics dm = resources.getDisplayMetrics();
        return dm.widthPixels;
    }

    public static int getReservedHeight(Context context)
    {
        if (context == null) {
            return 0;
        }
        int i = 0;
        Resources resources = context.getResources();
        int idx = resources.getIdentifier(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""));
        // Zero means the resource was not found, so the result stays 0 and no missing dimension is
        // read.
        if (idx > 0) {
            i = resources.getDimensionPixelSize(idx);

        }
        return i;
    }

    public static int getContentHeight(Context context) {
        // For example, a 2400-pixel display with a 96-pixel reserved height gives 2304; with no
        // such resource, the full screen height is returned.
        return getScreenHeight(context) - getReservedHeight(context);
    }
}
