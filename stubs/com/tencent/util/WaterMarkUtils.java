// Stands in for the video SDK's watermark image maker (com.tencent.util): draws the user's id
// (and the logo when one is given) on a transparent PNG at the given path.
package com.tencent.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import java.io.File;
import java.io.FileOutputStream;

public class WaterMarkUtils {

    public static void createWaterMark(Context context, String id, Bitmap logo, String path, IWatermarkProcessListener listener) {
        float density = context.getResources().getDisplayMetrics().density;
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.WHITE);
        paint.setTextSize(14 * density);
        paint.setShadowLayer(2 * density, 0, 0, Color.BLACK);
        int logoWidth = logo != null ? logo.getWidth() : 0;
        int logoHeight = logo != null ? logo.getHeight() : 0;
        int width = (int) Math.ceil(Math.max(logoWidth, paint.measureText(id))) + 8;
        int height = logoHeight + (int) Math.ceil(paint.getFontSpacing()) + 8;
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        if (logo != null) {
            canvas.drawBitmap(logo, 4, 4, null);
        }
        canvas.drawText(id, 4, 4 + logoHeight - paint.ascent(), paint);
        FileOutputStream out = null;
        try {
            File file = new File(path);
            file.getParentFile().mkdirs();
            out = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.flush();
            listener.onProgress(100);
            listener.onSuccess(path);
        } catch (Exception e) {
            listener.onFailure(String.valueOf(e));
        } finally {
            bitmap.recycle();
            if (out != null) {
                try {
                    out.close();
                } catch (Exception ignored) {
                }
            }
        }
    }
}
