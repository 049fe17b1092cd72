/*
 * Sends the user's text chat to the server and turns incoming room chat into ChatMessage objects
 * delivered to registered OnChatListener instances. onInit takes the room from roomContext,
 * attaches decoders to three push receivers, builds the effect manager, event buffer and audio
 * sender, and starts the flushTask loop. Each incoming path decodes its payload, runs
 * filterMessage to drop repeats and pick up medal and effect tags, and passes the result to
 * dispatchChatEvent. For room type 8001 that method queues events in eventBuffer for flushTask to
 * deliver in batches; for other types it calls the listeners directly. onDestroy stops the loop,
 * detaches the push listeners and clears the listener list.
 */
package com.tencent.now.app.room.serivce;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;

import com.tencent.component.core.log.LogUtil;
import com.tencent.component.core.thread.ThreadCenter;
import com.tencent.component.utils.AppConfig;
import com.tencent.component.utils.notification.NotificationCenter;
import com.tencent.hy.kernel.account.UserManager;
import com.tencent.hy.kernel.protocol.TLV;
import com.tencent.hy.module.room.Room;
import com.tencent.hy.module.room.RoomUser;
import com.tencent.ilive_recent_room_msg.RecentRoomMsg;
import com.tencent.ilive_special_chat_effects_svr.ilive_special_chat_effects_svr;
import com.tencent.ilive_user_basic_info.ilive_user_basic_info;
import com.tencent.ilive_word.PublishChat;
import com.tencent.mobileqq.pb.ByteStringMicro;
import com.tencent.now.app.AppRuntime;
import com.tencent.now.app.medal.data.MedalInfo;
import com.tencent.now.app.medal.data.MedalItem;
import com.tencent.now.app.room.bizplugin.annotation.PushAllConfigAn;
import com.tencent.now.app.room.framework.BaseRoomService;
import com.tencent.now.app.room.framework.ChatEffectMgr;
import com.tencent.now.app.room.framework.RoomPluginConfig;
import com.tencent.now.app.room.helper.EventBuffer;
import com.tencent.now.app.videoroom.chat.ChatEvent;
import com.tencent.now.app.videoroom.chat.ChatMessage;
import com.tencent.now.app.videoroom.chat.OnChatListener;
import com.tencent.now.app.videoroom.chat.audiochat.AudioChatSender;
import com.tencent.now.app.videoroom.logic.OnShowChatEffectTipsEvent;
import com.tencent.now.app.videoroom.logic.RoomContext;
import com.tencent.now.framework.channel.CsTask;
import com.tencent.now.framework.channel.OnCsRecv;
import com.tencent.now.framework.hummer.HummerMessage;
import com.tencent.now.framework.hummer.HummerStyle;
import com.tencent.now.framework.hummer.SysFaceElement;
import com.tencent.now.framework.hummer.TextElement;
import com.tencent.now.framework.push.RoomPushReceiver;
import com.tencent.now.room.MsgInterceptProvider;
import com.tencent.pb.ProtocalChatMsg;
import com.tencent.qt.framework.util.IOUtils;
import com.tencent.room.R;

import java.io.ByteArrayInputStream;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Most lifecycle callbacks below are empty. The real work happens in onInit, onEnterRoom,
 * onLayoutChanged, onDestroy, the send path and the push decoders.
 */
@PushAllConfigAn(value = "ChatService")
public class ChatService extends BaseRoomService {

    /**
     * Set in onInit, refreshed in onEnterRoom and cleared in onDestroy. The send and push paths
     * dereference it without a null check, so a missing room shows up there as an exception that
     * the enclosing try logs.
     */
    private Room room;

    /**
     * Created in onInit and only fed by dispatchChatEvent when the room type is 8001; flushTask
     * drains it.
     */
    private EventBuffer eventBuffer;

    // 聊天事件监听者
    private List<OnChatListener> chatListeners = new ArrayList<OnChatListener>();

    //发送计数
    private long sendCount = 0;

    /**
     * Set on the first registration so that a repeated onInit does not attach the three push
     * listeners a second time.
     */
    private boolean pushRegistered = false;

    /**
     * Stays null when the room type is 8001, which is why onDestroy checks it before calling
     * onExitRoom.
     */
    private ChatEffectMgr effectMgr;

    /**
     * Built in onInit. Its queue is started by onEnterRoom, stopped by onLayoutChanged and
     * released by onDestroy. Its onError8 callback shows the same forbidden tip as server error
     * 10002.
     */
    private AudioChatSender audioChatSender;

    /**
     * Used as a set of the tag-232 ids already seen, with key and value always equal. It holds at
     * most 1000 entries. After that, new ids are not recorded, so their repeats are no longer
     * caught.
     */
    private Map<String, String> repeatedMsgIds = new HashMap<String, String>();

    @Override
    public void attachContext(RoomContext context) {
        // Resets the send counter before the base class attaches the context.
        sendCount = 0;
        super.attachContext(context);
    }

    @Override
    public void attachContextAt(RoomContext context, RoomPluginConfig.PLUGIN_INIT_ORDER at) {
        super.attachContextAt(context, at);
        // The context is also stored here, then onCreateInit runs right away, so onCreateInit can
        // rely on roomContext being set.
        roomContext = context;
        sendCount = 0;

        onCreateInit();
    }

