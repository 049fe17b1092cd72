package com.tencent.misc.utils;

import android.view.View;

import java.lang.reflect.Field;

/**
 * Samsung's SemClipboardManager keeps the context of the first text view that used it; clearing
 * that field lets the activity go. Other phones have no such manager and nothing is done.
 */
public class MemoryLeakUtil {

    public static void fix_SemClipboardManagerLeak(View view) {
        Object manager = view.getContext().getApplicationContext().getSystemService("semclipboard");
        if (manager == null) {
            return;
        }
        try {
            Field context = manager.getClass().getDeclaredField("mContext");
            context.setAccessible(true);
            if (context.get(manager) == view.getContext()) {
                context.set(manager, view.getContext().getApplicationContext());
            }
        } catch (Exception e) {
            // a manager without that field has nothing to clear
        }
    }
}
