package com.fenrotor.appgamebox.coalman;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;

// Copy and share for the game: DeviceUtils.shareInvite copies the invite message and opens the share sheet
// (acrobox_fengxiang), DeviceUtils.copyText copies a text (acrobox_ctrlC). After a share,
// UnityPlayerActivity.onResume tells the game once (isShareReady, then recycle).
public class ShareHelper {
    private static boolean shareReady = false;

    public static void copyToClipboard(Context context, String text, String label) {
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setPrimaryClip(ClipData.newPlainText(label, text));
    }

    public static void share(Context context, String title, String text) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, text);
        context.startActivity(Intent.createChooser(intent, title));
        shareReady = true;
    }

    public static boolean isShareReady() {
        return shareReady;
    }

    public static void recycle() {
        shareReady = false;
    }
}