    /**
     * Attaches one listener per receiver, under command ids 32, 70 and 33. Each listener ignores
     * null payloads and hands the bytes to its decoder, and every decoder catches its own parse
     * errors.
     */
    private void registerPushReceivers() {
        if (!pushRegistered) {
            pushRegistered = true;

            //最近历史消息
            recentMsgReceiver.addListener(32, new RoomPushReceiver.PushListener() {
                @Override
                public void onPush(byte[] data, Bundle arg) {
                    if (data != null) {
                        handlePushChatList(data);
                    }
                }
            });
            //滚动话题
            publicMsgReceiver.addListener(70, new RoomPushReceiver.PushListener() {
                @Override
                public void onPush(byte[] data, Bundle arg) {
                    if (data != null) {
                        handlePublicChatBroadcast(data);
                    }
                }
            });

            //观众聊天
            broadcastReceiver.addListener(33, new RoomPushReceiver.PushListener() {
                @Override
                public void onPush(byte[] data, Bundle arg) {
                    if (data != null) {
                        handleBroadcastPush(data);
                    }
                }
            });
        }
    }


    @Override
    public void onInit() {

        // Room must be taken first because ChatEffectMgr and AudioChatSender below are both
        // constructed with it.
        room = roomContext.getRoom();

        registerPushReceivers();

        // Room type 8001 gets no effect manager. The same type switches dispatchChatEvent to
        // buffered delivery.
        if (roomContext.roomType != 8001) {
            effectMgr = new ChatEffectMgr(room);
            effectMgr.onEnterRoom();
        }

        /**
         * 缓冲聊天事件，定时批量派发
         */
        eventBuffer = new EventBuffer(100, 200);
        // Starts the self-reposting flush loop on the UI thread. It keeps running until onDestroy
        // removes it.
        ThreadCenter.postUITask(flushTask);
        audioChatSender = new AudioChatSender(room, roomContext);
        audioChatSender.setOnError(new AudioChatSender.OnError() {
            @Override
            public void onError8() {
                // Server-side rejection of an audio chat is shown as the same system tip used for
                // a rejected text message.
                showForbiddenTip();
            }
        });
    }

    /**
     * Returns null before onInit has run.
     */
    public AudioChatSender getAudioChatSender() {
        return audioChatSender;
    }

    @Override
    public void onCreateInit() {
        super.onCreateInit();


    }

    /**
     * The switch, exit, enter-error, clear and audio-focus hooks take no action in this service.
     */
    @Override
    public void onSwitchRoom(int rootId) {

    }

    @Override
    public void onExitRoom() {

    }

    @Override
    public void onEnterRoomError(int rootId, String detailRoomId, String errMsg, String jumpUrl) {

    }

    @Override
    public void onRoomClear() {

    }

    @Override
    public void onAudioFocusChange(boolean isPause) {

    }

    @Override
    public void onRoomLeave() {
        super.onRoomLeave();
    }

    @Override
    public void onActivityStart() {
        super.onActivityStart();

    }

    @Override
    public void onActivityResume() {

    }

    @Override
    public void onActivityPause() {

    }

    @Override
    public void onActivityStop() {
    }

    @Override
    public void onLayoutChanged() {
        if (audioChatSender != null) {
            // Stops the audio chat queue on a layout change. Only onEnterRoom starts it again.
            audioChatSender.stopQueue();
        }
    }

    @Override
    public void onEnterRoom() {
        room = roomContext.getRoom();   // a room made on the enter reply is not there at onInit
        // audioChatSender is still null if onEnterRoom arrives before onInit.
        if (audioChatSender != null) {
            audioChatSender.startQueue();
        }
    }


    @Override
    public void onDestroy() {
        // Resources are released first. Then the listener list is emptied and the flush loop
        // removed, so no buffered batch reaches listeners after this point.
        if (audioChatSender != null) {
            audioChatSender.release();
        }

        chatListeners.clear();
        ThreadCenter.removeUITask(flushTask);
        // Detaches the push decoders added in registerPushReceivers.
        recentMsgReceiver.removeAllListeners();
        publicMsgReceiver.removeAllListeners();
        broadcastReceiver.removeAllListeners();

        if (effectMgr != null) {
            effectMgr.onExitRoom();
        }

        sendCount = 0;
        room = null;
    }

    public void addChatListener(OnChatListener listener) {
        // Duplicates are allowed, and a listener added twice gets each event twice. Listeners must
        // not add or remove listeners inside onChatEvent, because dispatch iterates this ArrayList
        // directly.
        chatListeners.add(listener);
    }

    public void removeChatListener(OnChatListener listener) {
        // Removes one occurrence of the listener.
        chatListeners.remove(listener);
    }

