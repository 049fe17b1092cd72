package com.tencent.now.app.common.antibot;

import android.annotation.SuppressLint;
import android.util.SparseIntArray;
import android.view.MotionEvent;
import android.view.View;

import com.tencent.now.framework.report.ReportTask;

/**
 * Anti-bot scene data: counts the touches the user makes on the views bound to a scene (0 QQ
 * login, 1 WeChat login, 3 short-video task) and reports the count when the scene's action is
 * taken. A click with no touch before it is what a script makes.
 */
public class ABotSenceUtil {

    private static final SparseIntArray touchCounts = new SparseIntArray();

    public static void bindLoginButton(int scene, View view) {
        watchView(scene, view);
    }

    @SuppressLint("ClickableViewAccessibility")
    public static void watchView(final int scene, View view) {
        if (view == null) {
            return;
        }
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    synchronized (touchCounts) {
                        touchCounts.put(scene, touchCounts.get(scene) + 1);
                    }
                }
                return false;
            }
        });
    }

    public static void reportLoginClick(int scene) {
        reportScene(scene);
    }

    public static void reportScene(int scene) {
        int touches;
        synchronized (touchCounts) {
            touches = touchCounts.get(scene);
            touchCounts.delete(scene);
        }
        new ReportTask()
                .setModule("antibot")
                .setAction("scene")
                .put("obj1", scene)
                .put("obj2", touches)
                .send();
    }
}
