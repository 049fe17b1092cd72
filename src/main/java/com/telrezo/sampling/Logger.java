/*
 * Sends debug messages to the Android log under one fixed tag.
 */
package com.telrezo.sampling;

import android.util.Log;

public final class Logger {
    public static void log(String msg) {
        Log.d("TuringMM", msg);
    }
}