    /**
     * 发送文本消息
     */
    public boolean sendTextMessage(String text) {

        //屏蔽聊天发送消息
        if (AppRuntime.getComponent(MsgInterceptProvider.class).getAllModelNoSend() == 1) {
            // With sending blocked, the method returns true without showing a local copy or
            // sending anything. The caller cannot tell the message was dropped.
            LogUtil.i("MSG_BLOCK", "key4 1, intercept send text msg");
            return true;
        }

        try {

            // Builds the local copy shown to the user. A null room throws here, and the catch
            // turns that into a false return.
            ChatMessage msg = buildChatMessage(text, room.roomUser);

            // The sender is copied from room.roomUser, so this matches when that user is the
            // logged-in account. The local copy is then marked invisible and gets the current
            // user's name.
            if (msg.getSender().getUin() == AppRuntime.getAccountInfo().getUid()) {
                msg.getSender().setInvisible(true);     //自己的消息
                msg.getSender().setName(UserManager.getInstance().getCurrentUser().getName());

                // An effect the server already pushed for this user, stored by handleBroadCastMsg
                // or handlePushChatList, takes priority. Only without one does an anchor sending a
                // type-1 message get the locally built effect below.
                if (room.roomUser.mEffect != null &&
                        room.roomUser.mEffect.elements.size() != 0) {
                    LogUtil.i("SimpleChatter", " USE MINE CHAT EFFECT");
                    msg.getSender().setChatEffect(room.roomUser.mEffect);
                } else {

                    //我自己本地添加特权
                    if (msg.getType() == 1 &&
                            roomContext.isAnchor()) {
                        //数据构造
                        List<ilive_special_chat_effects_svr.EffectElement> ls = new ArrayList<>();
                        // The local effect has two elements, types 1 and 2, both with the
                        // foreground colour rgb(255, 232, 145).
                        ilive_special_chat_effects_svr.EffectElement textET = new ilive_special_chat_effects_svr.EffectElement();
                        textET.el_type.set(1);
                        textET.el_fg_color.set(Color.rgb(255, 232, 145));
                        ls.add(textET);

                        textET = new ilive_special_chat_effects_svr.EffectElement();
                        textET.el_type.set(2);
                        textET.el_fg_color.set(Color.rgb(255, 232, 145));
                        ls.add(textET);


                        ilive_special_chat_effects_svr.Effect specialCE = new ilive_special_chat_effects_svr.Effect();
                        specialCE.elements.set(ls);

                        msg.getSender().setChatEffect(specialCE);
                    }
                }
            }

            // The local copy is dispatched before the request is sent, so the user sees it at
            // once. Status 0 separates it from received messages, which use status 1.
            dispatchChatEvent(4097, 0, msg);

            // In only-self mode the local copy stays visible, but nothing goes to the server and
            // the method still returns true.
            if (AppRuntime.getComponent(MsgInterceptProvider.class).getAllModelOnlySelf() == 1) {
                LogUtil.i("MSG_BLOCK", "key3 1, intercept send text msg");
                return true;
            }

            final PublishChat.NewPublicChatReq req = new PublishChat.NewPublicChatReq();
            // Both room ids are narrowed to int for the request, so values outside the int range
            // would be truncated by the cast.
            req.rootid.set((int) room.roomInfo.roomId);
            req.roomid.set((int) room.currentRoomInfo.roomId);

            PublishChat.MsgElement msgElement = new PublishChat.MsgElement();
            msgElement.elem_type.set(1);

            PublishChat.TextElement textElement = new PublishChat.TextElement();
            // The text is sent as UTF-16LE, and handleBroadCastMsg decodes received text the same
            // way. For example, "hi" becomes the four bytes 68 00 69 00.
            textElement.text.set(ByteStringMicro.copyFrom(text.getBytes("utf-16LE")));

            msgElement.text_elem.set(textElement);

            List<PublishChat.MsgElement> msgElementListRepeated = new ArrayList<PublishChat.MsgElement>();
            msgElementListRepeated.add(msgElement);

            PublishChat.MsgContent msgContent = new PublishChat.MsgContent();

            msgContent.msg_elements.set(msgElementListRepeated);

            ////添加新的tlv格式
            attachMedalInfo(msg.getHummerMessage(), msgContent);
            // attachMedalInfo has just added medal TLVs both to the already-dispatched local
            // message and to this content's ext_data.
            req.msg_content.set(msgContent);

            // The reply arrives asynchronously in handleSendResponse. The task is set to retry
            // twice.
            new CsTask().setCmd(29953).
                    setSubCmd(2).setRecvCallback(new OnCsRecv() {
                @Override
                public void onRecv(byte[] data) {

                    handleSendResponse(data);
                }
            }).setRetryCount(2).sendMessage(req);

            // The counter and lastChatTime are updated once the request is queued, not when the
            // server confirms it.
            sendCount += 1;
            room.roomState.lastChatTime = System.currentTimeMillis();
        } catch (Exception e) {
            LogUtil.logException(e);
            return false;
        }
        // True means the message was queued or deliberately intercepted, not that the server
        // accepted it.
        return true;
    }

    /**
     * 构造聊天信息
     */
    private ChatMessage buildChatMessage(String content, RoomUser user) {
        // Builds a message with a fresh sender so that later setInvisible, setName or
        // setChatEffect calls never touch room.roomUser itself.
        ChatMessage msg = new ChatMessage();
        HummerStyle style = new HummerStyle();
        if (room != null) {
            // roomStatus is overwritten with 1 just before the switch, so whenever room is
            // non-null the style colour becomes 0xFFFFFF.
            room.roomStatus = 1;  //默认

            switch (room.roomStatus) {
                case 1:
                case 4:
                case 8:
                    style.setColor(0xFFFFFF);
                    break;
                default:
                    break;
            }

        }

        RoomUser senderMeta = new RoomUser();

        senderMeta.setUin(user.getUin());
        senderMeta.setName(user.getName());
        senderMeta.setUserType(user.getUserType());
        senderMeta.setUserPrivilege(user.getUserPrivilege());
        // The medal data goes into a new MedalInfo filled by copyFrom instead of sharing the
        // user's instance.
        MedalInfo vuMedalInfo = new MedalInfo();
        vuMedalInfo.copyFrom(user.getMedalInfo());
        senderMeta.setMedalInfo(vuMedalInfo);
        msg.setSender(senderMeta);
        msg.setFromClient(1);

        // The raw text becomes the message's elements through HummerMessage.parse, and the white
        // style is applied on top.
        HummerMessage hmsg = HummerMessage.parse(content);
        hmsg.setStyle(style);
        msg.bindHummerMessage(hmsg);

        return msg;
    }

