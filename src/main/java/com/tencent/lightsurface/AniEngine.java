/*
 * Hosts animation on a transparent SurfaceView laid over the given FrameLayout, and keeps sprites
 * in add/remove lists inherited from AbstractAnimationEngine. Calls must run in order: attachView
 * creates the surface, and startRendering registers this engine as the surface holder's callback
 * and sets started. Until then addSprite returns false and does not queue anything. updateSprite
 * runs each sprite's own Task list against this engine.
 */
package com.tencent.lightsurface;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.view.SurfaceView;
import android.view.View;
import android.widget.FrameLayout;

import com.tencent.component.core.log.LogUtil;
import com.tencent.lightsurface.ani.Animator;
import com.tencent.lightsurface.sprite.Sprite;

import java.util.List;

import talvarix.internal.AbstractAnimationEngine;

/**
 * 独立线程中绘制<br/>
 * 使用方法: new AniEngine(FrameLayout)
 */
public class AniEngine extends AbstractAnimationEngine {

    // 承载AniEngine的容器
    private android.widget.FrameLayout layout;
    /**
     * Set to null by stopEngine, and attachView needs it to build the SurfaceView, so attaching
     * only works before the engine is stopped.
     */
    private Context context;

    /**
     * Only the container and its context are kept here; no view exists until attachView.
     */
    public AniEngine(FrameLayout roomView) {
        LogUtil.i("lightsurface", "Animate engine is running on non-ui thread");
        this.context = roomView.getContext();
        this.layout = roomView;
    }

    @Override
    public void setPaint(Paint pant) {
        this.paint = pant;
    }

    @Override
    public void attachView() {
        this.attachView(null);
    }

    @Override
    public void attachView(FrameLayout.LayoutParams params) {
        // 透明背景，置于顶层
        surfaceView = new SurfaceView(context);
        surfaceView.setZOrderOnTop(true);
        surfaceView.getHolder().setFormat(PixelFormat.TRANSPARENT);

        // With null params, addView gives the surface the container's default layout params.
        if (params == null) {
            layout.addView(surfaceView);
        } else {
            layout.addView(surfaceView, params);
        }
        // 清除缓存的数据
        spritesToAdd.clear();
        // Sprites queued for an earlier surface are dropped, so they must be added again after a
        // reattach.
        spritesToRemove.clear();
    }

    @Override
    public void detachView() {
        // Only takes the surface out of the container; the surfaceView field and the started flag
        // keep their values.
        if (surfaceView != null) {
            layout.removeView(surfaceView);
        }
    }

    @Override
    public void startRendering() {
        // If attachView was not called first, surfaceView is null, started stays false, and every
        // later addSprite returns false.
        if (surfaceView != null) {
            surfaceView.getHolder().addCallback(this);
            started = true;
        }
    }

    @Override
    public boolean addSprite(Sprite sprite) {
        // 支持Alpha
        layout.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        if (surfaceView != null) {
            // The layer paint is whatever setPaint stored last, so it must be set before sprites
            // are added for it to apply.
            surfaceView.setLayerType(View.LAYER_TYPE_HARDWARE, paint);
        }
        // Animators are started when the sprite is queued, so their clocks run before the sprite
        // reaches the draw list; the queue is locked on the list object, the same way removeSprite
        // locks its own list.
        if (started) {
            // 启动该sprite的所有动画
            for (Animator anim : sprite.getAnimators()) {
                anim.start();
            }
            synchronized (spritesToAdd) {
                spritesToAdd.add(sprite);
            }
            return true;
        }
        return false;
    }

    @Override
    public void removeSprite(Sprite sprite) {
        // Removal is only queued here; the sprite stays in place until the queue is processed.
        synchronized (spritesToRemove) {
            spritesToRemove.add(sprite);
        }
    }

    @Override
    public void setClearColor(int color) {
        this.backgroundColor = color;
    }

    @Override
    public void onStart() {
        if (this.listener != null) {
            listener.onEngineStart(AniEngine.this);
        }
    }

    @Override
    public void stopEngine() {
        super.stopEngine();
        context = null;
    }

    @Override
    public void onStop() {
        if (this.listener != null) {
            listener.onEngineStop(AniEngine.this);
        }
        LogUtil.d("lightsurface", "5 AniEngine run finished");
    }

    @Override
    public void updateSprite(Sprite sprite, long elapsedTime) {
        // 执行所有自定义任务
        List<Task> tasks = sprite.getTasks();
        if (tasks != null && tasks.size() > 0) {
            // Walks from the end so that remove(i) never shifts a task that has not been visited
            // yet; with [A,B,C], C finishing at i=2 is removed and B is still at index 1.
            for (int i = tasks.size() - 1; i > -1; i--) {
                Task task = tasks.get(i);
                task.execute(this, sprite, elapsedTime);
                if (task.isFinished()) {
                    tasks.remove(i);
                }
            }
        }
    }

}
