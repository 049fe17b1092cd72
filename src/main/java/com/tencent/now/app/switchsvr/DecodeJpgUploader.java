/*
 * Declares only an empty nested OnResultListener interface; the class has no other members.
 */
package com.tencent.now.app.switchsvr;

public class DecodeJpgUploader {

    public interface OnResultListener {

    }
}
