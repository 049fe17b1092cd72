/*
 * Immutable value holding a level and two score bases. The previous level spans from lastLevelBase
 * up to levelBase, and toString shows all three fields.
 */
package com.tencent.now.od.logic.game.meleegame;

/**
 * 团队积分等级：等级，本级的起始积分和上一级的起始积分。
 */
public class MeleeScoreLevel {

    public final int level;
    public final int levelBase;
    public final int lastLevelBase;

    public MeleeScoreLevel(int level, int levelBase, int lastLevelBase) {
        this.level = level;
        this.levelBase = levelBase;
        this.lastLevelBase = lastLevelBase;
    }

    @Override
    public String toString() {
        return "MeleeScoreLevel{level=" + level + ", levelBase=" + levelBase + ", lastLevelBase=" + lastLevelBase + '}';
    }
}
