package com.tencent.now.edittools.editortest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.tencent.now.edittools.R;
import com.tencent.now.edittools.editor.EditorLayout;
import com.tencent.now.edittools.filter.pager.FilterPagerAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

/**
 * Editing a short video in the editor screen: a text box to type in, a face, a finger doodle (the
 * controls step aside while drawing), a swipe to the next filter, and the doodle saved as a PNG.
 */
@RunWith(RobolectricTestRunner.class)
public class EditVideoJobTest {

    private static void swipe(View v, float fromX, float toX, float y) {
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, y, 0));
        for (int i = 1; i <= 10; i++) {
            v.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20, MotionEvent.ACTION_MOVE, fromX + (toX - fromX) * i / 10, y, 0));
        }
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 220, MotionEvent.ACTION_UP, toX, y, 0));
    }

    @Test
    public void textDoodleFilterAndSave() {
        EditorDemoActivity activity = Robolectric.buildActivity(EditorDemoActivity.class).setup().get();
        EditorLayout editor = (EditorLayout) activity.findViewById(R.id.editor);
        ViewPager filters = (ViewPager) editor.getChildAt(0);
        FilterPagerAdapter adapter = (FilterPagerAdapter) filters.getAdapter();
        int first = filters.getCurrentItem();
        assertEquals("", adapter.getData(first).title);

        activity.findViewById(R.id.add_text).performClick();
        EditText text = (EditText) editor.getChildAt(editor.getChildCount() - 1);
        assertTrue(text.hasFocus());
        text.setText("hello");
        activity.findViewById(R.id.button).performClick(); // a face

        float w = editor.getWidth();
        float y = editor.getHeight() * 0.8f;
        activity.findViewById(R.id.button2).performClick(); // draw mode: the controls step aside
        assertEquals(View.GONE, activity.findViewById(R.id.add_text).getVisibility());
        swipe(editor, w * 0.9f, w * 0.1f, y); // draws a line, leaves the filter alone
        assertEquals(first, filters.getCurrentItem());
        activity.findViewById(R.id.button2).performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.add_text).getVisibility());

        swipe(editor, w * 0.9f, w * 0.1f, y); // the next filter
        assertEquals(first + 1, filters.getCurrentItem());
        assertEquals("快速", adapter.getData(filters.getCurrentItem()).title);

        activity.findViewById(R.id.button3).performClick(); // save the doodle
        File[] saved = activity.getFilesDir().listFiles((dir, name) -> name.startsWith("doodle") && name.endsWith(".png"));
        assertEquals(1, saved.length);
        assertTrue(saved[0].length() > 0);
    }
}
