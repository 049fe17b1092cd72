package com.tencent.misc.clipboard;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

import com.tencent.now.app.AppRuntime;

/**
 * The system clipboard as the app reads it: the text of its first item, and clearing it.
 */
public class ClipboardMonitor {

    private ClipboardManager manager() {
        return (ClipboardManager) AppRuntime.getContext().getSystemService(Context.CLIPBOARD_SERVICE);
    }

    /**
     * Text of the clipboard's first item, or null when there is none.
     */
    public String getPrimeText() {
        ClipboardManager manager = manager();
        if (manager == null || !manager.hasPrimaryClip()) {
            return null;
        }
        ClipData clip = manager.getPrimaryClip();
        if (clip == null || clip.getItemCount() == 0) {
            return null;
        }
        CharSequence text = clip.getItemAt(0).coerceToText(AppRuntime.getContext());
        return text == null ? null : text.toString();
    }

    public void clearClipboard() {
        ClipboardManager manager = manager();
        if (manager != null) {
            manager.setPrimaryClip(ClipData.newPlainText("", ""));
        }
    }
}
