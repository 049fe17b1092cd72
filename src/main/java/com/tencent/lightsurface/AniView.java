/*
 * Holds sprites in concurrent queues so that a render thread and the UI thread can both use them.
 * step, called from the render loop, first advances the timer. It then moves pending adds and
 * removes into the draw list and runs every sprite's animators at the current elapsed time,
 * flagging a redraw when a sprite is both visible and active. onDraw draws the active sprites with
 * the paint, clears the flag and resets each sprite's visible to false. Sprites added through
 * addSprite have their animators started at once, and they join the draw list on the next step.
 */
package com.tencent.lightsurface;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.tencent.lightsurface.ani.Animator;
import com.tencent.lightsurface.sprite.Sprite;

import java.util.List;
import java.util.concurrent.ConcurrentLinkedQueue;

public class AniView extends View {

    private Paint paint;
    /**
     * 承载Sprite对象的容器
     */
    private ConcurrentLinkedQueue<Sprite> sprites = new ConcurrentLinkedQueue<Sprite>();

    private int clearColor = Color.WHITE;
    /**
     * 待添加、待移除的Sprite队列
     */
    private ConcurrentLinkedQueue<Sprite> pendingAdd = new ConcurrentLinkedQueue<Sprite>();
    private ConcurrentLinkedQueue<Sprite> pendingRemove = new ConcurrentLinkedQueue<Sprite>();

    /**
     * Written by step on the render thread, read by isRedrawNeeded, and cleared by drawSprites on
     * the UI thread.
     */
    private volatile boolean needsRedraw = false;
    private AniTime timer = null;
    /**
     * 当前时间模式
     */
    public int frameRate = 1;

    public AniView(Context context) {
        super(context);
        initTimer();
    }

    public AniView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initTimer();
    }

    public AniView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initTimer();
    }

    private void initTimer() {
        // The check keeps the clock from being built twice and sets its start once, at
        // construction.
        if (timer == null) {
            timer = new AniTime();
            timer.markStart();
        }
    }

    public void setPaint(Paint paint) {
        this.paint = paint;
    }

    public void setClearColor(int color) {
        this.clearColor = color;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawSprites(canvas);
    }

    /**
     * 绘制 Sprite
     */
    private void drawSprites(Canvas canvas) {
        // The flag is cleared before drawing, so a step that sets it again during this draw is
        // kept for the next frame.
        this.needsRedraw = false;
        if (sprites != null && sprites.size() > 0) {
            for (Sprite spr : sprites) {
                if (spr.active) {
                    // Nothing is drawn while the paint is null, so setPaint must come first.
                    if (paint != null) {
                        spr.drawDirect(canvas, paint);
                    }
                }
                // visible is reset for every sprite, active or not, so a later step requests
                // another frame only if something sets visible to true again; step runs the
                // animators before it checks.
                spr.visible = false;
            }
        }
    }

    /**
     * 将待添加的sprite加入显示列表，并更新所有动画
     */
    public void step() {
        // The mode is read before update, which may switch from mode 2 back to mode 1.
        frameRate = timer.getMode();
        timer.update();

        long elapsedTime = timer.getElapsedTime();
        // 添加新的
        if (pendingAdd.size() > 0) {
            // Sprites added while a frame is running join the list at the start of the next step.
            sprites.addAll(pendingAdd);
            pendingAdd.clear();
        }
        // 移除需要过期的
        if (pendingRemove.size() > 0) {
            sprites.removeAll(pendingRemove);
            pendingRemove.clear();
        }
        // 循环当前帧，是否需要绘制
        if (sprites != null && sprites.size() > 0) {
            for (Sprite spr : sprites) {
                // Each sprite has its own try block, so an exception in one sprite's animators is
                // logged and the remaining sprites are still updated.
                try {
                    List<Animator> anims = spr.getAnimators();
                    if (anims != null && anims.size() > 0) {
                        for (Animator anim : anims) {
                            // Every animator gets the total elapsed time from the clock, not the
                            // time since the last frame.
                            anim.update(spr, elapsedTime);
                        }
                    }
                    if (spr.visible && spr.active) {
                        needsRedraw = true;
                    }
                } catch (RuntimeException e) {
                    if (QLog.isEnabled()) {
                        QLog.logException("lightsurface", 5, "cache exception" ,  e); 
                    }
                }
            }
        }
    }

    public boolean isRedrawNeeded() {
        return this.needsRedraw;
    }

    public void addSprite(Sprite sprite) {
        for (Animator anim : sprite.getAnimators()) {
            // Animators start when the sprite is added, before the sprite reaches the draw list on
            // the next step.
            anim.start();
        }
        this.pendingAdd.add(sprite);
    }

    public void clearPending() {
        // Drops queued adds and removes that have not yet reached the draw list; sprites already
        // in the list stay.
        this.pendingAdd.clear();
        this.pendingRemove.clear();
    }

    public void removeSprite(Sprite sprite) {
        this.pendingRemove.add(sprite);
    }
}
