/*
 * Sends recorded voice clips into a room's chat, and turns voice messages pushed by other users
 * into download tasks, both through one VoiceQueueController. An outgoing clip enters through
 * sendAudioChat, which builds a copy of the sender's identity and hands the local file to the
 * queue for upload. The queue's upload-finished action then calls sendVoiceMessage, which posts
 * the URL, MD5 and length with the user's medals packed as ext data, and files a report. Incoming
 * pushes on listener 0x85 are parsed, the user's own echo is dropped, and medals and chat effects
 * are decoded back onto a RoomUser before a download is queued.
 */
package com.tencent.now.app.videoroom.chat.audiochat;

import android.graphics.Color;
import android.os.Bundle;

import com.tencent.component.core.log.LogUtil;
import com.tencent.hy.kernel.account.UserManager;
import com.tencent.hy.kernel.protocol.TLV;
import com.tencent.hy.module.room.Room;
import com.tencent.hy.module.room.RoomUser;
import com.tencent.ilive_special_chat_effects_svr.ilive_special_chat_effects_svr;
import com.tencent.ilive_user_basic_info.ilive_user_basic_info;
import com.tencent.mobileqq.pb.ByteStringMicro;
import com.tencent.now.app.AppRuntime;
import com.tencent.now.app.medal.data.MedalInfo;
import com.tencent.now.app.medal.data.MedalItem;
import com.tencent.now.app.misc.ui.UIUtil;
import com.tencent.now.app.videoroom.chat.ChatMessage;
import com.tencent.now.app.videoroom.logic.RoomContext;
import com.tencent.now.framework.channel.CsTask;
import com.tencent.now.framework.channel.OnCsError;
import com.tencent.now.framework.channel.OnCsRecv;
import com.tencent.now.framework.channel.OnCsTimeout;
import com.tencent.now.framework.push.RoomPushReceiver;
import com.tencent.now.framework.report.ReportTask;
import com.tencent.voice.chat.proto.RoomAudioChatPb;

import java.util.ArrayList;
import java.util.List;

/**
 * 发送语音的类
 */
public class AudioChatSender {

  private static final String TAG = "AudioChatSender";

  private Room room;
  private RoomContext roomContext;
  /**
   * Single queue that owns upload, download and playback of voice items; the public methods and
   * the list listener here forward to it behind null checks.
   */
  private VoiceQueueController queueController;
  /**
   * Its listeners are all removed in release, which stops further pushes from queueing downloads.
   */
  private RoomPushReceiver pushReceiver = new RoomPushReceiver();

  public AudioChatSender(Room room, RoomContext roomContext) {
    this.room = room;
    this.roomContext = roomContext;

    // The upload-finish action is wired here, before any upload can be queued, so that every
    // completed upload reaches sendVoiceMessage with its url and md5 filled in.
    queueController = new VoiceQueueController();
    // 上传完毕后，自动发送语音消息
    queueController.setUploadFinishAction(voiceItem -> sendVoiceMessage(voiceItem));

    // A null payload is ignored, and a malformed one is logged and dropped, so a bad push never
    // reaches the queue.
    pushReceiver.addListener(0x85, new RoomPushReceiver.PushListener() {
      // 收到消息
      @Override
      public void onPush(byte[] data, Bundle bundle) {
        if (data != null) {
          try {
            RoomAudioChatPb.VoiceMessagePushInfo info = new RoomAudioChatPb.VoiceMessagePushInfo();
            info.mergeFrom(data);
            onReceivePush(info);
          } catch (Exception e) {
            LogUtil.logException(TAG, e);
          }
        }
      }
    });
  }

