/*
 * Sends analytics events for rooms, lists, games, gifts, voice-call pages and the draw_guess game.
 * Each static method builds a new ReportTask, sets its module and action, puts its arguments into
 * fixed slots (obj1–obj3, res1–res6, source, timelong, roomid, anchor, uin, opername), and sends
 * it at once. Many methods also attach the current game type from the default ODRoom's game. The
 * inline form of that lookup falls back to 0 when the room or game is missing, while getGameType
 * falls back to -1 and needs a default room to exist. The only shared state is lastRoomType, which
 * callers assign and reportRoomIn reads.
 */
package com.tencent.now.od.logic.core.report;

import com.tencent.now.app.AppRuntime;
import com.tencent.now.framework.report.ReportTask;
import com.tencent.now.od.logic.core.ODCore;
import com.tencent.now.od.logic.core.report.reporterItems.BillboardReporterItem;
import com.tencent.now.od.logic.core.report.reporterItems.OperatorLogicItem;
import com.tencent.now.od.logic.game.abstractgame.IGame;
import com.tencent.now.od.logic.kernel.roommgr.ODRoom;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * A holder of static helpers only; no method keeps a task after sending it, so calls are
 * independent and may be made in any order.
 */
public class NowODDataReporter {
  /**
   * Logs under a fixed name rather than the class object; used only by the methods that log before
   * sending.
   */
  private static final Logger logger = LoggerFactory.getLogger("NowODDataReporter");
  /**
   * Public and mutable, so any caller can set it; it stays -1 until assigned and keeps its last
   * value across rooms. Within this class only reportRoomIn reads it, as res3.
   */
  public static int lastRoomType = -1;//挂载类型（满座时的点击来源）


  /**
   * 列表点击事件上报
   *
   * @param type 0:主tab，1:关注，2:同城，3:fans
   */
  public static void reportListClick(int type) {
    // Short-circuit evaluation lets this run with no room or no game: if either is null the
    // expression yields 0 instead of throwing. For example, a room with no game reports res2 = 0.
    // The same pattern repeats in most methods below.
    int gameType = ODRoom.getDefaultRoom() != null &&
        ODRoom.getDefaultRoom().getGame() != null ?
        ODRoom.getDefaultRoom().getGame().getGameType() : 0;

    // obj1 carries the list tab code unchanged; no range check is made, so any int is sent.
    new ReportTask()
        .setModule("od_list")
        .setAction("click")
        .put("obj1", type)
        .put("res2", gameType)
        .send();
  }

  /**
   * 列表类型上报
   *
   * @param type 关注等
   */
  public static void reportListType(int type) {
    int gameType = ODRoom.getDefaultRoom() != null &&
        ODRoom.getDefaultRoom().getGame() != null ?
        ODRoom.getDefaultRoom().getGame().getGameType() : 0;

    // Unlike the other od_list events here, this one also carries the current user's uin in obj2.
    new ReportTask()
        .setModule("od_list")
        .setAction("type")
        .put("obj1", type)
        .put("obj2", ODCore.getCurrentUin())
        .put("res2", gameType)
        .send();
  }

  /**
   * 游戏列表页面点击事件上报
   * 游戏分类点击
   */
  public static void reportGameListClick(int gameId, int clickType) {
    int gameType = ODRoom.getDefaultRoom() != null &&
        ODRoom.getDefaultRoom().getGame() != null ?
        ODRoom.getDefaultRoom().getGame().getGameType() : 0;

    // obj1 is the game id and obj2 the click type, both passed through unchanged.
    new ReportTask()
        .setModule("od_game")
        .setAction("click_list")
        .put("obj1", gameId)
        .put("obj2", clickType)
        .put("res2", gameType)
        .send();
  }

  /**
   * 管理事件上报
   */
  public static void reportManageClick(int manageType, int targetUserRole, int role) {
    int gameType = ODRoom.getDefaultRoom() != null &&
        ODRoom.getDefaultRoom().getGame() != null ?
        ODRoom.getDefaultRoom().getGame().getGameType() : 0;

    // All three role values are sent as given; the method does no mapping between manager and
    // target roles.
    new ReportTask()
        .setModule("od_manage")
        .setAction("click")
        .put("obj1", manageType)
        .put("obj2", targetUserRole)
        .put("obj3", role)
        .put("res2", gameType)
        .send();
  }

  /**
   * 偶遇牌点击事件上报
   */
  public static void reportBillboardClick(BillboardReporterItem item) {
    // Both values are read from the item first, so a null item throws here before any event is
    // built.
    int clickType = item.getClickType();
    int source = item.getSource();
    int gameType = ODRoom.getDefaultRoom() != null &&
        ODRoom.getDefaultRoom().getGame() != null ?
        ODRoom.getDefaultRoom().getGame().getGameType() : 0;

    // The task is built before the switch so that obj2 can be added only for the one case that
    // needs it.
    ReportTask task = new ReportTask()
        .setModule("od_game")
        .setAction("click_pal")
        .put("obj1", clickType)
        .put("res2", gameType);

    // For clickType 0, 1 or 2 the event goes out without obj2. For 3 it also carries source in
    // obj2. Any other value matches no case, so nothing is sent; for example clickType 4 produces
    // no event at all.
    switch (clickType) {
      case 0:  //用户点击取消
      case 1:    //用户点击取消
      case 2:  //用户点击了其他佩戴牌
        task.send();
        break;
      case 3:  //现实佩戴牌子
        task.put("obj2", source);
        task.send();
        break;
    }
  }

