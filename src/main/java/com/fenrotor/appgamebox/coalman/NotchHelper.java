package com.fenrotor.appgamebox.coalman;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.Rect;
import android.os.Build;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.DisplayCutout;
import android.view.WindowInsets;

import java.lang.reflect.Method;
import java.util.List;

import strings.StringDecoder;

public class NotchHelper {
    private static final int DEFAULT_NOTCH_SIZE_DP = 32;

    /**
     * Check if an integer flag read through reflection is set.
     *
     * @param activity activity
     * @return TRUE if the flag equals 1
     */
    public static boolean hasNotchPropertyFlag(Activity activity) {
        int ret = getReflectedInt(StringDecoder.decode(new byte[]{}, ""), activity);
        return ret == 1;
    }

    /**
     * Read an integer through a reflected static method, only on one manufacturer.
     *
     * @param key      key passed to the reflected method
     * @param activity activity
     * @return the value read, or 0 otherwise
     */
    public static int getReflectedInt(String key, Activity activity) {
        int ret = 0;
        if (Build.MANUFACTURER.equalsIgnoreCase(StringDecoder.decode(new byte[]{}, ""))) {
            try {
                Class loadedClass = activity.getClassLoader().loadClass(StringDecoder.decode(new byte[]{}, ""));
                Class[] paramTypes = {String.class, int.class};
                Method method = loadedClass.getMethod(StringDecoder.decode(new byte[]{}, ""), paramTypes);
                ret = (Integer) method.invoke(loadedClass, key, 0);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return ret;
    }

    /**
     * Check if the device declares the notch system feature.
     *
     * @param activity activity
     * @return TRUE if the feature is present
     */
    public static boolean hasNotchSystemFeature(Activity activity) {
        return activity.getPackageManager().
                hasSystemFeature(StringDecoder.decode(new byte[]{}, ""));
    }

    /**
     * Check a notch flag through a reflected static method taking an int.
     *
     * @param activity activity
     * @return TRUE if the reflected method reports the flag
     */
    public static boolean hasNotchFlagByInt(Activity activity) {
        boolean variousFeatureFlag = false;
        try {
            Class featureClass = activity.getClassLoader().loadClass(StringDecoder.decode(new byte[]{}, ""));
            Method method = featureClass.getMethod(StringDecoder.decode(new byte[]{}, ""), new Class[]{int.class});
            variousFeatureFlag = (boolean) method.invoke(featureClass, 32);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return variousFeatureFlag;
    }

    private static boolean hasNotchResource(Activity activity) {
        if (Build.MANUFACTURER.equalsIgnoreCase(StringDecoder.decode(new byte[]{}, ""))) {
            try {
                Resources res = activity.getResources();
                int resourceId = res.getIdentifier(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""));
                String resString = null;
                if (resourceId > 0) {
                    resString = res.getString(resourceId);
                }
                return !(resString == null || TextUtils.isEmpty(resString));
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }
        } else {
            return false;
        }
    }

    /**
     * Check a notch flag through a reflected static method without parameters.
     *
     * @param activity activity
     * @return TRUE if the reflected method reports a notch
     */
    public static boolean hasNotchReflectedFlag(Activity activity) {
        ClassLoader cl;
        boolean ret = false;
        try {
            cl = activity.getClassLoader();
            Class loadedClass = cl.loadClass(StringDecoder.decode(new byte[]{}, ""));
            Class[] paramTypes = new Class[0];
            Method method = loadedClass.getMethod(StringDecoder.decode(new byte[]{}, ""), paramTypes);
            Object[] params = new Object[0];
            ret = (boolean) method.invoke(loadedClass, params);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }

    /**
     * Check if the device has Notch.
     *
     * @param activity activity
     * @return TRUE if the display cutout reports at least one bounding rect
     */
    private static boolean hasDisplayCutout(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            DisplayCutout displayCutout;
            WindowInsets windowInsets = activity.getWindow().getDecorView().getRootWindowInsets();
            return windowInsets != null
                    && (displayCutout = windowInsets.getDisplayCutout()) != null
                    && displayCutout.getBoundingRects() != null
                    && displayCutout.getBoundingRects().size() > 0;
        }
        return false;
    }

    /**
     * Check if the device has Notch
     *
     * @param activity activity
     * @return TRUE if the app can detect at least one notch at the top of the screen
     */
    public static boolean hasNotch(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            return hasDisplayCutout(activity);
        } else {
            return hasNotchPropertyFlag(activity)
                    || hasNotchReflectedFlag(activity)
                    || hasNotchSystemFeature(activity)
                    || hasNotchFlagByInt(activity)
                    || hasNotchResource(activity);
        }
    }

    /**
     * Get notch height in pixels, chosen by manufacturer.
     *
     * @param activity activity
     * @return the notch height, or 0 when no notch is found
     */
    public static int getNotchHeight(Activity activity) {
        if (activity == null) {
            return 0;
        }

        int notchHeight = 0;
        String manufacturer = Build.MANUFACTURER.toLowerCase();

        if (hasNotch(activity)) {
            if (manufacturer.equalsIgnoreCase(StringDecoder.decode(new byte[]{}, "")) ||
                    manufacturer.equalsIgnoreCase(StringDecoder.decode(new byte[]{}, ""))) {
                notchHeight = NotchHelper.getNotchHeightFromResource(activity);
            } else if (manufacturer.equalsIgnoreCase(StringDecoder.decode(new byte[]{}, ""))
                    || manufacturer.equalsIgnoreCase(StringDecoder.decode(new byte[]{}, ""))) {
                notchHeight = NotchHelper.getNotchHeightFromReflection(activity);
            } else if (manufacturer.equalsIgnoreCase(StringDecoder.decode(new byte[]{}, ""))) {
                notchHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, DEFAULT_NOTCH_SIZE_DP, activity.getResources().getDisplayMetrics());
            } else if (manufacturer.equalsIgnoreCase(StringDecoder.decode(new byte[]{}, ""))
                    || manufacturer.equalsIgnoreCase(StringDecoder.decode(new byte[]{}, ""))) {
                notchHeight = 80;
            } else if (Build.MANUFACTURER.equalsIgnoreCase(StringDecoder.decode(new byte[]{}, ""))) {
                notchHeight = 82;
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                WindowInsets windowInsets = activity.getWindow().getDecorView().getRootWindowInsets();
                if (windowInsets != null) {
                    DisplayCutout displayCutout = windowInsets.getDisplayCutout();
                    if (displayCutout != null) {
                        List<Rect> boundingRects = displayCutout.getBoundingRects();
                        if (boundingRects.get(0) != null) {
                            return boundingRects.get(0).bottom;
                        }
                    }
                }
            }
        }

        return notchHeight;
    }

    public static int getNotchHeightFromReflection(Activity activity) {
        ClassLoader cl;
        int ret = 0;
        try {
            cl = activity.getClassLoader();
            Class sizeUtilClass = cl.loadClass(StringDecoder.decode(new byte[]{}, ""));
            Method method = sizeUtilClass.getMethod(StringDecoder.decode(new byte[]{}, ""));
            // the second entry of the returned array is the height
            ret = ((int[]) method.invoke(sizeUtilClass))[1];
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }

    public static int getNotchHeightFromResource(Activity activity) {
        Resources res = activity.getResources();
        int heightResourceId = res.getIdentifier(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""),
                StringDecoder.decode(new byte[]{}, ""));
        return heightResourceId > 0 ? res.getDimensionPixelSize(heightResourceId) : 0;
    }
}
