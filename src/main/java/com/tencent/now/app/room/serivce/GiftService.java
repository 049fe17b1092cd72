/*
 * Runs the client side of a live room's gift system: it fetches gift catalogs, the user's
 * repository items and single gifts over CsTask requests, sends paid, free and combo-finish gift
 * requests, and turns server gift pushes into NotificationCenter events. Fetched gifts land in
 * shared maps (giftCache, giftTypeCache, the tab map and the hidden-gift map) that later sends,
 * failure reports and self-gift pushes read back by gift id. A paid send builds a protobuf
 * request, reports it, then waits for a receive, error or timeout callback that updates the cached
 * balance, posts a PresentGiftEvent or shows a consumption dialog, and reports the outcome. Pushes
 * arrive through a RoomPushReceiver whose listeners onInit registers for commands 48 and 151 and
 * whose resume, stop and destroy hooks remove again. Medal data travels inside requests and pushes
 * as an encoded MedalExtraInfo, written by encodeMedalInfo and read by decodeMedalInfo.
 */
package com.tencent.now.app.room.serivce;

import android.graphics.Point;
import android.os.Bundle;
import android.text.TextUtils;

import com.tencent.component.core.extension.ExtensionCenter;
import com.tencent.component.core.extension.ExtensionData;
import com.tencent.component.core.log.LogUtil;
import com.tencent.component.core.storage.StorageCenter;
import com.tencent.component.core.thread.ThreadCenter;
import com.tencent.component.utils.AppConfig;
import com.tencent.component.utils.DeviceUtils;
import com.tencent.component.utils.notification.NotificationCenter;
import com.tencent.freegiftsvr.pbfreegiftsvr;
import com.tencent.hy.common.plugin.NowPluginProxy;
import com.tencent.hy.common.utils.InBuffer;
import com.tencent.hy.common.utils.SharePreferenceUtil;
import com.tencent.hy.kernel.account.User;
import com.tencent.hy.kernel.account.UserManager;
import com.tencent.hy.module.room.GiftBroadcastEvent;
import com.tencent.hy.module.room.Room;
import com.tencent.hy.module.room.SelfGiftBroadcastEvent;
import com.tencent.hy.module.roomlist.FreeGiftEvent;
import com.tencent.hy.module.roomlist.GiftInfo;
import com.tencent.hy.module.roomlist.PresentGiftEvent;
import com.tencent.hy.module.roomlist.TBalanceEvent;
import com.tencent.ilivePartnerInfoSvr.AnchorCompanionInfoService;
import com.tencent.ilive_user_basic_info.ilive_user_basic_info;
import com.tencent.mobileqq.pb.ByteStringMicro;
import com.tencent.mobileqq.pb.InvalidProtocolBufferMicroException;
import com.tencent.now.app.AppRuntime;
import com.tencent.now.app.charge.BalanceHelper;
import com.tencent.now.app.medal.data.MedalInfo;
import com.tencent.now.app.medal.data.MedalItem;
import com.tencent.now.app.room.bizplugin.annotation.PushAllConfigAn;
import com.tencent.now.app.room.framework.BaseRoomService;
import com.tencent.now.app.room.framework.RoomPluginConfig;
import com.tencent.now.app.videoroom.logic.OnPresentGiftOverEvent;
import com.tencent.now.app.videoroom.logic.OnShowGiftEvent;
import com.tencent.now.app.videoroom.logic.RoomContext;
import com.tencent.now.framework.channel.CsTask;
import com.tencent.now.framework.channel.OnCsError;
import com.tencent.now.framework.channel.OnCsRecv;
import com.tencent.now.framework.channel.OnCsTimeout;
import com.tencent.now.framework.push.RoomPushReceiver;
import com.tencent.now.framework.report.ReportTask;
import com.tencent.now.util.pangolin.MonitorLog;
import com.tencent.pbgiftinfo.pbgiftinfo;
import com.tencent.pbgiftinfo.repositoryGift;
import com.tencent.pbpaygiftsvr.pbpaygiftsvr;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.Nullable;

/**
 * None of the leave, exit, switch or clear hooks in this class touches the gift maps, so cached
 * catalog, repository and hidden-gift data outlive a room change until a new query replaces them.
 */
@PushAllConfigAn("GiftService")
public class GiftService extends BaseRoomService {
    /**
     * Outer command values onBroadcast accepts in the first four bytes of a push; any other value
     * makes it return false without reading the body.
     */
    private final int broadcastCmdA = 1011;
    private final int broadcastCmdB = 3011;
    /**
     * Tab list and per-tab gift map from the last parsed gift list; queryGiftList replays them at
     * once when the room id matches cachedRoomId and the map is not empty.
     */
    private List<OnQueryGiftInfoListener.TabInfo> tabInfos;
    private Map<Integer, List<GiftInfo>> giftsByTab;
    /**
     * Gifts from the response's hidden list with gift type 107 and hide type 1, keyed by gift id;
     * replaced whole on each parsed gift list and read by the getHiddenGift methods.
     */
    private Map<Long, GiftInfo> hiddenGifts;
    /**
     * Room id of the last parsed gift list; it starts at 0, but a first query for room 0 still
     * skips the replay because giftsByTab is null.
     */
    private long cachedRoomId;
    /**
     * Gift details by gift id, filled by gift list parsing, repository queries, queryGiftInfo and
     * cacheGift; the last write for an id wins, so a repository copy with fromRepository 1 can
     * replace a catalog copy. The failure paths read it to classify the gift in their send_error
     * reports.
     */
    private Map<Long, GiftInfo> giftCache = new HashMap<>();
    /**
     * Last successful repository list; the error and timeout callbacks of queryRepositoryGifts
     * hand this previous list back, which is null before any success.
     */
    private List<GiftInfo> repositoryGifts;
    /**
     * Routes room pushes by command number to the listeners that onInit registers.
     */
    private RoomPushReceiver pushReceiver = new RoomPushReceiver();
    /**
     * Gift type by gift id, written only by gift list parsing and cacheGift; presentGiftWithType
     * falls back to type 101 for ids missing here.
     */
    private Map<Long, Integer> giftTypeCache = new HashMap<>();

    public GiftService() {
    }

    @Override
    public void onInit() {
        LogUtil.e("GiftService", "initServiceLogic !!!!! ");

        // Both listeners pass non-null payloads to onBroadcast and drop its return value. Command
        // 151 gets extra filtering in the per-person and combo-end handlers, keeping only pushes
        // in which the current user takes part.
        pushReceiver.addListener(48, new RoomPushReceiver.PushListener() {
            @Override
            public void onPush(byte[] msgBuffer, Bundle bundle) {
                LogUtil.i("GiftService", "mRankUpdate : onPush cmd = %s", 48);
                if (null != msgBuffer) {
                    onBroadcast(48, msgBuffer);
                }
            }
        });
        pushReceiver.addListener(151, new RoomPushReceiver.PushListener() {
            @Override
            public void onPush(byte[] msgBuffer, Bundle bundle) {
                LogUtil.i("GiftService", "mRankUpdate : onPush cmd = %s", 151);
                if (null != msgBuffer) {
                    onBroadcast(151, msgBuffer);
                }
            }
        });
    }

    @Override
    public void attachContext(RoomContext context) {
        super.attachContext(context);
    }

    @Override
    public void attachContextAt(RoomContext context, RoomPluginConfig.PLUGIN_INIT_ORDER order) {
        super.attachContextAt(context, order);
    }

    @Override
    public void onRoomLeave() {
        super.onRoomLeave();
    }

    @Override
    public void onExitRoom() {

    }

    @Override
    public void onSwitchRoom(int roomType) {

    }

    @Override
    public void onLayoutChanged() {

    }

    @Override
    public void onAudioFocusChange(boolean isAudioFocused) {

    }

    @Override
    public void onEnterRoomError(int errorCode, String title, String msg, String jumpUrl) {

    }

    @Override
    public void onEnterRoom() {

    }

    @Override
    public void onRoomClear() {

    }

    @Override
    public void onCreateInit() {
        super.onCreateInit();
    }

    @Override
    public void onActivityStart() {
        super.onActivityStart();
    }

    @Override
    public void onActivityResume() {
        // Resume, stop and destroy each clear every push listener; only onInit adds the command 48
        // and 151 listeners, so after this no gift push reaches onBroadcast until onInit runs
        // again.
        pushReceiver.removeAllListeners();
    }

    @Override
    public void onActivityPause() {
    }

    @Override
    public void onActivityStop() {
        pushReceiver.removeAllListeners();
    }

    @Override
    public void onDestroy() {
        pushReceiver.removeAllListeners();
    }

    /**
     * Fetches the tab-grouped gift catalog for a room. When the cache already holds a non-empty
     * result for the same room id, that result is posted to the listener on the UI thread and the
     * request is still sent, so the listener can be called twice: once with cached data and once
     * with fresh data from parseGiftList. A send error gives the listener (false, null, null); no
     * timeout callback is set, so a timed-out request calls nothing.
     */
    public void queryGiftList(final long roomId, int type, int token, final OnQueryGiftInfoListener listener) {
        if (cachedRoomId == roomId && giftsByTab != null && giftsByTab.size() > 0) {
            ThreadCenter.postUITask(new Runnable() {
                @Override
                public void run() {
                    if (listener != null) {
                        listener.onGiftList(true, giftsByTab, tabInfos);
                    }
                }
            });
        }
        pbgiftinfo.PersonGiftListNewReq req = new pbgiftinfo.PersonGiftListNewReq();
        // The room id is cast to int for the protobuf field, so only its low 32 bits are sent; the
        // token goes into msg_type.
        req.room_id.set((int) roomId);
        req.room_type.set(type);
        req.msg_type.set(token);

        new CsTask().setCmd(0x4008).setSubCmd(119)
                .setErrorCallback(new OnCsError() {
                    @Override
                    public void onError(int retCode, String retMsg) {
                        if (listener != null) {
                            listener.onGiftList(false, null, null);
                        }
                    }
                })
                .setRecvCallback(new OnCsRecv() {
                    @Override
                    public void onRecv(byte[] oidb) {
                        parseGiftList(oidb, roomId, listener);
                    }
                })
                .sendMessage(req);
    }

