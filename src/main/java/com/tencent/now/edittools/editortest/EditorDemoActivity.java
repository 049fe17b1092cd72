/*
 * Demo screen that hosts an EditorLayout and drives it from a few views. onCreate gives the editor
 * a ControlLayout that shows, hides and animates four control views as a group. It then passes the
 * built-in filter pages plus a weather, a speed and a picture page, together with a player that
 * forwards effect changes to a FakeVideoEffectsView. The action bar is hidden through a Handler:
 * onPostCreate schedules the hide 100 ms out, and the touch listener pushes it back by 3000 ms on
 * each touch. Each public method that takes a View looks up the editor by id and calls one of its
 * actions.
 */
package com.tencent.now.edittools.editortest;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageView;

import com.tencent.now.edittools.R;
import com.tencent.now.edittools.common.UIUtils;
import com.tencent.now.edittools.doodle.item.face.FaceLayer;
import com.tencent.now.edittools.editor.EditorLayout;
import com.tencent.now.edittools.filter.builtin.Builtin;
import com.tencent.now.edittools.filter.builtin.PictureFilterData;
import com.tencent.now.edittools.filter.builtin.SpeedFilterData;
import com.tencent.now.edittools.filter.builtin.WeatherFilterData;
import com.tencent.now.edittools.filter.builtin.videoeffects.VideoEffectsPlayer;
import com.tencent.now.edittools.filter.pager.FilterData;
import com.tencent.now.edittools.playertest.FakeVideoEffectsView;

import java.util.List;

public class EditorDemoActivity extends Activity {