  /**
   * 游戏操作按钮上报点击
   *
   * @param clickType 1.加入游戏 2.立即匹配 3.退出游戏
   */
  public static void reportGameClick(int clickType, int role) {
    // The guard skips building the argument array and boxing the ints when info logging is off.
    if (logger.isInfoEnabled()) {
      logger.info("上报加入游戏按钮点击：module=od_game, action=click, obj1(clickType)={}, obj2(role)={}",
          clickType, role);
    }

    int gameType = ODRoom.getDefaultRoom() != null &&
        ODRoom.getDefaultRoom().getGame() != null ?
        ODRoom.getDefaultRoom().getGame().getGameType() : 0;

    // Same fields as the log line above, plus the game type in res2.
    new ReportTask()
        .setModule("od_game")
        .setAction("click")
        .put("obj1", clickType)
        .put("obj2", role)
        .put("res2", gameType)
        .send();
  }

  /**
   * 候场列表入口点击
   *
   * @param manNum   男生人数
   * @param womanNum 女生人数
   * @param role     是否在列表中 0=否 1=是
   */
  public static void reportWaitClick(int manNum, int womanNum, int role) {
    // Guarded for the same reason as in reportGameClick; the message names the slots so logs can
    // be matched with the sent event.
    if (logger.isInfoEnabled()) {
      logger.info("上报候场列表入口点击：module=od_game, action=click_wait, " +
              "obj1(maleCount)={}, obj2(femaleCount)={}, obj3(role)={}",
          manNum, womanNum, role);
    }

    int gameType = ODRoom.getDefaultRoom() != null &&
        ODRoom.getDefaultRoom().getGame() != null ?
        ODRoom.getDefaultRoom().getGame().getGameType() : 0;

    // Counts go in obj1 and obj2 and the in-list flag in obj3, exactly as passed.
    new ReportTask()
        .setModule("od_game")
        .setAction("click_wait")
        .put("obj1", manNum)
        .put("obj2", womanNum)
        .put("obj3", role)
        .put("res2", gameType)
        .send();
  }

  /**
   * 相亲交友入口点击
   *
   * @param stage 阶段：
   *              1 有0个符合
   *              2 表示有超过0个符合条件
   *              3 表示有超过5个符合条件
   *              4 识别到当前女神有最帅CP
   *              5 已拼桌成功，但游戏未结束
   *              6 6号位正在等待拼桌，用于突出拼桌内容
   */
  public static void reportStageClick(int stage) {
    if (logger.isInfoEnabled()) {
      // Only the stage is logged; the game type is looked up afterwards and appears only in the
      // event.
      logger.info("上报相亲交友入口点击：module=od_game, action=click_stage, obj1(stage)={}",
          stage);
    }

    int gameType = ODRoom.getDefaultRoom() != null &&
        ODRoom.getDefaultRoom().getGame() != null ?
        ODRoom.getDefaultRoom().getGame().getGameType() : 0;

    new ReportTask()
        .setModule("od_game")
        .setAction("click_stage")
        .put("obj1", stage)
        .put("res2", gameType)
        .send();
  }

  /**
   * 上报牵手结果
   *
   * @param pairCount          配对数目
   * @param selectedUserCount  进入签名选择的人数
   * @param unSelectedUserCount 未进入签名选择的人数
   */
  public static void reportResult(int pairCount, int selectedUserCount, int unSelectedUserCount) {
    if (logger.isInfoEnabled()) {
      logger.info("上报牵手结果：module=od_game, action=result, " +
              "obj1(pairCount)={}, obj2(selectedUserCount)={}, obj3(unSelectedUserCount)={}",
          pairCount, selectedUserCount, unSelectedUserCount);
    }

    int gameType = ODRoom.getDefaultRoom() != null &&
        ODRoom.getDefaultRoom().getGame() != null ?
        ODRoom.getDefaultRoom().getGame().getGameType() : 0;

    // The three counts are sent as given; the method does not check that they are consistent with
    // one another.
    new ReportTask()
        .setModule("od_game")
        .setAction("result")
        .put("obj1", pairCount)
        .put("obj2", selectedUserCount)
        .put("obj3", unSelectedUserCount)
        .put("res2", gameType)
        .send();
  }

  /**
   * 上报游戏房间进房时间
   *
   * @param roomId       房间id
   * @param anchorUin    主播uin
   * @param result       结果
   * @param totalTime    总耗时 ms
   * @param authRoomTime 鉴权耗时 ms
   * @param enterImTime  im加入耗时 ms
   * @param icRoomTime   ic房间内耗时 ms
   * @param odSdkTime    Sdk耗时 ms
   * @param isDelay      是否超时 1/2
   */
  public static void reportEnterRoomTime(boolean result, long roomId, long anchorUin,
      long authRoomTime, long enterImTime, long icRoomTime,
      long odSdkTime, long totalTime, long isDelay) {

    // Arguments are positional and differ from the javadoc order: result, roomId, anchorUin, then
    // the auth, IM, room, SDK and total times, then isDelay.
    int gameType = ODRoom.getDefaultRoom() != null &&
        ODRoom.getDefaultRoom().getGame() != null ?
        ODRoom.getDefaultRoom().getGame().getGameType() : 0;

    // res2 already holds the IM join time here, so the game type goes into source instead. result
    // is sent as the string "true" or "false".
    new ReportTask()
        .setModule("od_room")
        .setAction("enter_room_time")
        .put("obj1", Boolean.toString(result))
        .put("obj2", roomId)
        .put("obj3", anchorUin)
        .put("res1", authRoomTime)
        .put("res2", enterImTime)
        .put("res3", icRoomTime)
        .put("res4", odSdkTime)
        .put("res5", totalTime)
        .put("res6", isDelay)
        .put("source", gameType)
        .send();
  }

