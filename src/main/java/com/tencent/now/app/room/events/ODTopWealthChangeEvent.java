/*
 * Immutable event describing the top wealth user for a game, with a string form for logging.
 */
package com.tencent.now.app.room.events;

public class ODTopWealthChangeEvent {
  public final long topWealthUid;
  public final int topWealthLevel;
  public final String topWealthName;
  public final String topWealthAvatar;

  public final int gameId;

  public ODTopWealthChangeEvent(final long topWealthUid, final int topWealthLevel, final String topWealthName, final String topWealthAvatar, final int gameId) {
    this.topWealthUid = topWealthUid;
    this.topWealthLevel = topWealthLevel;
    this.topWealthName = topWealthName;
    this.topWealthAvatar = topWealthAvatar;
    this.gameId = gameId;
  }

  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("[");
    sb.append("topWealthUid=").append(topWealthUid);
    sb.append(", gameId=").append(gameId);
    // Level, name and avatar are printed only for a positive uid, so uid 0 with game 5 prints just
    // [topWealthUid=0, gameId=5].
    if (topWealthUid > 0) {
      sb.append(", topWealthLevel=").append(topWealthLevel);
      sb.append(", topWealthName=").append(topWealthName);
      sb.append(", topWealthAvatar=").append(topWealthAvatar);
    }
    sb.append("]");
    return sb.toString();
  }
}
