/*
 * Rounds the corners of a LinearLayout by masking whatever its children draw with a rounded-rect
 * path of 3dp radius on every corner. dispatchDraw picks one of two strategies, fixed at
 * construction. On YunOS or API levels below JELLY_BEAN_MR2, the view uses a software layer:
 * children are drawn into a bitmap and multiplied with a white mask bitmap. Otherwise children are
 * drawn into a saveLayer and everything outside the path is erased with DST_OUT. The path and rect
 * fields are shared by both strategies and rebuilt from the current size on each draw.
 */
package com.tencent.now.app.userinfomation.miniusercrad;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.tencent.biz.common.util.Util;
import com.tencent.misc.utils.DeviceManager;

public class ClipLinearLayout extends LinearLayout {
    private Path path;
    private RectF rect;
    /**
     * Eight values, an x/y radius pair for each corner in Path.addRoundRect order: top-left,
     * top-right, bottom-right, bottom-left.
     */
    private float[] cornerRadii;
    /**
     * Set only in the constructor, so a view keeps the same drawing strategy for its whole life.
     */
    private boolean useSoftwareLayer;

    public ClipLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.path = new Path();
        this.rect = new RectF();
        this.useSoftwareLayer = false;
        // Converted to pixels once; on a density of 2.0, 3dp gives 6px, and all eight radii use
        // that value.
        float radius = DeviceManager.dip2px(context, 3.0f);
        this.cornerRadii = new float[] { radius, radius, radius, radius, radius, radius, radius, radius };
        if (Util.isYunos() || Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
            this.useSoftwareLayer = true;
            this.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
    }

    public ClipLinearLayout(Context context) {
        this(context, null);
    }

    public ClipLinearLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @Override
    public void dispatchDraw(Canvas canvas) {
        // Neither branch calls super.dispatchDraw directly on this canvas, so children are only
        // ever seen through the rounded mask.
        if (useSoftwareLayer){
            drawClippedBitmap(canvas);
        }else{
            clipDispatchDraw(canvas);
        }
    }


    /**
     * Draws the children into a layer and masks it with the rounded rect path.
     * @param canvas Canvas used for onDraw()
     */
    private void clipDispatchDraw(final Canvas canvas) {
        final int width = this.getWidth();
        final int height = this.getHeight();
        // A zero-sized view returns before super.dispatchDraw, so its children are not drawn at
        // all.
        if (width <= 0 || height <= 0) {
            return;
        }
        this.path.reset();
        this.rect.set(0.0f, 0.0f, (float) width, (float) height);
        this.path.addRoundRect(this.rect, this.cornerRadii, Path.Direction.CW);
        final Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(Color.WHITE);
        // Children go into an offscreen layer so the DST_OUT pass below touches only their
        // pixels, not what is already on the canvas.
        final int id1 = canvas.saveLayer(0.0f, 0.0f, (float)this.getWidth(), (float)this.getHeight(), null, 31);
        super.dispatchDraw(canvas);
        // The area outside the rounded rect is painted with DST_OUT, which clears the child
        // pixels it covers and leaves those inside the path untouched.
        this.path.setFillType(Path.FillType.INVERSE_WINDING);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
        canvas.drawPath(this.path, paint);
        canvas.restoreToCount(id1);
        paint.setXfermode(null);
    }
    
    /**
     * Software-layer strategy: children are rendered into an ARGB_8888 bitmap and a second bitmap
     * holds the rounded rect filled white. MULTIPLY multiplies alphas, so a child pixel of alpha
     * 255 under a transparent mask pixel ends at 0, while under the white mask (alpha 255, colour
     * 1.0) it keeps its colour.
     */
    private void drawClippedBitmap(final Canvas canvas) {
        final int width = this.getWidth();
        final int height = this.getHeight();
        if (width <= 0 || height <= 0) {
            return;
        }
        canvas.drawColor(Color.TRANSPARENT);
        if (width <= 0 || height <= 0) {
            return;
        }
        this.path.reset();
        this.rect.set(0.0f, 0.0f, (float) width, (float) height);
        this.path.addRoundRect(this.rect, this.cornerRadii, Path.Direction.CW);
        final Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(Color.WHITE);
        // Both bitmaps are allocated on each call and sized to the view's current width and
        // height.
        final Bitmap srcBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        final Canvas srcCanvas = new Canvas(srcBitmap);
        // super.dispatchDraw draws into the offscreen canvas here, not into the real canvas, so
        // only the composite below reaches the screen.
        super.dispatchDraw(srcCanvas);
        final Bitmap maskBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        final Canvas maskCanvas = new Canvas(maskBitmap);
        maskCanvas.drawPath(this.path, paint);
        final int id1 = canvas.saveLayer(0.0f, 0.0f, (float)this.getWidth(), (float)this.getHeight(), null, 31 );
        canvas.drawBitmap(srcBitmap, 0.0f, 0.0f, null);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.MULTIPLY));
        canvas.drawBitmap(maskBitmap, 0.0f, 0.0f, paint);
        canvas.restoreToCount(id1);
    }
}
