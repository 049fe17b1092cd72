/*
 * Fetches a resource type's library zip into files/game/lib/TYPE by passing "lib" as the kind, and
 * forwards the UI-thread result to the listener: the directory, or "" on failure.
 */
package com.tencent.now.app.game.resource;

/**
 * The game's lib zip of a resource type (see GameFileChecker).
 */
public class GameLibChecker extends GameFileChecker {

  public interface OnGameLibCheckListener {
    void onChecked(String resType, String libPath);
  }

  public GameLibChecker() {
    super("lib");
  }

  public void check(int resType, String url, String md5, final OnGameLibCheckListener listener) {
    checkFile(resType, url, md5, new OnCheckedCallback() {
      @Override
      public void onChecked(String type, String path) {
        listener.onChecked(type, path);
      }
    });
  }
}