  /**
   * 上报用户点击进入视频房间事件
   */
  public static void reportRoomIn(long obj1, boolean obj2, int source) {
    int gameType = ODRoom.getDefaultRoom() != null &&
        ODRoom.getDefaultRoom().getGame() != null ?
        ODRoom.getDefaultRoom().getGame().getGameType() : 0;

    // obj1 becomes 2 when the passed id is 0 and 1 otherwise; res4 becomes 2 when obj2 is true and
    // 1 otherwise. res3 takes whatever lastRoomType holds at call time, so it must be set before
    // this call to be meaningful.
    new ReportTask()
        .setModule("od_room")
        .setAction("od_in")
        .put("obj1", obj1 == 0 ? 2 : 1)             //扩号内操作
        .put("res4", obj2 ? 2 : 1)                  //房间内角色1->普通用户 2->主播
        .put("res2", gameType)                      //游戏id
        .put("res3", lastRoomType)                  //大房间入口
        .put("source", source)
        .send();
  }

  /**
   * 离开房间上报
   */
  public static void reportWatchTime(int roomId, long time, boolean isWandou) {
    int gameType = ODRoom.getDefaultRoom() != null &&
        ODRoom.getDefaultRoom().getGame() != null ?
        ODRoom.getDefaultRoom().getGame().getGameType() : 0;

    // roomid and timelong take the raw arguments; obj1 is the string "1" when isWandou is true,
    // else "2".
    new ReportTask()
        .setModule("od_room")
        .setAction("od_watch_time")
        .put("roomid", roomId)
        .put("timelong", time)
        .put("obj1", isWandou ? "1" : "2")
        .put("res2", gameType)
        .send();
  }

  /**
   * 列表页停留时间上报
   */
  public static void reportListTime(long stayTime) {
    int gameType = ODRoom.getDefaultRoom() != null &&
        ODRoom.getDefaultRoom().getGame() != null ?
        ODRoom.getDefaultRoom().getGame().getGameType() : 0;

    // Only the stay time and game type are sent; no list type is attached.
    new ReportTask()
        .setModule("od_list")
        .setAction("od_list_time")
        .put("timelong", stayTime)
        .put("res2", gameType)
        .send();

  }

  /**
   * 操作按钮的事件上报
   */
  public static void reportOperatorClick(OperatorLogicItem item) {
    int gameType = ODRoom.getDefaultRoom() != null &&
        ODRoom.getDefaultRoom().getGame() != null ?
        ODRoom.getDefaultRoom().getGame().getGameType() : 0;

    // All four values are read before the switch; isAnchor comes from getEnabled() and selects the
    // action name below.
    int operator = item.getCode();
    OperatorLogicItem.micOperate micOperate = item.getOperate();
    OperatorLogicItem.channelId channelId = item.getChannel();
    boolean isAnchor = item.getEnabled();

    // The action is "click_anchor" when that flag is true and "click_user" otherwise; obj1 and
    // res2 are set for every operator code.
    ReportTask task = new ReportTask()
        .setModule("od_record")
        .setAction(isAnchor ? "click_anchor" : "click_user")
        .put("obj1", operator)
        .put("res2", gameType);

    // Code 2 adds the mic operation code in obj2 and code 5 adds the channel code in obj3. For
    // example, code 5 sends obj1 = 5 plus obj3, and code 1 sends neither extra field.
    switch (operator) {
      case 2: {
        task.put("obj2", OperatorLogicItem.micOperateToCode(micOperate));
        break;
      }
      case 5: {
        task.put("obj3", OperatorLogicItem.channelIdToCode(channelId));
        break;
      }
    }

    // Sent for every operator code, including codes the switch does not handle.
    task.send();
  }

  /**
   * 进房结果，可能返回失败
   */
  public static void reportEnterRoomResult(boolean result, int resultReason, long authRoomTime,
      long odSdkTime, long isDelay, long enterImTime) {

    int gameType = ODRoom.getDefaultRoom() != null &&
        ODRoom.getDefaultRoom().getGame() != null ?
        ODRoom.getDefaultRoom().getGame().getGameType() : 0;

    // res2 carries the SDK time here, so the game type again moves to source; obj1 is "true" or
    // "false" as text.
    new ReportTask()
        .setModule("od_room")
        .setAction("enter_room_result")
        .put("obj1", Boolean.toString(result))
        .put("obj2", resultReason)
        .put("res1", authRoomTime)
        .put("res2", odSdkTime)
        .put("res3", isDelay)
        .put("res4", enterImTime)
        .put("source", gameType)
        .send();
  }