    private void dispatchChatEvent(int what, int subEvent, Object data) {
        // Received messages use status 1, the local copy uses 0, and the forbidden tip uses event
        // 8196.
        ChatEvent e = new ChatEvent();
        e.eventType = what;
        e.status = subEvent;
        e.payload = data;

        if (roomContext != null &&
                roomContext.roomType == 8001 && eventBuffer != null) {
            eventBuffer.addEvent(e);
        } else {
            for (OnChatListener listener : chatListeners) {
                listener.onChatEvent(e);
            }
        }
    }

    /**
     * 添加medal信息
     */
    private void attachMedalInfo(HummerMessage message, PublishChat.MsgContent msgContent) {

        // A null message is replaced so the ext_data entries can still be built, though the TLVs
        // added to the replacement then belong to no dispatched message.
        if (message == null) {
            message = new HummerMessage();
        }

        // Reads from room.roomUser rather than from the message's copied sender.
        MedalInfo vuMedal = room.roomUser.getMedalInfo();

        // With no medals, ext_data is left unset and nothing is attached.
        if (vuMedal != null && vuMedal.medalItems != null && vuMedal.medalItems.size() > 0) {
            ilive_user_basic_info.UserExtraInfo userExInfo = new ilive_user_basic_info.UserExtraInfo();
            List<ilive_user_basic_info.MedalInfo> medalInfoList = new ArrayList<ilive_user_basic_info.MedalInfo>();
            List<MedalItem> allMedal = vuMedal.medalItems;
            List<PublishChat.ExtData> extDataList = new ArrayList<PublishChat.ExtData>();

            for (MedalItem mi : allMedal) {
                ilive_user_basic_info.MedalInfo threedInfo = new ilive_user_basic_info.MedalInfo();
                threedInfo.medal_id.set(mi.medalId);
                threedInfo.medal_type.set(mi.medalType);
                threedInfo.medal_version.set(mi.medalVersion);
                // Every medal carries id, type, version and name. Type 4 also adds background,
                // frame and level.
                threedInfo.medal_name.set(ByteStringMicro.copyFrom(mi.medalName.getBytes()));

                if (mi.medalType == 4) {
                    threedInfo.medal_name.set(ByteStringMicro.copyFrom(mi.medalName.getBytes()));
                    threedInfo.medal_bg.set(mi.medalBg);
                    threedInfo.medal_frame.set(mi.medalFrame);
                    threedInfo.medal_level.set(mi.medalLevel);
                } else if (mi.medalType == 2) {
                    //铭牌接口
                    TLV name = new TLV(222, String.valueOf(mi.medalId).getBytes());
                    // A type-2 medal adds four TLVs to the message and mirrors each one into
                    // ext_data: 222 for id, 223 for a single zero byte, 224 for version, 226 for
                    // type. For example, medal id 15 with version 3 gives 222 = "15", 224 = "3"
                    // and 226 = "2" as decimal-string bytes.
                    message.addTlv(name);
                    PublishChat.ExtData extNameData = new PublishChat.ExtData();
                    extNameData.id.set(name.type);
                    extNameData.value.set(ByteStringMicro.copyFrom(name.value));
                    extDataList.add(extNameData);

                    TLV type = new TLV(223, new byte[1]);
                    message.addTlv(type);
                    PublishChat.ExtData extTypeData = new PublishChat.ExtData();
                    extTypeData.id.set(type.type);
                    extTypeData.value.set(ByteStringMicro.copyFrom(type.value));
                    extDataList.add(extTypeData);

                    TLV version = new TLV(224, String.valueOf(mi.medalVersion).getBytes());
                    message.addTlv(version);
                    PublishChat.ExtData extVerData = new PublishChat.ExtData();
                    extVerData.id.set(version.type);
                    extVerData.value.set(ByteStringMicro.copyFrom(version.value));
                    extDataList.add(extVerData);

                    TLV id = new TLV(226, String.valueOf(mi.medalType).getBytes());
                    message.addTlv(id);
                    PublishChat.ExtData extIdData = new PublishChat.ExtData();
                    extIdData.id.set(id.type);
                    extIdData.value.set(ByteStringMicro.copyFrom(id.value));
                    extDataList.add(extIdData);
                }
                // Medals of every type go into the summary list, including types 2 and 4.
                medalInfoList.add(threedInfo);
            }

            userExInfo.medal_info_list.set(medalInfoList);
            // The whole list is serialised as UserExtraInfo under tag 230. This is the tag
            // filterMessage decodes with parseMedalInfo on receipt. It is appended after any
            // per-medal tags.
            TLV extTLV = new TLV(230, userExInfo.toByteArray());
            message.addTlv(extTLV);
            PublishChat.ExtData extData = new PublishChat.ExtData();
            extData.id.set(extTLV.type);
            extData.value.set(ByteStringMicro.copyFrom(extTLV.value));

            extDataList.add(extData);
            msgContent.ext_data.set(extDataList);
        }


    }