    /**
     * Decodes the catalog response and builds the tab list and per-tab gift map in local
     * variables, assigning them to the fields only after every tab is walked; mergeFrom is the
     * only call that throws, so a decode failure leaves the old fields untouched and the listener
     * uncalled. A nonzero result code does not change the flow; parsing goes on with whatever
     * lists the response holds. Every parsed gift is also written to giftCache and giftTypeCache.
     */
    private void parseGiftList(byte[] rspObj, long roomId, OnQueryGiftInfoListener listener) {
        pbgiftinfo.PersonGiftListNewRsp rsp = new pbgiftinfo.PersonGiftListNewRsp();
        try {
            rsp.mergeFrom(rspObj);
            int retCode = rsp.retsult.get();
            if (retCode != 0) {
            }
            List<OnQueryGiftInfoListener.TabInfo> tabInfos = new ArrayList<>();
            Map<Integer, List<GiftInfo>> giftsByTab = new HashMap<>();
            // 解析各个tab
            List<pbgiftinfo.TabAndGiftInfo> gifts = rsp.gift_info_list.get();
            // Each tab yields one TabInfo in response order, even when none of its gifts end up
            // under its own tab type.
            for (pbgiftinfo.TabAndGiftInfo tab : gifts) {
                OnQueryGiftInfoListener.TabInfo tabInfo = new OnQueryGiftInfoListener.TabInfo();
                tabInfo.tabName = tab.tab_name.get();
                tabInfo.tabType = tab.tab_type.get();
                tabInfos.add(tabInfo);
                // 解析tab里的gift list
                List<pbgiftinfo.GiftInfoRsp> giftsRsp = tab.gift_info_list.get();
                List<GiftInfo> giftInfos = null;
                GiftInfo giftInfo = null;
                for (pbgiftinfo.GiftInfoRsp giftRsp : giftsRsp) {
                    giftInfo = parseGiftInfo(giftRsp.get());
                    // Routing by scene and noble type: scene 0 with a noble type goes under key 4;
                    // a nonzero scene whose low byte is 1 goes under key -1 (scene 0x101 gives
                    // 0x101 & 255 = 1); any other nonzero scene, such as 2, joins no list but is
                    // still cached below; scene 0 with noble type 0 goes under the tab's own type.
                    // Keys 4 and -1 gather gifts from all tabs.
                    if (giftInfo.giftScene == 0 && giftInfo.nobleType != 0) {
                        // 贵族礼物
                        giftInfos = giftsByTab.get(4);
                        if (giftInfos == null) {
                            giftInfos = new ArrayList<>();
                            giftsByTab.put(4, giftInfos);
                        }
                        giftInfos.add(giftInfo);
                    } else if (giftInfo.giftScene != 0) {
                        if ((giftInfo.giftScene & 255) == 1) {
                            giftInfos = giftsByTab.get(-1);
                            if (giftInfos == null) {
                                giftInfos = new ArrayList<>();
                                giftsByTab.put(-1, giftInfos);
                            }
                            giftInfos.add(giftInfo);
                        }
                    } else {
                        giftInfos = giftsByTab.get(tabInfo.tabType);
                        if (giftInfos == null) {
                            giftInfos = new ArrayList<>();
                            giftsByTab.put(tabInfo.tabType, giftInfos);
                        }
                        giftInfos.add(giftInfo);
                    }

                    // Set after routing, so gifts filed under key 4 or -1 still record the tab
                    // they came from.
                    giftInfo.tabType = tabInfo.tabType;
                    // The cache writes run for every gift, including ones that joined no tab list,
                    // so sends, failure reports and id lookups still find them.
                    giftTypeCache.put(giftInfo.giftId, giftInfo.giftType);
                    giftCache.put(giftInfo.giftId, giftInfo);
                }
            }

            this.tabInfos = tabInfos;
            this.giftsByTab = giftsByTab;
            cachedRoomId = roomId;

            // Hidden gifts are collected into a new map, so a response without the hidden list
            // empties the previous set.
            Map<Long, GiftInfo> hiddenGifts = new HashMap<>();
            if (rsp.hide_gift_info_list.has()) {
                List<pbgiftinfo.GiftInfoRsp> giftInfoRsps = rsp.hide_gift_info_list.get();
                for (pbgiftinfo.GiftInfoRsp infoRsp : giftInfoRsps) {
                    GiftInfo info = parseGiftInfo(infoRsp.get());
                    if (info.giftType == 107
                            && info.hideGiftType == 1) {
                        hiddenGifts.put(info.giftId, info);
                    }
                }
            }

            this.hiddenGifts = hiddenGifts;

            // Called directly from the receive callback, not posted through ThreadCenter like the
            // cached replay above.
            if (listener != null) {
                listener.onGiftList(true, giftsByTab, tabInfos);
            }
        } catch (InvalidProtocolBufferMicroException e) {
           e.printStackTrace();
        }
    }

    /**
     * Fetches the user's repository items for a room. The request carries a confirm id read from
     * the "saveUser" shared preferences for roomContext.roomType, so a room context must be
     * attached before calling. Error and timeout hand the listener the previous repositoryGifts
     * with null wording; a decode failure hands null lists; onRedIdReceived fires only after a
     * zero result, right after onRepositoryGifts.
     */
    public void queryRepositoryGifts(long roomId, int roomType, final OnQueryRepositoryGiftsListener listener) {
        final repositoryGift.GetUserItemReq pbReq = new repositoryGift.GetUserItemReq();
        pbReq.room_id.set(roomId);
        pbReq.room_type.set(roomType);
        pbReq.cur_confirm_id.set(new SharePreferenceUtil(AppRuntime.getContext(), "saveUser").getPacketRedId(roomContext.roomType));

        new CsTask().setCmd(0x7016).setSubCmd(1)
                .setTimeoutCallback(new OnCsTimeout() {
                    @Override
                    public void onTimeout() {
                        if (listener != null) {
                            listener.onRepositoryGifts(false, repositoryGifts, null);
                        }
                        LogUtil.i("GiftService", "queryRepositoryGifts timeout");
                    }
                })
                .setErrorCallback(new OnCsError() {
                    @Override
                    public void onError(int retCode, String retMsg) {
                        if (listener != null) {
                            listener.onRepositoryGifts(false, repositoryGifts, null);
                        }
                        LogUtil.i("GiftService", "queryRepositoryGifts send fail, error=" + retCode + ", msg=" + retMsg);
                    }
                })
                .setRecvCallback(new OnCsRecv() {
                    @Override
                    public void onRecv(byte[] oidb) {
                        repositoryGift.GetUserItemRsp rsp = new repositoryGift.GetUserItemRsp();
                        try {
                            rsp.mergeFrom(oidb);
                            List<GiftInfo.WordingData> wordingDatas = new ArrayList<GiftInfo.WordingData>();
                            // Wording entries are collected before the result code is checked, so
                            // a server failure still delivers them alongside a null gift list.
                            // Entries with empty text are skipped but still advance the logged
                            // index: with texts "" then "a", index 0 is logged as empty and one
                            // wording is kept.
                            if (rsp.active_text.has() && rsp.active_text.get() != null && rsp.active_text.get().size() > 0) {
                                List<repositoryGift.ActiveInfo> activeInfoList = rsp.active_text.get();
                                int i = 0;
                                for (repositoryGift.ActiveInfo ai : activeInfoList) {
                                    if (TextUtils.isEmpty(ai.text.get().toString())) {
                                        LogUtil.i("GiftService", "queryRepositoryGifts rsp ActiveInfo text is empty, index = " + i);
                                        i++;
                                        continue;
                                    }
                                    GiftInfo.WordingData wordingData = new GiftInfo.WordingData();
                                    String activeInfoWording = ai.text.get().toStringUtf8();
                                    wordingData.wording = activeInfoWording;
                                    // The jump URL stays at WordingData's default when the entry
                                    // has none.
                                    if (ai.jump_url.has() && ai.jump_url.get() != null) {
                                        wordingData.jumpUrl = ai.jump_url.get().toStringUtf8();
                                    }
                                    wordingDatas.add(wordingData);
                                    i++;
                                }
                            }

                            if (rsp.result.get() != 0) {
                                LogUtil.i("GiftService", "queryRepositoryGifts svr fail, error=" + rsp.result.get());
                                if (listener != null) {
                                    listener.onRepositoryGifts(false, null, wordingDatas);
                                }
                            } else {
                                // A fresh list replaces the field only on a zero result, so later
                                // timeouts and errors keep serving the last good list.
                                repositoryGifts = new ArrayList<>();
                                List<repositoryGift.PackageInfo> giftList = rsp.gift_list.get();
                                GiftInfo giftInfo = null;
                                for (repositoryGift.PackageInfo item : giftList) {
                                    giftInfo = parseGiftInfo(item.gift_info.get());
                                    if (giftInfo != null) {
                                        // Each repository gift takes its count from the package
                                        // entry and is marked fromRepository 1, which the failure
                                        // reports classify as event type 3 unless it is a noble or
                                        // type-102 gift. Only giftCache is written here, so
                                        // presentGiftWithType still uses type 101 for a gift known
                                        // only from the repository.
                                        giftInfo.giftNum = item.gift_num.get();
                                        giftInfo.fromRepository = 1;
                                        repositoryGifts.add(giftInfo);
                                        giftCache.put(giftInfo.giftId, giftInfo);
                                    }
                                }

                                if (listener != null) {
                                    listener.onRepositoryGifts(true, repositoryGifts, wordingDatas);
                                    listener.onRedIdReceived(rsp.need_red_id.get());
                                }
                            }
                        } catch (InvalidProtocolBufferMicroException e) {
                            LogUtil.i("GiftService", "queryRepositoryGifts parse fail, error=" + e.getMessage().toString());
                            if (listener != null) {
                                listener.onRepositoryGifts(false, null, null);
                            }
                            LogUtil.logException(e);
                        }
                    }
                })
                .sendMessage(pbReq);
    }

    /**
     * Looks a gift up in giftCache by id and returns null when the cache is empty, the id is
     * missing, or ifTypeMatch is true and the cached type differs. A cached gift 7 of type 104
     * comes back for (101, 7, false) but not for (101, 7, true).
     */
    public GiftInfo getGiftIfType(int giftType, long giftId, boolean ifTypeMatch) {
        GiftInfo result = null;
        if (giftCache != null && giftCache.size() > 0) {
            result = giftCache.get(giftId);
            if (result == null) {
                result = null;
            } else if (ifTypeMatch && giftType != result.giftType) {
                result = null;
            }
        } else {
            result = null;
        }
        return result;
    }

    /**
     * Fetches one gift's details by id, sent as an int so only the low 32 bits go out, and caches
     * the parsed gift when its id is nonzero. The listener gets onGiftInfo(false, null) on send
     * error, timeout, decode failure or a reply without gift_info, and onGiftInfo(true, info)
     * otherwise. Only giftCache is written, not giftTypeCache.
     */
    public void queryGiftInfo(final long giftId, final OnQueryGiftInfoListener listener) {
        LogUtil.i("GiftService", "query gift info, gift_id=" + giftId);
        pbgiftinfo.PersonGetGiftReq getGiftReq = new pbgiftinfo.PersonGetGiftReq();
        getGiftReq.gift_id.set((int) giftId);

        new CsTask().setCmd(0x4008).setSubCmd(39)
                .setErrorCallback(new OnCsError() {
                    @Override
                    public void onError(int retCode, String retMsg) {
                        LogUtil.i("GiftService", "send gift info request fail, error=" + retCode + ", gift_id=" + giftId);
                        if (listener != null) {
                            listener.onGiftInfo(false, null);
                        }
                    }
                })
                .setTimeoutCallback(new OnCsTimeout() {
                    @Override
                    public void onTimeout() {
                        LogUtil.i("GiftService", "send gift info request timeout, gift_id=" + giftId);
                        if (listener != null) {
                            listener.onGiftInfo(false, null);
                        }
                    }
                })
                .setRecvCallback(new OnCsRecv() {
                    @Override
                    public void onRecv(byte[] oidb) {
                        LogUtil.i("GiftService", "recv gift info success, gift_id=" + giftId);
                        pbgiftinfo.PersonGetGiftRsp giftRsp = new pbgiftinfo.PersonGetGiftRsp();
                        try {
                            giftRsp.mergeFrom(oidb);
                            GiftInfo giftInfo = null;
                            if (giftRsp.gift_info.has()) {
                                giftInfo = parseGiftInfo(giftRsp.gift_info.get());
                                if (giftInfo != null && giftInfo.giftId != 0) {
                                    giftCache.put(giftInfo.giftId, giftInfo);
                                }
                                if (listener != null) {
                                    listener.onGiftInfo(true, giftInfo);
                                }
                            } else {
                                if (listener != null) {
                                    listener.onGiftInfo(false, null);
                                }
                            }
                        } catch (InvalidProtocolBufferMicroException e) {
                            e.printStackTrace();
                            if (listener != null) {
                                listener.onGiftInfo(false, null);
                            }
                        }
                    }
                })
                .sendMessage(getGiftReq);
    }

