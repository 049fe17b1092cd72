/*
 * Declares a score list request made by command and list type, with a callback that reports either
 * the received items, which may be null, or an error code and message for that room and list.
 */
package com.tencent.now.od.logic.app.score;

import android.support.annotation.Nullable;

import com.tencent.jungle.videohub.proto.nano.UserScoreItem;

public interface IODScoreProtocol {
  void requestScoreList(int cmd, int listType, @Nullable GetScoreListCallBack cb);

  interface ErrorCode {
  }

  interface GetScoreListCallBack {
    void onScoreListReceived(int roomId, int listType, @Nullable UserScoreItem[] scoreList);

    void onScoreListError(int roomId, int listType, int errCode, @Nullable String msg);
  }

  interface GetWeeklyScoreListCallback {
  }
}
