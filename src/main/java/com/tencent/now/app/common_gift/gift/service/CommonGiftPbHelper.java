/*
 * Talks to the gift servers over CsTask request/reply calls and turns the replies into listener
 * callbacks, balance updates and report events. It fetches the tabbed gift catalogue, the user's
 * gift-package items and single gift definitions, sends a paid gift, and sends the follow-up
 * give-over message. The fetches fill shared caches (giftById, giftTypeById, giftsByTab,
 * repositoryGifts, hiddenGifts), and the send paths read them later. presentGift takes its request
 * type from giftTypeById, and every failure path looks the gift up in giftById to classify its
 * error report. So the catalogue should be loaded before gifts are sent. parseGiftInfo is the
 * single converter from a protobuf gift record to GiftInfo for all three fetches.
 */
package com.tencent.now.app.common_gift.gift.service;

import android.text.TextUtils;

import com.tencent.component.core.extension.ExtensionCenter;
import com.tencent.component.core.extension.ExtensionData;
import com.tencent.component.core.log.LogUtil;
import com.tencent.component.core.storage.StorageCenter;
import com.tencent.component.core.thread.ThreadCenter;
import com.tencent.component.utils.AppConfig;
import com.tencent.component.utils.DeviceUtils;
import com.tencent.component.utils.notification.NotificationCenter;
import com.tencent.hy.common.plugin.NowPluginProxy;
import com.tencent.hy.common.utils.SharePreferenceUtil;
import com.tencent.hy.kernel.account.UserManager;
import com.tencent.hy.module.room.GiftBroadcastEvent;
import com.tencent.hy.module.room.Room;
import com.tencent.hy.module.roomlist.GiftInfo;
import com.tencent.hy.module.roomlist.PresentGiftEvent;
import com.tencent.hy.module.roomlist.TBalanceEvent;
import com.tencent.ilivePartnerInfoSvr.AnchorCompanionInfoService;
import com.tencent.ilive_user_basic_info.ilive_user_basic_info;
import com.tencent.mobileqq.pb.ByteStringMicro;
import com.tencent.mobileqq.pb.InvalidProtocolBufferMicroException;
import com.tencent.now.app.AppRuntime;
import com.tencent.now.app.charge.BalanceHelper;
import com.tencent.now.app.common_gift.gift.utils.GiftResLoader;
import com.tencent.now.app.medal.data.MedalInfo;
import com.tencent.now.app.medal.data.MedalItem;
import com.tencent.now.app.videoroom.logic.RoomContext;
import com.tencent.now.framework.channel.CsTask;
import com.tencent.now.framework.channel.OnCsError;
import com.tencent.now.framework.channel.OnCsRecv;
import com.tencent.now.framework.channel.OnCsTimeout;
import com.tencent.now.framework.report.ReportTask;
import com.tencent.now.framework.report.RoomReportMgr;
import com.tencent.pbgiftinfo.pbgiftinfo;
import com.tencent.pbgiftinfo.repositoryGift;
import com.tencent.pbpaygiftsvr.pbpaygiftsvr;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CommonGiftPbHelper implements CommonGiftDataProxy {
  /**
   * Built with false and forced to roomType 0 in the constructor. Its roomType picks the stored
   * confirm-id for the gift-package request and sets the 0-or-4 value of every send_error report.
   */
  RoomContext roomContext;
  private final int serviceCodeA = 1011;
  private final int serviceCodeB = 3011;
  /**
   * Room whose catalogue is held in giftsByTab. It starts at 0 and is set together with giftsByTab
   * only after a reply parses with result 0, so a cached replay always matches the room it came
   * from.
   */
  private long cachedRoomId;
  /**
   * Filled by all three fetches. A later put for the same id replaces the earlier entry, so a
   * gift-package reply can replace a catalogue entry with one carrying fromRepository 1 and a
   * count.
   */
  private Map<Long, GiftInfo> giftById;// giftid与giftinfo的对应关系，普通礼物和赠送包礼物
  /**
   * Written only while parsing the catalogue. Ids absent here make presentGift fall back to
   * request type 101.
   */
  private Map<Long, Integer> giftTypeById;// giftid与Gift_Type的对应关系
  /**
   * Null until the first successful catalogue reply, then replaced as a whole map and never edited
   * in place by this class.
   */
  private Map<Integer, List<GiftInfo>> giftsByTab;// 按分类分组的礼物，key为分类类型
  /**
   * Null until the first successful gift-package reply. The timeout and error callbacks hand this
   * last good list back, so they can pass null.
   */
  private List<GiftInfo> repositoryGifts;// 赠送包礼物
  /**
   * Rebuilt on each successful catalogue parse and holds only hidden entries with giftType 107 and
   * hideGiftType 1.
   */
  private Map<Long, GiftInfo> hiddenGifts;

  /**
   * The id maps start empty so lookups in the send paths need no null checks. The tab map and both
   * lists stay null until a server reply fills them.
   */
  public CommonGiftPbHelper() {
    giftById = new HashMap<>();
    giftTypeById = new HashMap<>();
    roomContext = new RoomContext(false);
    roomContext.roomType = 0;
  }

  /**
   * Reports whatever BalanceHelper.queryBalance returns; no gift cache is consulted.
   */
  @Override
  public boolean isAvailable() {
    return BalanceHelper.queryBalance();
  }

  /**
   * Reads the balance that the send and give-over replies write back through
   * BalanceHelper.setLeftBalance.
   */
  @Override
  public long getBalance() {
    return BalanceHelper.getLeftBalance();
  }

  @Override
  public void queryGiftInfoList(final long roomId, int roomType, int type, final
  CommonGiftDataProxy.OnQueryGiftInfoListener listener) {

    // 1.1 先返回一份缓存的数据
    if (cachedRoomId == roomId && giftsByTab != null && giftsByTab.size() > 0) {
      // A cached result is replayed only for the same room with a non-empty map. It is posted to
      // the UI thread, so the listener is called later, and then possibly a second time when the
      // fresh reply lands.
      ThreadCenter.postUITask(new Runnable() {
        @Override
        public void run() {
          if (listener != null) {
            listener.onGiftInfoMap(true, giftsByTab);
          }
        }
      });
    }

    // 1.2 请求最新的数据
    pbgiftinfo.PersonGiftListNewReq req = new pbgiftinfo.PersonGiftListNewReq();
    req.room_id.set((int) roomId);
    req.room_type.set(roomType);

    // A send error reports false with a null map, even if a cached replay was already posted. The
    // listener must cope with success followed by failure.
    new CsTask().setCmd(16392).setSubCmd(119).setErrorCallback(new OnCsError() {
      public void onError(int code, String reason) {
        if (listener != null) {
          listener.onGiftInfoMap(false, (Map<Integer, List<GiftInfo>>) null);
        }
      }
    }).setRecvCallback(new OnCsRecv() {
      public void onRecv(byte[] rsp) {
        // The whole parse, including the cache updates, runs in onGiftListRsp on the receive
        // callback.
        onGiftListRsp(rsp, roomId, listener);
      }
    }).sendMessage(req);
  }

  /**
   * Parses a catalogue reply and regroups gifts by key instead of by tab. Noble gifts (scene 0,
   * nobleType nonzero) go under key 4. Scene gifts whose low scene byte is 1 go under key -1.
   * Other scene gifts join no group. Plain gifts go under their tab's type. Every parsed gift is
   * still cached by id, whichever group it lands in.
   */
  private void onGiftListRsp(byte[] rsp, long roomId,
      CommonGiftDataProxy.OnQueryGiftInfoListener listener) {
    pbgiftinfo.PersonGiftListNewRsp resp = new pbgiftinfo.PersonGiftListNewRsp();
    try {
      resp.mergeFrom(rsp);
      // 返回码非0时不做处理
      if (resp.retsult.get() != 0) {
        if (listener != null) {
          listener.onGiftInfoMap(false, (Map<Integer, List<GiftInfo>>) null);
        }
        return;
      }
      List<OnQueryGiftInfoListener.TabInfo> tabList = new ArrayList<>();
      Map<Integer, List<GiftInfo>> giftInfoMap = new HashMap<>();

      List<String> cacheEffectIds = new ArrayList<>();
      List<pbgiftinfo.TabAndGiftInfo> tabInfoList = resp.gift_info_list.get();
      for (pbgiftinfo.TabAndGiftInfo aTabInfoList : tabInfoList) {
        OnQueryGiftInfoListener.TabInfo tab = new OnQueryGiftInfoListener.TabInfo();
        tab.name = aTabInfoList.tab_name.get();
        tab.type = aTabInfoList.tab_type.get();
        tabList.add(tab);

        List<pbgiftinfo.GiftInfoRsp> giftList = aTabInfoList.gift_info_list.get();
        for (pbgiftinfo.GiftInfoRsp aGiftList : giftList) {
          GiftInfo gift = parseGiftInfo(aGiftList.get());
          List<GiftInfo> data;

          // Noble classification comes first. A gift with giftScene 0 and nobleType 3 lands under
          // key 4, not its tab's type. A gift with giftScene 5 and nobleType 3 falls through to
          // the scene branch.
          if (gift.giftScene == 0 && gift.nobleType != 0) {
            // 2.1.1 贵族礼物的处理
            data = giftInfoMap.get(4);
            if (data == null) {
              data = new ArrayList<>();
              giftInfoMap.put(4, data);
            }
            data.add(gift);
          } else {
            if (gift.giftScene != 0) {
              // 2.1.1 场景化礼物处理
              if ((gift.giftScene & 0xff) == 1) {
                data = giftInfoMap.get(-1);
                if (data == null) {
                  data = new ArrayList<>();
                  giftInfoMap.put(-1, data);
                }
                data.add(gift);
              }
            } else {
              // 2.1.2 添加到giftsByTab，作为TAB的礼物
              int tabType = tab.type;
              data = giftInfoMap.get(tabType);
              if (data == null) {
                data = new ArrayList<>();
                giftInfoMap.put(tabType, data);
              }
              data.add(gift);
            }
          }

          // Set to the enclosing tab even for noble and scene gifts, so the gift keeps its source
          // tab after regrouping under 4 or -1.
          gift.tabType = tab.type;
          // A gift listed in two tabs appears in both tab lists, but these maps keep only the last
          // parsed copy.
          giftTypeById.put(gift.giftId, gift.giftType);
          giftById.put(gift.giftId, gift);
          if (!TextUtils.isEmpty(gift.effectId)) {
            cacheEffectIds.add(gift.effectId);
          }
        }
      }
      //缓存礼物动画资源
      GiftResLoader.getInstance().loadEffects(loaded -> {
      }, cacheEffectIds.toArray(new String[0]));
      // The map and room id are swapped in only after every tab has been parsed.
      giftsByTab = giftInfoMap;
      cachedRoomId = roomId;

      Map<Long, GiftInfo> hGift = new HashMap<>();
      if (resp.hide_gift_info_list.has()) {
        List<pbgiftinfo.GiftInfoRsp> list = resp.hide_gift_info_list.get();
        for (pbgiftinfo.GiftInfoRsp hideRsp : list) {
          GiftInfo hideGift = parseGiftInfo(hideRsp.get());
          // Both conditions must hold. A hidden entry with giftType 107 and hideGiftType 2 is
          // parsed but dropped.
          if (hideGift.giftType == 107 && hideGift.hideGiftType == 1) {
            hGift.put(hideGift.giftId, hideGift);
          }
        }
      }
      hiddenGifts = hGift;

      // The listener gets the same map instance now stored in giftsByTab, so changes it makes
      // reach later cached replays.
      if (listener != null) {
        listener.onGiftInfoMap(true, giftInfoMap);
      }
    } catch (InvalidProtocolBufferMicroException e) {
      e.printStackTrace();
      if (listener != null) {
        listener.onGiftInfoMap(false, (Map<Integer, List<GiftInfo>>) null);
      }
    }
  }

  // 2.2 赠送包礼物的请求

  @Override
  public void queryRepositoryGifts(long roomId, int roomType,
      final OnQueryRepositoryGiftsListener listener) {
    // The confirm id sent is the one stored under the "saveUser" preferences for
    // roomContext.roomType, which is 0 unless something else changes it.
    repositoryGift.GetUserItemReq req = new repositoryGift.GetUserItemReq();
    req.room_id.set(roomId);
    req.room_type.set(roomType);
    req.cur_confirm_id.set(
        new SharePreferenceUtil(AppRuntime.getContext(), "saveUser").getPacketRedId(roomContext
            .roomType));

    // Timeout and send error both report false with the last good list and no wording, so the
    // panel can keep showing older items.
    new CsTask().setCmd(0x7016).setSubCmd(1).setTimeoutCallback(new OnCsTimeout() {
      @Override
      public void onTimeout() {
        if (listener != null) {
          listener.onResult(false, repositoryGifts, null);
        }
        LogUtil.i("CommonGiftPbHelper", "queryRepositoryGifts timeout");
      }
    }).setErrorCallback(new OnCsError() {
      public void onError(int code, String reason) {
        if (listener != null) {
          listener.onResult(false, repositoryGifts, null);
        }
        LogUtil.i("CommonGiftPbHelper", "queryRepositoryGifts send fail, error=" + code + ", " +
            "msg=" + reason);
      }
    }).setRecvCallback(new OnCsRecv() {
      public void onRecv(byte[] rsp) {
        repositoryGift.GetUserItemRsp resp = new repositoryGift.GetUserItemRsp();
        try {
          resp.mergeFrom(rsp);
          List<GiftInfo.WordingData> wordingList = new ArrayList<>();
          // Wording is gathered before the result code is checked, so a failing reply still
          // delivers its banner texts. Entries with empty text are skipped, but i counts every
          // entry. With three entries and an empty second one, two wordings remain and the log
          // shows index 1.
          if ((resp.active_text.has()) && (resp.active_text.get() != null) && resp.active_text
              .get().size() > 0) {
            int i = 0;
            for (repositoryGift.ActiveInfo activeInfo : resp.active_text.get()) {
              if (!TextUtils.isEmpty(activeInfo.text.get().toStringUtf8())) {
                GiftInfo.WordingData wordingData = new GiftInfo.WordingData();
                wordingData.wording = activeInfo.text.get().toStringUtf8();
                if (activeInfo.jump_url.has() && activeInfo.jump_url.get() != null) {
                  wordingData.jumpUrl = activeInfo.jump_url.get().toStringUtf8();
                }
                wordingList.add(wordingData);
              } else {
                LogUtil.i("CommonGiftPbHelper", "queryRepositoryGifts rsp ActiveInfo text is " +
                    "empty, index = " + i);
              }
              i++;
            }
          }

          // On a server error the listener gets a null list rather than the cached one, and
          // repositoryGifts itself is left unchanged.
          if (resp.result.get() != 0) {
            LogUtil.i("CommonGiftPbHelper", "queryRepositoryGifts svr fail, error=" + resp
                .result.get());
            if (listener != null) {
              listener.onResult(false, null, wordingList);
            }
          } else {
            // A new list replaces the old one, so items the server no longer returns disappear.
            repositoryGifts = new ArrayList<>();
            List<String> cacheEffectIds = new ArrayList<>();
            for (repositoryGift.PackageInfo packageInfo : resp.gift_list.get()) {
              GiftInfo gift = parseGiftInfo(packageInfo.gift_info.get());
              if (gift != null) {
                gift.giftNum = packageInfo.gift_num.get();
                // Marking the origin lets the failure reports classify this gift as category 3
                // when it is neither noble nor giftType 102.
                gift.fromRepository = 1;
                repositoryGifts.add(gift);
                giftById.put(gift.giftId, gift);
                if (!TextUtils.isEmpty(gift.effectId)) {
                  cacheEffectIds.add(gift.effectId);
                }
              }
            }
            //缓存礼物动画资源
            GiftResLoader.getInstance().loadEffects(loaded -> {
            }, cacheEffectIds.toArray(new String[0]));
            // onNeedRedId fires only after a successful onResult, with the server's need_red_id
            // value.
            if (listener != null) {
              listener.onResult(true, repositoryGifts, wordingList);
              listener.onNeedRedId(resp.need_red_id.get());
            }
          }
        } catch (InvalidProtocolBufferMicroException e) {
          LogUtil.i("CommonGiftPbHelper", "queryRepositoryGifts parse fail, error=" + e
              .getMessage().toString());
          if (listener != null) {
            listener.onResult(false, null, null);
          }
          LogUtil.logException(e);
        }
      }
    }).sendMessage(req);
  }

  /**
   * Fetches one gift definition and caches it by id.
   */
  @Override
  public void queryGiftInfo(final long giftId,
      final CommonGiftDataProxy.OnQueryGiftInfoListener listener) {
    LogUtil.i("CommonGiftPbHelper", "query gift info, gift_id=" + giftId);
    pbgiftinfo.PersonGetGiftReq req = new pbgiftinfo.PersonGetGiftReq();
    req.gift_id.set((int) giftId);

    new CsTask().setCmd(16392).setSubCmd(39).setErrorCallback(new OnCsError() {
      public void onError(int code, String reason) {
        LogUtil.i("CommonGiftPbHelper", "[gift][0x4008] send gift info request fail, error=" +
            reason + ", gift_id=" + giftId);
        if (listener != null) {
          listener.onGiftInfo(false, (GiftInfo) null);
        }
      }
    }).setTimeoutCallback(new OnCsTimeout() {
      @Override
      public void onTimeout() {
        LogUtil.i("CommonGiftPbHelper", "[gift][0x4008] send gift info request timeout, " +
            "gift_id=" + giftId);
        if (listener != null) {
          listener.onGiftInfo(false, (GiftInfo) null);
        }
      }
    }).setRecvCallback(new OnCsRecv() {
      public void onRecv(byte[] rsp) {
        LogUtil.i("CommonGiftPbHelper", "recv gift info success, gift_id=" + giftId);
        pbgiftinfo.PersonGetGiftRsp resp = new pbgiftinfo.PersonGetGiftRsp();
        try {
          resp.mergeFrom(rsp);
          if (resp.gift_info.has()) {
            GiftInfo gift = parseGiftInfo(resp.gift_info.get());
            // Only a nonzero id is cached, but the listener still gets success with whatever was
            // parsed, even an id-0 gift. A reply without gift_info reports false.
            if (gift != null && gift.giftId != 0) {
              giftById.put(gift.giftId, gift);
            }
            if (listener != null) {
              listener.onGiftInfo(true, gift);
            }
          } else {
            if (listener != null) {
              listener.onGiftInfo(false, (GiftInfo) null);
            }
          }
        } catch (InvalidProtocolBufferMicroException e) {
          e.printStackTrace();
          if (listener != null) {
            listener.onGiftInfo(false, (GiftInfo) null);
          }
        }
      }
    }).sendMessage(req);
  }

  /**
   * Copies the protobuf record into a fresh GiftInfo, decoding each byte field as UTF-8. It maps
   * is_locked 1 to true and clears isSelected. It also decodes the nested display config and sorts
   * the click effects.
   */
  private GiftInfo parseGiftInfo(pbgiftinfo.GiftInfoRsp gift) {
    GiftInfo info = new GiftInfo();
    info.giftId = gift.gift_id.get();
    info.giftName = gift.gift_name.get().toStringUtf8();
    info.price = gift.price.get();
    info.defaultNum = gift.default_num.get();
    info.priority = gift.priority.get();
    info.timestamp = gift.timestamp.get();
    info.smallIcon = gift.small_icon.get().toStringUtf8();
    info.middleIcon = gift.middle_icon.get().toStringUtf8();
    info.bigIcon = gift.big_icon.get().toStringUtf8();
    info.giftType = gift.gift_type.get();
    info.apngUrl = gift.apng_url.get().toStringUtf8();
    info.effectId = gift.effect_id.get().toStringUtf8();
    info.comment = gift.comment.get().toStringUtf8();
    info.style = gift.style.get();
    info.speed = gift.speed.get();
    info.nobleType = gift.nobel_type.get();
    info.effectType = gift.effect_type.get();
    info.giftScene = gift.gift_scene.get();
    info.activeIcon = gift.active_icon.get().toStringUtf8();
    info.giftComment = gift.gift_comment.get();
    info.hideGiftType = gift.hide_gift_type.get();
    info.isLocked = gift.is_locked.get() == 1;
    info.isSelected = false;
    info.giftUsage = gift.gift_usage.get();
    // The display config is decoded only when visible is 1. A parse failure there is printed and
    // swallowed, so the gift is still returned with whatever display fields were set before the
    // failure.
    if (gift.visible.get() == 1) {
      AnchorCompanionInfoService.IDDisplayLogic logic =
          new AnchorCompanionInfoService.IDDisplayLogic();
      try {
        logic.mergeFrom(gift.display_config.get().toByteArray());
        info.displayType = logic.display_type.get();
        // display_content holds a nested message, decoded only for display_type 10000. Any other
        // type keeps just displayType.
        if (logic.display_type.get() == 10000) {
          AnchorCompanionInfoService.GiftDisplay content = new AnchorCompanionInfoService
              .GiftDisplay();
          content.mergeFrom(logic.display_content.get().toByteArray());
          info.display = content.display.get();
        }
      } catch (InvalidProtocolBufferMicroException e) {
        e.printStackTrace();
      }
    }

    List<GiftInfo.Effect> clickEffectList = new ArrayList<>();

    // info.effects is assigned only when the record carries a click-effect list. Otherwise it
    // keeps the GiftInfo default.
    if (gift.click_effect_list.has()) {
      List<pbgiftinfo.GiftNewEffect> newEffectList = gift.click_effect_list.get();
      for (pbgiftinfo.GiftNewEffect newEffect : newEffectList) {
        GiftInfo.Effect effect = new GiftInfo.Effect();
        effect.effectNum = newEffect.effect_num.get();
        effect.effectId = newEffect.effect_id.get().toStringUtf8();
        effect.effectType = newEffect.effect_type.get();
        effect.effectWord = newEffect.effect_word.get().toStringUtf8();
        clickEffectList.add(effect);
        LogUtil.d("CommonGiftPbHelper", "giftid:%d,efffect_num:%d", info.giftId, effect.effectNum);
      }
      // The sort is ascending by effectNum. Counts 520, 10 and 99 end up as 10, 99, 520.
      // Collections.sort is stable, so equal counts keep their server order.
      Collections.sort(clickEffectList, new Comparator() {

        @Override
        public int compare(Object o1, Object o2) {
          return compareEffects((GiftInfo.Effect) o1, (GiftInfo.Effect) o2);
        }

        public int compareEffects(GiftInfo.Effect e1, GiftInfo.Effect e2) {
          if (e1.effectNum > e2.effectNum) {
            return 1;
          }
          if (e1.effectNum == e2.effectNum) {
            return 0;
          }
          return -1;
        }
      });
      info.effects = clickEffectList;
    }
    return info;
  }

  /**
   * A one-off send with request type 104, one gift, no combo sequence or combo count, and no gift
   * sites. Results arrive through cb or errorCb.
   */
  @Override
  public boolean presentGiftSimple(long uin, long roomId, long subRoomId, long giftId,
      MedalInfo medal, int fromType, int fromEntrance, String userGroup, int fromWhere, int
      fromId, long anchorId, List<pbpaygiftsvr.TransparentMsg> transparentMsgs, final
  GiftBroadcastEvent presentGiftEvent, final IPresentGiftListener cb, final
  OnPresentGiftError errorCb) {
    return sendGivePayGift(104, uin, roomId, subRoomId, giftId, 1, 0, 0, medal, null, fromType, fromEntrance, userGroup, fromWhere, fromId, anchorId, transparentMsgs, presentGiftEvent, cb, errorCb);
  }

  /**
   * Uses the type cached from the catalogue. A gift never seen there, for example when no
   * catalogue was fetched, is sent as type 101.
   */
  @Override
  public boolean presentGift(long uin, long roomId, long subRoomId, long giftId, long
      combineSequence, int giftNum, int comboCount,
      MedalInfo medal, int fromType, int fromEntrance, String userGroup, int fromWhere, int
      fromId, long anchorId, List<pbpaygiftsvr.TransparentMsg> transparentMsgs, final
  GiftBroadcastEvent presentGiftEvent, final IPresentGiftListener cb, final
  OnPresentGiftError errorCb) {
    int type = 101;
    if (giftTypeById.containsKey(giftId)) {
      type = giftTypeById.get(giftId);
    }
    return sendGivePayGift(type, uin, roomId, subRoomId, giftId, giftNum, combineSequence,
        comboCount, medal, null, fromType, fromEntrance, userGroup, fromWhere, fromId, anchorId,
        transparentMsgs, presentGiftEvent, cb, errorCb);
  }

  /**
   * Builds the pay-gift request, reports the attempt, sends it and returns true at once. The
   * outcome comes only through the callbacks: timeout goes to onGiftSendTimeout, send error to
   * onGiftSendError, and a reply to onGivePayGiftRsp.
   */
  public boolean sendGivePayGift(int giftType, long uin, long roomId,
      long subRoomId, long giftId, int giftNum, long combineSequence, int comboCount,
      MedalInfo medal, List<pbpaygiftsvr.ILiveGiftSite> iLiveGiftSites, int fromType, int
      fromEntrance, String userGroup,
      int fromWhere, int fromId, long anchorId, List<pbpaygiftsvr.TransparentMsg>
      transparentMsgs, final GiftBroadcastEvent presentGiftEvent, final IPresentGiftListener cb,
      final OnPresentGiftError errorCb) {
    pbpaygiftsvr.GivePayGiftReq req = new pbpaygiftsvr.GivePayGiftReq();
    req.uin.set(uin); // 接收礼物的用户id
    req.room_id.set((int) roomId); // 房间id
    req.sub_room_id.set((int) subRoomId); //子房间id
    req.type.set(giftType);
    req.gift_id.set((int) giftId);
    req.gift_num.set(giftNum);
    req.combo_seq.set((int) combineSequence);
    req.combo_count.set(comboCount); // 连续赠送次数
    if (iLiveGiftSites != null) {
      req.iLiveGiftSites.set(iLiveGiftSites);
    }

    // The IMEI string's bytes are always sent. Session key and head key are attached only when the
    // account and current user provide them.
    req.imei.set(ByteStringMicro.copyFrom(DeviceUtils.getImei().getBytes())); // imei
    req.session_type.set(1);
    if (AppRuntime.getAccountInfo().getSigKey() != null) {
      req.session_key.set(ByteStringMicro.copyFrom(AppRuntime.getAccountInfo().getSigKey()));
    }
    if (UserManager.getInstance().getCurrentUser().getHeadKey() != null) {
      req.head_key.set(ByteStringMicro.copyFrom(UserManager.getInstance().getCurrentUser()
          .getHeadKey().getBytes()));
    }
    req.source.set(3);

    // Medal bytes are attached only for a non-empty medal list, so buildMedalInfoBytes is never
    // asked for an empty one here.
    if (medal != null && medal.medalItems != null && medal.medalItems.size() > 0) {
      req.msg_transparent.set(ByteStringMicro.copyFrom(buildMedalInfoBytes(medal)));
    }

    req.from_type.set(fromType);
    req.from_where.set(fromEntrance);
    if (!TextUtils.isEmpty(userGroup)) {
      req.anchor_name.set(ByteStringMicro.copyFrom(userGroup.getBytes()));
    }
    // The plugin token is skipped both when empty and when it is the literal text "null".
    if (!TextUtils.isEmpty(NowPluginProxy.getPluginToken()) && !NowPluginProxy.getPluginToken()
        .equals("null")) {
      req.from_id.set(ByteStringMicro.copyFrom(NowPluginProxy.getPluginToken().getBytes()));
    }
    // Negative anchor ids are sent as 0. An anchorId of -1 becomes play_uid 0, while the raw -1
    // still goes into the reports.
    if (anchorId >= 0) {
      req.play_uid.set(anchorId);
    } else {
      req.play_uid.set(0L);
    }
    if (transparentMsgs != null && !transparentMsgs.isEmpty()) {
      for (pbpaygiftsvr.TransparentMsg item : transparentMsgs) {
        if (item != null) {
          req.msg_com_trans.add(item);
        }
      }
    }
    // The referer id depends on whether the report manager says the user is in a room: 1100
    // inside, 1101 outside.
    if (AppRuntime.getComponent(RoomReportMgr.class).isInRoom()) {
      // 房间内
      req.referer_id.set(1100);
    } else {
      // 房间外
      req.referer_id.set(1101);
    }
    // Captured as a final local so the timeout, error and reply callbacks can include the same
    // referer in their reports. The attempt report below records the balance as it was before
    // sending.
    final int refererId = req.referer_id.get();

    LogUtil.i("CommonGiftPbHelper", "send gift...(giftId=%d, roomId=%d, subRoomId=%d, count=%d, " +
        "comboCount=%d, fromType=%d)", giftId, roomId, subRoomId, giftNum, comboCount, fromType);

    // 送礼请求上报
    new ReportTask().setTid("personal_live_liveroom_quality")
        .setModule("GiftQuality")
        .setAction("GiftSend_Inner")
        .put("anchor", String.valueOf(uin))
        .put("roomid", String.valueOf(roomId))
        .put("obj1", String.valueOf(fromType))
        .put("obj2", String.valueOf(giftType))
        .put("obj3", String.valueOf(giftId))
        .put("obj4", String.valueOf(anchorId))
        .put("obj5", String.valueOf(fromEntrance))
        .put("obj7", String.valueOf(refererId))
        .put("res1", String.valueOf(giftNum))
        .put("res2", String.valueOf(BalanceHelper.getLeftBalance()))
        .put("res3", String.valueOf(combineSequence))
        .send();

    // Each of the three outcomes gets the full send context through the anonymous callbacks,
    // because no per-send state is kept on this object.
    new CsTask().setCmd(0x4006).setSubCmd(1).setTimeoutCallback(new OnCsTimeout() {
      public void onTimeout() {
        LogUtil.i("CommonGiftPbHelper", "send gift timeout(giftId=%d)", giftId);
        onGiftSendTimeout(uin, roomId, fromType, giftType, giftId, anchorId, fromEntrance,
            refererId, giftNum, combineSequence, subRoomId, errorCb);
      }
    }).setErrorCallback(new OnCsError() {
      public void onError(int code, String reason) {
        LogUtil.i("CommonGiftPbHelper", "send gift error(giftId=%d, code=%d)", giftId, code);
        onGiftSendError(code, reason, uin, roomId, fromType, giftType, giftId, anchorId,
            fromEntrance, refererId, giftNum, combineSequence, subRoomId, errorCb);
      }
    }).setRecvCallback(new OnCsRecv() {
      public void onRecv(byte[] rsp) {
        onGivePayGiftRsp(rsp, giftId, giftType, fromType, combineSequence, giftNum, uin, roomId,
            comboCount, fromId, anchorId, fromEntrance, presentGiftEvent, cb, errorCb,
            refererId);
      }
    }).sendMessage(req);

    // 上报用户送礼总数统计
    if (AppConfig.isCustomReport()) {
      // The custom gift_send report is sent only in custom-report builds, after the request has
      // been queued.
      new ReportTask()
          .setModule(AppConfig.getReportModule())
          .setAction("gift_send")
          .put("anchor", uin)
          .put("obj1", giftType)
          .put("roomid", roomId)
          .put("res1", comboCount)
          .put("obj3", giftNum)
          .put("subroomid", subRoomId)
          .put("obj2", giftId)
          .send();
    }

    // The log counts gift sites as 0 when iLiveGiftSites is null, which both public send methods
    // pass.
    StringBuilder logMsg = new StringBuilder();
    logMsg.append("auin:").append(uin)
        .append(" roomid:").append(roomId)
        .append(" subroomid:").append(subRoomId)
        .append(" giftid:").append(giftId)
        .append(" giftnum:").append(giftNum)
        .append(" combseq:").append(combineSequence)
        .append(" combcount:").append(comboCount)
        .append(" points:").append(iLiveGiftSites == null ? 0 : iLiveGiftSites.size());
    LogUtil.i("CommonGiftPbHelper", "send gift:" + logMsg.toString());
    return true;
  }

  /**
   * Handles a pay-gift timeout. It sends a quality report tagged "timeout" and a ret report with
   * code 800002 (send errors use 800000, unparseable replies 800001). It then sends a send_error
   * report if the gift is cached, and finally calls errorCb.
   */
  private void onGiftSendTimeout(long uin, long roomId, int fromType, int giftType, long giftId,
      long anchorId, int fromEntrance,
      int refererId, int giftNum, long combineSequence, long subRoomId, OnPresentGiftError errorCb) {
    // 赠送超时上报
    new ReportTask().setTid("personal_live_liveroom_quality")
        .setModule("GiftQuality")
        .setAction("GiftResult")
        .put("anchor", String.valueOf(uin))
        .put("roomid", String.valueOf(roomId))
        .put("obj1", String.valueOf(fromType))
        .put("obj2", String.valueOf(giftType))
        .put("obj3", String.valueOf(giftId))
        .put("obj4", String.valueOf(anchorId))
        .put("obj5", String.valueOf(fromEntrance))
        .put("obj7", String.valueOf(refererId))
        .put("res2", String.valueOf(giftNum))
        .put("res3", String.valueOf(BalanceHelper.getLeftBalance()))
        .put("subroomid", String.valueOf(combineSequence))
        .put("obj6", "timeout").send();

    // 送礼超时上报
    if (AppConfig.isCustomReport()) {
      new ReportTask()
          .setModule(AppConfig.getReportModule())
          .setAction("gift_ret")
          .put("obj3", 800002)
          .put("anchor", uin)
          .put("obj1", giftType)
          .put("roomid", roomId)
          .put("subroomid", subRoomId)
          .put("obj2", giftId)
          .send();
    } else {
      new ReportTask()
          .setModule("gift")
          .setAction("ret")
          .put("obj3", 800002)
          .put("anchor", uin)
          .put("obj1", giftType)
          .put("roomid", roomId)
          .put("subroomid", subRoomId)
          .put("obj2", giftId)
          .put("obj8", Room.sequence)
          .send();
    }

    // The category checks run in order: noble (scene 0, nobleType nonzero) gives 4, then giftType
    // 102 gives 2, then gift-package origin gives 3, and otherwise 1. A gift-package gift with
    // giftType 102 reports 2. Gifts missing from giftById send no send_error report.
    int sendErrorType = 1;
    GiftInfo giftInfo = giftById.get(giftId);
    if (giftInfo != null) {
      if (giftInfo.giftScene == 0 && giftInfo.nobleType != 0) {
        sendErrorType = 4;
      } else if (giftInfo.giftType == 102) {
        sendErrorType = 2;
      } else if (giftInfo.fromRepository == 1) {
        // 赠送包
        sendErrorType = 3;
      }
      new ReportTask()
          .setModule("gift")
          .setAction("send_error")
          .put("obj1", sendErrorType)
          .put("obj2", giftNum)
          .put("obj3", giftInfo.price)
          .put("res1", giftInfo.giftName)
          .put("res3", roomContext.roomType == 0 ? 0 : 4)
          .put("anchor", String.valueOf(uin))
          .put("roomid", String.valueOf(roomId))
          .put("platform", "Android")
          .send();
    }

    // errorCb runs only after all reports are queued and may be null.
    if (errorCb != null) {
      errorCb.onError();
    }
  }

  /**
   * Handles a send error. A null reason is reported as an empty string.
   */
  private void onGiftSendError(int code, String reason, long uin, long roomId, int fromType,
      int giftType, long giftId, long anchorId, int fromEntrance, int refererId, int giftNum,
      long combineSequence, long subRoomId, OnPresentGiftError errorCb) {
    // 赠送失败上报
    new ReportTask().setTid("personal_live_liveroom_quality")
        .setModule("GiftQuality")
        .setAction("GiftResult")
        .put("anchor", String.valueOf(uin))
        .put("roomid", String.valueOf(roomId))
        .put("obj1", String.valueOf(fromType))
        .put("obj2", String.valueOf(giftType))
        .put("obj3", String.valueOf(giftId))
        .put("obj4", String.valueOf(anchorId))
        .put("obj5", String.valueOf(fromEntrance))
        .put("obj6", "senderror=" + code + ", msg=" + (reason == null ? "" : reason))
        .put("obj7", String.valueOf(refererId))
        .put("res2", String.valueOf(giftNum))
        .put("res3", String.valueOf(BalanceHelper.getLeftBalance()))
        .put("subroomid", String.valueOf(combineSequence))
        .send();

    // Code 519 skips only the ret report. The quality report, the send_error report and errorCb
    // still happen for it.
    if (code != 519) {
      if (AppConfig.isCustomReport()) {
        new ReportTask()
            .setModule(AppConfig.getReportModule())
            .setAction("gift_ret")
            .put("obj3", 800000)
            .put("anchor", uin)
            .put("obj1", giftType)
            .put("roomid", roomId)
            .put("subroomid", subRoomId)
            .put("obj2", giftId)
            .send();
      } else {
        new ReportTask()
            .setModule("gift")
            .setAction("ret")
            .put("obj3", 800000)
            .put("res6", code)
            .put("anchor", uin)
            .put("obj1", giftType)
            .put("roomid", roomId)
            .put("subroomid", subRoomId)
            .put("obj2", giftId)
            .put("obj8", Room.sequence)
            .send();
      }
    }

    // Same category rule as in the timeout handler, based on the cached gift's own type.
    int sendErrorType = 1;
    GiftInfo giftInfo = giftById.get(giftId);
    if (giftInfo != null) {
      if (giftInfo.giftScene == 0 && giftInfo.nobleType != 0) {
        sendErrorType = 4;
      } else if (giftInfo.giftType == 102) {
        sendErrorType = 2;
      } else if (giftInfo.fromRepository == 1) {
        // 赠送包
        sendErrorType = 3;
      }
      new ReportTask()
          .setModule("gift")
          .setAction("send_error")
          .put("obj1", sendErrorType)
          .put("obj2", giftNum)
          .put("obj3", giftInfo.price)
          .put("res1", giftInfo.giftName)
          .put("res3", roomContext.roomType == 0 ? 0 : 4)
          .put("anchor", String.valueOf(uin))
          .put("roomid", String.valueOf(roomId))
          .put("platform", "Android")
          .send();
    }

    if (errorCb != null) {
      errorCb.onError();
    }
  }


  /**
   * Sends the give-over message that follows a gift send. There is no return value or listener.
   * Success only updates the balance, and every outcome is reported. The request is sent with a
   * retry count of 3.
   */
  @Override
  public void sendGiftMsg(long anchorId, long roomId, long subRoomId, long giftId,
      long comboSeq, long comboCount,
      MedalInfo medal, int fromType, int fromWhere, long playUid,
      List<pbpaygiftsvr.TransparentMsg> commonTranslateMsgs) {
    pbpaygiftsvr.GivePayOverReq req = new pbpaygiftsvr.GivePayOverReq();
    req.combo_count.set((int) comboCount);
    req.combo_seq.set((int) comboSeq);
    req.gift_id.set((int) giftId);
    req.room_id.set((int) roomId);
    req.sub_room_id.set((int) subRoomId);
    req.uin.set(anchorId); // 接收礼物的用户id

    req.imei.set(ByteStringMicro.copyFrom(DeviceUtils.getImei().getBytes())); // imei
    req.session_type.set(1);
    if (AppRuntime.getAccountInfo().getSigKey() != null) {
      req.session_key.set(ByteStringMicro.copyFrom(AppRuntime.getAccountInfo().getSigKey()));
    }
    if (UserManager.getInstance().getCurrentUser().getHeadKey() != null) {
      req.head_key
          .set(ByteStringMicro.copyFrom(UserManager.getInstance().getCurrentUser().getHeadKey()
              .getBytes()));
    }
    req.source.set(3);
    if (medal != null && medal.medalItems != null && medal.medalItems.size() > 0) {
      req.msg_transparent.set(ByteStringMicro.copyFrom(buildMedalInfoBytes(medal)));
    }
    req.from_type.set(fromType);
    if (!TextUtils.isEmpty(NowPluginProxy.getPluginToken()) && !NowPluginProxy.getPluginToken()
        .equals("null")) {
      req.from_id.set(ByteStringMicro.copyFrom(NowPluginProxy.getPluginToken().getBytes()));
    }
    // A negative playUid is sent as 0, as in sendGivePayGift.
    if (playUid >= 0) {
      req.play_uid.set(playUid);
    } else {
      req.play_uid.set(0L);
    }
    if (commonTranslateMsgs != null && !commonTranslateMsgs.isEmpty()) {
      for (pbpaygiftsvr.TransparentMsg item : commonTranslateMsgs) {
        if (item != null) {
          req.msg_com_trans.add(item);
        }
      }
    }

    LogUtil.i("CommonGiftPbHelper", "presentGiftOver comboCount = %d, gift_id = %d", (int)
        comboCount, (int) giftId);
    new CsTask()
        .setCmd(16390).setSubCmd(16).setRecvCallback(new OnCsRecv() {
      @Override
      public void onRecv(byte[] rsp) {
        // A null reply is ignored without a report.
        if (rsp != null) {
          pbpaygiftsvr.GivePayOverRsp rsp2 = new pbpaygiftsvr.GivePayOverRsp();
          try {
            rsp2.mergeFrom(rsp);
            // The balance is updated only for result 0 and a fromType other than 1. It is stored
            // in BalanceHelper before the TBalanceEvent is posted, so subscribers reading
            // BalanceHelper see the new value.
            if (rsp2.result.get() == 0) {// 送礼成功
              if (1 != fromType) {
                TBalanceEvent data = new TBalanceEvent();
                BalanceHelper.setLeftBalance(rsp2.balance.get());
                data.uin = rsp2.uin.get();
                data.balance = rsp2.balance.get();
                LogUtil.i("CommonGiftPbHelper", "presentGiftOver mLeftTBalance = %d",
                    BalanceHelper.getLeftBalance());
                NotificationCenter.getInstance().post(data);
              }
            }

            // 综合礼物消耗上报
            new ReportTask()
                .setTid("personal_live_liveroom_quality")
                .setModule("GiftQuality")
                .setAction("GiftOverResult")
                .put("anchor", String.valueOf(anchorId))
                .put("roomid", String.valueOf(roomId))
                .put("obj1", String.valueOf(fromType))
                .put("obj2", String.valueOf(101))
                .put("obj3", String.valueOf(giftId))
                .put("obj4", String.valueOf(playUid))
                .put("res2", String.valueOf(comboCount))
                .put("res3", String.valueOf(BalanceHelper.getLeftBalance()))
                .put("subroomid", String.valueOf(comboSeq))
                .put("obj6", String.valueOf(rsp2.result.get())).send();

          } catch (InvalidProtocolBufferMicroException e) {
            e.printStackTrace();
          }
        }
      }
    }).setErrorCallback(new OnCsError() {
      @Override
      public void onError(int i, String s) {
        // An error sends a quality report and a send_error report but calls no callback, since
        // this method takes none.
        LogUtil.i("CommonGiftPbHelper", "presentGiftOver err:" + s);
        new ReportTask()
            .setTid("personal_live_liveroom_quality")
            .setModule("GiftQuality")
            .setAction("GiftOverResult")
            .put("anchor", String.valueOf(anchorId))
            .put("roomid", String.valueOf(roomId))
            .put("obj1", String.valueOf(fromType))
            .put("obj2", String.valueOf(101))
            .put("obj3", String.valueOf(giftId))
            .put("obj4", String.valueOf(playUid))
            .put("res2", String.valueOf(comboCount))
            .put("res3", String.valueOf(BalanceHelper.getLeftBalance()))
            .put("subroomid", String.valueOf(comboSeq))
            .put("obj6", "senderror=" + i)
            .send();

        // Same category rule as the pay-gift handlers, but here the count reported is comboCount
        // rather than a gift number.
        int sendErrorType = 1;
        GiftInfo giftInfo = giftById.get(giftId);
        if (giftInfo != null) {
          if (giftInfo.giftScene == 0 && giftInfo.nobleType != 0) {
            sendErrorType = 4;
          } else if (giftInfo.giftType == 102) {
            sendErrorType = 2;
          } else if (giftInfo.fromRepository == 1) {
            // 赠送包
            sendErrorType = 3;
          }

          new ReportTask()
              .setModule("gift")
              .setAction("send_error")
              .put("obj1", sendErrorType)
              .put("obj2", comboCount)
              .put("obj3", giftInfo.price)
              .put("res1", giftInfo.giftName)
              .put("res3", roomContext.roomType == 0 ? 0 : 4)
              .put("anchor", String.valueOf(anchorId))
              .put("roomid", String.valueOf(roomId))
              .put("platform", "Android")
              .send();
        }
      }
    }).setTimeoutCallback(new OnCsTimeout() {
      @Override
      public void onTimeout() {
        new ReportTask().setTid("personal_live_liveroom_quality")
            .setModule("GiftQuality")
            .setAction("GiftOverResult")
            .put("anchor", String.valueOf(anchorId))
            .put("roomid", String.valueOf(roomId))
            .put("obj1", String.valueOf(fromType))
            .put("obj2", String.valueOf(101))
            .put("obj3", String.valueOf(giftId))
            .put("obj4", String.valueOf(playUid))
            .put("res2", String.valueOf(comboCount))
            .put("res3", String.valueOf(BalanceHelper.getLeftBalance()))
            .put("subroomid", String.valueOf(comboSeq))
            .put("obj6", "timeout")
            .send();

        // The timeout path mirrors the error path, except that the quality report is tagged
        // "timeout".
        int sendErrorType = 1;
        GiftInfo giftInfo = giftById.get(giftId);
        if (giftInfo != null) {
          if (giftInfo.giftScene == 0 && giftInfo.nobleType != 0) {
            sendErrorType = 4;
          } else if (giftInfo.giftType == 102) {
            sendErrorType = 2;
          } else if (giftInfo.fromRepository == 1) {
            // 赠送包
            sendErrorType = 3;
          }

          new ReportTask()
              .setModule("gift")
              .setAction("send_error")
              .put("obj1", sendErrorType)
              .put("obj2", comboCount)
              .put("obj3", giftInfo.price)
              .put("res1", giftInfo.giftName)
              .put("res3", roomContext.roomType == 0 ? 0 : 4)
              .put("anchor", String.valueOf(anchorId))
              .put("roomid", String.valueOf(roomId))
              .put("platform", "Android")
              .send();
        }
      }
    }).setRetryCount(3).sendMessage(req);
  }

  /**
   * Serialises medals into a MedalExtraInfo. Each item adds an entry with id, type and version.
   * Type 4 also adds name, background, frame and level. Type 2 additionally copies its id, type
   * and version onto the top-level fields. A null medal or a null item list yields null.
   */
  public byte[] buildMedalInfoBytes(MedalInfo medal) {
    ilive_user_basic_info.MedalExtraInfo extra = null;
    if (medal != null && medal.medalItems != null && medal.medalItems.size() >= 0) {
      extra = new ilive_user_basic_info.MedalExtraInfo();
      ArrayList<ilive_user_basic_info.MedalInfo> msg_medal_list = new ArrayList<>();
      List<MedalItem> medalList = medal.medalItems;
      if (medalList != null) {
        for (MedalItem medalItem : medalList) {
          ilive_user_basic_info.MedalInfo item = new ilive_user_basic_info.MedalInfo();
          item.medal_id.set(medalItem.medalId);
          item.medal_type.set(medalItem.medalType);
          item.medal_version.set(medalItem.medalVersion);
          if (medalItem.medalType == 4) {
            item.medal_name.set(ByteStringMicro.copyFrom(medalItem.medalName.getBytes()));
            item.medal_bg.set(medalItem.medalBg);
            item.medal_frame.set(medalItem.medalFrame);
            item.medal_level.set(medalItem.medalLevel);
          } else if (medalItem.medalType == 2) {
            // With several type-2 medals, the last one's values end up on the top-level fields.
            // Each one still appears in the list.
            extra.medal_id.set(medalItem.medalId);
            extra.medal_type.set(medalItem.medalType);
            extra.medal_version.set(medalItem.medalVersion);
          }
          // Items of every type are listed, including types other than 2 and 4 that carry only id,
          // type and version.
          msg_medal_list.add(item);
        }
        extra.medal_info_list.set(msg_medal_list);
      }
      return extra.toByteArray();
    }
    return null;
  }

  /**
   * Handles the pay-gift reply. A ret report with the server result is sent first, using room and
   * recipient from the reply. Then the result code selects the action. A parse failure sends only
   * the 800001 ret report and calls neither cb nor errorCb.
   */
  private void onGivePayGiftRsp(byte[] rsp, long giftId, int giftType, int fromType, long
      combineSequence, int giftNum, long uin,
      long roomId, int comboCount, int fromId, long anchorId, int fromEntrance, final
  GiftBroadcastEvent presentGiftEvent, final IPresentGiftListener cb, final
  OnPresentGiftError errorCb, int refererId) {
    pbpaygiftsvr.GivePayGiftRsp resp = new pbpaygiftsvr.GivePayGiftRsp();
    try {
      resp.mergeFrom(rsp);
      PresentGiftEvent data = new PresentGiftEvent();
      int retsult = resp.result.get();
      data.result = retsult;

      // 请求服务后台返回-正常返回码错误上报
      if (AppConfig.isCustomReport()) {
        new ReportTask()
            .setModule(AppConfig.getReportModule())
            .setAction("gift_ret")
            .put("obj3", retsult)
            .put("obj2", giftId)
            .put("obj1", giftType)
            .put("anchor", resp.uin.get())
            .put("roomid", resp.room_id.get())
            .put("subroomid", resp.sub_room_id.get())
            .send();
      } else {
        new ReportTask()
            .setModule("gift")
            .setAction("ret")
            .put("obj3", retsult)
            .put("obj2", giftId)
            .put("obj1", giftType)
            .put("anchor", resp.uin.get())
            .put("roomid", resp.room_id.get())
            .put("subroomid", resp.sub_room_id.get())
            .put("obj8", Room.sequence)
            .send();
      }

      LogUtil.i("CommonGiftPbHelper", "recv gift sended(result = %d, giftId=%d)", retsult, giftId);
      if (0 != retsult) {
        // Result 8 re-fetches the catalogue for the reply's room with a null listener, so only the
        // caches change. cb then receives the code.
        if (8 == retsult) {
          // 刷新礼物列表
          queryGiftInfoList(resp.room_id.get(), fromId, 2, null);
          cb.onResult(retsult, presentGiftEvent);
        } else if (120002 == retsult) {
          // For 120002 the dialog is shown only when the is_dialog_show flag in StorageCenter is
          // false. The server's err_msg takes priority over the built-in text, and need_redirect
          // is set. If the flag is true, neither cb nor errorCb is called for this code.
          if (!StorageCenter.getBoolean("is_dialog_show", false)) {
            ThreadCenter.postUITask(() -> {
              ExtensionData dialogData = new ExtensionData();
              String content2 = resp.err_msg.get().isEmpty() ?
                  "由于你本月累计消费已超过3000元，为" +
                      "保障你的财产安全，请进行实名认证，才能继续进行消费。" : resp.err_msg.get();
              dialogData.putString("content", content2);
              dialogData.putBoolean("need_redirect", true);
              dialogData.putBoolean("action_consume", true);
              ExtensionCenter.dispatch("show_minor_dialog", dialogData);
              if (errorCb != null) {
                errorCb.onError();
              }
            });
          }
        } else if (120001 == retsult) {
          // 120001 follows the same flag and err_msg rules but without need_redirect. errorCb runs
          // inside the posted UI task, after the dialog is dispatched.
          if (!StorageCenter.getBoolean("is_dialog_show", false)) {
            ThreadCenter.postUITask(() -> {
              ExtensionData dialogData = new ExtensionData();
              String content2 = resp.err_msg.get().isEmpty() ?
                  "由于你是未成年人，且本月累计消费已超过3000元，你将无法进行任何消费行为，请注意合理消费" :
                  resp.err_msg.get();
              dialogData.putString("content", content2);
              dialogData.putBoolean("action_consume", true);
              ExtensionCenter.dispatch("show_minor_dialog", dialogData);
              if (errorCb != null) {
                errorCb.onError();
              }
            });
          }
        } else {
          cb.onResult(retsult, presentGiftEvent);
        }

        // Here the 102 test uses the request's giftType, not the cached gift's type. A gift sent
        // through presentGiftSimple as type 104 cannot fall into category 2 on this path.
        int sendErrorType = 1;
        GiftInfo giftInfo = giftById.get(giftId);
        if (giftInfo != null) {
          if (giftInfo.giftScene == 0 && giftInfo.nobleType != 0) {
            sendErrorType = 4;
          } else if (giftType == 102) {
            sendErrorType = 2;
          } else if (giftInfo.fromRepository == 1) {
            // 赠送包
            sendErrorType = 3;
          }

          new ReportTask()
              .setModule("gift")
              .setAction("send_error")
              .put("obj1", sendErrorType)
              .put("obj2", giftNum)
              .put("obj3", giftInfo.price)
              .put("res1", giftInfo.giftName)
              .put("res3", roomContext.roomType == 0 ? 0 : 4)
              .put("anchor", uin)
              .put("roomid", roomId)
              .put("platform", "Android")
              .send();
        }
      } else {
        data.giftType = giftType;
        data.giftId = giftId;
        data.uin = resp.uin.get();
        data.roomId = resp.room_id.get();
        data.subRoomId = resp.sub_room_id.get();
        // The reply's balance is trusted only when present and fromType is not 1. Otherwise the
        // event carries the previously cached balance.
        if (resp.balance.has() && 1 != fromType) {
          data.balance = resp.balance.get();
          BalanceHelper.setLeftBalance(data.balance);
          LogUtil
              .i("CommonGiftPbHelper", "onPresentGift mLeftTBalance = %d",
                  BalanceHelper.getLeftBalance());
        } else {
          data.balance = BalanceHelper.getLeftBalance();
          LogUtil
              .i("CommonGiftPbHelper", "onPresentGift use old mLeftTBalance = %d",
                  BalanceHelper.getLeftBalance());
        }

        // cb receives the caller's own broadcast event, not the PresentGiftEvent filled above.
        cb.onResult(retsult, presentGiftEvent);

        // 综合礼物消耗上报
        new ReportTask()
            .setTid("personal_live_liveroom_quality")
            .setModule("GiftQuality")
            .setAction("GiftResult")
            .put("anchor", String.valueOf(resp.uin.get()))
            .put("roomid", String.valueOf(resp.room_id.get()))
            .put("obj1", String.valueOf(fromType))
            .put("obj2", String.valueOf(giftType))
            .put("obj3", String.valueOf(giftId))
            .put("obj4", String.valueOf(anchorId))
            .put("obj5", String.valueOf(fromEntrance))
            .put("obj6", String.valueOf(retsult))
            .put("obj7", String.valueOf(refererId))
            .put("res2", String.valueOf(giftNum))
            .put("res3", String.valueOf(BalanceHelper.getLeftBalance()))
            .put("subroomid", String.valueOf(combineSequence))
            .send();
      }
    } catch (InvalidProtocolBufferMicroException e) {
      e.printStackTrace();
      if (AppConfig.isCustomReport()) {
        new ReportTask()
            .setModule(AppConfig.getReportModule())
            .setAction("gift_ret")
            .put("obj3", 800001)
            .send();
      } else {
        new ReportTask()
            .setModule("gift")
            .setAction("ret")
            .put("obj3", 800001)
            .put("obj8", Room.sequence)
            .send();
      }
    }
  }

  /**
   * Callback for gift-package queries. Either list argument may be null on failure, and
   * onNeedRedId follows only a successful onResult.
   */
  public interface OnQueryRepositoryGiftsListener {

    void onResult(boolean result, List<GiftInfo> repositoryGifts,
        List<GiftInfo.WordingData> wordingDataList);

    void onNeedRedId(long redId);
  }

  public interface OnQueryGiftInfoListener {

    /**
     * Holds one tab's name and type from the catalogue reply. The type is also the map key under
     * which that tab's plain gifts are grouped.
     */
    class TabInfo {

      public String name;
      public int type;
    }
  }

  public interface IPresentGiftListener {

    /**
     * resultCode is 0 on success or the server's nonzero result. It is not called for 120001 or
     * 120002.
     */
    void onResult(int resultCode, GiftBroadcastEvent event);
  }

  public interface OnPresentGiftError {

    /**
     * A signal with no arguments for timeouts, send errors and the two spending-limit dialog
     * codes. It is not called when a reply fails to parse.
     */
    void onError();
  }
}
