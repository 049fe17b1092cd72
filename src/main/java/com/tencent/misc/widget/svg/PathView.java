/*
 * Parses an SVG raw resource with a pull parser into one Path per path element, plus that
 * element's fill colour, and reads the viewBox size. scalePaths fits the paths into the view,
 * scaled evenly and centred, whenever the resource or the size changes. onDraw strokes each path
 * up to the percentage fraction of its length, or from that fraction to the end while erasing.
 * AnimatorBuilder runs percentage from 0 to 1 and, when the run ends, flips whole, which picks
 * whether the next run draws or erases.
 */
package com.tencent.misc.widget.svg;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.support.v4.graphics.PathParser;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.util.Xml;
import android.view.View;
import android.view.animation.Interpolator;

import org.xmlpull.v1.XmlPullParser;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Draws the paths of an SVG raw resource stroke by stroke. An animator from getPathAnimator()
 * draws the paths from nothing to whole; one started once they are whole takes them away again
 * from their start. With natural colours, a whole path is also filled with its SVG fill colour.
 */
public class PathView extends View {

    private static final String TAG = "PathView";

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final List<Path> sourcePaths = new ArrayList<>();
    private final List<Integer> fillColors = new ArrayList<>();
    /**
     * Copies of sourcePaths in view coordinates, in the same order as sourcePaths and fillColors.
     */
    private final List<Path> scaledPaths = new ArrayList<>();
    /**
     * Reused for each contour to hold the visible piece, so no Path is allocated per contour.
     */
    private final Path segment = new Path();
    private float viewBoxWidth;
    private float viewBoxHeight;
    private boolean naturalColors;
    /**
     * Fraction of each path that is shown, kept within 0..1 by setPercentage.
     */
    private float percentage;
    /**
     * When true, onDraw shows the tail from percentage to the end instead of the head.
     */
    private boolean erasing;
    /**
     * Set when a draw run ends and cleared when an erase run ends; AnimatorBuilder reads it to
     * choose the next run's direction.
     */
    private boolean whole;

    public PathView(Context context) {
        super(context);
        init();
    }