    /**
     * Set to true at the end of onCreate and to false whenever hideActionBar runs.
     */
    private boolean controlsShown;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_editor_demo);
        final FakeVideoEffectsView view = (FakeVideoEffectsView) findViewById(R.id.fake_video_effects_view);
        final EditorLayout editorLayout = (EditorLayout) findViewById(R.id.editor);
        final View addTextView = findViewById(R.id.add_text);
        final View buttonView = findViewById(R.id.button);
        final View button3View = findViewById(R.id.button3);
        final View button2View = findViewById(R.id.button2);

        // The editor calls back here to show, hide or animate its controls. Each callback applies
        // the same value or Animation object to all four views, so they appear, vanish and move as
        // one group.
        editorLayout.setControlLayout(new EditorLayout.ControlLayout() {
            @Override
            public void setControlsVisible(boolean visibility) {
                // false maps to GONE rather than INVISIBLE, so hidden controls also give up their
                // layout space.
                addTextView.setVisibility(visibility ? View.VISIBLE : View.GONE);
                buttonView.setVisibility(visibility ? View.VISIBLE : View.GONE);
                button3View.setVisibility(visibility ? View.VISIBLE : View.GONE);
                button2View.setVisibility(visibility ? View.VISIBLE : View.GONE);
            }

            @Override
            public void setControlsAnimation(Animation anim) {
                // setAnimation only attaches the animation to each view and does not start it,
                // unlike startControlsAnimation below.
                addTextView.setAnimation(anim);
                buttonView.setAnimation(anim);
                button3View.setAnimation(anim);
                button2View.setAnimation(anim);
            }

            @Override
            public void startControlsAnimation(Animation anim) {
                addTextView.startAnimation(anim);
                buttonView.startAnimation(anim);
                button3View.startAnimation(anim);
                button2View.startAnimation(anim);
            }

        });


        // getAllFilters builds a new ArrayList on every call, so the three pages appended here
        // change only this activity's list.
        List<FilterData> filters = Builtin.getAllFilters();
        // Page 0 with temperature 88 renders as two digit images, '8' and '8'.
        filters.add(new WeatherFilterData("温度", 0, 88));
        // Speed 100 becomes 100 × 3.6 = 360 in the constructor, so the page shows three digit
        // images.
        filters.add(new SpeedFilterData("速度", 0, 100));
        // The provider runs on every bind of the picture page and sets the same drawable each
        // time.
        filters.add(new PictureFilterData("图片", 0, new PictureFilterData.ImageProvider() {
            @Override
            public void provideImage(ImageView imageView) {
                imageView.setImageResource(R.drawable.aio_bg_hongbao_logo);
            }
        }));
        // Left and right effect changes from the filter pager go straight to the fake view, and
        // the relative position is passed along unchanged.
        editorLayout.setFilters(filters, new VideoEffectsPlayer() {
            @Override
            public void setLeftEffect(int effect) {
                view.setLeftEffect(effect);
            }

            @Override
            public void setRightEffect(int effect, float positionRelativeIndex) {
                view.setRightEffect(effect, positionRelativeIndex);
            }
        });
        controlsShown = true;
    }

    private final View.OnTouchListener touchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View view, MotionEvent e) {
            // Every touch restarts the 3000 ms hide timer. Returning false leaves the event
            // unconsumed, so the touched view still handles it.
            scheduleHideActionBar(AUTO_HIDE_DELAY_MILLIS);
            return false;
        }
    };

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Hides the action bar shortly after creation, once the first layout pass is queued.
        scheduleHideActionBar(100);
    }

    private final Runnable noopRunnable = new Runnable() {
        @SuppressLint("InlinedApi")
        @Override
        public void run() {
        }
    };

    private final Runnable showActionBarRunnable = new Runnable() {
        @Override
        public void run() {
            ActionBar actionBar = getActionBar();
            if (actionBar != null) {
                actionBar.show();
            }
        }
    };

    /**
     * Runs on the handler thread from hideActionBarRunnable. A pending show is cancelled first so
     * it cannot bring the bar back right after this hide.
     */
    private void hideActionBar() {
        ActionBar actionBar = getActionBar();
        if (actionBar != null) {
            actionBar.hide();
        }
        controlsShown = false;
        handler.removeCallbacks(showActionBarRunnable);
        handler.postDelayed(noopRunnable, UI_ANIMATION_DELAY);
    }

    private static final int UI_ANIMATION_DELAY = 300;
    private final Handler handler = new Handler();
    private final Runnable hideActionBarRunnable = new Runnable() {
        @Override
        public void run() {
            hideActionBar();
        }
    };

    /**
     * Removing before posting keeps at most one hide pending, so repeated calls restart the
     * countdown instead of stacking hides.
     */
    private void scheduleHideActionBar(int delayMillis) {
        handler.removeCallbacks(hideActionBarRunnable);
        handler.postDelayed(hideActionBarRunnable, delayMillis);
    }

    private static final int AUTO_HIDE_DELAY_MILLIS = 3000;

    public void addFace(View v) {
        // 90 dp in pixels. The same size is used for the drawable bounds and for the layer
        // parameters, so the image fills the face exactly.
        final int faceWidth = UIUtils.dpToPx(getApplicationContext(), 90);
        Drawable drawable = getResources().getDrawable(R.drawable.aio_bg_hongbao_logo);
        drawable.setBounds(0, 0, faceWidth, faceWidth);
        // The first two arguments are half the face width, and the width and height arguments
        // repeat faceWidth.
        FaceLayer.LayerParams params = new FaceLayer.LayerParams(faceWidth / 2, faceWidth / 2,
                1.2f, 0, 0, 0, faceWidth, faceWidth, "TEST", Color.BLACK, 50);
        ((EditorLayout) findViewById(R.id.editor)).faceLayer.addFace("TypeA", "NameA", drawable, params);
    }

    /**
     * Each call asks the editor to switch its drawing mode. The activity keeps no mode state of
     * its own.
     */
    public void drawSwitch(View v) {
        EditorLayout editor = ((EditorLayout) findViewById(R.id.editor));
        editor.switchDrawMode();
    }

    public void addText(View v) {
        ((EditorLayout) findViewById(R.id.editor)).addText();
    }

    /**
     * The file name includes the current time in milliseconds, so each save writes a new PNG in
     * the app's files directory.
     */
    public void saveDoodle(View view) {
        ((EditorLayout) findViewById(R.id.editor)).saveDoodle(getApplication().getFilesDir().getAbsolutePath() +
                "/doodle" + System.currentTimeMillis() + ".png");
    }
}
