/*
 * Animates sprites on an ordinary AniView, driven by a background loop that calls view.step about
 * every frameInterval ms. When step reports a redraw is needed, the loop calls postInvalidate, so
 * drawing happens in the view's onDraw. The loop shares the volatile running and paused flags and
 * the renderThread field with the engine methods. It ends when running is false, when renderThread
 * no longer points to it, or when it is interrupted during its sleep. The call order is
 * attachView, then setPaint, then startRendering, then sprite calls; stopEngine interrupts the
 * loop and waits briefly for it to finish.
 */
package com.tencent.lightsurface;

import android.graphics.Paint;
import android.os.SystemClock;
import android.widget.FrameLayout;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import com.tencent.component.core.log.LogUtil;
import com.tencent.component.core.thread.ThreadCenter;
import com.tencent.lightsurface.sprite.Sprite;

public class AniEngineOnUIThread implements IAniEngine {

    public static boolean enabled = true;

    public Paint paint;
    private FrameLayout layout;
    /**
     * Replaced by every attachView, and null until the first one; each new AniView brings its own
     * AniTime, so elapsed time starts over.
     */
    AniView view;

    /**
     * Volatile because the loop compares it with itself on the worker thread to decide whether it
     * is still the current loop.
     */
    private volatile RenderThread renderThread;
    private volatile boolean running = true;
    private volatile boolean paused = false;
    private volatile boolean resumeRequested = false;

    private boolean started = false;

    private long frameInterval = 30; // 33.3帧/秒
    public IAniEngine.EngineListener listener = null;

    public AniEngineOnUIThread(FrameLayout roomView) {
        LogUtil.i("lightsurface", "animate engine is running on ui thread");
        layout = roomView;
        // Since paused starts false, isPaused() returns false here and this call changes nothing.
        resumeEngine();
    }

    @Override
    public boolean addSprite(Sprite sprite) {
        // The sprite goes to the view only after startRendering has set started; the view starts
        // its animators.
        if (started) {
            view.addSprite(sprite);
            return true;
        }
        return false;
    }

    @Override
    public void removeSprite(Sprite sprite) {
        // Requires attachView first, because view is null before that.
        view.removeSprite(sprite);
    }

    public boolean isPaused() {
        return paused;
    }

    public void resumeEngine() {
        // Clears paused under this engine's lock and notifies waiters on this engine's monitor.
        if (isPaused()) {
            synchronized (this) {
                if (QLog.isEnabled()) {
                    QLog.log("lightsurface", 5, "resumeEngine");
                }
                paused = false;
                resumeRequested = true;
                notifyAll();
            }
        }
    }

    @Override
    public void attachView() {
        attachView(null);
    }

    @Override
    public void setPaint(Paint p) {
        this.paint = p;
    }

    @Override
    public void startRendering() {
        // The view gets the paint only here, and AniView draws nothing while its paint is null, so
        // setPaint must come before this call.
        view.setPaint(paint);
        started = true;
    }

    @Override
    public void setClearColor(int color) {
        view.setClearColor(color);
    }

    @Override
    public void attachView(FrameLayout.LayoutParams params) {
        view = new AniView(layout.getContext());
        if (params != null) {
            layout.addView(view, params);
        } else {
            layout.addView(view);
        }
        // Reset so that a loop created after detachView or stopEngine can run again.
        running = true;
        // A render thread is created when none is active. detachView ends the current one, so a
        // later attachView starts a new thread for the new view.
        if (renderThread == null) {
            renderThread = new RenderThread();
            // run() may execute on whatever thread ThreadCenter uses, so run stores
            // Thread.currentThread() in worker for stopEngine to interrupt.
            ThreadCenter.postBackgroundTask(renderThread);
        }
    }

    @Override
    public void detachView() {
        if (view != null) {
            // Sprites still queued for this view are dropped together with it.
            view.clearPending();
            layout.removeView(view);
            running = false;
            // Clearing the reference makes the old loop's identity check fail, so it exits after
            // its current frame; detachView does not wait for it.
            renderThread = null;
        }
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onStop() {

    }

    @Override
    public void updateSprite(Sprite sprite, long elapsedTime) {
        // NOOP
    }

    @Override
    public void stopEngine() {
        synchronized (this) {
            if (QLog.isEnabled()) {
                QLog.log("lightsurface", 5, "stopEngine");
            }
            running = false;
        }
        if (renderThread != null) {
            try {
                // Interrupting the worker breaks the loop's sleep, which exits the loop at once.
                Thread worker = renderThread.worker;
                if (worker != null) {
                    worker.interrupt();
                }
                // Waits at most 150 ms, and the await result is not checked, so the loop may still
                // be finishing when this method returns.
                renderThread.finished.await(150, TimeUnit.MILLISECONDS);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            renderThread = null;
        }
        started = false;
        // The listener is cleared after the wait, so onEngineStop reaches it only if the loop
        // ended within those 150 ms.
        listener = null;
    }

    class RenderThread extends Thread {

        volatile Thread worker;
        /**
         * Counted down once, as the last step of run, so stopEngine can wait on it.
         */
        final CountDownLatch finished = new CountDownLatch(1);

        @Override
        public void run() {
            worker = Thread.currentThread();

            if (listener != null) {
                listener.onEngineStart(AniEngineOnUIThread.this);
            }

            // The identity check lets detachView or a new attachView end this loop without
            // interrupting it.
            while (running && renderThread == this) {
                // Waits on the RenderThread's own monitor; an InterruptedException here is only
                // logged, and paused is checked again.
                while (paused) {
                    synchronized (this) {
                        try {
                            wait();
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                }

                long startTime = SystemClock.uptimeMillis();

                // 画一帧
                if (running) {
                    stepSprites();

                }

                long endTime = SystemClock.uptimeMillis();

                // 保持固定帧率
                long sleepTime = startTime + frameInterval - endTime;
                // Example: a frame starting at 1000 whose step ends at 1012 sleeps 1000+30-1012 =
                // 18 ms; a frame that takes 30 ms or more does not sleep, and the next frame
                // begins at once.
                if (sleepTime > 0 && running) {
                    try {
                        Thread.sleep(sleepTime);
                    } catch (InterruptedException e) { // 中断时退出循环
                        break;
                    }
                }
            }

            if (listener != null) {
                listener.onEngineStop(AniEngineOnUIThread.this);
            }
            if (QLog.isEnabled()) {
                QLog.log("lightsurface", 5, "AniEngine run finished");
            }
            worker = null;
            // Clears any pending interrupt, so the thread that ran the loop does not keep the
            // interrupt flag after finishing.
            Thread.interrupted();
            finished.countDown();
        }

        private void stepSprites() {
            // 一帧只运行一次
            AniView view = AniEngineOnUIThread.this.view;
            try {
                view.step();
            } catch (Exception e) {
                if (QLog.isEnabled()) {
                    QLog.logException("lightsurface", 5, "cache exception" ,  e); 
                }
            } finally {
                // Runs in finally, so a frame whose step threw still posts a redraw if one was
                // flagged; postInvalidate may be called off the UI thread.
                if (view.isRedrawNeeded()) {
                    view.postInvalidate();
                }
            }
        }
    }
}
