/*
 * Dims everything outside a hole over a PortraitImageView, outlines the hole in white, and can
 * render the image under the hole into a new bitmap. Both onDraw and getBitmap ask the portrait
 * view for its restrict rect on every call, so the hole and the crop follow that view's current
 * rect. getBitmap also starts from the portrait view's matrix, so the crop matches what shows
 * through the hole.
 */
package com.tencent.od.app.profilecard;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.view.View;

/**
 * 盖在 PortraitImageView 上的遮罩：裁剪区域外半透明，maskSharpType 为 1 时裁剪区域是圆形，否则是矩形。
 * getBitmap 把裁剪区域里的图片输出为 targetWidth x targetHeight。
 */
public class RegionView extends View {

    private final PortraitImageView portraitView;
    private final int targetWidth;
    private final int targetHeight;
    private final int maskSharpType;
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public RegionView(Context context, PortraitImageView portraitView, int targetWidth, int targetHeight, int maskSharpType) {
        super(context);
        this.portraitView = portraitView;
        this.targetWidth = targetWidth;
        this.targetHeight = targetHeight;
        this.maskSharpType = maskSharpType;
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setColor(Color.WHITE);
        borderPaint.setStrokeWidth(2);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        RectF region = portraitView.getRestrictRect();
        Path hole = new Path();
        if (maskSharpType == 1) {
            hole.addOval(region, Path.Direction.CW);
        } else {
            hole.addRect(region, Path.Direction.CW);
        }
        canvas.save();
        // Clipping out the hole limits drawColor to the area around it; 0x99000000 is black at
        // alpha 0x99, about 60 percent. The restore comes before the outline so its stroke, which
        // straddles the hole's edge, is not half clipped away.
        canvas.clipOutPath(hole);
        canvas.drawColor(0x99000000);
        canvas.restore();
        canvas.drawPath(hole, borderPaint);
    }

    /** 裁剪区域里的图片，缩放到目标大小 */
    public Bitmap getBitmap() {
        RectF region = portraitView.getRestrictRect();
        Bitmap bitmap = Bitmap.createBitmap(targetWidth, targetHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Matrix matrix = portraitView.getPortraitMatrix();
        // Example: region 300x300 at (100, 200), target 600x600. The translate sends (100, 200) to
        // (0, 0), and the scale of 2 sends (400, 500) to (600, 600), so the region fills the
        // bitmap.
        matrix.postTranslate(-region.left, -region.top);
        matrix.postScale(targetWidth / region.width(), targetHeight / region.height());
        canvas.concat(matrix);
        // Without a drawable the new bitmap is returned fully transparent.
        if (portraitView.getDrawable() != null) {
            portraitView.getDrawable().draw(canvas);
        }
        return bitmap;
    }
}
