/*
 * Reads the system clipboard through the application context and returns the first clip item's
 * text.
 */
package com.bridania.atp.utils;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.text.TextUtils;

import app.AppContext;

public class ClipboardUtils {
    public static ClipboardManager getClipboardManager() {
        return (ClipboardManager) AppContext.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
    }



    /**
     * Returns an empty string when there is no clipboard service, no primary clip, no items or
     * empty text, or when any step throws. A non-text item gives null text and so also yields an
     * empty string.
     */
    public static String getClipboardText() {
        String result = "";
        // 获取剪切板管理器
        try {
            ClipboardManager clipboard = ClipboardUtils.getClipboardManager();
            if (clipboard != null) {
                if (clipboard.hasPrimaryClip()) {
                    ClipData clip = clipboard.getPrimaryClip();
                    if (clip != null && clip.getItemCount() > 0) {
                        CharSequence text = clip.getItemAt(0).getText();
                        if (!TextUtils.isEmpty(text)) {
                            // Trimming means text made only of whitespace also comes back empty.
                            result = text.toString().trim();
                        }
                    }
                }
            }
        } catch (Exception e) {
            // ignore
        }
        return result;
    }
}
