package com.tencent.component.interfaces.room;

import com.tencent.component.interfaces.room.inner.AVInfo;
import com.tencent.component.interfaces.room.inner.AnchorInfoNew;
import com.tencent.component.interfaces.room.inner.MediaInfoNew;
import com.tencent.component.interfaces.room.inner.SelfInfoNew;
import com.tencent.component.interfaces.room.inner.CdnUrlInfoNew;
import com.tencent.component.interfaces.room.inner.RoomInfoNew;
import com.tencent.component.interfaces.room.inner.RoomNew;
import com.tencent.component.interfaces.room.inner.RoomStateInfoNew;
import com.tencent.component.interfaces.room.inner.VideoSvrInfoNew;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Mutable per-room state with public fields. roomCode starts as "" and tags as an empty list.
 * videoServers, cdnUrls and micUserIds stay null until assigned.
 */
public class RoomContextNew
{
  public String roomCode = "";
  public long roomId = 0L;
  public long subRoomId;
  /**
   * isLive, isRunning and isVisible start true; every other boolean here starts false.
   */
  public boolean isLive = true;
  public int errorCode;
  public String version;
  public byte[] authBuffer;
  public byte[] extraBuffer;
  public byte[] ticket;
  public byte[] encryptKey;
  public String streamKey;
  public long timestamp;
  public byte[] signature;
  public boolean isConnected;
  public int pageSize;
  public int priority;
  public int pageIndex;
  public ArrayList<String> tags = new ArrayList<>();
  public RoomInfoNew roomInfo;
  public AnchorInfoNew anchorInfo;
  public ArrayList<VideoSvrInfoNew> videoServers;
  public ArrayList<CdnUrlInfoNew> cdnUrls;
  public boolean isAutoPlay;
  public int status;
  /**
   * isEntering and isLeaving are AtomicBoolean, so a compareAndSet can let only one caller start
   * entering or leaving. The other flags are plain fields.
   */
  public AtomicBoolean isEntering = new AtomicBoolean(false);
  public boolean isClosing = false;
  public String pushUrl;
  public boolean needsRefresh;
  public long lastActiveTime;
  public int liveMode;
  public int maxMicCount;
  public int channelId;
  public long anchorUin;
  public int streamType;
  public boolean isAdmin;
  public AVInfo avInfo;
  public boolean isMicOn;
  public boolean isVideoOn;
  public ArrayList<Integer> micUserIds;
  public int seq;
  public String streamUrl;
  public boolean isInRoom;
  public boolean isStreaming;
  public boolean isRunning = true;
  public boolean isVisible = true;
  public boolean isReconnecting = false;
  public boolean isSpeaking = false;
  public boolean isPausedByUser = false;
  public RoomNew room;
  public boolean isOpen = false;
  public RoomInfoNew roomInfoBackup;
  public String deviceId;
  public String extraInfo;
  public int micCount = 0;
  public boolean isExiting = false;
  public int roomType;
  public int retryCount = 0;
  public int mode;
  public String roomName;
  public int streamBitrate;
  public byte[] keyBuffer;
  public AtomicBoolean isLeaving = new AtomicBoolean(false);
  public RoomStateInfoNew roomState;
  public String errMsg;
  public long logoTimestamp;
  public ArrayList<String> expIds = new ArrayList<>();
  // recorded stream ids of the live (RoomOverLogic joins them for the live-over page); not filled by this build's enter reply
  public ArrayList<String> recordStreamIds = new ArrayList<>();
  public SelfInfoNew selfInfo = new SelfInfoNew();
  public MediaInfoNew mediaInfo = new MediaInfoNew();
  public byte[] mediaPlayInfo;
  public ArrayList<Integer> videoPorts = new ArrayList<>();
  public long videoId;
  public byte[] videoSig;
  public byte[] videoKey;
  public byte[] uploadSig;
  public long tinyId;
  public int roomAttr;
  public String channelSign;
  public String roomTag;
  public byte[] roomExtInfo;
  public byte[] anchorExtInfo;
  public byte[] extInfo;
  public boolean isPlayback;
  // Link-mic state kept on the room by the link-mic plugin (read also by ChatViewLogic,
  // OperatingActivityUIController, HeartAnimationLogic): loadingCount is set while a link is
  // connected, gameCount/isReady hold the linked user's uin and nick name.
  public AtomicBoolean loadingCount = new AtomicBoolean(false);
  public AtomicBoolean liveType = new AtomicBoolean(false);
  public long gameCount;
  public String isReady;
  public boolean initArgs;
  public boolean isAudioOn;
  public boolean isGameRunning;
  public boolean gameStartTime;
  public boolean isScreenShare;
  public boolean isEnabled;
  public boolean gameIndex;
  public boolean connectState;
  public boolean isFromH5;
  public boolean linkMicEnabled;
  // the "no gift effects in a battle room" toast was shown in this room (GiftLogic)
  public boolean giftEffectTipShown;
  public AtomicBoolean isOnClosing = new AtomicBoolean(false);
  public AtomicBoolean waitingNextUser = new AtomicBoolean(false);
  // read by WholeUILogic's close button (nothing in this build sets them): ask before a viewer leaves, the anchor is
  // linked across rooms
  public boolean needCloseConfirm;
  public boolean isAcrossLinkMic;
  // the room may run games (RecordLogic reports the record source 2 while one runs); nothing sets it in this build
  public boolean gameEnabled;
  // ids WholeUILogic joins into the anchor-off report (obj2); nothing fills it in this build
  public ArrayList<String> reportList = new ArrayList<>();
  // link states the anchor's more panel reads before a link-mic command (room-to-room link, several/two linked users,
  // the anchor chooses the link type); nothing sets them in this build
  public boolean isRoomLinkMic;
  public boolean needChooseLinkType;
  public boolean isMultiLinkMic;
  public boolean isDoubleLinkMic;
  // a raffle the anchor started runs in this room (set when the raffle setting dialog's CreateRaffle succeeds)
  public boolean isRaffling;
  // the bottom bar's link-mic button answers the link-mic open/close actions (OperatorLogic hands it to LinkMicExt/
  // MoreExt); nothing sets it in this build
  public boolean showLinkMicPopup;
}