  /**
   * 进入游戏结果，返回
   */
  public static void reportEnterGameResult(int result, long uin) {
    int gameType = ODRoom.getDefaultRoom() != null &&
        ODRoom.getDefaultRoom().getGame() != null ?
        ODRoom.getDefaultRoom().getGame().getGameType() : 0;

    // The uin goes in res1 rather than obj2, and the game type stays in res2.
    new ReportTask()
        .setModule("od_room")
        .setAction("enter_game_result")
        .put("obj1", result)
        .put("res1", uin)
        .put("res2", gameType)
        .send();
  }

  /**
   * 用户游戏按钮点击
   */
  public static void reportLuckyClick(int click) {
    int gameType = ODRoom.getDefaultRoom() != null &&
        ODRoom.getDefaultRoom().getGame() != null ?
        ODRoom.getDefaultRoom().getGame().getGameType() : 0;

    // Module od_lucky with the click code in obj1 and the game type in res2.
    new ReportTask()
        .setModule("od_lucky")
        .setAction("click")
        .put("obj1", click)
        .put("res2", gameType)
        .send();
  }

  /**
   * 离开房间上报
   */
  public static void reportQuit(int isOwner, int source) {
    // No game type is looked up, so this works even when no default room exists.
    new ReportTask()
        .setModule("od_room")
        .setAction("od_quit")
        .put("res4", isOwner)
        .put("source", source)
        .send();
  }

  /**
   * 房间推荐卡片点击上报
   */
  public static void reportRoomFeedsClick(int roomId, int status) {
    // Tagged with opername "now_friend"; the room id goes in obj2 and the status in res2.
    new ReportTask()
        .setModule("recommend_now")
        .setAction("room_feeds_clk")
        .put("opername", "now_friend")
        .put("obj2", roomId)
        .put("res2", status)
        .send();
  }

  /**
   * 推荐卡片点击上报
   */
  public static void reportFeedsClick(int status) {
    // Same module and opername as reportRoomFeedsClick, but without a room id.
    new ReportTask()
        .setModule("recommend_now")
        .setAction("feeds_clk")
        .put("opername", "now_friend")
        .put("res2", status)
        .send();
  }

  /**
   * 上麦请求上报
   */
  public static void reportVipSeat(long obj1, int obj2, int roomId, int obj3, long anchor) {
    // obj3 is placed in res1, and roomId and anchor in their own named fields.
    new ReportTask()
        .setModule("od_room")
        .setAction("VIP_seat")
        .put("opername", "now_friend")
        .put("obj1", obj1)
        .put("obj2", obj2)
        .put("res1", obj3)
        .put("anchor", anchor)
        .put("roomid", roomId)
        .send();
  }

  /**
   * 礼物曝光
   */
  public static void reportChannelFreeView(String giftId, String seedKey, int giftCategoryId,
      long roomid, int anchor, int source) {
    // Every jiaoyou_gift event sets opername before the module; the gift id string goes in obj1
    // and the seed key in res3.
    new ReportTask()
        .put("opername", "now_friend")
        .setModule("jiaoyou_gift")
        .setAction("chan_free_view")
        .put("obj1", giftId)
        .put("obj2", giftCategoryId)
        .put("res3", seedKey)
        .put("anchor", roomid)
        .put("roomid", anchor)
        .put("source", source)
        .send();
  }

  /**
   * 礼物点击
   */
  public static void reportChannelFreeClick(String giftId, String seedKey, int giftCategoryId,
      long roomid, int anchor, int source) {
    new ReportTask()
        .put("opername", "now_friend")
        .setModule("jiaoyou_gift")
        .setAction("chan_free_click")
        .put("obj1", giftId)
        .put("obj2", giftCategoryId)
        .put("res3", seedKey)
        .put("anchor", roomid)
        .put("roomid", anchor)
        .put("source", source)
        .send();
  }

  /**
   * 单品曝光
   */
  public static void reportChannelDiscountView(long roomid, int anchor, int source) {
    // Carries only the location fields and source; no gift details are attached.
    new ReportTask()
        .put("opername", "now_friend")
        .setModule("jiaoyou_gift")
        .setAction("chan_discount_view")
        .put("anchor", roomid)
        .put("roomid", anchor)
        .put("source", source)
        .send();
  }

  /**
   * 单品buy点击
   */
  public static void reportChannelDiscountBuyClick(String giftId, String seedKey, int giftCategoryId,
      int giftNum, int totalPrice, int resource, long roomid, int anchor, int source) {
    // Numeric gift count in obj3 and total price in res1; resource goes in res2.
    new ReportTask()
        .put("opername", "now_friend")
        .setModule("jiaoyou_gift")
        .setAction("chan_discount_buy_click")
        .put("obj1", giftId)
        .put("obj2", giftCategoryId)
        .put("obj3", giftNum)
        .put("res1", totalPrice)
        .put("res2", resource)
        .put("res3", seedKey)
        .put("anchor", roomid)
        .put("roomid", anchor)
        .put("source", source)
        .send();
  }

  /**
   * 单品buyALL点击
   */
  public static void reportChannelDiscountBuyAllClick(String giftId, String seedKey, String giftNum,
      int giftCategoryId, int totalPrice, int resource, String giftName, long roomid, int anchor,
      int source) {
    // Unlike the single-buy event, the gift count arrives as a string and goes in obj2, with the
    // category moved to obj3 and the gift name in res4.
    new ReportTask()
        .put("opername", "now_friend")
        .setModule("jiaoyou_gift")
        .setAction("chan_discount_buyall_click")
        .put("obj1", giftId)
        .put("obj2", giftNum)
        .put("obj3", giftCategoryId)
        .put("res1", totalPrice)
        .put("res2", resource)
        .put("res3", seedKey)
        .put("res4", giftName)
        .put("anchor", roomid)
        .put("roomid", anchor)
        .put("source", source)
        .send();
  }

