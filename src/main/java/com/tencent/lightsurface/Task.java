package com.tencent.lightsurface;

import com.tencent.lightsurface.sprite.Sprite;

import talvarix.internal.AbstractAnimationEngine;

/**
 * 定时任务接口
 */
public interface Task {

    /**
     * 执行一次任务
     * 
     * @param engine 动画引擎
     * @param sprite 任务所属的Sprite
     * @param duration 经过的时间
     */
    public void execute(AbstractAnimationEngine engine, Sprite sprite, long duration);

    /**
     * 任务是否已经完成
     */
    public boolean isFinished();
}