    /**
     * 处理文本消息发送的返回信息
     */
    private void handleSendResponse(byte[] data) {
        try {
            PublishChat.NewPublicChatRsp rsp = new PublishChat.NewPublicChatRsp();
            // A parse failure is logged and ignored. The local copy already shown stays on screen.
            rsp.mergeFrom(data);

            int errCode = rsp.resp_code.get();

            LogUtil.i("SimpleChatter", "onWNSResponseWord code = " + errCode + " , err_msg = " + rsp.err_msg.get());


            // Code 10002 produces the system tip saying the anchor has blocked the user.
            if (errCode == 10002) {
                showForbiddenTip();
            }


            ilive_special_chat_effects_svr.Effect specialCE = new ilive_special_chat_effects_svr.Effect();

            specialCE.mergeFrom(rsp.special_effects.get().toByteArray());

        } catch (Exception e) {
            LogUtil.logException(e);
        }
    }

    private void showForbiddenTip() {
        // Builds a synthetic message with a placeholder sender name and kind 5. It goes through
        // dispatchChatEvent, so in room type 8001 it is buffered like any chat event.
        ChatMessage systemTip = new ChatMessage();
        RoomUser mockSender = new RoomUser();
        mockSender.setName("系统消息");
        systemTip.setSender(mockSender);
        systemTip.setContent(AppRuntime.getContext().getString(R.string.forbidden_by_anchor));
        systemTip.setMessageKind(5);
        dispatchChatEvent(8196, 1, systemTip);
    }

    /**
     * 处理最近的聊天列表
     * 房间消息队列
     */
    private void handlePushChatList(byte[] data) {
        try {

            // The payload layout read below is: room id, then a short count, then for each entry
            // uin, a one-byte name length and the name bytes, a one-byte user type, privilege,
            // message id, a short length and the message bytes.
            ByteArrayInputStream is = new ByteArrayInputStream(data);
            // 非当前房间消息不处理
            long roomId = IOUtils.readInt(is, true);
            // A batch for any room other than the current one is dropped whole.
            if (roomId != room.currentRoomInfo.roomId) {
                return;
            }
            int count = IOUtils.readShort(is, true);
            for (int i = 0; i < count; i++) {
                ChatMessage msg = new ChatMessage();
                RoomUser userInfo = new RoomUser();
                userInfo.setUin(IOUtils.readInt(is, true));
                // A zero length leaves the name unset. A return of -1 at end of stream is treated
                // the same way.
                int nameLen = is.read();
                if (nameLen > 0) {
                    byte[] nameData = new byte[nameLen];
                    is.read(nameData);
                    userInfo.setName(new String(nameData));
                }
                userInfo.setUserType(is.read());
                userInfo.setUserPrivilege((int) IOUtils.readInt(is, true));

                msg.setSender(userInfo);

                msg.setMsgId(IOUtils.readInt(is, true));
                HummerMessage hmsg = null;
                // A negative length throws while the array is allocated. The catch then ends the
                // batch, but messages already dispatched stay delivered.
                int msgLen = IOUtils.readShort(is);
                byte[] msgData = new byte[msgLen];
                is.read(msgData);
                hmsg = new HummerMessage();
                hmsg.parseBytes(msgData);

                // A duplicate is skipped, and the messages after it in this batch are still
                // handled.
                if (!filterMessage(userInfo, hmsg)) {
                    //弹幕已经处理过了
                    continue;
                }
                msg.bindHummerMessage(hmsg);
                // A message counts as the user's own only when the uin matches the account and its
                // type equals this client's type.
                if (userInfo.getUin() == AppRuntime.getAccountInfo().getUid() && msg.getType() == AppConfig.getClientType()) {  //自己的消息
                    userInfo.setInvisible(true);
                    // Same effect-change rule as in handleBroadCastMsg. userInfo.mEffect is set by
                    // filterMessage just above.
                    boolean changed = room.roomUser.getChatEffect() != null && userInfo.mEffect != null
                            && !room.roomUser.getChatEffect().equals(userInfo.mEffect);
                    if ((room.roomUser.getChatEffect() == null && userInfo.mEffect != null)
                            || changed) {
                        if (roomContext.roomType != 8001) {
                            NotificationCenter.getInstance().post(new OnShowChatEffectTipsEvent());
                        }
                    }
                    // The user's stored effect is overwritten on every own message, even when this
                    // one carries none. sendTextMessage then uses the new value.
                    room.roomUser.setChatEffect(userInfo.mEffect);
                }
                // With either intercept switch on, received type-1 messages are dropped, and
                // messages of any other type are still delivered.
                if (AppRuntime.getComponent(MsgInterceptProvider.class).getAllModelOnlySelf() == 1 || AppRuntime.getComponent(MsgInterceptProvider.class).getAllModelNoSend() == 1) {
                    LogUtil.i("MSG_BLOCK", "key3 or key4 1, intercept receive text msg");
                    if (msg.getType() != 1) {
                        dispatchChatEvent(4097, 1, msg);
                    }
                } else {
                    dispatchChatEvent(4097, 1, msg);
                }

            }
        } catch (Exception e) {
            LogUtil.logException(e);
        }
    }