    public PathView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public PathView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeJoin(Paint.Join.ROUND);
        // The colour is white until setPathColor is called. The stroke width keeps Paint's default
        // of 0, a hairline, until setPathWidth is called.
        paint.setColor(Color.WHITE);
        fillPaint.setStyle(Paint.Style.FILL);
    }

    public void setPathWidth(float width) {
        paint.setStrokeWidth(width);
    }

    public void setPathColor(int color) {
        paint.setColor(color);
    }

    public void useNaturalColors() {
        naturalColors = true;
    }

    public void setSvgResource(int rawId) {
        // The previous paths, colours and viewBox are cleared first, so after an error only what
        // was read before it remains.
        sourcePaths.clear();
        fillColors.clear();
        viewBoxWidth = 0;
        viewBoxHeight = 0;
        InputStream in = null;
        try {
            in = getResources().openRawResource(rawId);
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(in, null);
            for (int type = parser.getEventType(); type != XmlPullParser.END_DOCUMENT; type = parser.next()) {
                if (type != XmlPullParser.START_TAG) {
                    continue;
                }
                if ("svg".equals(parser.getName())) {
                    String viewBox = parser.getAttributeValue(null, "viewBox");
                    if (!TextUtils.isEmpty(viewBox)) {
                        // The viewBox is min-x, min-y, width and height, split on spaces or
                        // commas. Only width and height are kept; any other number of parts leaves
                        // the size at 0 and the paths unscaled.
                        String[] parts = viewBox.trim().split("[\\s,]+");
                        if (parts.length == 4) {
                            viewBoxWidth = Float.parseFloat(parts[2]);
                            viewBoxHeight = Float.parseFloat(parts[3]);
                        }
                    }
                } else if ("path".equals(parser.getName())) {
                    String d = parser.getAttributeValue(null, "d");
                    if (!TextUtils.isEmpty(d)) {
                        sourcePaths.add(PathParser.createPathFromPathData(d));
                        String fill = parser.getAttributeValue(null, "fill");
                        // A path with no fill, with fill none, or with a value Color.parseColor
                        // rejects gets TRANSPARENT, which onDraw treats as no fill. This keeps
                        // fillColors in line with sourcePaths.
                        int fillColor = Color.TRANSPARENT;
                        if (!TextUtils.isEmpty(fill) && !"none".equals(fill)) {
                            try {
                                fillColor = Color.parseColor(fill);
                            } catch (IllegalArgumentException e) {
                                Log.w(TAG, "unsupported fill colour: " + fill);
                            }
                        }
                        fillColors.add(fillColor);
                    }
                }
            }
        } catch (Exception e) {
            // Any parse or read error ends the loop; paths read before it stay, and are still
            // scaled and drawn below.
            Log.e(TAG, "svg load failed", e);
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (Exception e) {
                }
            }
        }
        // Scales at once in case the view already has a size. Before layout, w and h are 0, and
        // onSizeChanged scales again later.
        scalePaths(getWidth(), getHeight());
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        scalePaths(w, h);
    }

    private void scalePaths(int w, int h) {
        scaledPaths.clear();
        Matrix matrix = new Matrix();
        // Without a viewBox or a size, the identity matrix copies the paths unchanged.
        if (viewBoxWidth > 0 && viewBoxHeight > 0 && w > 0 && h > 0) {
            // Fits with one scale and centres the result. For example, a 100x50 viewBox in a
            // 300x300 view gives scale = min(3, 6) = 3, content 300x150, shifted down by (300 -
            // 150) / 2 = 75.
            float scale = Math.min(w / viewBoxWidth, h / viewBoxHeight);
            matrix.setScale(scale, scale);
            matrix.postTranslate((w - viewBoxWidth * scale) / 2, (h - viewBoxHeight * scale) / 2);
        }
        for (Path source : sourcePaths) {
            Path path = new Path();
            source.transform(matrix, path);
            scaledPaths.add(path);
        }
    }

    public void setPercentage(float percentage) {
        // Values outside 0..1 are clamped, so an interpolator that dips below 0, as
        // BackInterpolator does early on, draws as 0.
        this.percentage = Math.max(0f, Math.min(1f, percentage));
        invalidate();
    }

    public float getPercentage() {
        return percentage;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        for (int i = 0; i < scaledPaths.size(); i++) {
            Path path = scaledPaths.get(i);
            // forceClosed false measures open paths as they are drawn. The do-while walks every
            // contour, each drawn to the same fraction of its own length.
            PathMeasure measure = new PathMeasure(path, false);
            do {
                float length = measure.getLength();
                segment.reset();
                if (erasing) {
                    measure.getSegment(length * percentage, length, segment, true);
                } else {
                    measure.getSegment(0, length * percentage, segment, true);
                }
                segment.rLineTo(0, 0);
                canvas.drawPath(segment, paint);
            } while (measure.nextContour());
            // The fill is drawn only with natural colours, once the path is fully drawn, and never
            // while erasing, so it vanishes as soon as an erase run begins.
            if (naturalColors && !erasing && percentage >= 1f && fillColors.get(i) != Color.TRANSPARENT) {
                fillPaint.setColor(fillColors.get(i));
                canvas.drawPath(path, fillPaint);
            }
        }
    }

    public AnimatorBuilder getPathAnimator() {
        // Each call returns a fresh builder with a 350 ms duration and no delay.
        return new AnimatorBuilder(this);
    }

    public static class AnimatorBuilder {

        public interface ListenerEnd {
            void onAnimationEnd();
        }

        private final PathView pathView;
        private long duration = 350;
        private long delay;
        private Interpolator interpolator;
        private ListenerEnd listenerEnd;

        AnimatorBuilder(PathView pathView) {
            this.pathView = pathView;
        }

        /**
         * Duration and delay are in milliseconds, as ValueAnimator takes them.
         */
        public AnimatorBuilder duration(int duration) {
            this.duration = duration;
            return this;
        }

        public AnimatorBuilder delay(int delay) {
            this.delay = delay;
            return this;
        }

        public AnimatorBuilder interpolator(Interpolator interpolator) {
            this.interpolator = interpolator;
            return this;
        }

        public AnimatorBuilder listenerEnd(ListenerEnd listenerEnd) {
            this.listenerEnd = listenerEnd;
            return this;
        }

        public void start() {
            // The direction is fixed at start: a view left whole by a finished draw run is erased,
            // otherwise it is drawn. For example, the first start draws, the second erases and the
            // third draws again.
            final boolean erase = pathView.whole;
            ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
            animator.setDuration(duration);
            animator.setStartDelay(delay);
            if (interpolator != null) {
                animator.setInterpolator(interpolator);
            }
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    // erasing is set on every frame rather than at start, so it only changes once
                    // the delay has passed and the first value arrives.
                    pathView.erasing = erase;
                    pathView.setPercentage((Float) animation.getAnimatedValue());
                }
            });
            animator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    // A finished draw run marks the view whole; a finished erase run clears it, so
                    // the next run draws again.
                    pathView.whole = !erase;
                    if (listenerEnd != null) {
                        listenerEnd.onAnimationEnd();
                    }
                }
            });
            animator.start();
        }
    }
}
