/*
 * Loads pages of users kicked out of a room with a CS request (command 0x4020, sub-command 0x12)
 * and turns each returned user into a ManagementHistoryData row in the inherited homepageDataList.
 * requestData replaces the rows with the first page, and loadMore requests more at the current row
 * count. The reply, error and timeout callbacks each hand a list, or null, to handleResult, the
 * only place where rows are added. handleResult clears the rows on a refresh, adds a placeholder
 * row when nothing is shown, and reports the change and the last-page state to the refresh
 * listener.
 */
package com.tencent.now.app.management.fragment;

import android.text.TextUtils;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.tencent.component.core.log.LogUtil;
import com.tencent.livechatcheck.LiveChatCheck;
import com.tencent.mobileqq.pb.InvalidProtocolBufferMicroException;
import com.tencent.now.app.common.widget.avatar.AvatarUtils;
import com.tencent.now.app.mainpage.data.BaseHomepageData;
import com.tencent.now.app.mainpage.data.FindNothingData;
import com.tencent.now.app.mainpage.data.ManagementHistoryData;
import com.tencent.now.app.mainpage.logic.BaseLiteDataMgr;
import com.tencent.now.app.misc.ui.UIUtil;
import com.tencent.now.framework.channel.CsTask;
import com.tencent.now.framework.channel.OnCsError;
import com.tencent.now.framework.channel.OnCsRecv;
import com.tencent.now.framework.channel.OnCsTimeout;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class HistoryRemovedDataMgr extends BaseLiteDataMgr {

  /**
   * anchorId is sent as master_tinyid and roomId as roomid, while subRoomId only goes into each
   * row.
   */
  private long anchorId;
  private long roomId;
  private long subRoomId;
  /**
   * Set from the reply's is_end flag or by the placeholder row, and passed to setNoMore after
   * every result.
   */
  private boolean ended = false;
  public HistoryRemovedDataMgr(long anchorId,long roomId,long subRoomId) {
    this.anchorId = anchorId;
    this.roomId = roomId;
    this.subRoomId = subRoomId;
  }

  @Override
  public void requestData(int refreshType) {
      // Asks for 20 rows from page_num 0 with isRefresh true, so handleResult clears the current
      // rows first.
      LiveChatCheck.BatchGetKickOutUserReq req = new LiveChatCheck.BatchGetKickOutUserReq();
      req.roomid.set(roomId);
      req.master_tinyid.set(anchorId);
      req.page_num.set(0);
      req.qunatity.set(20);
      requestRemovedUsers(req,true);
  }

  @Override
  public void loadMore() {
      LiveChatCheck.BatchGetKickOutUserReq req = new LiveChatCheck.BatchGetKickOutUserReq();
      req.roomid.set(roomId);
      req.master_tinyid.set(anchorId);
      // page_num is the number of rows already held, e.g. 40 after two full pages of 20.
      req.page_num.set(homepageDataList.size());
      req.qunatity.set(20);
      requestRemovedUsers(req,false);
  }

  private void requestRemovedUsers(LiveChatCheck.BatchGetKickOutUserReq req,final boolean isRefresh) {
    new CsTask().setCmd(0x4020).setSubCmd(0x12)
        .setRecvCallback(new OnCsRecv() {
          @Override public void onRecv(byte[] bytes) {

            LiveChatCheck.BatchGetKickOutUserRsp response = new LiveChatCheck.BatchGetKickOutUserRsp();
            List<BaseHomepageData> list = new ArrayList<BaseHomepageData>();
            try {
              response.mergeFrom(bytes);
              if(response.retcode.get() == 0) {
                LogUtil.e("HistoryRemovedDataMgr","onRecv retcoe :" + response.retcode.get() + response.msg.get().toStringUtf8());
                // An is_end of 1 marks the last page and is kept in ended for handleResult.
                ended = response.is_end.get() == 1;
                for(final LiveChatCheck.RoomUserInfo info:response.userlist.get()){
                  ManagementHistoryData data = new ManagementHistoryData();
                  // count is 1 here, against 0 in HistoryBannedDataMgr. title gets the face URL,
                  // coverUrl the nickname, and startTime and dataId the uid.
                  data.count = 1;
                  data.duration = roomId;
                  data.endTime = subRoomId;
                  data.viewCount = anchorId;
                  data.title = info.face_url.get().toStringUtf8();
                  data.coverUrl = info.nick_name.get().toStringUtf8();
                  data.hasRecord = info.gender.get();
                  data.startTime = info.uid.get();
                  data.vipInfo = AvatarUtils.getVipInfo(info.user_extra_info.get());
                  data.playUrl = AvatarUtils.getSmallMedalUrl(info.user_extra_info.get());
                  data.dataId = String.valueOf(info.uid.get());
                  // op_time is multiplied by 1000L to give Date the milliseconds it expects, so 90
                  // becomes 90000.
                  String dateStr = new SimpleDateFormat("yyyy/MM/dd HH:mm").format(new Date(info.op_time.get() * 1000L));
                  data.roomName = "处罚至" + dateStr;
                  list.add(data);
                }
              }
              else {
                LogUtil.e("HistoryRemovedDataMgr","onRecv retcoe :" + response.retcode.get() + response.msg.get().toStringUtf8());
                String msg = response.msg.get().toStringUtf8();
                if (!TextUtils.isEmpty(msg)) {
                  // Only a 404 code with a non-empty message is toasted; any other failure leaves
                  // just the log line.
                  if (response.retcode.get() == 404) {
                    UIUtil.showToast(msg, false, 1);
                  }
                }
              }
            } catch (InvalidProtocolBufferMicroException e) {
              // A parse failure leaves list as the empty list made above, so handleResult treats
              // it like an empty page.
              ThrowableExtension.printStackTrace(e);
            }

            handleResult(list, isRefresh);
          }
        })
        .setErrorCallback(new OnCsError() {
          @Override
          public void onError(int errCode, String msg) {
            LogUtil.e("HistoryRemovedDataMgr","onError :" + errCode + msg);
            // A null list is handled like an empty page, so it yields the placeholder whenever no
            // rows are shown, e.g. after a refresh that failed.
            handleResult(null, isRefresh);
          }
        }).setTimeoutCallback(new OnCsTimeout() {
      @Override
      public void onTimeout() {
        LogUtil.e("HistoryRemovedDataMgr","onTimeout");
        handleResult(null, isRefresh);
      }
    }).send(req.toByteArray());
  }

  private void handleResult(List<BaseHomepageData> list, boolean isRefresh) {
    if (isRefresh)
    {
      homepageDataList.clear();

      this.dataIds.clear();

      this.refreshListener.stopLoading();
    }

    if ((list != null) && (list.size() > 0))
    {
      // Rows are added here for refresh and load-more alike. On a refresh the rows were cleared
      // just above, so the page replaces the old ones.
      homepageDataList.addAll(list);

      removeDuplicates(list, "HistoryRemovedDataMgr");
    }
    else if (homepageDataList.isEmpty())
    {
      // An empty or failed reply with no rows shown yet adds this placeholder row and sets ended,
      // which turns load-more off.
      FindNothingData data = new FindNothingData("直播间内很和谐，暂无人被处罚");
      homepageDataList.add(data);
      ended = true;
    }

    if (this.refreshListener != null)
    {
      this.refreshListener.notifyDataChanged();

      this.refreshListener.setNoMore(ended);
    }
  }
}