    /**
     * 处理滚动话题
     */
    private void handlePublicChatBroadcast(byte[] data) {
        try {
            ByteArrayInputStream is = new ByteArrayInputStream(data);

            // The body is a protobuf message prefixed by a short length. The data variable is
            // reused to hold just that body.
            int size = IOUtils.readShort(is, true);
            data = new byte[size];
            is.read(data);

            ProtocalChatMsg.PublicChatMsgBroadcast pcmb = new ProtocalChatMsg.PublicChatMsgBroadcast();
            pcmb.mergeFrom(data);

            ChatMessage cm = new ChatMessage();

            RoomUser userMeta = new RoomUser();

            userMeta.setUin(pcmb.Uin.get());
            userMeta.setName(new String(pcmb.Nick_Name.get().toByteArray()));
            userMeta.setUserType(pcmb.UserType.get());
            cm.setSender(userMeta);


            ProtocalChatMsg.MsgInfo msgInfo = new ProtocalChatMsg.MsgInfo();
            // The inner message is carried as bytes inside the broadcast and decoded separately.
            msgInfo.mergeFrom(pcmb.Msg.get().toByteArray());

            ProtocalChatMsg.MsgHead head = msgInfo.Head.get();

            ProtocalChatMsg.MsgBody body = msgInfo.NewMsgBody.get();

            // Only text bodies are handled. Any other body type produces no event.
            if (body.Text.has()) {

                ProtocalChatMsg.MsgText mt = body.Text.get();
                ProtocalChatMsg.TextHead th = mt.Head.get();

                HummerMessage hmsg = new HummerMessage();
                HummerStyle ms = new HummerStyle();

                if (th.color.has()) {
                    ms.setColor(th.color.get());
                }
                if (th.size.has()) {
                    ms.setSize(th.size.get());
                }
                if (th.font_name.has()) {
                    ms.setFontName(th.font_name.get());
                }
                if (th.char_set.has()) {
                    ms.setAlign(th.char_set.get());
                }
                if (th.effect.has()) {
                    ms.setFlags(th.effect.get());
                }
                hmsg.setStyle(ms);

                // Flags default to 0, and only 0, 1 and 2 are parsed. Any other value leaves hmsg
                // empty, so nothing is dispatched.
                int flags = 0;
                if (mt.uFlags.has()) {
                    flags = mt.uFlags.get();
                }

                switch (flags) {

                    case 0x00:
                    case 0x01:
                    case 0x02:
                        byte[] txt = mt.str.get().toByteArray();
                        String txtStr = new String(txt);

                        int len = txtStr.length();

                        int offset = 0;

                        // For example, "hi/:12:yo" yields the text "hi", face 12 and the text
                        // "yo". Offset moves past each closing colon.
                        while (offset < len) {

                            // 表情以 "/:序号:" 的形式嵌在文本中
                            int start = txtStr.indexOf("/:", offset);

                            if (start < 0) {
                                TextElement te = new TextElement();
                                te.setWord(txtStr.substring(offset));
                                hmsg.addElement(te);
                                break;
                            } else if (start < offset) {
                                break;
                            }

                            int end = txtStr.indexOf(":", start + 2);

                            // Without a closing colon, the rest of the text, including "/:",
                            // becomes plain text. For example, "a/:5" yields the single word
                            // "a/:5".
                            if (end > -1) {

                                if (end - start <= 0) {
                                    offset = end;
                                    continue;
                                }

                                if (start != offset) {
                                    TextElement te = new TextElement();
                                    te.setWord(txtStr.substring(offset, start));
                                    hmsg.addElement(te);
                                }

                                String idStr = txtStr.substring(start + 2, end);
                                // A non-numeric index such as "/:ab:" is skipped, and the rest of
                                // the text is still parsed.
                                int des = -1;
                                try {
                                    des = Integer.parseInt(idStr);
                                } catch (NumberFormatException e) {
                                    LogUtil.logException(e);
                                }
                                // A negative index such as "/:-3:" parses but fails this check, so
                                // it is dropped like a non-numeric one.
                                if (des > -1) {
                                    SysFaceElement fe = new SysFaceElement();
                                    fe.setFaceIndex(des);
                                    hmsg.addElement(fe);
                                }

                                offset = end + 1;
                            } else {
                                TextElement te = new TextElement();
                                te.setWord(txtStr.substring(offset));
                                hmsg.addElement(te);
                                break;
                            }
                        }
                        break;
                }

                //解析到有效信息
                if (hmsg.getElements().size() > 0) {
                    // Reached only when parsing produced at least one element. An empty result
                    // dispatches nothing.
                    cm.bindHummerMessage(hmsg);

                    // This path marks the user's own message invisible but does not touch chat
                    // effects.
                    if (userMeta.getUin() == AppRuntime.getAccountInfo().getUid() && cm.getType() == AppConfig.getClientType()) {  //自己的消息
                        userMeta.setInvisible(true);
                    }
                    if (AppRuntime.getComponent(MsgInterceptProvider.class).getAllModelOnlySelf() == 1 || AppRuntime.getComponent(MsgInterceptProvider.class).getAllModelNoSend() == 1) {
                        LogUtil.i("MSG_BLOCK", "key3 or key4 1, intercept receive text msg");
                        if (cm.getType() != 1) {
                            dispatchChatEvent(4097, 1, cm);
                        }
                    } else {
                        dispatchChatEvent(4097, 1, cm);
                    }
                }
            }
        } catch (Exception e) {
            LogUtil.logException(e);
        }

    }

