package com.tencent.now.app.game;

import android.content.Context;
import android.util.SparseArray;
import android.view.ViewGroup;

import com.tencent.component.core.log.LogUtil;
import com.tencent.component.core.runtime.impl.RuntimeComponent;

/**
 * Keeps the in-room games by id: created, prepared (preloaded), muted, and the view each draws
 * into. This build has no game engine, so a game here is only its state; nothing is rendered.
 */
public class GameMgr implements RuntimeComponent {

    private static final String TAG = "GameMgr";

    static class Game {
        boolean prepared;
        boolean muted;
        ViewGroup rootView;
    }

    private final SparseArray<Game> games = new SparseArray<>();

    @Override
    public void onCreate(Context context) {
    }

    @Override
    public void onDestroy() {
        games.clear();
    }

    public void createGame(int gameId) {
        if (games.get(gameId) == null) {
            games.put(gameId, new Game());
        }
        LogUtil.i(TAG, "createGame " + gameId);
    }

    public void prepare(int gameId) {
        Game game = games.get(gameId);
        if (game != null) {
            game.prepared = true;
        }
    }

    public void setMute(int gameId, boolean mute) {
        Game game = games.get(gameId);
        if (game != null) {
            game.muted = mute;
        }
    }

    public void setRootView(int gameId, ViewGroup rootView) {
        Game game = games.get(gameId);
        if (game != null) {
            game.rootView = rootView;
        }
    }

    public void destroyGame(int gameId) {
        games.remove(gameId);
        LogUtil.i(TAG, "destroyGame " + gameId);
    }
}
