/*
 * Copies non-empty text to the system clipboard as a plain-text clip and confirms with a toast.
 */
package com.sydetec.dailycast.zeus.utils;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.text.TextUtils;

import com.lifelyus.android.R;

public class ClipboardUtils {

    public ClipboardUtils() {
    }

    /**
     * A null context or empty text does nothing, not even the toast.
     */
    public static void copyToClipboard(Context context, String source) {
        if (context != null && !TextUtils.isEmpty(source)) {
            ClipData clip = ClipData.newPlainText("simple text", source);
            setClipData(context, clip);
        }
    }

    private static void setClipData(Context context, ClipData clip) {
        // Gets a handle to the clipboard service.
        ClipboardManager clipboard =
                (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        // Set the clipboard's primary clip.
        clipboard.setPrimaryClip(clip);
        // The toast appears after every clip set through this path, whatever the caller.
        ToastUtils.showToast(R.string.copy_success);
    }
}