  /**
   * 收到消息处理
   */
  private void onReceivePush(RoomAudioChatPb.VoiceMessagePushInfo pushInfo) {
    String senderName = pushInfo.sender_nick.get();
    long senderUid = pushInfo.sender_uid.get();
    boolean isAudioOn = pushInfo.switch_status.get();

    // The byte fields are decoded as UTF-8 into the URL and MD5 that are handed to the download
    // task.
    RoomAudioChatPb.VoiceMessage voiceMessage = pushInfo.voice_message.get();

    String voiceUrl = voiceMessage.voice_url.get().toStringUtf8();
    String md5 = voiceMessage.voice_md5.get().toStringUtf8();
    long interval = voiceMessage.voice_time.get();
    LogUtil.d(TAG, "onReceivePush, "
        + "\n senderName is " + senderName
        + "\n senderUid is " + senderUid
        + "\n interval is " + interval
        + "\n isAudioOn is " + isAudioOn
        + "\n url is " + voiceUrl
        + "\n md5 is " + md5
        + "\n thread is " + Thread.currentThread());

    // The user's own clip is already in the queue, added from its local path by sendAudioChat, so
    // the server's echo is skipped rather than downloaded a second time.
    if (AppRuntime.getAccountInfo().getUid() == senderUid) {
      LogUtil.d(TAG, "onReceivePush, self message, quit");
    } else {
      RoomUser roomUser = new RoomUser();
      roomUser.setUin(senderUid);
      roomUser.setName(senderName);
      roomUser.setInvisible(senderUid == AppRuntime.getAccountInfo().getUid());
      applyExtData(pushInfo.ext_data.get(), roomUser);

      if (queueController == null) {
        queueController = new VoiceQueueController();
      }
      queueController.addDownloadTask(voiceUrl, md5, interval, roomUser);
    }
  }

  /**
   * 收到消息处理
   */
  private void applyExtData(List<RoomAudioChatPb.ExtData> extDatas, RoomUser roomUser) {
    // The list stays null when ext_data is empty, which skips the second loop entirely; each
    // id/value pair becomes one TLV.
    List<TLV> tlvs = null;
    for (RoomAudioChatPb.ExtData pbExtData : extDatas) {
      if (tlvs == null) {
        tlvs = new ArrayList<>();
      }
      tlvs.add(new TLV(pbExtData.id.get(), pbExtData.value.get().toByteArray()));
    }
    if (tlvs != null) {
      for (TLV tlv : tlvs) {
        // Only types 230 (a UserExtraInfo protobuf with medals) and 225 (a chat Effect protobuf)
        // are read; the 222, 223, 224 and 226 entries written by attachMedalInfo are ignored here.
        // A parse failure is logged per TLV, so the other entries still apply.
        if (tlv != null && tlv.value != null) {
          // 0xe6
          if (tlv.type == 230) {
            try {
              roomUser.setMedalInfo(parseMedalInfo(tlv.value));
            } catch (Exception e) {
              LogUtil.logException(TAG, e);
            }
          } else
          // 0xe1
          if (tlv.type == 225) {
            try {
              ilive_special_chat_effects_svr.Effect effect
                  = new ilive_special_chat_effects_svr.Effect();
              effect.mergeFrom(tlv.value);
              roomUser.setChatEffect(effect);
            } catch (Exception e) {
              LogUtil.logException(TAG, e);
            }
          }
        }
      }
    }
  }

  /**
   * 解析勋章信息
   */
  @SuppressWarnings("unchecked")
  private MedalInfo parseMedalInfo(byte[] exinfo) throws Exception {
    // Returns null when the input is null or lists no medals, which then sets the user's medal
    // info to null. Otherwise each protobuf medal becomes one MedalItem in the same order. Name,
    // background, frame and level are copied only when present and keep MedalItem's defaults
    // otherwise. Malformed bytes throw, and the caller catches this.
    MedalInfo medalInfo = null;
    if (exinfo != null) {
      ilive_user_basic_info.UserExtraInfo extraInfo = new ilive_user_basic_info.UserExtraInfo();
      extraInfo.mergeFrom(exinfo);
      if (extraInfo.medal_info_list.has()
          && extraInfo.medal_info_list.get() != null
          && extraInfo.medal_info_list.size() > 0) {
        medalInfo = new MedalInfo();
        List<MedalItem> medalItems = new ArrayList<>();
        for (ilive_user_basic_info.MedalInfo item : extraInfo.medal_info_list.get()) {
          MedalItem mi = new MedalItem();
          mi.medalId = item.medal_id.get();
          mi.medalType = item.medal_type.get();
          mi.medalVersion = item.medal_version.get();
          if (item.medal_name.has()) {
            mi.medalName = item.medal_name.get().toStringUtf8();
          }
          if (item.medal_bg.has()) {
            mi.medalBg = item.medal_bg.get();
          }
          if (item.medal_frame.has()) {
            mi.medalFrame = item.medal_frame.get();
          }
          if (item.medal_level.has()) {
            mi.medalLevel = item.medal_level.get();
          }
          medalItems.add(mi);
        }
        medalInfo.medalItems = medalItems;
      }
    }
    return medalInfo;
  }