    /**
     * Copies a GiftInfoRsp into a new GiftInfo and never returns null. Byte fields become UTF-8
     * strings, is_locked becomes true only for the value 1, and isSelected always starts false.
     * When visible is 1 the nested display config is decoded; a decode failure there is only
     * printed and the gift keeps the fields already copied, so displayType may be set while
     * display keeps its default.
     */
    private GiftInfo parseGiftInfo(pbgiftinfo.GiftInfoRsp pbObj) {
        GiftInfo info = new GiftInfo();
        info.giftId = pbObj.gift_id.get();
        info.giftName = pbObj.gift_name.get().toStringUtf8();
        info.price = pbObj.price.get();
        info.defaultNum = pbObj.default_num.get();
        info.priority = pbObj.priority.get();
        info.timestamp = pbObj.timestamp.get();
        info.smallIcon = pbObj.small_icon.get().toStringUtf8();
        info.middleIcon = pbObj.middle_icon.get().toStringUtf8();
        info.bigIcon = pbObj.big_icon.get().toStringUtf8();
        info.giftType = pbObj.gift_type.get();
        info.apngUrl = pbObj.apng_url.get().toStringUtf8();
        info.effectId = pbObj.effect_id.get().toStringUtf8();
        info.comment = pbObj.comment.get().toStringUtf8();
        info.style = pbObj.style.get();
        info.speed = pbObj.speed.get();
        info.nobleType = pbObj.nobel_type.get();
        info.effectType = pbObj.effect_type.get();
        info.giftScene = pbObj.gift_scene.get();
        info.activeIcon = pbObj.active_icon.get().toStringUtf8();
        info.giftComment = pbObj.gift_comment.get();
        info.hideGiftType = pbObj.hide_gift_type.get();
        info.isLocked = pbObj.is_locked.get() == 1;
        info.isSelected = false;
        info.giftUsage = pbObj.gift_usage.get();
        // The display content is decoded as a GiftDisplay only for display type 10000; any other
        // type leaves just displayType filled.
        if (pbObj.visible.get() == 1) {
            //visible，需要解析 display_config
            AnchorCompanionInfoService.IDDisplayLogic displayLogic = new AnchorCompanionInfoService.IDDisplayLogic();
            try {
                displayLogic.mergeFrom(pbObj.display_config.get().toByteArray());
                info.displayType = displayLogic.display_type.get();
                if (displayLogic.display_type.get() == 10000) {
                    //礼物
                    AnchorCompanionInfoService.GiftDisplay giftDisplay = new AnchorCompanionInfoService.GiftDisplay();
                    giftDisplay.mergeFrom(displayLogic.display_content.get().toByteArray());
                    info.display = giftDisplay.display.get();
                }
            } catch (InvalidProtocolBufferMicroException e) {
              e.printStackTrace();
            }
        }

        if (pbObj.gift_usage.has()) {
            info.giftUsage = pbObj.gift_usage.get();
        }

        // effects is assigned only when the click effect list is present; otherwise the GiftInfo
        // keeps the default its class gives.
        List<GiftInfo.Effect> effectInfoList = new ArrayList<>();
        if (pbObj.click_effect_list.has()) {
            List<pbgiftinfo.GiftNewEffect> effectList = pbObj.click_effect_list.get();
            for (pbgiftinfo.GiftNewEffect effect : effectList) {
                GiftInfo.Effect effectInfo = new GiftInfo.Effect();
                effectInfo.effectNum = effect.effect_num.get();
                effectInfo.effectId = effect.effect_id.get().toStringUtf8();
                effectInfo.effectType = effect.effect_type.get();
                effectInfo.effectWord = effect.effect_word.get().toStringUtf8();
                effectInfoList.add(effectInfo);
                LogUtil.d("GiftService", "giftid:%d,efffect_num:%d", info.giftId, effectInfo.effectNum);
            }

            //排序，根据效果数由低到高排序
            Collections.sort(effectInfoList, new Comparator() {
                @Override
                public int compare(Object lhs, Object rhs) {
                    return compareEffect((GiftInfo.Effect) lhs, (GiftInfo.Effect) rhs);
                }

                public int compareEffect(GiftInfo.Effect left, GiftInfo.Effect right) {
                    // Returns 1, -1 or 0 by effectNum; with the stable Collections.sort, effects
                    // numbered 10, 1, 99 come out as 1, 10, 99 and equal numbers keep response
                    // order.
                    return (left.effectNum > right.effectNum) ? 1 : ((left.effectNum < right.effectNum) ? -1 : 0);
                }
            });

            info.effects = effectInfoList;
        }
        return info;
    }

    /**
     * Sends a single gift as type 104 with count 1 and no combo sequence or count by delegating to
     * sendGift, and returns its result.
     */
    public boolean presentGift(long auin, long roomId, long subRoomId, long gid, MedalInfo md,
                               int fromType, int fromPage, String url, int flag, final int cur_broadcast_room_type, long userUin, List<pbpaygiftsvr.TransparentMsg> msgComTransList, OnPresentGiftError errorListener) {
        return sendGift(104, auin, roomId, subRoomId, gid, 1, 0, 0, md, null, fromType, fromPage, url, flag, cur_broadcast_room_type, userUin, msgComTransList, errorListener);
    }

    /**
     * Sends a gift whose type the caller does not supply: the type comes from giftTypeCache,
     * filled only by gift list parsing and cacheGift, and is 101 for any id never cached there.
     */
    public boolean presentGiftWithType(long auin, long roomId, long subRoomId, long gid, long comboSeq, int giftCount,
                                       int comboCount, MedalInfo medalInfo, int fromType, int fromWhere, String fromId, int flag, final int cur_broadcast_room_type, long userUin, List<pbpaygiftsvr.TransparentMsg> msgComTransList, OnPresentGiftError errorListener) {
        // 触发不知道是啥类型的礼物请求
        // 先从缓存里面找，如果没找到，类型先使用101
        int giftType = giftTypeCache.containsKey(gid) ? giftTypeCache.get(gid) : 101;
        return sendGift(giftType, auin, roomId, subRoomId, gid, giftCount, comboSeq, comboCount, medalInfo, null, fromType, fromWhere, fromId, flag, cur_broadcast_room_type, userUin, msgComTransList, errorListener);
    }

    /**
     * Sends a type-102 gift drawn at screen points: each Point becomes an ILiveGiftSite with the
     * same x and y, and the gift count equals the number of points, so three points send count 3.
     * An empty list sends count 0 with no sites; the list itself must not be null.
     */
    public boolean presentGiftAtSites(long auin, long roomId, long subRoomId, long gid, MedalInfo md,
                                      List<Point> sites, int fromType, int fromWhere, String url,
                                      int flag, final int cur_broadcast_room_type, long userUin, List<pbpaygiftsvr.TransparentMsg> msgComTransList, OnPresentGiftError errorListener) {
        List<pbpaygiftsvr.ILiveGiftSite> iLiveGiftSites = new ArrayList<>();
        for (Point point : sites) {
            pbpaygiftsvr.ILiveGiftSite site = new pbpaygiftsvr.ILiveGiftSite();
            site.x.set(point.x);
            site.y.set(point.y);
            iLiveGiftSites.add(site);
        }
        return sendGift(102, auin, roomId, subRoomId, gid, sites.size(), 0, 0, md, iLiveGiftSites, fromType, fromWhere, url, flag, cur_broadcast_room_type, userUin, msgComTransList, errorListener);
    }

