/*
 * Fetches a resource type's resource zip into files/game/res/TYPE by passing "res" as the kind,
 * and forwards the UI-thread result to the listener: the directory, or "" on failure.
 */
package com.tencent.now.app.game.resource;

/**
 * The game's res zip of a resource type (see GameFileChecker).
 */
public class GameResChecker extends GameFileChecker {

  public interface OnGameResCheckListener {
    void onChecked(String resType, String resPath);
  }

  public GameResChecker() {
    super("res");
  }

  public void check(int resType, String url, String md5, final OnGameResCheckListener listener) {
    checkFile(resType, url, md5, new OnCheckedCallback() {
      @Override
      public void onChecked(String type, String path) {
        listener.onChecked(type, path);
      }
    });
  }
}