  /**
   * 频道按钮曝光
   */
  public static void reportChannelButtonView(int channelId, long roomid, int anchor, int source) {
    // The channel id goes in obj1; view and click events share this layout and differ only in
    // action.
    new ReportTask()
        .put("opername", "now_friend")
        .setModule("jiaoyou_gift")
        .setAction("chan_button_view")
        .put("obj1", channelId)
        .put("anchor", roomid)
        .put("roomid", anchor)
        .put("source", source)
        .send();
  }

  /**
   * 频道按钮点击
   */
  public static void reportChannelButtonClick(int channelId, long roomid, int anchor, int source) {
    new ReportTask()
        .put("opername", "now_friend")
        .setModule("jiaoyou_gift")
        .setAction("chan_button_click")
        .put("obj1", channelId)
        .put("anchor", roomid)
        .put("roomid", anchor)
        .put("source", source)
        .send();
  }

  /**
   * 打电话点击
   */
  public static void reportPhoneClick(int status, long roomId, int anchor, long fanId) {
    // The fan id is sent in the timelong slot.
    new ReportTask()
        .put("opername", "now_friend")
        .setModule("radio_page")
        .setAction("phone_click")
        .put("obj1", status)
        .put("anchor", roomId)
        .put("roomid", anchor)
        .put("timelong", fanId)
        .send();
  }

  /**
   * 连麦申请
   */
  public static void reportPhoneApply(long roomId, int anchor) {
    new ReportTask()
        .put("opername", "now_friend")
        .setModule("radio_page")
        .setAction("phone_apply")
        .put("anchor", roomId)
        .put("roomid", anchor)
        .send();
  }

  /**
   * 连麦详细信息
   */
  public static void reportPhoneListDetail(int obj1, int roomId, long anchorUid, int rank,
      long time
      , int anchor, int season, long fanId) {
    // obj1, obj2 and obj3 take the first three arguments; rank and season fill res1 and res2.
    new ReportTask()
        .put("opername", "now_friend")
        .setModule("radio_page")
        .setAction("phone_list_detail")
        .put("obj1", obj1)
        .put("obj2", roomId)
        .put("obj3", anchorUid)
        .put("res1", rank)
        .put("res2", season)
        .put("anchor", time)
        .put("roomid", anchor)
        .put("timelong", fanId)
        .send();
  }

  /**
   * 连麦md
   */
  public static void reportPhoneList(int obj2, int obj1, int obj3, int roomId, long anchor) {
    // obj2 is the first parameter and obj1 the second, so callers must pass them in that order.
    new ReportTask()
        .put("opername", "now_friend")
        .setModule("radio_page")
        .setAction("phone_list")
        .put("anchor", anchor)
        .put("roomid", roomId)
        .put("obj1", obj1)
        .put("obj2", obj2)
        .put("obj3", obj3)
        .send();
  }

  /**
   * 主播皮肤
   * obj1 主播Uid
   * obj2 被展示的fanId
   * obj3 皮肤ID
   */
  public static void reportRoomSlide(long obj1, long obj2, int obj3) {
    // The three ids go straight into obj1–obj3 with no room or game lookup.
    new ReportTask()
        .put("opername", "now_friend")
        .setModule("radio_page")
        .setAction("room_slide")
        .put("obj1", obj1)
        .put("obj2", obj2)
        .put("obj3", obj3)
        .send();
  }

  /* 换坐 */
  public static void reportChangeSeat(long uin, long anchorUin, int toSeat, String seatNum,
      String usersNum, String ipText) {
    // Calls getRoomId() on the default room directly, so a default room must exist. obj1 is 1 when
    // uin equals anchorUin and 2 otherwise; for example, 100 and 100 give 1.
    new ReportTask()
        .setModule("od_room")
        .setAction("change_seat")
        .put("uin", uin)
        .put("anchor", anchorUin)
        .put("roomid", ODRoom.getDefaultRoom().getRoomId())
        .put("obj1", uin == anchorUin ? 1 : 2)
        .put("obj2", toSeat)
        .put("obj3", seatNum)
        .put("res1", usersNum)
        .put("res2", ipText)
        .send();
  }

  /**
   * Reports a draw_guess double click with the current account's uin and the given show id; res6
   * is a fixed 4, not the live game type.
   */
  public static void reportDoubleClick(int showId) {
    new ReportTask()
        .setModule("draw_guess")
        .setAction("double_click")
        .put("uin", AppRuntime.getAccountInfo().getUin())
        .put("obj1", showId)
        .put("res6", 4)
        .send();
  }

  /** 画题接龙：点击玩法规则 */
  public static void reportRuleClick() {
    // Carries only the uin and the fixed res6 value 4.
    new ReportTask()
        .setModule("draw_guess")
        .setAction("rule_click")
        .put("uin", AppRuntime.getAccountInfo().getUin())
        .put("res6", 4)
        .send();
  }

  /** 画题接龙：举报画板，type 1 确认、2 取消；uid 为被举报的作画者 */
  public static void reportAccuse(int type, long uid) {
    // obj1 is the confirm-or-cancel type and obj2 the reported drawer's uid, sent as given.
    new ReportTask()
        .setModule("draw_guess")
        .setAction("accuse")
        .put("uin", AppRuntime.getAccountInfo().getUin())
        .put("obj1", type)
        .put("obj2", uid)
        .put("res6", 4)
        .send();
  }

