/*
 * Shows and hides a DRWindow as a floating overlay through the system WindowManager and forwards
 * reports to it. show and hide only post doShow and doHide to the UI thread; the attached flag
 * keeps doShow from adding the view twice and doHide from removing it when absent. Hiding throws
 * away the window, its layout params and the manager reference, so every show builds a fresh
 * window with an empty list. addReport checks the filter on the caller's thread and adds the item
 * on the UI thread only while the window is still attached.
 */
package com.tencent.lcs.module.report.devreportwindow;

import android.content.Context;
import android.graphics.PixelFormat;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import com.tencent.component.core.thread.ThreadCenter;
import com.tencent.lcs.module.report.ReportItem;

public class DRWindowHelp implements ThreadCenter.HandlerKeyable {
    private final String tag = "DRWindowHelp";

    private Context context = null;
    private DRWindow window;
    private WindowManager windowManager = null;
    private WindowManager.LayoutParams params;

    private Boolean attached = false;

    public DRWindowHelp(Context context) {
        // Keeps the application context; the window and the WindowManager are both created from
        // it.
        this.context = context.getApplicationContext();
    }

    public void show() {
        ThreadCenter.postUITask(new Runnable() {
            @Override
            public void run() {
                doShow();
            }
        });
    }

    public void hide() {
        ThreadCenter.postUITask(new Runnable() {
            @Override
            public void run() {
                doHide();
            }
        });
    }

    public void addReport(final ReportItem reportItem) {
        // Reads the field once so the filter check uses one instance even if doHide clears it
        // meanwhile; with no window the report is dropped.
        final DRWindow current = window;
        if (current != null) {
            if (current.matchesFilter(reportItem)) {
                ThreadCenter.postUITask(new Runnable() {
                    @Override
                    public void run() {
                        // Checked again on the UI thread because a hide may have run after the
                        // task was posted.
                        if (window != null && attached)
                            window.addReport(reportItem);
                    }
                });
            }
        }
    }

    private void initLayoutParams() {
        // Built only when params is null; doHide clears it, so each show starts centered with x
        // and y at 0.
        if (params == null) {
            params = new WindowManager.LayoutParams();

            // 设置window type
            params.type = 2003;
            // The overlay starts without key focus, so key input keeps going to the app
            // underneath.
            params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
            // 设置图片格式，效果为背景透明
            params.format = PixelFormat.TRANSLUCENT;
            params.width = WindowManager.LayoutParams.MATCH_PARENT;
            params.height = WindowManager.LayoutParams.WRAP_CONTENT;

            params.gravity = Gravity.CENTER;
        }
    }


    private void createWindow() {
        if (window == null) {
            windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);

            window = new DRWindow(context);
            window.setListener(new DRWindow.Listener() {
                @Override
                public void onClose() {
                    doHide();
                }

                @Override
                public void onTouchDown() {
                    if (window != null && params != null && windowManager != null) {
                        // Replaces the flags entirely, dropping FLAG_NOT_FOCUSABLE so the filter
                        // fields can take typing while touches outside still reach windows behind.
                        params.flags = WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
                        windowManager.updateViewLayout(window, params);
                    }
                }

                @Override
                public void onKeyBack() {
                    // Restores the starting flags so key focus returns to the app below.
                    params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
                    windowManager.updateViewLayout(window, params);
                }
            });


            // drag the floating window around
            window.setOnTouchListener(new View.OnTouchListener() {
                int startX;
                int startY;
                int startRawX;
                int startRawY;
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_DOWN: {
                            // Records the finger's screen position and the window offset at
                            // touch-down as the reference for later moves.
                            startRawX = (int) event.getRawX();
                            startRawY = (int) event.getRawY();
                            startX = params.x;
                            startY = params.y;
                            break;
                        }

                        case MotionEvent.ACTION_MOVE: {
                            int offsetX = (int) event.getRawX() - startRawX;
                            int offsetY = (int) event.getRawY() - startRawY;

                            // New offset is start plus finger delta: down at raw (100, 200) with
                            // params (0, 0), then a move to (130, 260) gives params (30, 60).
                            params.x = startX + offsetX;
                            params.y = startY + offsetY;

                            windowManager.updateViewLayout(window, params);
                            break;
                        }
                    }
                    // Consumes the touches that reach the window itself, so drags are not passed
                    // on.
                    return true;
                }
            });
        }
    }

    private void doShow() {
        if (!this.attached) {
            // Set before the window is built, so a second queued doShow does nothing.
            this.attached = true;

            // 创建弹窗
            initLayoutParams();
            createWindow();

            windowManager.addView(window, params);
        }
    }

    private void doHide() {
        if (attached) {
            if (window != null) {
                // Clears every reference so the next doShow creates a new window and manager; the
                // list contents are not kept.
                windowManager.removeView(window);
                window = null;
                params = null;
                windowManager = null;
                attached = false;
            }
        }
    }
}
