/*
 * A drawing pad where a finger stroke becomes a path of icons, drawn by a PathDrawer into an
 * off-screen bitmap. Each touch goes first to the pre-touch listener. After that, down starts a
 * path and reports stroke start, moves add in-bounds points, and up finishes the path and reports
 * stroke end. The bitmap is created on the first touch at the measured size and copied to the
 * screen in onDraw each time PathDrawer reports a drawn icon. Points can be read back scaled to a
 * fixed 2048-wide grid.
 */
package com.tencent.now.app.videoroom.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import com.tencent.component.core.log.LogUtil;

import java.util.ArrayList;
import java.util.List;

public class SketchPadView extends View {
    private Context context;
    /**
     * Static, so one default Paint is shared by every pad; it only copies the bitmap.
     */
    private static Paint paint = new Paint();
    private PathDrawer pathDrawer;

    private Canvas canvas;
    private Bitmap bitmap;
    private OnOneStrokeFinishListener strokeFinishListener;
    private View.OnTouchListener preTouchListener;
    /**
     * Height-to-width ratio: the pad is at most 1.333 times as tall as it is wide, and exported
     * coordinates assume exactly that height.
     */
    private final float aspectRatio = 1.333f;

    public SketchPadView(Context context) {
        super(context);
        this.context = context;
        initPad();
    }

    public SketchPadView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initPad();
    }

    public SketchPadView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initPad();
    }

    public void setOnOneStrokeFinishListener(OnOneStrokeFinishListener listener) {
        this.strokeFinishListener = listener;
    }

    public void setOnPreTouchListener(View.OnTouchListener listener) {
        this.preTouchListener = listener;
    }

    private void initPad() {
        pathDrawer = new PathDrawer(getContext());
        // Runs until the first layout with a non-zero size, then removes itself. It works from the
        // layout params, not the measured size. Example: a width of 900 and a height of 1500 give
        // 1199, so the height is cut to 1199; a height already at or under that is kept.
        getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                int width = getMeasuredWidth();
                int height = getMeasuredHeight();
                if (width > 0 && height > 0) {
                    ViewGroup.LayoutParams param = getLayoutParams();
                    int tmpHeight = (int)(param.width * aspectRatio);
                    if (tmpHeight < param.height) {
                        param.height = tmpHeight;
                        setLayoutParams(param);
                    }
                    getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
            }
        });
        setOnTouchListener(touchListener);

        pathDrawer.setOnDrawedOneIconListener(new PathDrawer.OnDrawedOneIconListener() {
            @Override
            public void onDrawedOneIcon() {
                // Redraws after each icon so onDraw copies the updated bitmap to the screen.
                invalidate();
            }
        });
    }

    public void setIconRes(Bitmap pic) {
        LogUtil.e("SketchPadView", " icon height=" + pic.getHeight());
        pathDrawer.setIcon(pic);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (bitmap != null) {
            canvas.drawBitmap(bitmap, 0, 0, paint);
        }
    }

    public void clear() {
        pathDrawer.clear();
        invalidate();
    }

    public int getIconPointCount() {
        return pathDrawer.getVertices().getSize();
    }

    public List<Point> getPathPointsWithRelativeCoordinates() {
        int w = getMeasuredWidth();
        int h = (int)(w * aspectRatio);  //注意不是getMeasuredHeight()
        List<Point> pointList = new ArrayList<>(pathDrawer.getVertices().getSize());
        for (int i = 0; i < pathDrawer.getVertices().getSize(); ++i) {
            VertexItem item = pathDrawer.getVertices().getItems()[i];
            Point p = new Point();
            // The int cast applies to the coordinate before the multiply, so the math is integer.
            // Example: width 1080 gives h = 1439, and a vertex at (540, 720) maps to (1024, 1365).
            p.set((int)item.getX() * 2048 / w, (int)item.getY() * 2729 / h);
            pointList.add(p);
        }
        return pointList;
    }

    private View.OnTouchListener touchListener = new OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // The pre-touch listener must be set before touches arrive; if it consumes the event,
            // the pad ignores it.
            if (preTouchListener.onTouch(v, event))
                return true;

            // Example: with an 80 px icon and a 1000 px pad, any event with y above 940 is dropped
            // unless it is an up, so a stroke can still finish. A dropped down returns false, so
            // the view gets none of the rest of that gesture.
            if (pathDrawer != null  //图标会超出画板底部的触摸点会被忽略
                    && (pathDrawer.getIconHeight() * 3 /4 + event.getY() > getHeight())
                    && MotionEvent.ACTION_UP != event.getAction())
                return false;

            LogUtil.e("SketchPadView", "  ax="+event.getY()+"  h="+getHeight()
                    +" x="+getX());
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    handleTouchDown(event);
                    break;
                case MotionEvent.ACTION_MOVE:
                    handleTouchMove(event);
                    break;
                case MotionEvent.ACTION_UP:
                    handleTouchUp(event);
                    break;
            }

            return true;
        }
    };

    private void handleTouchDown(MotionEvent event) {
        if (bitmap == null) {
            // Created lazily because the measured size is known only after layout; later strokes
            // draw onto the same bitmap.
            bitmap = Bitmap.createBitmap(getMeasuredWidth(), getMeasuredHeight(), Bitmap.Config.ARGB_8888);
            canvas = new Canvas(bitmap);
            pathDrawer.setCanvas(canvas);
        }
        pathDrawer.startPath(event.getX(), event.getY());
       // The stroke listener is called without a null check, so it must be set before the first
       // touch.
       strokeFinishListener.onStrokeStart();
    }

    private void handleTouchUp(MotionEvent event) {

        pathDrawer.finishPath();
        strokeFinishListener.onStrokeEnd();
    }

    private void handleTouchMove(MotionEvent event) {
        if (event.getY() < 0 || event.getY() > getHeight())
            return; //超出画板范围的点舍弃掉
        if (event.getX() < 0 || event.getX() > getWidth())
            return;
        pathDrawer.addPoint(event.getX(), event.getY());
    }

    public interface OnOneStrokeFinishListener {
        public void onStrokeStart();
        public void onStrokeEnd();
    }
}
