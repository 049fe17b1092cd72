/*
 * A FrameLayout that clips each child to a circle while a reveal is in progress. setRevealClip
 * stores the centre and radius, decides whether the circle still leaves part of the layout
 * uncovered, and then redraws. drawChild clips to that circle only when clipping is needed.
 */
package com.tencent.biz.qqstory.widget.circularreveal;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.Region;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

public class CircularRevealCompatLayout extends FrameLayout {
    private final Path clipPath;
    private boolean clipEnabled;
    private float revealRadius;
    private float revealX;
    private float revealY;

    public CircularRevealCompatLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.clipPath = new Path();
        this.clipEnabled = false;
    }

    public CircularRevealCompatLayout(Context context) {
        this(context, null);
    }

    public CircularRevealCompatLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public boolean drawChild(Canvas canvas, View child, long drawingTime) {
        if (!this.clipEnabled) {
            return super.drawChild(canvas, child, drawingTime);
        }
        // Save and restore in finally keep the clip from leaking into the children drawn after
        // this one.
        try {
            canvas.save();
            boolean clipResult = clipToCircle(canvas, child);
            // The non-short-circuit & makes super.drawChild run whatever clipToCircle returns.
            return clipResult & super.drawChild(canvas, child, drawingTime);
        } finally {
            canvas.restore();
        }
    }

    private boolean clipToCircle(Canvas canvas, View child) {
        this.clipPath.reset();
        // The centre is offset from each child's own position, so revealX and revealY are relative
        // to the child.
        this.clipPath.addCircle(child.getX() + this.revealX, child.getY() + this.revealY, this.revealRadius, Path.Direction.CW);
        canvas.clipPath(this.clipPath, Region.Op.REPLACE);
        return false;
    }

    public void setRevealClip(float x, float y, float radius) {
        this.revealX = x;
        this.revealY = y;
        this.revealRadius = radius;
        // The squared distance to the farthest corner is max(x², (w-x)²) + max(y², (h-y)²). For a
        // 100 by 200 layout with centre (20, 50) this is 6400 + 22500 = 28900, so radius 150 keeps
        // clipping on and radius 170 turns it off.
        float distToFarRight = ((float) getWidth()) - x;
        float distToFarBottom = ((float) getHeight()) - y;
        // Clipping is only needed while the circle does not yet cover the farthest corner.
        this.clipEnabled = (Math.max(x * x, distToFarRight * distToFarRight) + Math.max(y * y, distToFarBottom * distToFarBottom)) + 0.0f > radius * radius;
        invalidate();
    }

    public float getRadius() {
        // Returns -1 whenever clipping is off, including before the first setRevealClip call.
        return this.clipEnabled ? this.revealRadius : -1.0f;
    }
}
