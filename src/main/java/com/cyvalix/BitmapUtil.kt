package com.cyvalix

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.ImageFormat
import android.graphics.Rect
import android.graphics.YuvImage
import java.io.ByteArrayOutputStream

/**
 * Turns a pushed NV21 frame of width x height into a bitmap; null when there is no whole frame.
 */
fun frameToBitmap(frame: ByteArray?, width: Int, height: Int): Bitmap? {
    if (frame == null || frame.size < width * height * 3 / 2) {
        return null
    }
    val out = ByteArrayOutputStream()
    YuvImage(frame, ImageFormat.NV21, width, height, null).compressToJpeg(Rect(0, 0, width, height), 100, out)
    val bytes = out.toByteArray()
    return BitmapFactory.decodeByteArray(bytes, 0, bytes.size)
}

/**
 * Keeps the part of the frame the view shows: the view's size times the remote scale, from the top left.
 */
fun cropBitmap(bitmap: Bitmap?, width: Int, height: Int, scaleX: Float, scaleY: Float): Bitmap? {
    if (bitmap == null) {
        return null
    }
    val cropWidth = Math.min(bitmap.width, Math.round(width * scaleX))
    val cropHeight = Math.min(bitmap.height, Math.round(height * scaleY))
    if (cropWidth <= 0 || cropHeight <= 0) {
        return bitmap
    }
    return Bitmap.createBitmap(bitmap, 0, 0, cropWidth, cropHeight)
}
