/*
 * Holds one user's score entry as immutable fields, filled from a UserScoreItem message through
 * the nested Builder. bind casts its arguments and copies the message fields, then build creates
 * the item. Items are equal and hash alike whenever their uid matches, whatever the other fields
 * hold.
 */
package com.tencent.now.od.logic.app.score;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.tencent.jungle.videohub.proto.nano.UserScoreItem;
import com.tencent.now.od.logic.common.IODLocalObject;

public class ODUserScoreItem {


  public final long uid;
  @Nullable public final String name;
  @Nullable public final String avatar;
  public final int gender;
  public final int wealth;
  public final int glamour;
  public final int datingLevel;
  /**
   * The Builder copies this from the message's beforeNextLevelScore.
   */
  public final int scoreGap;


  protected ODUserScoreItem(long uid, @Nullable String name, @Nullable String avatar,
                            int gender, int wealth,
                            int glamour, int datingLevel,int scoreGap) {
    this.uid = uid;
    this.name = name;
    this.avatar = avatar;
    this.gender = gender;
    this.wealth = wealth;
    this.glamour = glamour;
    this.datingLevel = datingLevel;
    this.scoreGap = scoreGap;
  }

  public int getDatingLevel() {
    return this.datingLevel;
  }

  @Override
  public boolean equals(Object o) {
    boolean result = false;

    // Equality needs the exact same runtime class and the same uid. Name, scores and level are
    // ignored, so two snapshots of one user with different scores are equal.
    if (this != o) {
      result = (o != null) && (getClass() == o.getClass());
      if (result) {
        final ODUserScoreItem that = (ODUserScoreItem) o;

        result = (uid == that.uid);
      }
    } else {
      result = true;
    }
    return result;
  }

  @Override
  public int hashCode() {
    // Folds the 64-bit uid into 32 bits by XOR of its two halves, which stays consistent with
    // equals using uid alone.
    return (int) (uid ^ (uid >>> 32));
  }

  @Override
  public String toString() {
    return "ODUserScoreItem{"
        + "uid=" + uid
        + ", N=\'" + name + '\''
        + ", A=" + avatar + "\'"
        + ", W=" + wealth
        + ", G=" + glamour
        + ", D=" + datingLevel
        + ", Gap=" +scoreGap
        + '}';
  }



  public static class Builder extends IODLocalObject
  {
    public long uid;
    @Nullable public String name;
    @Nullable public String avatar;
    public int gender;
    public int wealth;
    public int glamour;
    public int datingLevel;
    public int scoreGap;



    protected void fillFrom(@NonNull final UserScoreItem src, @Nullable final Void ignore) throws IllegalArgsException {
      uid = src.uid;
      name = src.name;
      // An empty or null avatar is stored as null.
      avatar = TextUtils.isEmpty(src.avatar) ? null : src.avatar;
      gender = src.gender;
      wealth = src.wealth;
      glamour = src.glamour;
      scoreGap = src.beforeNextLevelScore;
      datingLevel = src.datingLevelNew;
    }

    /**
     * src must be a UserScoreItem and arg must be null, or the casts throw ClassCastException.
     */
    @Override
    public void bind(@NonNull final Object src, @Nullable final Object arg) throws IllegalArgsException {
      fillFrom((UserScoreItem)src, (Void)arg);
    }

    /**
     * Returns the builder itself, not an ODUserScoreItem; call build to get the item.
     */
    @Override
    @NonNull
    public IODLocalObject complete() {
      return getSelf();
    }


    @NonNull
    protected Builder getSelf() {
      return this;
    }

    public ODUserScoreItem build() {
      return new ODUserScoreItem(uid, name, avatar, gender, wealth, glamour, datingLevel,scoreGap);
    }
  }


}