  /**
   * 队列有变化后的监听器
   */
  public VoiceQueueController.OnAudioChatListChange getListChangeListener() {
    return listChangeListener;
  }

  /**
   * Feeds queue-list events back into the controller: a removed identifier cancels its download, a
   * changed item retries its upload, and a new play bean is queued for playback.
   */
  private VoiceQueueController.OnAudioChatListChange listChangeListener
      = new VoiceQueueController.OnAudioChatListChange() {
    @Override
    public void onItemRemoved(String identifier) {
      if (queueController != null) {
        queueController.removeDownload(identifier);
      }
    }

    @Override
    public void onVoiceItemChanged(VoiceItem voiceItem) {
      if (queueController != null) {
        queueController.retryUpload(voiceItem);
      }
    }

    @Override
    public void onPlayBeanChanged(PlayVoiceTaskEx.PlayBean playBean) {
      if (queueController != null) {
        queueController.addToPlayQueue(playBean);
      }
    }
  };

  /**
   * Copies the identity fields into a fresh RoomUser, so the name and effect set later in
   * sendAudioChat land on this copy and not on room.roomUser; the medal info is also copied into a
   * new MedalInfo object.
   */
  private ChatMessage buildChatMessage(RoomUser roomUser) {
    ChatMessage chatMessage = new ChatMessage();
    RoomUser sender = new RoomUser();
    sender.setUin(roomUser.getUin());
    sender.setName(roomUser.getName());
    sender.setUserType(roomUser.getUserType());
    sender.setUserPrivilege(roomUser.getUserPrivilege());
    sender.setInvisible(true);
    MedalInfo medalInfo = new MedalInfo();
    medalInfo.copyFrom(roomUser.getMedalInfo());
    sender.setMedalInfo(medalInfo);
    chatMessage.setSender(sender);
    chatMessage.setFromClient(1);
    return chatMessage;
  }

  /**
   * 上传录音
   */
  public void sendAudioChat(int interval, String fileName, String localPath) {
    LogUtil.d(TAG, "sendAudioChat, "
        + "\n interval is " + interval
        + "\n fileName is " + fileName
        + "\n localPath is " + localPath);

    ChatMessage chatMessage = buildChatMessage(room.roomUser);
    chatMessage.setMessageKind(4);
    // The clip length is carried in the message's seq field.
    chatMessage.setSeq(interval);

    // Only when room.roomUser is the logged-in account does the copy get the current user's name
    // and a chat effect. It uses the user's own effect if that effect has elements; otherwise
    // kind-1 messages from users in the top five seats get two elements (types 1 and 2), both with
    // foreground RGB 255, 232, 145.
    if (chatMessage.getSender().getUin() == AppRuntime.getAccountInfo().getUid()) {
      // 设置发送方为不可见
      chatMessage.getSender().setInvisible(true);
      // 设置发送方名称为当前登录用户的名称
      chatMessage.getSender().setName(UserManager.getInstance().getCurrentUser().getName());
      // 设置发送方名称特效
      if (room.roomUser.mEffect != null && room.roomUser.mEffect.elements.size() != 0) {
        chatMessage.getSender().setChatEffect(room.roomUser.mEffect);
      } else if (chatMessage.getMessageKind() == 1
          && roomContext.isInTopFiveSeats(AppRuntime.getAccountInfo().getUid())) {
        List<ilive_special_chat_effects_svr.EffectElement> es = new ArrayList<>();
        ilive_special_chat_effects_svr.EffectElement e;
        e = new ilive_special_chat_effects_svr.EffectElement();
        e.el_type.set(1);
        e.el_fg_color.set(Color.rgb(255, 232, 145));
        es.add(e);
        e = new ilive_special_chat_effects_svr.EffectElement();
        e.el_type.set(2);
        e.el_fg_color.set(Color.rgb(255, 232, 145));
        es.add(e);
        ilive_special_chat_effects_svr.Effect special = new ilive_special_chat_effects_svr.Effect();
        special.elements.set(es);
        chatMessage.getSender().setChatEffect(special);
      }
    }

    VoiceItem item = new VoiceItem();
    item.localPath = localPath;
    item.user = chatMessage.getSender();
    item.length = interval;
    if (queueController == null) {
      queueController = new VoiceQueueController();
    }
    // The clip is added as a download entry from its local path before the upload starts, so it
    // appears in the queue without waiting for the server echo, which onReceivePush skips.
    queueController.addDownload(interval, localPath, chatMessage.getSender());
    queueController.upload(item);
  }