    /**
     * Builds a GivePayGiftReq, files a quality report and monitor log for the attempt, sends it on
     * command 0x4006 sub 1, then files a send report whose module depends on plugin mode. The
     * outcome arrives later through onGivePayGiftResponse, onSendGiftError or onSendGiftTimeout,
     * which get final copies of the values captured here. Room, sub-room and gift ids are cast to
     * int, and a negative playUin such as -1 is sent as 0. Every path that reaches the end returns
     * true, whatever the server later answers.
     */
    public boolean sendGift(final int giftType, final long auin, final long roomId, final long subRoomId, final long gid, int giftCount,
                            long comboSeq, int comboCount, MedalInfo md, List<pbpaygiftsvr.ILiveGiftSite> sites, int fromType, int fromWhere,
                            String fromId, final int flag, final int cur_broadcast_room_type, final long playUin, final List<pbpaygiftsvr.TransparentMsg> msgComTransList, final OnPresentGiftError errorListener) {
        final pbpaygiftsvr.GivePayGiftReq req = new pbpaygiftsvr.GivePayGiftReq();
        req.uin.set(auin);
        req.room_id.set((int) roomId);
        req.sub_room_id.set((int) subRoomId);
        req.type.set(giftType);
        req.gift_id.set((int) gid);
        req.gift_num.set(giftCount);
        // Casting to int keeps the low 32 bits: a combo sequence of 0x100000005 is sent as 5. The
        // closing log line prints this cut value while the reports use the full long.
        int comboSeq32Bits = (int) (comboSeq & 0xFFFFFFFF);
        req.combo_seq.set(comboSeq32Bits);
        req.combo_count.set(comboCount);
        if (sites != null) {
            req.iLiveGiftSites.set(sites);
        }
        // Device and account session data ride on every send; the session and head keys are
        // attached only when present.
        req.imei.set(ByteStringMicro.copyFrom(DeviceUtils.getImei().getBytes()));
        req.session_type.set(1);
        if (AppRuntime.getAccountInfo().getSigKey() != null) {
            req.session_key.set(ByteStringMicro.copyFrom(AppRuntime.getAccountInfo().getSigKey()));
        }
        if (UserManager.getInstance().getCurrentUser().getHeadKey() != null) {
            req.head_key.set(ByteStringMicro.copyFrom(UserManager.getInstance().getCurrentUser().getHeadKey().getBytes()));
        }
        req.source.set(3);
        // Medal data is encoded only when at least one medal item exists, and travels in
        // msg_transparent where the push handlers decode it.
        if (md != null && md.medalItems != null && md.medalItems.size() > 0) {
            byte[] medalBytes = encodeMedalInfo(md);
            req.msg_transparent.set(ByteStringMicro.copyFrom(medalBytes));
        }
        req.from_type.set(fromType);
        req.from_where.set(fromWhere);
        if (!TextUtils.isEmpty(fromId)) {
            req.anchor_name.set(ByteStringMicro.copyFrom(fromId.getBytes()));
        }

        // The plugin token is skipped when empty or when it is the literal text "null".
        if(!TextUtils.isEmpty(NowPluginProxy.getPluginToken()) && !NowPluginProxy.getPluginToken().equals("null")) {
            req.from_id.set(ByteStringMicro.copyFrom(NowPluginProxy.getPluginToken().getBytes()));
        }

        String room_joinfrom_uin = "";
        String room_joinfrom_head = "";
        String room_joinfrom_nickname = "";
        int refererId = 0;
        // Join source and referer come from the room's init arguments; without them referer_id
        // stays unset and the join fields go into the report as empty strings.
        if (roomContext != null && roomContext.initArgs != null) {
            refererId = roomContext.initArgs.getNumSource();
            req.referer_id.set(refererId);
            room_joinfrom_nickname = roomContext.initArgs.joinFromNickname;
            room_joinfrom_uin = String.valueOf(roomContext.initArgs.joinFromUin);
            room_joinfrom_head = roomContext.initArgs.joinFromHead;
        }

        // 幕后来源玩家uin
        req.play_uid.set(playUin < 0 ? 0L : playUin);

        // Null entries in the pass-through list are dropped and the rest are appended in order.
        if (null != msgComTransList && !msgComTransList.isEmpty()) {
            for (pbpaygiftsvr.TransparentMsg msg : msgComTransList) {
                if (null != msg) {
                    req.msg_com_trans.add(msg);
                }
            }
        }

        LogUtil.i("GiftService", "send gift...(giftId=%d, roomId=%d, subRoomId=%d, count=%d, comboCount=%d, fromType=%d)", gid, roomId, subRoomId, giftCount, comboCount, fromType);
        // The attempt is reported before sending, with the balance as cached at this moment, so it
        // is logged even when the request later fails.
        new ReportTask().setTid("personal_live_liveroom_quality").setModule("GiftQuality").setAction("GiftSend_Inner")
                .put("anchor", String.valueOf(auin))
                .put("roomid", String.valueOf(roomId))
                .put("obj1", String.valueOf(fromType))
                .put("obj2", String.valueOf(giftType))
                .put("obj3", String.valueOf(gid))
                .put("obj4", String.valueOf(playUin))
                .put("obj5", String.valueOf(fromWhere))
                .put("obj7", String.valueOf(req.referer_id.get()))
                .put("obj8", String.valueOf(refererId))
                .put("res1", String.valueOf(giftCount))
                .put("res2", String.valueOf(BalanceHelper.getLeftBalance()))
                .put("res3", String.valueOf(comboSeq))
                .put("res4", room_joinfrom_nickname)
                .put("res5", room_joinfrom_uin)
                .put("res6", room_joinfrom_head)
                .send();

        new MonitorLog().setModule("send_gift").appendCaller()
                .appendPair("anchor", Long.valueOf(auin))
                .appendPair("roomid", Long.valueOf(roomId))
                .appendPair("fromType", Integer.valueOf(fromType))
                .appendPair("giftType", Integer.valueOf(giftType))
                .appendPair("giftId", Long.valueOf(gid))
                .appendPair("playUin", Long.valueOf(playUin))
                .appendPair("fromWhere", Integer.valueOf(fromWhere))
                .appendPair("giftCount", Integer.valueOf(giftCount))
                .appendPair("balance", Long.valueOf(BalanceHelper.getLeftBalance()))
                .appendPair("comboSeq", Long.valueOf(comboSeq))
                .flush();

        // Final copies let the anonymous callbacks capture these values; finalRefererId is read
        // back from the request after it was set above, so it holds the field's default when no
        // referer was attached.
        final int finalGiftCount = giftCount;
        final long finalComboSeq = comboSeq;
        final int finalComboCount = comboCount;
        final long finalSubRoomId1 = subRoomId;
        final int finalRefererId = req.referer_id.get();
        new CsTask().setCmd(0x4006).setSubCmd(1)
                .setTimeoutCallback(new OnCsTimeout() {
                    @Override
                    public void onTimeout() {
                        onSendGiftTimeout(gid, auin, roomId, fromType, giftType, playUin, fromWhere, finalRefererId, finalGiftCount, finalComboSeq, finalSubRoomId1);
                    }
                })
                .setErrorCallback(new OnCsError() {
                    @Override
                    public void onError(int retCode, String retMsg) {
                        onSendGiftError(retCode, retMsg, gid, auin, roomId, fromType, giftType, playUin, fromWhere, finalRefererId, finalGiftCount, finalComboSeq, finalSubRoomId1);
                    }
                })
                .setRecvCallback(new OnCsRecv() {
                    @Override
                    public void onRecv(byte[] oidb) {
                        onGivePayGiftResponse(req, oidb, gid, giftType, fromType, finalComboSeq, finalGiftCount, auin, roomId, finalComboCount, cur_broadcast_room_type, playUin, fromWhere, errorListener);
                    }
                })
                .sendMessage(req);

        // The send report goes to the configured plugin module in plugin mode and to the gift
        // module otherwise; only the latter adds the refresh index, the advertising sign from the
        // init extras and the flag.
        if (AppConfig.isPluginMode()) {
            new ReportTask().setModule(AppConfig.getReportModule())
                    .setAction("gift_send")
                    .put("anchor", auin)
                    .put("obj1", giftType)
                    .put("roomid", roomId)
                    .put("res1", comboCount)
                    .put("obj3", giftCount)
                    .put("subroomid", subRoomId)
                    .put("obj2", gid)
                    .send();
        } else {
            String advertising_sign = "";
            if (roomContext != null && roomContext.initArgs != null && roomContext.initArgs.extras != null) {
                advertising_sign = roomContext.initArgs.extras.getString("advertising_sign", "");
            }
            new ReportTask().setModule("gift")
                    .setAction("send")
                    .put("anchor", auin)
                    .put("obj1", giftType)
                    .put("roomid", roomId)
                    .put("res1", comboCount)
                    .put("obj3", giftCount)
                    .put("subroomid", subRoomId)
                    .put("obj2", gid)
                    .put("obj8", Room.roomRefreshIndex)
                    .put("res4", advertising_sign)
                    .put("res5", flag)
                    .send();
        }

        // The summary log shows the cut 32-bit combo sequence and the number of sites, 0 when none
        // were given.
        StringBuilder giftInfo = new StringBuilder();
        giftInfo.append("auin:").append(auin)
                .append(" roomid:").append(roomId)
                .append(" subroomid:").append(subRoomId)
                .append(" giftid:").append(gid)
                .append(" giftnum:").append(giftCount)
                .append(" combseq:").append(comboSeq32Bits)
                .append(" combcount:").append(comboCount)
                .append(" points:").append(sites != null ? sites.size() : 0);
        LogUtil.i("GiftService", "send gift:" + giftInfo.toString());
        return true;
    }

    /**
     * Handles a transport error on a paid gift send: logs it, files a quality report and monitor
     * log with the error code and message, files a result report with code 800000 unless the error
     * is 519, and files a send_error report when the gift is in giftCache. No PresentGiftEvent is
     * posted, so listeners of that event hear nothing about this failure.
     */
    private void onSendGiftError(int retCode, String retMsg, long gid, long auin, long roomId, int fromType, int giftType, long playUin, int fromWhere, int finalRefererId, int finalGiftCount, long finalComboSeq, long subRoomId) {
        LogUtil.i("GiftService", "send gift error(giftId=%d, code=%d)", gid, retCode);

        new ReportTask().setTid("personal_live_liveroom_quality").setModule("GiftQuality").setAction("GiftResult")
                .put("anchor", String.valueOf(auin))
                .put("roomid", String.valueOf(roomId))
                .put("obj1", String.valueOf(fromType))
                .put("obj2", String.valueOf(giftType))
                .put("obj3", String.valueOf(gid))
                .put("obj4", String.valueOf(playUin))
                .put("obj5", String.valueOf(fromWhere))
                .put("obj6", "senderror=" + retCode + ", msg=" + (retMsg != null ? retMsg : ""))
                .put("obj7", String.valueOf(finalRefererId))
                .put("res2", String.valueOf(finalGiftCount))
                .put("res3", String.valueOf(BalanceHelper.getLeftBalance()))
                .put("subroomid", String.valueOf(finalComboSeq))
                .send();

        new MonitorLog().setModule("send_gift").appendCaller()
                .appendPair("result", Integer.valueOf(retCode))
                .appendPair("msg", retMsg)
                .appendPair("anchor", Long.valueOf(auin))
                .appendPair("roomid", Long.valueOf(roomId))
                .appendPair("fromType", Integer.valueOf(fromType))
                .appendPair("giftType", Integer.valueOf(giftType))
                .appendPair("giftId", Long.valueOf(gid))
                .appendPair("playUin", Long.valueOf(playUin))
                .appendPair("fromWhere", Integer.valueOf(fromWhere))
                .appendPair("giftCount", Integer.valueOf(finalGiftCount))
                .appendPair("balance", Long.valueOf(BalanceHelper.getLeftBalance()))
                .appendPair("comboSeq", Long.valueOf(finalComboSeq))
                .flush();

        // Error 519 skips only this result report; the quality report above and the send_error
        // report below still go out.
        if (retCode != 519) {
            if (AppConfig.isPluginMode()) {
                new ReportTask().setModule(AppConfig.getReportModule())
                        .setAction("gift_ret")
                        .put("obj3", 800000)
                        .put("anchor", auin)
                        .put("obj1", giftType)
                        .put("roomid", roomId)
                        .put("subroomid", subRoomId)
                        .put("obj2", gid)
                        .send();
            } else {
                new ReportTask().setModule("gift")
                        .setAction("ret")
                        .put("obj3", 800000)
                        .put("res6", retCode)
                        .put("anchor", auin)
                        .put("obj1", giftType)
                        .put("roomid", roomId)
                        .put("subroomid", subRoomId)
                        .put("obj2", gid)
                        .put("obj8", Room.roomRefreshIndex)
                        .send();
            }
        }
        // Classification for send_error, checked in this order: a noble gift (scene 0 with a noble
        // type) is 4, a cached type 102 is 2, a repository gift is 3, anything else 1, so a
        // repository gift of type 102 reports 2. Reading roomContext.roomType needs an attached
        // room context; room type 0 reports 0 and any other reports 4.
        int eventType = 1;
        GiftInfo giftInfo = giftCache.get(gid);
        if (giftInfo != null) {
            if (giftInfo.giftScene == 0 && giftInfo.nobleType != 0) {
                // 贵族礼物
                eventType = 4;
            } else if (giftInfo.giftType == 102) {
                eventType = 2;
            } else if (giftInfo.fromRepository == 1) {
                eventType = 3;
            }

            new ReportTask().setModule("gift")
                    .setAction("send_error")
                    .put("obj1", eventType)
                    .put("obj2", finalGiftCount)
                    .put("obj3", giftInfo.price)
                    .put("res1", giftInfo.giftName)
                    .put("res3", roomContext.roomType == 0 ? 0 : 4)
                    .put("anchor", String.valueOf(auin))
                    .put("roomid", String.valueOf(roomId))
                    .put("platform", "Android")
                    .send();
        }
    }

    /**
     * Mirrors onSendGiftError for a timeout: the reports say timeout, the monitor result is "-1",
     * and the result report always goes out with code 800002, with no exception like the 519 case.
     * No event is posted.
     */
    private void onSendGiftTimeout(long gid, long auin, long roomId, int fromType, int giftType, long playUin, int fromWhere, int finalRefererId, int finalGiftCount, long finalComboSeq, long subRoomId) {
        LogUtil.i("GiftService", "send gift timeout(giftId=%d)", gid);
        new ReportTask().setTid("personal_live_liveroom_quality").setModule("GiftQuality").setAction("GiftResult")
                .put("anchor", String.valueOf(auin))
                .put("roomid", String.valueOf(roomId))
                .put("obj1", String.valueOf(fromType))
                .put("obj2", String.valueOf(giftType))
                .put("obj3", String.valueOf(gid))
                .put("obj4", String.valueOf(playUin))
                .put("obj5", String.valueOf(fromWhere))
                .put("obj6", "timeout")
                .put("obj7", String.valueOf(finalRefererId))
                .put("res2", String.valueOf(finalGiftCount))
                .put("res3", String.valueOf(BalanceHelper.getLeftBalance()))
                .put("subroomid", String.valueOf(finalComboSeq))
                .send();

        new MonitorLog().setModule("send_gift").appendCaller()
                .appendPair("result", "-1")
                .appendPair("msg", "timeout")
                .appendPair("anchor", Long.valueOf(auin))
                .appendPair("roomid", Long.valueOf(roomId))
                .appendPair("fromType", Integer.valueOf(fromType))
                .appendPair("giftType", Integer.valueOf(giftType))
                .appendPair("giftId", Long.valueOf(gid))
                .appendPair("playUin", Long.valueOf(playUin))
                .appendPair("fromWhere", Integer.valueOf(fromWhere))
                .appendPair("giftCount", Integer.valueOf(finalGiftCount))
                .appendPair("balance", Long.valueOf(BalanceHelper.getLeftBalance()))
                .appendPair("comboSeq", Long.valueOf(finalComboSeq))
                .flush();

        if (AppConfig.isPluginMode()) {
            new ReportTask().setModule(AppConfig.getReportModule())
                    .setAction("gift_ret")
                    .put("obj3", 800002)
                    .put("anchor", auin)
                    .put("obj1", giftType)
                    .put("roomid", roomId)
                    .put("subroomid", subRoomId)
                    .put("obj2", gid)
                    .send();
        } else {
            new ReportTask().setModule("gift")
                    .setAction("ret")
                    .put("obj3", 800002)
                    .put("anchor", auin)
                    .put("obj1", giftType)
                    .put("roomid", roomId)
                    .put("subroomid", subRoomId)
                    .put("obj2", gid)
                    .put("obj8", Room.roomRefreshIndex)
                    .send();
        }

        // Same classification as the error path; a gift missing from giftCache gets no send_error
        // report.
        int eventType = 1;
        GiftInfo giftInfo = giftCache.get(gid);
        if (giftInfo != null) {
            if (giftInfo.giftScene == 0 && giftInfo.nobleType != 0) {
                // 贵族礼物
                eventType = 4;
            } else if (giftInfo.giftType == 102) {
                eventType = 2;
            } else if (giftInfo.fromRepository == 1) {
                eventType = 3;
            }

            new ReportTask().setModule("gift")
                    .setAction("send_error")
                    .put("obj1", eventType)
                    .put("obj2", finalGiftCount)
                    .put("obj3", giftInfo.price)
                    .put("res1", giftInfo.giftName)
                    .put("res3", roomContext.roomType == 0 ? 0 : 4)
                    .put("anchor", String.valueOf(auin))
                    .put("roomid", String.valueOf(roomId))
                    .put("platform", "Android")
                    .send();
        }
    }

