// Stand-in for the QQ image library's decode handlers (com.tencent.mobileqq.urldrawable.URLDrawableDecodeHandler,
// not served): how a downloaded bitmap is turned into what a URLDrawable shows (ROUND_FACE_DECODER: a circle crop).
package com.tencent.mobileqq.urldrawable;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Shader;

import com.tencent.image.URLDrawable;

public class URLDrawableDecodeHandler {

    public static final URLDrawable.DecodeHandler ROUND_FACE_DECODER = new URLDrawable.DecodeHandler() {
        @Override
        public Bitmap decode(Bitmap src, int[] params) {
            int w = params != null && params.length > 0 ? params[0] : src.getWidth();
            int h = params != null && params.length > 1 ? params[1] : src.getHeight();
            Bitmap scaled = Bitmap.createScaledBitmap(src, w, h, true);
            Bitmap out = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setShader(new BitmapShader(scaled, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
            new Canvas(out).drawCircle(w / 2f, h / 2f, Math.min(w, h) / 2f, paint);
            return out;
        }
    };

    /**
     * The decode parameters: the wanted width and height.
     */
    public static int[] builderDecoderPrams(int width, int height) {
        return new int[]{width, height};
    }
}
