/*
 * Keeps per-account counters of nickname, signature and album edits so each can be limited to four
 * per calendar month, but only when PrivilegeDataController reports the account as modify-limited.
 * load opens an account-keyed SharedPreferences file, reads the counts and zeroes them once a new
 * month has begun. The canModify methods read those in-memory counts, and the public changed flags
 * mark edits that flush later persists. flush then drops all runtime state and the prefs handle,
 * so load must run again before the limit applies. Until load has set prefs, every check passes
 * and every record call does nothing.
 */
package com.tencent.now.app.userinfomation.logic;

import android.content.Context;
import android.content.SharedPreferences;

import com.tencent.facevalue.module.privilege.logic.PrivilegeDataController;
import com.tencent.now.app.AppRuntime;

import java.util.Calendar;

public class ModifyUserInfoLimitLogic {
  /**
   * Null means no limit applies: either load has not run, the account is not limited, or flush has
   * cleared it.
   */
  private static SharedPreferences prefs;
  private static int nickCount = 0;
  private static int signCount = 0;
  private static int albumCount = 0;

  /**
   * Set by callers when an edit succeeds; flush records one modification for each flag that is
   * true.
   */
  public static boolean nickChanged = false;
  public static boolean signChanged = false;
  public static boolean albumChanged= false;

  public static void load() {
    if (PrivilegeDataController.getInstance().isModifyLimited()) {
      prefs = AppRuntime.getContext().getSharedPreferences(
          "modify_user_info_limit_" + AppRuntime.getAccountInfo().getUid(), Context.MODE_PRIVATE);

      // 读取本地缓存的修改个人信息的次数
      nickCount = prefs.getInt("modify_nick_count", 0);
      signCount = prefs.getInt("modify_sign_count", 0);
      albumCount = prefs.getInt("modify_album_count", 0);

      // 检查是否到新的一个月
      long startTime = prefs.getLong("start_time", 0);
      // A stored time of 0 means nothing has been recorded yet, so there is nothing to reset.
      if (startTime != 0) {
        Calendar startCalendar = Calendar.getInstance();
        startCalendar.setTimeInMillis(startTime);
        Calendar nowCalendar = Calendar.getInstance();
        // Both year and month are compared, so the same month in a different year also resets, for
        // example last March against this March.
        if (nowCalendar.get(Calendar.YEAR) != startCalendar.get(Calendar.YEAR)
            || nowCalendar.get(Calendar.MONTH) != startCalendar.get(Calendar.MONTH)) {
          resetCounts();
        }
      }
    }
  }

  public static void flush() {
    if(prefs != null){
      // 提交数据
      if (nickChanged) {
        recordNickModify();
      }
      if (signChanged) {
        recordSignModify();
      }
      if (albumChanged) {
        recordAlbumModify();
      }

      // 清理运行期数据
      nickCount = 0;
      signCount = 0;
      albumCount = 0;
      nickChanged = false;
      signChanged = false;
      albumChanged = false;
      prefs = null;
    }
  }

  public static boolean canModifyNick() {
    // The limit is four per month: a count of 3 still allows one more edit, and after it is
    // recorded the count of 4 blocks further edits.
    return prefs == null || nickCount < 4;
  }

  public static boolean canModifySign() {
    return prefs == null || signCount < 4;
  }

  public static boolean canModifyAlbum() {
    return prefs == null || albumCount < 4;
  }

  public static void recordNickModify() {
    if (prefs != null) {
      nickCount++;
      SharedPreferences.Editor editor = prefs.edit();
      // start_time is overwritten on every record, so load's month check compares against the
      // latest recorded edit.
      editor.putLong("start_time", Calendar.getInstance().getTimeInMillis());
      editor.putInt("modify_nick_count", nickCount);
      editor.apply();
    }
  }

  public static void recordSignModify() {
    if (prefs != null) {
      signCount++;
      SharedPreferences.Editor editor = prefs.edit();
      editor.putLong("start_time", Calendar.getInstance().getTimeInMillis());
      editor.putInt("modify_sign_count", signCount);
      editor.apply();
    }
  }

  public static void recordAlbumModify() {
    if (prefs != null) {
      albumCount++;
      SharedPreferences.Editor editor = prefs.edit();
      editor.putLong("start_time", Calendar.getInstance().getTimeInMillis());
      editor.putInt("modify_album_count", albumCount);
      editor.apply();
    }
  }

  private static void resetCounts() {
    // Writes the zeroed counts and a fresh start_time so the next load in the same month keeps
    // them at zero.
    if (prefs != null) {
      nickCount = 0;
      signCount = 0;
      albumCount = 0;
      SharedPreferences.Editor editor = prefs.edit();
      editor.putLong("start_time", Calendar.getInstance().getTimeInMillis());
      editor.putInt("modify_nick_count", nickCount);
      editor.putInt("modify_sign_count", signCount);
      editor.putInt("modify_album_count", albumCount);
      editor.apply();
    }
  }
}