    /**
     * Called on the UI thread by onGivePayGiftResponse only for the two consumption-limit results,
     * right after the dialog is dispatched.
     */
    public interface OnPresentGiftError {
        void onError();
    }

    /**
     * Requests the free gift state for a room on command 0x43e sub 2, sending raw serialized bytes
     * with source 7. Only a receive callback is set, so errors and timeouts post nothing; a reply
     * becomes a FreeGiftEvent of type 0. Returns true regardless of outcome.
     */
    public boolean queryFreeGifts(long roomId, long subRoomId) {
        pbfreegiftsvr.GetFreeGiftReq req = new pbfreegiftsvr.GetFreeGiftReq();
        req.room_id.set((int) roomId);
        req.sub_room_id.set((int) subRoomId);
        req.source.set(7);

        byte[] stream = req.toByteArray();
        new CsTask().setCmd(0x43e).setSubCmd(2)
                .setRecvCallback(new OnCsRecv() {
                    @Override
                    public void onRecv(byte[] oidb) {
                        onGetFreeGiftResponse(oidb);
                    }
                })
                .send(stream);
        return true;
    }

    /**
     * Gives free gifts to an anchor on command 0x43e sub 1 with the current user's name attached,
     * so a current user with a non-null name must exist. The reply becomes a FreeGiftEvent of type
     * 1; as with the query, errors and timeouts post nothing and the method returns true.
     */
    public boolean giveFreeGift(long auin, long roomId, long subRoomId, int giftCount) {
        pbfreegiftsvr.GiveFreeGiftReq req = new pbfreegiftsvr.GiveFreeGiftReq();
        req.uin.set(auin);

        User user = UserManager.getInstance().getCurrentUser();
        req.user_name.set(ByteStringMicro.copyFrom(user.getName().getBytes()));

        req.room_id.set((int) roomId);
        req.sub_room_id.set((int) subRoomId);
        req.gift_num.set(giftCount);
        req.source.set(7);

        byte[] stream = req.toByteArray();
        new CsTask().setCmd(0x43e).setSubCmd(1)
                .setRecvCallback(new OnCsRecv() {
                    @Override
                    public void onRecv(byte[] oidb) {
                        onGiveFreeGiftResponse(oidb);
                    }
                })
                .send(stream);
        return true;
    }

    /**
     * Tells the server a combo run has ended, on command 0x4006 sub 0x10, with the same session,
     * medal, plugin token and pass-through data as sendGift but without a gift type, count or
     * from_where. Combo count, sequence and ids are cast to int, and a negative playUin is sent as
     * 0. Outcomes are only reported, except that a success also refreshes the cached balance.
     */
    public void presentGiftOver(long auin, long roomId, long subRoomId, long giftId,
                                long comboSeq, long comboCount, MedalInfo md,
                                int fromType, int fromWhere, long playUin, final List<pbpaygiftsvr.TransparentMsg> msgComTransList) {
        pbpaygiftsvr.GivePayOverReq overReq = new pbpaygiftsvr.GivePayOverReq();
        overReq.combo_count.set((int) comboCount);
        overReq.combo_seq.set((int) comboSeq);
        overReq.gift_id.set((int) giftId);
        overReq.room_id.set((int) roomId);
        overReq.sub_room_id.set((int) subRoomId);
        overReq.uin.set(auin);
        overReq.imei.set(ByteStringMicro.copyFrom(DeviceUtils.getImei().getBytes()));
        overReq.session_type.set(1);
        if (AppRuntime.getAccountInfo().getSigKey() != null) {
            overReq.session_key.set(ByteStringMicro.copyFrom(AppRuntime.getAccountInfo().getSigKey()));
        }
        if (UserManager.getInstance().getCurrentUser().getHeadKey() != null) {
            overReq.head_key.set(ByteStringMicro.copyFrom(UserManager.getInstance().getCurrentUser().getHeadKey().getBytes()));
        }
        overReq.source.set(3);

        if (md != null && md.medalItems != null && md.medalItems.size() > 0) {
            byte[] medalBytes = encodeMedalInfo(md);
            overReq.msg_transparent.set(ByteStringMicro.copyFrom(medalBytes));
        }
        overReq.from_type.set(fromType);
        if (!TextUtils.isEmpty(NowPluginProxy.getPluginToken()) && !NowPluginProxy.getPluginToken().equals("null")) {
            overReq.from_id.set(ByteStringMicro.copyFrom(NowPluginProxy.getPluginToken().getBytes()));
        }

        // 幕后来源玩家uin
        overReq.play_uid.set(playUin < 0 ? 0L : playUin);

        if (null != msgComTransList && !msgComTransList.isEmpty()) {
            for (pbpaygiftsvr.TransparentMsg msg : msgComTransList) {
                if (null != msg) {
                    overReq.msg_com_trans.add(msg);
                }
            }
        }

        LogUtil.i("GiftService", "presentGiftOver comboCount = %d, gift_id = %d", (int) comboCount, (int) giftId);

        new MonitorLog().setModule("send_gift").appendCaller()
                .appendPair("anchor", Long.valueOf(auin))
                .appendPair("roomid", Long.valueOf(roomId))
                .appendPair("fromType", Integer.valueOf(fromType))
                .appendPair("giftId", Long.valueOf(giftId))
                .appendPair("playUin", Long.valueOf(playUin))
                .appendPair("balance", Long.valueOf(BalanceHelper.getLeftBalance()))
                .appendPair("comboSeq", Long.valueOf(comboSeq))
                .flush();

        // The retry count of 3 applies to this combo-finish request; the paid send in sendGift
        // sets none, so the error and timeout handlers here run only after the retries.
        new CsTask()
                .setCmd(0x4006).setSubCmd(0x10)
                .setRecvCallback(new OnCsRecv() {
                    @Override
                    public void onRecv(byte[] oidb) {
                        onPresentGiftOverResponse(oidb, fromType, auin, roomId, giftId, playUin, comboCount, comboSeq);
                    }
                })
                .setErrorCallback(new OnCsError() {
                    @Override
                    public void onError(int retCode, String retMsg) {
                        onPresentGiftOverError(retCode, retMsg, auin, roomId, fromType, giftId, playUin, comboCount, comboSeq);
                    }
                })
                .setTimeoutCallback(new OnCsTimeout() {
                    @Override
                    public void onTimeout() {
                        onPresentGiftOverTimeout(auin, roomId, fromType, giftId, playUin, comboCount, comboSeq);
                    }
                })
                .setRetryCount(3) // 连送礼物重试次数
                .sendMessage(overReq);
    }

    /**
     * Reports a combo-finish timeout: the quality report records the fixed gift type 101 and puts
     * the combo count in the count slot, as does the send_error report for cached gifts. No event
     * is posted and the balance is left as is.
     */
    private void onPresentGiftOverTimeout(long auin, long roomId, int fromType, long giftId, long playUin, long comboCount, long comboSeq) {
        //连送超时
        new ReportTask().setTid("personal_live_liveroom_quality").setModule("GiftQuality").setAction("GiftOverResult")
                .put("anchor", String.valueOf(auin))
                .put("roomid", String.valueOf(roomId))
                .put("obj1", String.valueOf(fromType))
                .put("obj2", String.valueOf(101))
                .put("obj3", String.valueOf(giftId))
                .put("obj4", String.valueOf(playUin))
                .put("res2", String.valueOf(comboCount))
                .put("res3", String.valueOf(BalanceHelper.getLeftBalance()))
                .put("subroomid", String.valueOf(comboSeq))
                .put("obj6", "timeout")
                .send();

        new MonitorLog().setModule("send_gift").appendCaller()
                .appendPair("result", Integer.valueOf(-1))
                .appendPair("msg", "timeout")
                .appendPair("anchor", Long.valueOf(auin))
                .appendPair("roomid", Long.valueOf(roomId))
                .appendPair("fromType", Integer.valueOf(fromType))
                .appendPair("giftId", Long.valueOf(giftId))
                .appendPair("playUin", Long.valueOf(playUin))
                .appendPair("balance", Long.valueOf(BalanceHelper.getLeftBalance()))
                .appendPair("comboSeq", Long.valueOf(comboSeq))
                .flush();

        int eventType = 1;
        GiftInfo giftInfo = giftCache.get(giftId);
        if (giftInfo != null) {
            if (giftInfo.giftScene == 0 && giftInfo.nobleType != 0) {
                // 贵族礼物
                eventType = 4;
            } else if (giftInfo.giftType == 102) {
                eventType = 2;
            } else if (giftInfo.fromRepository == 1) {
                eventType = 3;
            }
            new ReportTask().setModule("gift")
                    .setAction("send_error")
                    .put("obj1", eventType)
                    .put("obj2", comboCount)
                    .put("obj3", giftInfo.price)
                    .put("res1", giftInfo.giftName)
                    .put("res3", roomContext.roomType == 0 ? 0 : 4)
                    .put("anchor", String.valueOf(auin))
                    .put("roomid", String.valueOf(roomId))
                    .put("platform", "Android")
                    .send();
        }
    }

    /**
     * Files the same reports as the timeout path, with the error code and message in place of
     * timeout; the quality report carries only the code.
     */
    private void onPresentGiftOverError(int retCode, String retMsg, long auin, long roomId, int fromType, long giftId, long playUin, long comboCount, long comboSeq) {
        LogUtil.i("GiftService", "presentGiftOver err:" + retMsg);

        //连送失败
        new ReportTask().setTid("personal_live_liveroom_quality").setModule("GiftQuality").setAction("GiftOverResult")
                .put("anchor", String.valueOf(auin))
                .put("roomid", String.valueOf(roomId))
                .put("obj1", String.valueOf(fromType))
                .put("obj2", String.valueOf(101))
                .put("obj3", String.valueOf(giftId))
                .put("obj4", String.valueOf(playUin))
                .put("res2", String.valueOf(comboCount))
                .put("res3", String.valueOf(BalanceHelper.getLeftBalance()))
                .put("subroomid", String.valueOf(comboSeq))
                .put("obj6", "senderror=" + retCode)
                .send();

        new MonitorLog().setModule("send_gift").appendCaller()
                .appendPair("result", Integer.valueOf(retCode))
                .appendPair("msg", retMsg)
                .appendPair("anchor", Long.valueOf(auin))
                .appendPair("roomid", Long.valueOf(roomId))
                .appendPair("fromType", Integer.valueOf(fromType))
                .appendPair("giftId", Long.valueOf(giftId))
                .appendPair("playUin", Long.valueOf(playUin))
                .appendPair("balance", Long.valueOf(BalanceHelper.getLeftBalance()))
                .appendPair("comboSeq", Long.valueOf(comboSeq))
                .flush();

        int eventType = 1;
        GiftInfo giftInfo = giftCache.get(giftId);
        if (giftInfo != null) {
            if (giftInfo.giftScene == 0 && giftInfo.nobleType != 0) {
                // 贵族礼物
                eventType = 4;
            } else if (giftInfo.giftType == 102) {
                eventType = 2;
            } else if (giftInfo.fromRepository == 1) {
                eventType = 3;
            }

            new ReportTask().setModule("gift")
                    .setAction("send_error")
                    .put("obj1", eventType)
                    .put("obj2", comboCount)
                    .put("obj3", giftInfo.price)
                    .put("res1", giftInfo.giftName)
                    .put("res3", roomContext.roomType == 0 ? 0 : 4)
                    .put("anchor", String.valueOf(auin))
                    .put("roomid", String.valueOf(roomId))
                    .put("platform", "Android")
                    .send();
        }
    }