  /**
   * Same layout as reportDoubleClick but with action "help_click".
   */
  public static void reportHelpClick(int showId) {
    new ReportTask()
        .setModule("draw_guess")
        .setAction("help_click")
        .put("uin", AppRuntime.getAccountInfo().getUin())
        .put("obj1", showId)
        .put("res6", 4)
        .send();
  }

  /**
   * Shares the "double_buy" action with the next two methods but uses its own slot layout: type in
   * obj1, anchor in obj2, days in obj3, room id in res1, count in res4.
   */
  public static void reportDoubleBuy(int type, long anchor, int days, int roomid, int num,
      long time) {
    new ReportTask()
        .setModule("draw_guess")
        .setAction("double_buy")
        .put("uin", AppRuntime.getAccountInfo().getUin())
        .put("timelong", time)
        .put("obj1", type)
        .put("obj2", anchor)
        .put("obj3", days)
        .put("res1", roomid)
        .put("res4", num)
        .put("res6", 4)
        .send();
  }

  /**
   * Also "double_buy"; res4 becomes 1 when reserve is true and 2 otherwise, and the mic string
   * goes in res3.
   */
  public static void reportDoubleBuyDetail(int showId, long anchor, int pos, int roomid,
      String mic, boolean reserve, int type, long time) {
    new ReportTask()
        .setModule("draw_guess")
        .setAction("double_buy")
        .put("uin", AppRuntime.getAccountInfo().getUin())
        .put("timelong", time)
        .put("obj1", showId)
        .put("obj2", anchor)
        .put("obj3", pos)
        .put("res1", roomid)
        .put("res3", mic)
        .put("res4", reserve ? 1 : 2)
        .put("res5", type)
        .put("res6", 4)
        .send();
  }

  /**
   * The third "double_buy" layout: obj2 is 0 on success and 1 on failure, and the message text
   * goes in obj3. No timelong is sent.
   */
  public static void reportDoubleBuySimple(int anchor, String msg, boolean isSuccess) {
    new ReportTask()
        .setModule("draw_guess")
        .setAction("double_buy")
        .put("uin", AppRuntime.getAccountInfo().getUin())
        .put("obj1", anchor)
        .put("obj2", isSuccess ? 0 : 1)
        .put("obj3", msg)
        .put("res6", 4)
        .send();
  }

  /*
   * 页面曝光点击–气泡点击
   */
  public static void reportBubbleView() {
    // Uses getGameType, so res6 is -1 when the room has no game and a default room must exist.
    new ReportTask()
        .setModule("draw_guess")
        .setAction("bubble_view")
        .put("res6", getGameType())
        .send();
  }

  /*
   * 用户点击就绪按钮上报
   */
  public static void reportDrawClick(long time, int isMine, int cur_game_state) {
    // Module and action are set first; the optional fields are added below only when their values
    // are valid.
    ReportTask task = new ReportTask()
        .setModule("draw_guess")
        .setAction("draw_click");
    // A time of 0 or less is left out rather than sent.
    if (time > 0) {
      task.put("timelong", time);
    }
    task.put("obj1", isMine);
    // A negative state is left out; for example time 0 and state -1 send only obj1.
    if (cur_game_state >= 0) {
      task.put("obj2", cur_game_state);
    }
    // Always sent, even when both optional fields were dropped.
    task.send();
  }

  /*
   * 是否同意消息上报
   * 是否同意游戏 -	obj1	同意1，拒绝2
   * 被邀请人uid -	obj2	用户的uid
   * 游戏状态 -	obj3	state
   */
  public static void reportJoinAgree(int join, long peerUid, int state, int isAnchor) {
    // isAnchor is placed in res1 and the game type from getGameType in res6.
    new ReportTask()
        .setModule("draw_guess")
        .setAction("join_agree")
        .put("obj1", join)
        .put("obj2", peerUid)
        .put("obj3", state)
        .put("res1", isAnchor)
        .put("res6", getGameType())
        .send();
  }

  /*
   * 点击开始按钮上报
   * 时间	-	time
   * 开始按钮类型 -	obj1	开始1
   *                再来一局2
   *                继续玩3
   * 举牌状态	-	obj2	开启1
   *                        关闭2
   * 举牌用户	-	obj3	举牌用户uid
   * 当前游戏状态	-	res1	一轮游戏开始或者游戏结束
   * 点击类型	-	res2	转动1
   *                        高光2
   */
  public static void reportStartClick(long time, int button, int hatState, int uid, int curGame,
      String click_type) {
    // click_type is a string and goes in res2; the button, hat state and uid fill obj1–obj3.
    new ReportTask()
        .setModule("draw_guess")
        .setAction("start_click")
        .put("timelong", time)
        .put("obj1", button)
        .put("obj2", hatState)
        .put("obj3", uid)
        .put("res1", curGame)
        .put("res2", click_type)
        .put("res6", getGameType())
        .send();
  }