    /**
     * 处理普通新PUSH消息
     */
    private void handleBroadcastPush(byte[] data) {
        // Decode failures, and any exception thrown by handleBroadCastMsg, are logged here and the
        // push is dropped.
        PublishChat.BroadCastMsg broadCastMsg = new PublishChat.BroadCastMsg();
        try {
            broadCastMsg.mergeFrom(data);
            handleBroadCastMsg(broadCastMsg);
        } catch (Exception e) {
            LogUtil.logException("SimpleChatter", e);
        }
    }

    /**
     * 处理消息列表
     */
    public void handleBroadCastMsg(PublishChat.BroadCastMsg broadCastMsg) {
        // This method is also called for each message returned by requestRecentMsgs, so pushed and
        // fetched messages follow one path and share the duplicate filter.
        PublishChat.UserInfo userInfo = broadCastMsg.from_user.get();
        PublishChat.MsgContent msgContent = broadCastMsg.msg_content.get();

        List<PublishChat.MsgElement> listE = msgContent.msg_elements.get();
        List<PublishChat.ExtData> listExt = msgContent.ext_data.get();

        int msgType = broadCastMsg.client_type.get();

        ChatMessage cm = new ChatMessage();

        RoomUser userMeta = new RoomUser();

        userMeta.setUin(userInfo.uid.get());
        userMeta.setName(userInfo.nick_name.get());
        //新接口返回的消息

        cm.setSender(userMeta);
        // The client type is compared later with this client's own type to detect own messages,
        // and with 1 in the intercept check.
        cm.setType(msgType);

        HummerMessage hmsg = new HummerMessage();
        HummerStyle ms = new HummerStyle();

        hmsg.setStyle(ms);

        for (PublishChat.MsgElement me : listE) {
            // Only elem_type 1 is decoded, as UTF-16LE to match the send path. Every Java platform
            // must support that charset, so the catch does not fire in practice. Other element
            // types are ignored.
            if (me.elem_type.get() == 1) {  //文本
                TextElement te = new TextElement();
                String text = null;
                try {
                    text = new String(me.text_elem.text.get().toByteArray(), "utf-16LE");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                te.setWord(text);
                hmsg.addElement(te);
            }
        }

        // The list stays null when there is no ext data. filterMessage accepts a null TLV list.
        List<TLV> listTLV = null;
        for (PublishChat.ExtData en : listExt) {
            if (listTLV == null) {
                listTLV = new ArrayList<TLV>();
            }
            TLV tlv = new TLV(en.id.get(), en.value.get().toByteArray());
            listTLV.add(tlv);
        }
        hmsg.setTlvs(listTLV);

        // Must run before the own-message block below, because userMeta.mEffect is only filled in
        // from tag 225 here.
        boolean filterMsg = filterMessage(userMeta, hmsg);


        // A repeated message, or one with no text elements, is dropped. Its medal and effect tags
        // have still been written into the discarded userMeta.
        if (filterMsg && hmsg.getElements().size() > 0) {
            cm.bindHummerMessage(hmsg);

            if (userMeta.getUin() == AppRuntime.getAccountInfo().getUid() &&  //自己的消息
                    cm.getType() == AppConfig.getClientType()) {
                userMeta.setInvisible(true);
                boolean changed = room.roomUser.getChatEffect() != null && userMeta.mEffect != null
                        && !room.roomUser.getChatEffect().equals(userMeta.mEffect);
                // For example, a stored null effect with an incoming E posts the tip, E followed
                // by an equal E does not, and E followed by F does. E followed by null posts
                // nothing but clears the stored effect. Room type 8001 never posts the tip.
                if ((room.roomUser.getChatEffect() == null && userMeta.mEffect != null)
                        || changed) {
                    if (roomContext.roomType != 8001) {
                        NotificationCenter.getInstance().post(new OnShowChatEffectTipsEvent());
                    }
                }
                // Storing the effect in room.roomUser makes sendTextMessage apply it to the user's
                // next local copy.
                room.roomUser.setChatEffect(userMeta.mEffect);
            }

            if (AppRuntime.getComponent(MsgInterceptProvider.class).getAllModelOnlySelf() == 1 || AppRuntime.getComponent(MsgInterceptProvider.class).getAllModelNoSend() == 1) {
                LogUtil.i("MSG_BLOCK", "key3 or key4 1, intercept receive text msg");
                if (cm.getType() != 1) {
                    dispatchChatEvent(4097, 1, cm);
                }
            } else {
                dispatchChatEvent(4097, 1, cm);
            }
        }
    }

    /**
     * 拉取最近的历史消息
     */
    public void requestRecentMsgs() {
        final RecentRoomMsg.GetRecentRoomMsgReq req = new RecentRoomMsg.GetRecentRoomMsgReq();
        // Requests the main room's recent messages. Each one is replayed through
        // handleBroadCastMsg.
        req.roomid.set(roomContext.getMainRoomId());

        new CsTask()
                .setCmd(1150)
                .setSubCmd(1)
                .setRecvCallback(new OnCsRecv() {
                    @Override
                    public void onRecv(byte[] data) {
                        try {
                            RecentRoomMsg.GetRecentRoomMsgRsp recentMsg = new RecentRoomMsg.GetRecentRoomMsgRsp();
                            // All messages share this try, so an exception in one skips the rest
                            // of the list.
                            recentMsg.mergeFrom(data);
                            List<PublishChat.BroadCastMsg> msgs = recentMsg.msg.get();

                            if (msgs.size() > 0) {
                                for (PublishChat.BroadCastMsg m : msgs) {
                                    handleBroadCastMsg(m);
                                }
                            }
                        } catch (Exception e) {
                            LogUtil.logException(e);
                        }
                    }
                }).sendMessage(req);
    }

    /**
     * Returns false only when tag 232 repeats an id already seen. Tags 230 and 225 are side
     * effects that write medal info and entry effect into sender. Callers therefore must run this
     * before they read sender.mEffect.
     */
    private boolean filterMessage(RoomUser sender, HummerMessage msg) {
        // A null sender or message skips all checks and counts as not repeated.
        if (sender != null && msg != null) {
            List<TLV> tlvs = msg.getTlvs();
            if (tlvs != null) {
                for (TLV tlv : tlvs) {
                    // Null entries and entries without a value are skipped.
                    if (tlv != null && tlv.value != null) {
                        //用户的勋章信息
                        if (tlv.type == 230) {
                            try {
                                // A tag 230 with an empty medal list makes parseMedalInfo return
                                // null, which clears the sender's medal info.
                                sender.setMedalInfo(parseMedalInfo(tlv.value));
                            } catch (Exception e) {
                                LogUtil.logException("SimpleChatter", e);
                            }
                        }

                        //特效
                        if (tlv.type == 225) {
                            try {
                                ilive_special_chat_effects_svr.Effect se = new ilive_special_chat_effects_svr.Effect();
                                se.mergeFrom(tlv.value);
                                // A bad effect payload is logged, and the rest of the tags are
                                // still read.
                                sender.setChatEffect(se);
                            } catch (Exception e) {
                                LogUtil.logException("SimpleChatter", e);
                            }
                        }

                        //过滤重复弹幕
                        if (232 == tlv.type) {
                            // The key is the TLV's string form, not its raw bytes.
                            String chat_time_id = tlv.toString();
                            if (!TextUtils.isEmpty(chat_time_id) && !TextUtils.isEmpty(repeatedMsgIds.get(chat_time_id))) {
                                LogUtil.i("SimpleChatter", "find repeated message, uin=" + sender.getUin() + ", chat_time_id=" + chat_time_id);
                                // Returning here skips every tag after this one, so a repeat's
                                // later 225 or 230 tags never reach the sender.
                                return false;
                            } else if (repeatedMsgIds.size() < 1000) {
                                repeatedMsgIds.put(chat_time_id, chat_time_id);
                            }
                        }
                    }
                }
            }
        }

        return true;
    }

    /**
     * 解析返回的tlv信息
     */
    private MedalInfo parseMedalInfo(byte[] medalTlvInfo) throws Exception {
        // Returns null for missing bytes or an empty medal list. Otherwise every entry becomes a
        // MedalItem.
        MedalInfo medalInfo = null;

        if (medalTlvInfo != null) {
            ilive_user_basic_info.UserExtraInfo userExtraInfo = new ilive_user_basic_info.UserExtraInfo();
            userExtraInfo.mergeFrom(medalTlvInfo);
            if (userExtraInfo.medal_info_list.has()
                    && userExtraInfo.medal_info_list.get() != null && userExtraInfo.medal_info_list.size() > 0) {
                medalInfo = new MedalInfo();
                List<MedalItem> allMedal = new ArrayList<MedalItem>();
                for (ilive_user_basic_info.MedalInfo threedInfo : userExtraInfo.medal_info_list.get()) {
                    MedalItem mi = new MedalItem();
                    mi.medalId = threedInfo.medal_id.get();
                    mi.medalType = threedInfo.medal_type.get();
                    mi.medalVersion = threedInfo.medal_version.get();
                    if (threedInfo.medal_name.has()) {
                        // The name is decoded as UTF-8. Optional fields that are absent keep the
                        // MedalItem defaults.
                        mi.medalName = threedInfo.medal_name.get().toStringUtf8();
                    }

                    if (threedInfo.medal_bg.has()) {
                        mi.medalBg = threedInfo.medal_bg.get();
                    }
                    if (threedInfo.medal_frame.has()) {
                        mi.medalFrame = threedInfo.medal_frame.get();
                    }
                    if (threedInfo.medal_level.has()) {
                        mi.medalLevel = threedInfo.medal_level.get();
                    }
                    allMedal.add(mi);
                }
                medalInfo.medalItems = allMedal;
            }
        }
        return medalInfo;
    }

    /**
     * 广播消息接收器
     */
    private RoomPushReceiver recentMsgReceiver = new RoomPushReceiver();
    /**
     * The three receivers exist from construction, so registerPushReceivers and onDestroy can use
     * them without null checks.
     */
    private RoomPushReceiver publicMsgReceiver = new RoomPushReceiver();
    private RoomPushReceiver broadcastReceiver = new RoomPushReceiver();


    /**
     * 批量聊天事件的派发器
     */
    private Runnable flushTask = new Runnable() {
        @Override
        public void run() {
            // Runs on the UI thread for every room type. It delivers a batch only when the buffer
            // exists, which is after onInit.
            if (eventBuffer != null) {
                eventBuffer.dispatchBatch(chatListeners);
            }

            // The task reposts itself, giving a steady 200 ms cycle that ends only when onDestroy
            // removes it.
            ThreadCenter.postDelayedUITask(flushTask, 200L);
        }
    };


}
