package com.tencent.now.edittools.editor;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.EditText;
import android.widget.FrameLayout;

import com.tencent.now.edittools.doodle.item.face.FaceLayer;
import com.tencent.now.edittools.filter.builtin.videoeffects.VideoEffectsFilterPageChangeListener;
import com.tencent.now.edittools.filter.builtin.videoeffects.VideoEffectsPlayer;
import com.tencent.now.edittools.filter.pager.FilterData;
import com.tencent.now.edittools.filter.pager.FilterPagerAdapter;
import com.tencent.now.edittools.filter.pager.UnHandleTouchEventViewPager;

import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * The video editor's overlay: a swipeable filter pager at the bottom, a doodle layer above it
 * (finger lines in draw mode, faces, texts) and the host's controls, hidden while drawing.
 */
public class EditorLayout extends FrameLayout {

    /**
     * The host's buttons, shown and hidden together with the editor's modes.
     */
    public interface ControlLayout {
        void setControlsVisible(boolean visibility);

        void setControlsAnimation(Animation anim);

        void startControlsAnimation(Animation anim);
    }

    public FaceLayer faceLayer;

    private final UnHandleTouchEventViewPager filterPager;
    private final DoodleView doodleView;
    private ControlLayout controlLayout;
    private boolean drawMode;

    public EditorLayout(Context context) {
        this(context, null);
    }

    public EditorLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        filterPager = new UnHandleTouchEventViewPager(context);
        addView(filterPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        doodleView = new DoodleView(context);
        addView(doodleView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        faceLayer = new FaceLayer(doodleView);
    }

    public void setControlLayout(ControlLayout controlLayout) {
        this.controlLayout = controlLayout;
    }

    public void setFilters(List<FilterData> filters, VideoEffectsPlayer player) {
        FilterPagerAdapter adapter = new FilterPagerAdapter(getContext());
        adapter.setData(filters);
        filterPager.setAdapter(adapter);
        filterPager.addOnPageChangeListener(new VideoEffectsFilterPageChangeListener(adapter, player));
        // The adapter repeats the list so swiping loops: start in the middle, on the first filter.
        filterPager.setCurrentItem(adapter.getCount() / 2, false);
    }

    /**
     * Out of draw mode a swipe over the editor goes to the filter pager, which takes no touches
     * of its own.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return !drawMode && filterPager.superDispatchTouchEvent(event);
    }

    /**
     * Turns finger drawing on or off; the host's controls fade out while drawing.
     */
    public void switchDrawMode() {
        drawMode = !drawMode;
        if (controlLayout != null) {
            Animation anim = new AlphaAnimation(drawMode ? 1f : 0f, drawMode ? 0f : 1f);
            anim.setDuration(200);
            controlLayout.setControlsAnimation(anim);
            controlLayout.startControlsAnimation(anim);
            controlLayout.setControlsVisible(!drawMode);
        }
    }

    /**
     * Adds a text box in the middle of the doodle, ready for typing.
     */
    public void addText() {
        EditText text = new EditText(getContext());
        text.setTextColor(Color.WHITE);
        text.setBackgroundColor(Color.TRANSPARENT);
        text.setGravity(Gravity.CENTER);
        addView(text, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        text.requestFocus();
    }

    /**
     * Writes the doodle (lines, faces and texts, without the video) to path as a PNG.
     */
    public void saveDoodle(String path) {
        Bitmap bitmap = Bitmap.createBitmap(Math.max(getWidth(), 1), Math.max(getHeight(), 1), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child != filterPager) {
                canvas.save();
                canvas.translate(child.getLeft(), child.getTop());
                child.draw(canvas);
                canvas.restore();
            }
        }
        try (FileOutputStream out = new FileOutputStream(path)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            bitmap.recycle();
        }
    }

    private class DoodleView extends View {
        private final List<Path> lines = new ArrayList<>();
        private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

        DoodleView(Context context) {
            super(context);
            linePaint.setColor(Color.RED);
            linePaint.setStyle(Paint.Style.STROKE);
            linePaint.setStrokeCap(Paint.Cap.ROUND);
            linePaint.setStrokeWidth(6 * context.getResources().getDisplayMetrics().density);
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            if (!drawMode) {
                return false;
            }
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                Path line = new Path();
                line.moveTo(event.getX(), event.getY());
                lines.add(line);
            } else if (event.getAction() == MotionEvent.ACTION_MOVE && !lines.isEmpty()) {
                lines.get(lines.size() - 1).lineTo(event.getX(), event.getY());
            }
            invalidate();
            return true;
        }

        @Override
        protected void onDraw(Canvas canvas) {
            for (Path line : lines) {
                canvas.drawPath(line, linePaint);
            }
            faceLayer.draw(canvas);
        }
    }
}
