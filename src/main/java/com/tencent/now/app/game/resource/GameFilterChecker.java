/*
 * Fetches a resource type's filter zip into files/game/filter/TYPE by passing "filter" as the
 * kind, and forwards the UI-thread result to the listener: the directory, or "" on failure.
 */
package com.tencent.now.app.game.resource;

/**
 * The game's filter zip of a resource type (see GameFileChecker).
 */
public class GameFilterChecker extends GameFileChecker {

  public interface OnGameFilterCheckListener {
    void onChecked(String resType, String filterPath);
  }

  public GameFilterChecker() {
    super("filter");
  }

  public void check(int resType, String url, String md5, final OnGameFilterCheckListener listener) {
    checkFile(resType, url, md5, new OnCheckedCallback() {
      @Override
      public void onChecked(String type, String path) {
        listener.onChecked(type, path);
      }
    });
  }
}