  /*
   * 点击举牌上报
   * 举牌按钮类型	-	obj1
   * 举牌用户uid	-	obj2
   * pk模式	-	obj3
   * 举牌时间	-	res1
   */
  public static void reportWinHat(int button_type, int uid, String pk_state, long speak_time) {
    // pk_state is a string in obj3 and the speaking time a long in res1.
    new ReportTask()
        .setModule("draw_guess")
        .setAction("win_hat")
        .put("obj1", button_type)
        .put("obj2", uid)
        .put("obj3", pk_state)
        .put("res1", speak_time)
        .put("res6", getGameType())
        .send();
  }

  /**
   * Shares action "win_hat" with reportWinHat but puts uid in obj1, speaking time in obj2 and pk
   * state as an int in obj3.
   */
  public static void reportWinHatCount(int uid, long speak_time, int pk_state) {
    new ReportTask()
        .setModule("draw_guess")
        .setAction("win_hat")
        .put("obj1", uid)
        .put("obj2", speak_time)
        .put("obj3", pk_state)
        .put("res6", getGameType())
        .send();
  }

  /*
   * 变更词语时上报
   * 配置时长	-	time
   * 词语来源	-	obj1	随机匹配1
   *                        相关词库2
   *                        相似词推荐3
   *                        用户提供4
   *                        不失败不换词（询问是否换词）5
   * 当前题目	-	obj2	随机匹配1——当前展示的词语内容
   *                        相关词库2——当前展示的词语内容
   *                        相似词推荐3——当前展示的词语内容
   *                        用户提供4——当前展示的词语内容
   * 是否签名	-	obj3	已签名2
   *                        未签名1
   * 签名原词	-	res1	随机匹配——无	相关词库2——原词名称
   *                        相似词推荐3——无	用户提供4——无
   * 更换词语	-	res2	随机匹配——随机词库
   *                        相关词库——该词的相关词
   *                        相似词推荐——当前词的相似词
   *                        用户提供——上一次提供的词（用户可点击刷新按钮更换候选词）
   *                        不失败不换词（询问是否换词）——保留原词
   * 原词点赞	-	res3	已点赞2
   */
  public static void reportProvideWord(long time, int source, String curWord, String isSigned,
      String originWord,
      String changedWord, String like) {
    // All word fields are strings passed through as given; the source code goes in obj1.
    new ReportTask()
        .setModule("draw_guess")
        .setAction("provide_word")
        .put("timelong", time)
        .put("obj1", source)
        .put("obj2", curWord)
        .put("obj3", isSigned)
        .put("res1", originWord)
        .put("res2", changedWord)
        .put("res3", like)
        .put("res6", getGameType())
        .send();
  }

  /*
   * 首次进入页面时上报
   * 	上报字段	说明
   * 时长	-	time	从拉流到第一号麦上麦才算进入成功
   */
  public static void reportInitialView(long time) {
    // Only the time and game type are sent.
    new ReportTask()
        .setModule("draw_guess")
        .setAction("initial_view")
        .put("timelong", time)
        .put("res6", getGameType())
        .send();
  }

  /*
   * 主持+6号麦用户页面展示时上报
   */
  public static void reportReadyView() {
    new ReportTask()
        .setModule("draw_guess")
        .setAction("ready_view")
        .put("res6", getGameType())
        .send();
  }

  /*
   * 主持+5号麦用户页面展示时上报
   */
  public static void reportWordView() {
    // Same layout as reportReadyView, differing only in action.
    new ReportTask()
        .setModule("draw_guess")
        .setAction("word_view")
        .put("res6", getGameType())
        .send();
  }

  /*
   * 打断发言指令发起上报
   * 抽象化时长	-	time
   * 当前发言人uin	-	obj1
   * 当前发言人角色	-	obj2	主公1
   *                        大将2
   *                        将军3
   *                        副将4
   *                        斩钢6
   * 被打断发言人uin	-	obj3
   */
  public static void reportPunishView(long time, long curUin, long curRole, long brokenUin) {
    // The role arrives as a long and goes in obj2; both uins are sent unchanged.
    new ReportTask()
        .setModule("draw_guess")
        .setAction("punish_view")
        .put("timelong", time)
        .put("obj1", curUin)
        .put("obj2", curRole)
        .put("obj3", brokenUin)
        .put("res6", getGameType())
        .send();
  }

  /*
   * 惩罚时间到0上报
   * 被终止发言人uin	-	obj2
   */
  public static void reportPunishStop(int breakUin) {
    // The uin goes in obj2, leaving obj1 unset.
    new ReportTask()
        .setModule("draw_guess")
        .setAction("punish_stop")
        .put("obj2", breakUin)
        .put("res6", getGameType())
        .send();
  }

  /*
   * 发言麦位切换时上报
   * 抽象化时长	-	time
   * 发言角色	-	obj1	0等1
   *                        猜至半程2
   *                        答至三分之二3
   * 麦位	-	obj2	1
   *                   2
   *                   3
   *                   4
   *                   5
   * 座位状态	-	obj3	自主坐下1
   *                            顶麦2
   *                            久麦上麦3
   * 座位占用状态	-	res1	未占用1002
   *                                  被占用1001
   * 麦位顺序（游戏内）	-	res3	1	2	3	4	5
   */
  public static void reportSeatStatus(int seat_role, int seat, int seat_status, int seat_usr_status,
      int sequence) {
    // seat_usr_status goes in res1 and the in-game order in res3; res2 is left unset.
    new ReportTask()
        .setModule("draw_guess")
        .setAction("seat_status")
        .put("obj1", seat_role)
        .put("obj2", seat)
        .put("obj3", seat_status)
        .put("res1", seat_usr_status)
        .put("res3", sequence)
        .put("res6", getGameType())
        .send();
  }