  /**
   * 发送语音消息
   */
  private void sendVoiceMessage(final VoiceItem voiceItem) {
    // The item arrives from the queue's upload-finish action, after the upload has filled in url
    // and md5.
    if (voiceItem == null) {
      return;
    }
    RoomAudioChatPb.SendVoiceMessageReq req = new RoomAudioChatPb.SendVoiceMessageReq();
    req.root_id.set((int) room.roomInfo.roomId);
    req.room_id.set((int) room.currentRoomInfo.roomId);
    RoomAudioChatPb.VoiceMessage voiceMessage = new RoomAudioChatPb.VoiceMessage();
    voiceMessage.voice_md5.set(ByteStringMicro.copyFromUtf8(voiceItem.md5));
    voiceMessage.voice_url.set(ByteStringMicro.copyFromUtf8(voiceItem.url));
    voiceMessage.voice_time.set(voiceItem.length);
    req.voice_message.set(voiceMessage);
    // When the user has no medals, ext_data is left unset.
    attachMedalInfo(req);
    // The request allows up to 2 retries. A timeout or error is only logged, so the item is not
    // cancelled in those cases.
    new CsTask()
        .setCmd(0x3714)
        .setSubCmd(4)
        .setRecvCallback(new OnCsRecv() {
          @Override
          public void onRecv(byte[] bytes) {
            try {
              RoomAudioChatPb.SendVoiceMessageRsp rsp = new RoomAudioChatPb.SendVoiceMessageRsp();
              rsp.mergeFrom(bytes);
              int result = rsp.result.get();
              LogUtil.d(TAG, "onReceive, result is " + result);
              // Result 100013 shows a toast saying the host has turned off voice chat and cancels
              // the upload keyed by its local path. Result 100007 goes to the error callback if
              // one is set. Any other result, success included, is only logged.
              if (result == 100013) {
                UIUtil.showToast("主播已关闭直播间语音发言", false, 0);
                // 发送失败后移除当前发送队列
                if (queueController != null) {
                  queueController.cancelUpload(voiceItem.localPath);
                }
              } else if (result == 100007) {
                if (errorCallback != null) {
                  errorCallback.onError8();
                }
              }
            } catch (Exception e) {
              LogUtil.logException(TAG, e);
            }
          }
        })
        .setTimeoutCallback(new OnCsTimeout() {
          @Override
          public void onTimeout() {
            LogUtil.d(TAG, "toServer, onTimeout");
          }
        })
        .setErrorCallback(new OnCsError() {
          @Override
          public void onError(int errorCode, String errorMsg) {
            LogUtil.d(TAG, "toServer, onError, code is " + errorCode);
          }
        })
        .setRetryCount(2)
        .sendMessage(req);

    // The report is sent right after the request is queued, not after the response, so it counts
    // attempts whatever the server replies. Source and referrer default to empty strings without
    // init args, and anchor and room id default to 0 without a room context.
    String refer = "";
    String src = "";
    if (roomContext != null && roomContext.initArgs != null) {
      refer = roomContext.initArgs.getReferIdStr();
      src = roomContext.initArgs.getSourceText();
    }
    new ReportTask()
        .setModule("message")
        .setAction("voice_send")
        .put("anchor", roomContext != null ? roomContext.getAnchorUid() : 0L)
        .put("roomid", roomContext != null ? roomContext.getMainRoomId() : 0L)
        .put("uin", AppRuntime.getAccountInfo().getUid())
        .put("timelong", voiceItem.length)
        .put("source", src)
        .put("referer_id", refer)
        .send();
  }

