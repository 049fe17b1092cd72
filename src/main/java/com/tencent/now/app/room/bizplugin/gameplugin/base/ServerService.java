/*
 * Server operations the game logic calls: state advance, first state, score report, fallback query
 * and release.
 */
package com.tencent.now.app.room.bizplugin.gameplugin.base;

public interface ServerService {
    void scheduleStateQuery();

    void reportScoreChange(long change, long total);

    void advanceState();

    void enterFirstState();

    void release();

}