    /**
     * Decodes the combo-finish reply. On result 0 with a fromType other than 1, the returned
     * balance replaces the cached one and a TBalanceEvent is posted; with fromType 1 the cached
     * balance stays. The reports run for every decoded result, success or not, and log the balance
     * after any update; a null payload or a decode failure files nothing.
     */
    private void onPresentGiftOverResponse(byte[] oidb, int fromType, long auin, long roomId, long giftId, long playUin, long comboCount, long comboSeq) {
        //连送回包
        if (oidb != null) {
            pbpaygiftsvr.GivePayOverRsp rsp1 = new pbpaygiftsvr.GivePayOverRsp();
            try {
                rsp1.mergeFrom(oidb);
                if (rsp1.result.get() == 0) {
                    if (1 != fromType) {
                        TBalanceEvent balanceEvent = new TBalanceEvent();
                        //更新余额
                        BalanceHelper.setLeftBalance(rsp1.u64_balance.get());
                        balanceEvent.uin = rsp1.uin.get();
                        balanceEvent.balance = rsp1.u64_balance.get();
                        LogUtil.i("GiftService", "presentGiftOver mLeftTBalance = %d", BalanceHelper.getLeftBalance());
                        // 通知余额更新
                        NotificationCenter.getInstance().post(balanceEvent);
                    }
                }
                new ReportTask().setTid("personal_live_liveroom_quality").setModule("GiftQuality").setAction("GiftOverResult")
                        .put("anchor", String.valueOf(auin))
                        .put("roomid", String.valueOf(roomId))
                        .put("obj1", String.valueOf(fromType))
                        .put("obj2", String.valueOf(101))
                        .put("obj3", String.valueOf(giftId))
                        .put("obj4", String.valueOf(playUin))
                        .put("res2", String.valueOf(comboCount))
                        .put("res3", String.valueOf(BalanceHelper.getLeftBalance()))
                        .put("subroomid", String.valueOf(comboSeq))
                        .put("obj6", String.valueOf(rsp1.result.get()))
                        .send();

                new MonitorLog().setModule("send_gift").appendCaller()
                        .appendPair("result", Integer.valueOf(rsp1.result.get()))
                        .appendPair("anchor", Long.valueOf(auin))
                        .appendPair("roomid", Long.valueOf(roomId))
                        .appendPair("fromType", Integer.valueOf(fromType))
                        .appendPair("giftId", Long.valueOf(giftId))
                        .appendPair("playUin", Long.valueOf(playUin))
                        .appendPair("balance", Long.valueOf(BalanceHelper.getLeftBalance()))
                        .appendPair("comboSeq", Long.valueOf(comboSeq))
                        .flush();

            } catch (InvalidProtocolBufferMicroException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 编码MedalInfo
     */
    public byte[] encodeMedalInfo(MedalInfo md) {
        // Returns null for a null MedalInfo or null item list; otherwise encodes every item, even
        // when the list is empty. Type 4 items carry name, background, frame and level, and their
        // name must be non-null. A type-2 item also copies its id, type and version into the
        // top-level fields, so with several type-2 items the last one wins there; items of other
        // types carry only id, type and version.
        if (md != null && md.medalItems != null && md.medalItems.size() >= 0) {
            ilive_user_basic_info.MedalExtraInfo transparent = new ilive_user_basic_info.MedalExtraInfo();
            List<ilive_user_basic_info.MedalInfo> medalInfoList = new ArrayList<ilive_user_basic_info.MedalInfo>();

            List<MedalItem> medalItems = md.medalItems;
            ilive_user_basic_info.MedalInfo medalInfo = null;
            if (medalItems != null) {
                for (MedalItem item : medalItems) {
                    medalInfo = new ilive_user_basic_info.MedalInfo();
                    medalInfo.medal_id.set(item.medalId);
                    medalInfo.medal_type.set(item.medalType);
                    medalInfo.medal_version.set(item.medalVersion);
                    if (item.medalType == 4) {
                        medalInfo.medal_name.set(ByteStringMicro.copyFrom(item.medalName.getBytes()));
                        medalInfo.medal_bg.set(item.medalBg);
                        medalInfo.medal_frame.set(item.medalFrame);
                        medalInfo.medal_level.set(item.medalLevel);
                    } else if (item.medalType == 2) {
                        // 如果是老勋章, 单独设置老的勋章部分字段
                        transparent.medal_id.set(item.medalId);
                        transparent.medal_type.set(item.medalType);
                        transparent.medal_version.set(item.medalVersion);
                    }
                    medalInfoList.add(medalInfo);
                }
                transparent.medal_info_list.set(medalInfoList);
            }
            return transparent.toByteArray();
        }
        return null;
    }

    /**
     * 解码MedalInfo
     */
    public MedalInfo decodeMedalInfo(byte[] extra) {
        // Returns null for null input, a decode failure, or a message with no medal items;
        // otherwise rebuilds one MedalItem per entry in order. Optional fields are copied only
        // when present, so absent ones keep MedalItem defaults, and medalId comes from the
        // top-level field that encodeMedalInfo fills from a type-2 item.
        MedalInfo md = null;
        if (extra != null) {
            ilive_user_basic_info.MedalExtraInfo transparent = new ilive_user_basic_info.MedalExtraInfo();
            try {
                transparent.mergeFrom(extra);
            } catch (InvalidProtocolBufferMicroException e) {
               e.printStackTrace();
                return md;
            }

            List<ilive_user_basic_info.MedalInfo> medalInfoList = transparent.medal_info_list.get();
            if (transparent.medal_info_list.has() && medalInfoList != null && medalInfoList.size() > 0) {
                md = new MedalInfo();
                List<MedalItem> medalItems = new ArrayList<MedalItem>();
                MedalItem item = null;
                for (ilive_user_basic_info.MedalInfo medalInfo : medalInfoList) {
                    item = new MedalItem();
                    item.medalId = medalInfo.medal_id.get();
                    item.medalType = medalInfo.medal_type.get();
                    item.medalVersion = medalInfo.medal_version.get();
                    if (medalInfo.medal_name.has()) {
                        item.medalName = medalInfo.medal_name.get().toStringUtf8();
                    }

                    // bg_color字段
                    if (medalInfo.medal_bg.has()) {
                        item.medalBg = medalInfo.medal_bg.get();
                    }
                    if (medalInfo.medal_frame.has()) {
                        item.medalFrame = medalInfo.medal_frame.get();
                    }
                    if (medalInfo.medal_level.has()) {
                        item.medalLevel = medalInfo.medal_level.get();
                    }
                    medalItems.add(item);
                }
                md.medalItems = medalItems;
                md.medalId = transparent.medal_id.get();
            }
        }
        return md;
    }

    /**
     * Decodes a paid gift reply, files the result report under the reply's own anchor and room
     * ids, and logs it. A nonzero result is handled by code and returns early; a zero result fills
     * the PresentGiftEvent, updates the balance and posts it. A decode failure files a result
     * report with code 800001 and posts no event.
     */
    private void onGivePayGiftResponse(final pbpaygiftsvr.GivePayGiftReq req, byte[] oidb, long gid, int giftType, int fromType,
                                       long finalComboSeq, int finalGiftCount, long auin, long roomId, int finalComboCount, int cur_broadcast_room_type, long playUin, int fromWhere, OnPresentGiftError errorListener) {

        final pbpaygiftsvr.GivePayGiftRsp rsp = new pbpaygiftsvr.GivePayGiftRsp();
        try {
            rsp.mergeFrom(oidb);

            PresentGiftEvent event = new PresentGiftEvent();
            int retCode = rsp.result.get();
            event.result = retCode;
            if (AppConfig.isPluginMode()) {
                new ReportTask().setModule(AppConfig.getReportModule())
                        .setAction("gift_ret")
                        .put("obj3", retCode)
                        .put("obj2", gid)
                        .put("obj1", giftType)
                        .put("anchor", rsp.uin.get())
                        .put("roomid", rsp.room_id.get())
                        .put("subroomid", rsp.sub_room_id.get())
                        .send();
            } else {
                new ReportTask().setModule("gift")
                        .setAction("ret")
                        .put("obj3", retCode)
                        .put("obj2", gid)
                        .put("obj1", giftType)
                        .put("anchor", rsp.uin.get())
                        .put("roomid", rsp.room_id.get())
                        .put("subroomid", rsp.sub_room_id.get())
                        .put("obj8", Room.roomRefreshIndex)
                        .send();
            }
            LogUtil.i("GiftService", "recv gift sended(result = %d, giftId=%d)", retCode, gid);

            new MonitorLog().setModule("send_gift").appendCaller()
                    .appendPair("result", Integer.valueOf(event.result))
                    .appendPair("anchor", Long.valueOf(auin))
                    .appendPair("roomid", Long.valueOf(roomId))
                    .appendPair("fromType", Integer.valueOf(fromType))
                    .appendPair("giftType", Integer.valueOf(giftType))
                    .appendPair("giftId", Long.valueOf(gid))
                    .appendPair("playUin", Long.valueOf(playUin))
                    .appendPair("fromWhere", Integer.valueOf(fromWhere))
                    .appendPair("giftCount", Integer.valueOf(finalGiftCount))
                    .appendPair("balance", Long.valueOf(BalanceHelper.getLeftBalance()))
                    .appendPair("comboSeq", Long.valueOf(finalComboSeq))
                    .flush();

            if (retCode != 0) {
                // Result 8 reloads the gift catalog for the reply's room with no listener, so only
                // the caches and the field maps refresh, then posts the failed event. The room's
                // errorCode is passed as the token, or 0 without a room context.
                if (retCode == 8) {
                    queryGiftList(rsp.room_id.get(), cur_broadcast_room_type, roomContext == null ? 0 : roomContext.errorCode, null);
                    NotificationCenter.getInstance().post(event);
                } else if (retCode == 120002) {
                    // Results 120002 and 120001 show a consumption dialog through the extension
                    // center unless the stored is_dialog_show flag is set, using the server's
                    // message or a built-in default when it is empty; 120002 also asks for a
                    // redirect. Neither posts the PresentGiftEvent, and errorListener runs on the
                    // UI thread after the dispatch, never while the flag is set.
                    LogUtil.e("GiftService", "msg = " + rsp.err_msg.get());
                    if(!StorageCenter.getBoolean("is_dialog_show", false)) {
                        ThreadCenter.postUITask(() -> {
                            ExtensionData extensionData = new ExtensionData();
                            extensionData.putObject("content", rsp.err_msg.get()
                                .isEmpty() ? "由于你本月累计消费已超过3000元，为保障你的财产安全，请进行实名认证，才能继续进行消费。" : rsp.err_msg.get());
                            extensionData.putBoolean("need_redirect", true);
                            extensionData.putBoolean("action_consume", true);
                            ExtensionCenter.dispatch("show_minor_dialog", extensionData);
                            if (errorListener != null) {
                                errorListener.onError();
                            }
                        });
                    }
                } else if (retCode == 120001) {
                    // Same dialog path for 120001, without the redirect flag.
                    if(!StorageCenter.getBoolean("is_dialog_show", false)) {
                        ThreadCenter.postUITask(() -> {
                            ExtensionData extensionData = new ExtensionData();
                            extensionData.putObject("content", rsp.err_msg.get()
                                .isEmpty() ? "由于你是未成年人，且本月累计消费已超过3000元，你将无法进行任何消费行为，请注意合理消费" : rsp.err_msg.get());
                            extensionData.putBoolean("action_consume", true);
                            ExtensionCenter.dispatch("show_minor_dialog", extensionData);
                            if (errorListener != null) {
                                errorListener.onError();
                            }
                        });
                    }
                } else {
                    NotificationCenter.getInstance().post(event);
                }
                // Unlike the send error path, the type-102 check here uses the requested giftType
                // rather than the cached gift's type.
                int eventType = 1;
                GiftInfo giftInfo = giftCache.get(gid);
                if (giftInfo != null) {
                    if (giftInfo.giftScene == 0 && giftInfo.nobleType != 0) {
                        // 贵族礼物
                        eventType = 4;
                    } else if (giftType == 102) {
                        eventType = 2;
                    } else if (giftInfo.fromRepository == 1) {
                        eventType = 3;
                    }

                    new ReportTask().setModule("gift")
                            .setAction("send_error")
                            .put("obj1", eventType)
                            .put("obj2", finalGiftCount)
                            .put("obj3", giftInfo.price)
                            .put("res1", giftInfo.giftName)
                            .put("res3", roomContext.roomType == 0 ? 0 : 4)
                            .put("anchor", auin)
                            .put("roomid", roomId)
                            .put("platform", "Android")
                            .send();
                }
                return;
            }
            event.giftType = giftType;
            event.giftId = gid;
            event.uin = rsp.uin.get();
            event.roomId = rsp.room_id.get();
            event.subRoomId = rsp.sub_room_id.get();
            // Balance comes from the reply only when present and fromType is not 1; otherwise the
            // event carries the cached balance, which stays unchanged.
            if (rsp.u64_balance.has() && 1 != fromType) {
                event.balance = rsp.u64_balance.get();
                BalanceHelper.setLeftBalance(event.balance);
                LogUtil.i("GiftService", "onPresentGift mLeftTBalance = %d", BalanceHelper.getLeftBalance());
            } else {
                event.balance = BalanceHelper.getLeftBalance();
                LogUtil.i("GiftService", "onPresentGift use old mLeftTBalance = %d", BalanceHelper.getLeftBalance());
            }
            // 发出赠送礼物成功通知
            NotificationCenter.getInstance().post(event);

            // The quality report uses the reply's anchor and room ids, and a referer of "0" when
            // req is null.
            new ReportTask().setTid("personal_live_liveroom_quality").setModule("GiftQuality").setAction("GiftResult")
                    .put("anchor", String.valueOf(rsp.uin.get()))
                    .put("roomid", String.valueOf(rsp.room_id.get()))
                    .put("obj1", String.valueOf(fromType))
                    .put("obj2", String.valueOf(giftType))
                    .put("obj3", String.valueOf(gid))
                    .put("obj4", String.valueOf(playUin))
                    .put("obj5", String.valueOf(fromWhere))
                    .put("obj6", String.valueOf(retCode))
                    .put("obj7", req != null ? String.valueOf(req.referer_id.get()) : "0")
                    .put("res2", String.valueOf(finalGiftCount))
                    .put("res3", String.valueOf(BalanceHelper.getLeftBalance()))
                    .put("subroomid", String.valueOf(finalComboSeq))
                    .send();
        } catch (InvalidProtocolBufferMicroException e) {
           e.printStackTrace();
            if (AppConfig.isPluginMode()) {
                new ReportTask().setModule(AppConfig.getReportModule())
                        .setAction("gift_ret")
                        .put("obj3", 800001)
                        .send();
            } else {
                new ReportTask().setModule("gift")
                        .setAction("ret")
                        .put("obj3", 800001)
                        .put("obj8", Room.roomRefreshIndex)
                        .send();
            }
        }
    }

    /**
     * Posts a type-1 FreeGiftEvent carrying only the result code, success or not; nonzero codes
     * are also logged as errors. A decode failure posts nothing.
     */
    private void onGiveFreeGiftResponse(byte[] oidb) {
        FreeGiftEvent event = new FreeGiftEvent();
        event.type = 1;
        pbfreegiftsvr.GiveFreeGiftRsp rsp = new pbfreegiftsvr.GiveFreeGiftRsp();
        try {
            rsp.mergeFrom(oidb);
            int retCode = rsp.result.get();
            event.result = retCode;
            LogUtil.eIf(retCode != 0, "GiftService", "onPresentFreeGift result = %d", retCode);

            NotificationCenter.getInstance().post(event);

        } catch (InvalidProtocolBufferMicroException e) {
           e.printStackTrace();
        }
    }

    /**
     * Posts a type-0 FreeGiftEvent; room, sub-room and online time are filled only for result 0,
     * so a failure event carries just the code. A decode failure posts nothing.
     */
    private void onGetFreeGiftResponse(byte[] oidb) {
        FreeGiftEvent event = new FreeGiftEvent();
        event.type = 0;
        pbfreegiftsvr.GetFreeGiftRsp rsp = new pbfreegiftsvr.GetFreeGiftRsp();
        try {
            rsp.mergeFrom(oidb);
            int retCode = rsp.result.get();
            event.result = retCode;
            LogUtil.eIf(retCode != 0, "GiftService", "onQueryFreeGifts result = %d", retCode);
            if (retCode == 0) {
                event.roomId = rsp.room_id.get();
                event.subRoomId = rsp.sub_room_id.get();
                event.onlineTime = rsp.online_time.get();
            }

            NotificationCenter.getInstance().post(event);

        } catch (InvalidProtocolBufferMicroException e) {
          e.printStackTrace();
        }
    }

    /**
     * Callback for queryGiftList, which calls onGiftList, and queryGiftInfo, which calls
     * onGiftInfo; each query uses only its own method, so callers may leave the other empty, as
     * dispatchSelfGiftBroadcast does.
     */
    public interface OnQueryGiftInfoListener {
        void onGiftList(boolean success, Map<Integer, List<GiftInfo>> giftListByTab, List<TabInfo> tabInfoList);

        void onGiftInfo(boolean success, GiftInfo giftInfo);

        /**
         * One catalog tab from the server; tabType is also the key under which that tab's ordinary
         * gifts sit in the gift map.
         */
        public class TabInfo {
            public String tabName;
            public int tabType;
        }
    }

    /**
     * Callback for queryRepositoryGifts; onRedIdReceived follows onRepositoryGifts only on a zero
     * result.
     */
    public interface OnQueryRepositoryGiftsListener {
        void onRepositoryGifts(boolean success, List<GiftInfo> giftList, List<GiftInfo.WordingData> wordingData);

        void onRedIdReceived(long id);
    }

    /**
     * Parses a gift push frame: a 4-byte outer command that must equal broadcastCmdA or
     * broadcastCmdB, a 4-byte value that is skipped, a 2-byte body length and that many body
     * bytes. The body's first byte selects the handler: 1 plain gift, 2 named gift, 4 per-person
     * gift, 5 combo end. Returns false for a foreign outer command or a filtered command-151 push,
     * and true otherwise, including unknown sub-commands and read failures, which are only logged.
     */
    private boolean onBroadcast(int cmd, final byte[] data) {
        LogUtil.i("GiftService", "onBroadCastAppNew: service");
        try {
            InBuffer in = new InBuffer(data);
            int gcmd = (int) in.readUnsignedInt();
            if (gcmd != broadcastCmdA && gcmd != broadcastCmdB) {
                return false;
            }
            in.readUnsignedInt();
            int bodyLen = in.readUnsignedShort();
            byte[] body = new byte[bodyLen];
            in.readBytes(body);
            // The body gets its own buffer, so handlers start right after the sub-command byte and
            // cannot read past the declared length into the outer frame.
            InBuffer inBody = new InBuffer(body);
            final int subCmd = inBody.readUnsignedByte();
            switch (subCmd) {
                case 1: {
                    handleBaseGiftBroadcast(inBody);
                    break;
                }
                case 2: {
                    handleNamedGiftBroadcast(inBody);
                    break;
                }
                case 4: {
                    // A null from the handler means carry on and return true; a Boolean is
                    // returned as is.
                    Boolean needReturn = handlePersonGiftBroadcast(cmd, inBody);
                    if (needReturn != null) return needReturn;
                    break;
                }
                case 5: {
                    Boolean needReturn = handleOverGiftBroadcast(cmd, inBody);
                    if (needReturn != null) return needReturn;
                    break;
                }
            }
        } catch (IOException e) {
            LogUtil.logException(e);
        }
        return true;
    }

    /**
     * Handles a combo-end push, read as a 2-byte length and a BroadcastOverGift message. Pushes
     * sent by the current user are skipped. For command 151 the inner check reduces to whether the
     * current user is the anchor, so a push from another user to another anchor returns false.
     * Otherwise an OnPresentGiftOverEvent with the sender, gift, combo count, sequence and any
     * decoded medal is posted, and null is returned.
     */
    @Nullable
    private Boolean handleOverGiftBroadcast(int cmd, InBuffer in) throws IOException {
        Boolean needReturn;// 被动式礼物
        int giftEffectLen = in.readUnsignedShort();
        byte[] giftEffect = new byte[giftEffectLen];
        in.readBytes(giftEffect);
        pbpaygiftsvr.BroadcastOverGift broadcastOverGift = new pbpaygiftsvr.BroadcastOverGift();
        broadcastOverGift.mergeFrom(giftEffect);
        if (AppRuntime.getAccountInfo().getUin() != broadcastOverGift.dwUserUin.get()) {
            // 自己触发的连送礼物不处理
            if (cmd == 151) {
                if (broadcastOverGift.dwUserUin.get() != AppRuntime.getAccountInfo().getUin() && broadcastOverGift.dwAnchorUin.get() != AppRuntime.getAccountInfo().getUin()) {
                    return false;
                }
            }
            OnPresentGiftOverEvent event = new OnPresentGiftOverEvent();
            event.giftId = broadcastOverGift.gift_id.get();
            event.giftType = broadcastOverGift.gift_type.get();
            event.sendCount = broadcastOverGift.combo_count.get();
            event.senderNickName = broadcastOverGift.userQtName.get().toStringUtf8();
            event.uin = broadcastOverGift.dwUserUin.get();
            event.comboSeq = broadcastOverGift.combo_seq.get();

            // Medal data is attached only when it decodes to a non-null MedalInfo.
            if (broadcastOverGift.msg_transparent.has()) {
                byte[] bytes = broadcastOverGift.msg_transparent.get().toByteArray();
                MedalInfo info = decodeMedalInfo(bytes);
                if (info != null) {
                    event.medalInfo = info;
                }
            }

            NotificationCenter.getInstance().post(event);
        }
        return needReturn = null;
    }

    /**
     * Handles a per-person gift push, read as a 2-byte length and a BroadcastPersonGift message.
     * Command 151 pushes are kept only when the current user is the sender or the anchor;
     * otherwise it returns false. In room type 10001 a gift of type 109 is dropped. The rest
     * become a GiftBroadcastEvent that goes to dispatchSelfGiftBroadcast for the user's own gift
     * with filter flag 1, or straight to NotificationCenter; null is returned unless filtered.
     */
    @Nullable
    private Boolean handlePersonGiftBroadcast(int cmd, InBuffer in) throws IOException {
        Boolean needReturn;// 礼物信息
        int giftEffectLen = in.readUnsignedShort();
        byte[] giftEffect = new byte[giftEffectLen];
        in.readBytes(giftEffect);

        pbpaygiftsvr.BroadcastPersonGift broadcastGiftEffect = new pbpaygiftsvr.BroadcastPersonGift();
        broadcastGiftEffect.mergeFrom(giftEffect);

        if (cmd == 151) {
            if (broadcastGiftEffect.dwUserUin.get() != AppRuntime.getAccountInfo().getUin() && broadcastGiftEffect.dwAnchorUin.get() != AppRuntime.getAccountInfo().getUin()) {
                return false;
            }
        }
        // 交友房间里帮他送的礼物push丢掉
        if (null != roomContext && roomContext.roomType == 10001
                && broadcastGiftEffect.gift_type.has() && broadcastGiftEffect.gift_type.get()
                == 109) {
            LogUtil.i("GiftService", "收到交友房间，帮他的礼物push, 过滤掉！");
            return needReturn = null;
        }

        GiftBroadcastEvent event = new GiftBroadcastEvent();
        event.giftType = broadcastGiftEffect.gift_type.get();
        event.uin = broadcastGiftEffect.dwUserUin.get();
        event.headKey = broadcastGiftEffect.head_key.get().toStringUtf8();
        event.headUrl = broadcastGiftEffect.logo_full_url.get().toStringUtf8();
        event.headTimestamp = broadcastGiftEffect.logo_timestamp.get();
        event.uName = broadcastGiftEffect.userQtName.get().toStringUtf8();
        event.benefitUin = broadcastGiftEffect.dwAnchorUin.get();
        event.benefitName = broadcastGiftEffect.anchorQtName.get().toStringUtf8();
        // 如果没有填幕后主播信息，则用受益主播信息
        event.playUin = broadcastGiftEffect.play_uid.get();
        event.playName = broadcastGiftEffect.play_nickname.get().toStringUtf8();
        // A play uid of 0 or below counts as absent, so play uin and name fall back to the
        // benefiting anchor's: play uid 0 with anchor 12345 ends as 12345.
        if (event.playUin <= 0L) {
            event.playUin = event.benefitUin;
            event.playName = event.benefitName;
        }
        event.roomid = broadcastGiftEffect.room_id.get();
        event.subroomid = broadcastGiftEffect.sub_room_id.get();
        event.giftnum = broadcastGiftEffect.gift_num.get();
        event.giftid = broadcastGiftEffect.gift_id.get();
        // The receive time is stamped on the event and its play-time monitor with the same value.
        event.recvTime = System.currentTimeMillis();
        event.playTimeMonitor.receiveTime = event.recvTime;
        event.anchorval = broadcastGiftEffect.charm.get();
        if (broadcastGiftEffect.from_type.has()) {
            event.subGiftType = broadcastGiftEffect.from_type.get();
        }

        // 解析发送勋章信息
        if (broadcastGiftEffect.msg_transparent.has()) {
            byte[] bytes = broadcastGiftEffect.msg_transparent.get().toByteArray();
            MedalInfo info = decodeMedalInfo(bytes);
            if (info != null) {
                event.medalInfo = info;
            }
        }

        // 解析礼物点位
        if (broadcastGiftEffect.iLiveGiftSites.has()) {
            // Each site becomes a Point in push order.
            List<pbpaygiftsvr.ILiveGiftSite> sites = broadcastGiftEffect.iLiveGiftSites.get();
            List<Point> points = new ArrayList<Point>(sites.size());
            Point point = null;
            for (pbpaygiftsvr.ILiveGiftSite site : sites) {
                point = new Point();
                point.set(site.x.get(), site.y.get());
                points.add(point);
            }
            event.customizedPoints = points;
        }

        // Combo fields are copied only when present, so pushes without them keep the event's
        // defaults.
        if (broadcastGiftEffect.combo_seq.has()) {
            event.comboSeq = broadcastGiftEffect.combo_seq.get();
        }
        if (broadcastGiftEffect.combo_count.has()) {
            event.comboCount = broadcastGiftEffect.combo_count.get();
        }
        // 透传字段
        if (broadcastGiftEffect.msg_com_trans.has()) {
            // The pass-through messages go into a new list, which stays empty if the field is
            // present but holds none.
            event.lsTransMsg = new ArrayList<>();

            for (pbpaygiftsvr.TransparentMsg transparentMsg : broadcastGiftEffect.msg_com_trans.get()) {
                event.lsTransMsg.add(transparentMsg);
            }
        }

        LogUtil.i("GiftService", "onbroacastgift " + event.dump());

        // 判断是否为后台push，帮自己送礼物
        if (broadcastGiftEffect.dwUserUin.get() == AppRuntime.getAccountInfo().getUin()
                && broadcastGiftEffect.filter_flag.get() == 1) {
            LogUtil.i("GiftService", "收到后台帮我送的送礼push");
            dispatchSelfGiftBroadcast(event);
        } else {
            // 发出显示礼物特效消息
            NotificationCenter.getInstance().post(event);
        }
        return needReturn = null;
    }

    /**
     * Reads a plain gift push from the binary body in a fixed order: sender uin and name, anchor
     * uin and name, room, sub-room, count and anchor value. The order must match the pushed
     * layout; a short body throws IOException, which onBroadcast logs. No gift id is read, and
     * giftType 0 marks this format.
     */
    private void handleBaseGiftBroadcast(InBuffer in) throws IOException {
        // 普通礼物
        GiftBroadcastEvent event = new GiftBroadcastEvent();
        event.giftType = 0;
        event.uin = in.readUnsignedInt();
        event.uName = in.readString();
        event.benefitUin = in.readUnsignedInt();
        event.benefitName = in.readString();
        // 幕后主播信息取受益主播
        event.playUin = event.benefitUin;
        event.playName = event.benefitName;
        event.roomid = in.readUnsignedInt();
        event.subroomid = in.readUnsignedInt();
        event.giftnum = (int) in.readUnsignedInt();
        event.anchorval = in.readUnsignedInt();
        // 发出显示礼物特效消息
        NotificationCenter.getInstance().post(event);
    }

    /**
     * Reads a named gift push: the plain layout with a gift id after the sub-room and a gift name
     * appended at the end, marked with giftType 1. The play uin and name always copy the anchor's.
     */
    private void handleNamedGiftBroadcast(InBuffer in) throws IOException {
        // 带名字的礼物
        GiftBroadcastEvent event = new GiftBroadcastEvent();
        event.giftType = 1;
        event.uin = in.readUnsignedInt();
        event.uName = in.readString();
        event.benefitUin = in.readUnsignedInt();
        event.benefitName = in.readString();
        // 幕后主播信息取受益主播
        event.playUin = event.benefitUin;
        event.playName = event.benefitName;
        event.roomid = in.readUnsignedInt();
        event.subroomid = in.readUnsignedInt();
        event.giftid = in.readUnsignedInt();
        event.giftnum = (int) in.readUnsignedInt();
        event.anchorval = in.readUnsignedInt();
        event.giftName = in.readString();
        NotificationCenter.getInstance().post(event);
    }

    /**
     * Returns the hidden gift at a position in the map's iteration order, which for a HashMap
     * follows hashing rather than response order. Negative indices never match in the loop and
     * return null, as do indices at or past the size and an unset or empty map. Each call walks
     * the entries from the start.
     */
    public GiftInfo getHiddenGiftAt(int i) {
        if (hiddenGifts == null || hiddenGifts.isEmpty()) {
            return null;
        }

        if (i >= hiddenGifts.size()) {
            return null;
        }

        int count = 0;
        for (Map.Entry<Long, GiftInfo> item : hiddenGifts.entrySet()) {
            if (count == i) {
                return item.getValue();
            }
            count++;
        }

        return null;
    }

    /**
     * Looks a hidden gift up by id; null when the map is unset, empty or lacks the id.
     */
    public GiftInfo getHiddenGift(long giftId) {
        if (hiddenGifts == null || hiddenGifts.isEmpty()) {
            return null;
        }
        GiftInfo item = hiddenGifts.get(giftId);
        return item;
    }

    /**
     * Picks an index as round(random * (size - 1)): with three gifts the value lies in [0.5, 2.5),
     * giving indices 0, 1 and 2 with chances of one quarter, one half and one quarter. With one
     * gift the index is always 0.
     */
    public GiftInfo getRandomHiddenGift() {
        if (hiddenGifts == null || hiddenGifts.isEmpty()) {
            return null;
        }

        int rndIdx = (int) (Math.random() * (hiddenGifts.size() - 1) + 0.5);
        return getHiddenGiftAt(rndIdx);
    }


    /**
     * 缓存礼物数据
     */
    public void cacheGift(GiftInfo item) {
        // Writes both maps for a non-null item, so presentGiftWithType uses its real type and the
        // failure reports can classify it; a null item is ignored.
        if (item != null) {
            giftCache.put(item.giftId, item);
            giftTypeCache.put(item.giftId, item.giftType);
        }
    }

    /**
     * Handles a gift the server sent on the user's behalf. It first posts a SelfGiftBroadcastEvent
     * with the balance cached now, then makes sure the gift's details are cached before posting
     * the show event: a missing id triggers queryGiftInfo, and postShowGiftEvent runs from its
     * onGiftInfo whether the query succeeded or failed. With a cached id the show event goes out
     * at once.
     */
    private void dispatchSelfGiftBroadcast(final GiftBroadcastEvent event) {
        SelfGiftBroadcastEvent e = new SelfGiftBroadcastEvent();
        e.mGiftBroadcastEvent = event;
        e.preCalcLeftBalance = BalanceHelper.getLeftBalance();
        NotificationCenter.getInstance().post(e);
        // 后台帮我送了礼物 在本地没有包含的礼物就去之后台拉取一下
        if (!giftCache.containsKey(event.giftid)) {
            LogUtil.i("GiftService", "后台帮我送了个礼物，但是本地没有这个礼物的信息，so从后台拉一下，giftId=" + event.giftid +
                    ",giftName=" + event.giftName);
            queryGiftInfo(event.giftid, new OnQueryGiftInfoListener() {
                @Override
                public void onGiftList(boolean success, Map<Integer, List<GiftInfo>> giftListByTab, List<TabInfo> tabInfoList) {
                    // ignore
                }

                @Override
                public void onGiftInfo(boolean result, GiftInfo giftInfo) {
                    //拉取数据完成后，还是显示特效
                    postShowGiftEvent(event);
                }
            });
        } else {
            postShowGiftEvent(event);
        }
    }

    /**
     * Turns a self-gift broadcast into an OnShowGiftEvent whose sender name and uin are the
     * current user's, not the push's, while gift, count, medal and play anchor come from the push.
     */
    private void postShowGiftEvent(GiftBroadcastEvent event) {
        LogUtil.i("GiftServiceCenter", "sendSelfPresentGiftChatEvent, name = " + event.giftName + " giftnum = " + event.giftnum + " type = " + event.giftType
                + " playName = " + event.playName);
        OnShowGiftEvent mShowGiftEvent = new OnShowGiftEvent();
        mShowGiftEvent.giftId = event.giftid;
        mShowGiftEvent.giftType = event.giftType;
        mShowGiftEvent.sendCount = event.giftnum;
        mShowGiftEvent.sendNickName = UserManager.getInstance().getCurrentUser().getName();
        mShowGiftEvent.uin = AppRuntime.getAccountInfo().getUin();
        mShowGiftEvent.medalInfo = event.medalInfo;
        mShowGiftEvent.playName = event.playName;
        mShowGiftEvent.playUin = event.playUin;
        NotificationCenter.getInstance().post(mShowGiftEvent);
    }
}
