package com.tencent.qqlive.apkextend;

/**
 * The APK cannot be read for its extend content (for example a ZIP64 file).
 */
public class ApkParseException extends Exception {

    public ApkParseException(String message) {
        super(message);
    }
}
