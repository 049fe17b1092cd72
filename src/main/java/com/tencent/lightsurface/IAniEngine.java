/*
 * Defines the lifecycle both engines share: attach a drawing view, set the paint and clear colour,
 * start rendering, add and remove sprites, then stop. Registered EngineListeners are told when an
 * engine starts and stops.
 */
package com.tencent.lightsurface;

import android.graphics.Paint;
import android.widget.FrameLayout;

import com.tencent.lightsurface.sprite.Sprite;

public interface IAniEngine {

    /**
     * 创建绘制用的视图并添加到容器中
     */
    public void attachView();

    public void attachView(android.widget.FrameLayout.LayoutParams params);

    public void detachView();

    /**
     * 开始绘制。在attachView() 或 attachView(LayoutParams) 后，才能调用。
     */
    public void startRendering();

    void setClearColor(int color);

    void setPaint(Paint pant);

    void onStart();
    
    void onStop();
    
    /**
     * AniEngine runs the sprite's Tasks here; AniEngineOnUIThread does nothing.
     */
    void updateSprite(Sprite sprite, long duration2);
    
    /**
     * 添加Sprite，未开始绘制时返回false
     */
    boolean addSprite(Sprite spr);

    /**
     * 移除Sprite
     */
    void removeSprite(Sprite spr);

    /**
     * 停止引擎
     */
    void stopEngine();
    
    
    /**
     * AniEngineOnUIThread calls these at the start and end of its render loop, while AniEngine
     * calls them from onStart and onStop.
     */
    interface EngineListener {
        public void onEngineStart(IAniEngine engine);
        public void onEngineStop(IAniEngine engine);
    }
}