  /*
   * 用户坐下时上报
   */
  public static void reportSeatSit() {

    // Carries only the game type.
    new ReportTask()
        .setModule("draw_guess")
        .setAction("seat_sit")
        .put("res6", getGameType())
        .send();
  }

  /*
   * 用户离座时上报
   * 抽象化时长	-	time
   */
  public static void reportSeatLeave(long time) {
    // The time goes in timelong along with the game type.
    new ReportTask()
        .setModule("draw_guess")
        .setAction("seat_leave")
        .put("timelong", time)
        .put("res6", getGameType())
        .send();
  }

  /**
   * Returns the default room's game type, or -1 when that room has no game. It reads the default
   * room without a null check, so callers need a default room to be set.
   */
  private static int getGameType() {
    IGame game = ODRoom.getDefaultRoom().getGame();
    if (game != null) {
      return game.getGameType();
    }
    return -1;
  }

  /*
   * 新手指引面板点击上报
   */
  public static void reportGuideClick() {
    new ReportTask()
        .setModule("draw_guess")
        .setAction("guide_click")
        .put("res6", getGameType())
        .send();
  }

  /*
   * 榜单页面展示时上报
   * 榜单分类	-	obj1	1：房间 / 2：主播
   */
  public static void reportBoardView(int type) {
    // No game type is attached; obj1 takes the board type.
    new ReportTask()
        .setModule("draw_guess")
        .setAction("board_view")
        .put("obj1", type)
        .send();
  }

  /*
   * 榜单页面展示时上报
   * 榜单分类	-	obj1	1：房间 / 2：主播
   */
  public static void reportBoardViewDetail(int type, int date_type) {
    // Same action as reportBoardView, but obj1 holds date_type and obj2 holds the board type.
    new ReportTask()
        .setModule("draw_guess")
        .setAction("board_view")
        .put("res6", getGameType())
        .put("obj1", date_type)
        .put("obj2", type)
        .send();
  }

  /*
   * 礼包点击
   * 	上报字段	说明
   * 礼包名称	-	obj3
   * 礼包类型	-	obj1	Gift1
   *                        BuyOut2
   * 填写状态	-	res2	0 / 1
   */
  public static void reportPackageClick(int name, int writeinfo, int type) {
    // Parameters are ordered name, writeinfo, type, but land in obj3, res2 and obj1.
    new ReportTask()
        .setModule("draw_guess")
        .setAction("package_click")
        .put("obj3", name)
        .put("obj1", type)
        .put("res2", writeinfo)
        .send();
  }

  /**
   * 橡皮点击上报
   * 	上报字段	说明
   * 时间	-	timstr	10:10
   * 用户操作	-	obj1	1 / 2
   */
  public static void reportEraserClick(long time, int to_black) {
    // The time is put under the "timestr" key as a long.
    new ReportTask()
        .setModule("draw_guess")
        .setAction("eraser_click")
        .put("res6", getGameType())
        .put("timestr", time)
        .put("obj1", to_black)
        .send();
  }

  /*
   * 底部清屏点击上报
   * 底部清屏类型	-	obj2	1：自己 / 2：画手 / 3：主持 / 4：管理员
   * 清屏状态	-	obj1	1：成功 / 2：失败
   */
  public static void reportEmptyClick(int role, int success) {
    // role goes in obj2 and the success flag in obj1.
    new ReportTask()
        .setModule("draw_guess")
        .setAction("empty_click")
        .put("res6", getGameType())
        .put("obj2", role)
        .put("obj1", success)
        .send();
  }

  /*
   * 举报按钮点击上报
   * 举报状态	-	obj1	0为没有权限，1为有权限
   * 用户uid	-	obj2	用户uid
   */
  public static void reportComplaintClick(int role, long uin) {
    // The first parameter goes in obj1 and the uin in obj2.
    new ReportTask()
        .setModule("draw_guess")
        .setAction("report_click")
        .put("res6", getGameType())
        .put("obj1", role)
        .put("obj2", uin)
        .send();
  }

  /*
   * 规则按钮点击上报
   */
  public static void reportRulesClick() {
    new ReportTask()
        .setModule("draw_guess")
        .setAction("rules_click")
        .put("res6", getGameType())
        .send();
  }

  /*
   * 作答页面展示时上报
   * 作答词语	-	obj1
   */
  public static void reportAnswerView(String word) {
    // The word string goes in obj1 with the game type in res6.
    new ReportTask()
        .setModule("draw_guess")
        .setAction("answer_view")
        .put("obj1", word)
        .put("res6", getGameType())
        .send();
  }

  /*
   * 用户在猜至半程等阶段猜中成功上报
   * 猜中时长	-	time	抽象化时长（单位秒）
   * 猜中阶段	-	obj1	猜至半程1
   *                        上一位猜中至词1
   *                        上一位猜中至词2
   * 猜中人数	-	obj2
   */
  public static void reportInTime(long time, int step, long answer_num) {
    // No game type is attached; the time goes in timelong, the step in obj1 and the answer count in
    // obj2.
    new ReportTask()
        .setModule("draw_guess")
        .setAction("in_time")
        .put("timelong", time)
        .put("obj1", step)
        .put("obj2", answer_num)
        .send();
  }
}
