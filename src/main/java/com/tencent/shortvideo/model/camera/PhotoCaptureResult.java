package com.tencent.shortvideo.model.camera;

import android.graphics.Bitmap;

/**
 * A photo taken on the capture screen: errorCode 0 when it was saved to filePath, -1 when saving
 * failed; bitmap may be null (the picture is in the file).
 */
public class PhotoCaptureResult {
    public int type;
    public int errorCode;
    public String filePath;
    public Bitmap bitmap;
    public int orientation;

    public PhotoCaptureResult(int type, int errorCode, String filePath, Bitmap bitmap, int orientation) {
        this.type = type;
        this.errorCode = errorCode;
        this.filePath = filePath;
        this.bitmap = bitmap;
        this.orientation = orientation;
    }
}