  /**
   * 附加勋章信息
   */
  @SuppressWarnings("unchecked")
  private void attachMedalInfo(RoomAudioChatPb.SendVoiceMessageReq req) {
    // Packs the sender's medals into ext_data, the reverse of applyExtData. Nothing is set when
    // the medal list is null or empty.
    MedalInfo medalInfo = room.roomUser.getMedalInfo();
    if (medalInfo != null && medalInfo.medalItems != null && medalInfo.medalItems.size() > 0) {
      ilive_user_basic_info.UserExtraInfo usrInfo = new ilive_user_basic_info.UserExtraInfo();
      List<ilive_user_basic_info.MedalInfo> medalInfos = new ArrayList<>();
      List<MedalItem> items = medalInfo.medalItems;
      List<RoomAudioChatPb.ExtData> extDatas = new ArrayList<>();
      for (MedalItem medalItem : items) {
        ilive_user_basic_info.MedalInfo pbMedalInfo = new ilive_user_basic_info.MedalInfo();
        pbMedalInfo.medal_id.set(medalItem.medalId);
        pbMedalInfo.medal_type.set(medalItem.medalType);
        pbMedalInfo.medal_version.set(medalItem.medalVersion);
        pbMedalInfo.medal_name.set(ByteStringMicro.copyFrom(medalItem.medalName.getBytes()));
        // Type-4 medals also carry background, frame and level inside the protobuf. Each type-2
        // medal instead adds four TLVs ahead of the final one: 222 with the id as decimal text,
        // 223 with one zero byte, 224 with the version as text and 226 with the type as text. For
        // example, a type-2 medal with id 15 and version 3 gives the values "15", {0}, "3" and
        // "2".
        if (medalItem.medalType == 4) {
          pbMedalInfo.medal_name.set(ByteStringMicro.copyFrom(medalItem.medalName.getBytes()));
          pbMedalInfo.medal_bg.set(medalItem.medalBg);
          pbMedalInfo.medal_frame.set(medalItem.medalFrame);
          pbMedalInfo.medal_level.set(medalItem.medalLevel);
        } else if (medalItem.medalType == 2) {
          TLV tlv = new TLV(222, String.valueOf(medalItem.medalId).getBytes());
          RoomAudioChatPb.ExtData extData = new RoomAudioChatPb.ExtData();
          extData.id.set(tlv.type);
          extData.value.set(ByteStringMicro.copyFrom(tlv.value));
          extDatas.add(extData);

          TLV tlv1 = new TLV(223, new byte[1]);
          RoomAudioChatPb.ExtData extData1 = new RoomAudioChatPb.ExtData();
          extData1.id.set(tlv1.type);
          extData1.value.set(ByteStringMicro.copyFrom(tlv1.value));
          extDatas.add(extData1);

          TLV tlv2 = new TLV(224, String.valueOf(medalItem.medalVersion).getBytes());
          RoomAudioChatPb.ExtData extData2 = new RoomAudioChatPb.ExtData();
          extData2.id.set(tlv2.type);
          extData2.value.set(ByteStringMicro.copyFrom(tlv2.value));
          extDatas.add(extData2);

          TLV tlv3 = new TLV(226, String.valueOf(medalItem.medalType).getBytes());
          RoomAudioChatPb.ExtData extData3 = new RoomAudioChatPb.ExtData();
          extData3.id.set(tlv3.type);
          extData3.value.set(ByteStringMicro.copyFrom(tlv3.value));
          extDatas.add(extData3);
        }
        medalInfos.add(pbMedalInfo);
      }

      usrInfo.medal_info_list.set(medalInfos);
      // All medals, whatever their type, go into one UserExtraInfo under TLV 230, which is
      // appended after any type-2 entries.
      TLV tlv = new TLV(230, usrInfo.toByteArray());

      RoomAudioChatPb.ExtData extData = new RoomAudioChatPb.ExtData();
      extData.id.set(tlv.type);
      extData.value.set(ByteStringMicro.copyFrom(tlv.value));
      extDatas.add(extData);
      req.ext_data.set(extDatas);
    }
  }

  /**
   * Invoked from the send response handler when the result is 100007.
   */
  public interface OnError {
    void onError8();
  }

  /**
   * Null until setOnError is called; the response handler skips the call while it is null.
   */
  private OnError errorCallback;

  public void setOnError(OnError onError) {
    errorCallback = onError;
  }

  /**
   * Forwarded to the current queue controller; it does nothing if the controller is null.
   */
  public void setAudioChatStateListener(VoiceQueueController.AudioChatStateListener
                                            stateListener) {
    if (queueController != null) {
      queueController.setStateListener(stateListener);
    }
  }

  /**
   * startQueue and stopQueue map to the controller's activity resume and stop hooks, so they
   * belong in the matching lifecycle callbacks.
   */
  public void startQueue() {
    if (queueController != null) {
      queueController.onActivityResume();
    }
  }

  public void stopQueue() {
    if (queueController != null) {
      queueController.onActivityStop();
    }
  }

  /**
   * After this, room is null, so sendAudioChat and sendVoiceMessage must not be called again, and
   * pushes no longer queue downloads.
   */
  public void release() {
    room = null;
    pushReceiver.removeAllListeners();
    if (queueController != null) {
      queueController.destroy();
    }
  }

}
