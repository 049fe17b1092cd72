/*
 * Holds the state of one live video room: its ids, type codes, anchor and link-mic user, and many
 * flags and timings that other room logic reads and writes through public fields. It keeps two
 * user lists. userList is replaced as a whole and gives seat positions; cachedUsers only grows and
 * is filled by merging batch profile query results. A cache miss in findUser registers the caller
 * as a listener, subscribes to BatchQueryUserInfoEvent and sends a query; when the event arrives,
 * the users are merged and each listener is called on the UI thread. Static helpers compare room
 * type codes and keep a process-wide map from room id to type.
 */
package com.tencent.now.app.videoroom.logic;

import android.text.TextUtils;

import com.tencent.component.core.log.LogUtil;
import com.tencent.component.core.thread.ThreadCenter;
import com.tencent.component.interfaces.room.RoomContextNew;
import com.tencent.component.utils.notification.NotificationCenter;
import com.tencent.component.utils.notification.Subscriber;
import com.tencent.hy.common.service.ProtocolContext;
import com.tencent.hy.kernel.account.BatchQueryUserInfoEvent;
import com.tencent.hy.kernel.account.User;
import com.tencent.hy.kernel.account.UserProfile;
import com.tencent.hy.module.room.AnchorInfo;
import com.tencent.hy.module.room.GameRoomUserInfo;
import com.tencent.hy.module.room.LinkMicUserInfo;
import com.tencent.hy.module.room.Room;
import com.tencent.now.app.videoroom.entity.RoomInitArgs;
import com.tencent.qt.framework.util.CollectionUtils;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 直播间上下文信息
 */
public class RoomContext {
	private static String TAG = "RoomContext";

	/**
	 * Static, so it is shared by every RoomContext in the process rather than held per room.
	 */
	public static long currentRoomId = -1L;

	@Retention(RetentionPolicy.SOURCE)
	public @interface ROOM_TYPE {
	}

	public RoomContextNew roomContext;
	public RoomInitArgs initArgs;

	// 类型相同，或两者都不是特殊房间类型时视为兼容
	public static boolean isCompatibleType(int roomTypeA, int roomTypeB) {
		// Identical codes match at once, including two of the listed special codes.
		if (roomTypeA == roomTypeB) {
			return true;
		}
		// Returns true only when neither code is one of the seven listed codes. For example, (1,
		// 7) gives true, while (1, 2001) gives false because one side is listed and the codes
		// differ.
		if (roomTypeB != 8001 && roomTypeB != 3001 && roomTypeB != 4001 && roomTypeB != 2001
				&& roomTypeB != 5001 && roomTypeB != 9001 && roomTypeB != 10001
				&& roomTypeA != 8001 && roomTypeA != 3001 && roomTypeA != 4001 && roomTypeA != 2001
				&& roomTypeA != 5001 && roomTypeA != 9001 && roomTypeA != 10001) {
			return true;
		}

		return false;
	}

	@LIVE_TYPE
	public int liveType;
	@ROOM_TYPE
	public int roomType;

	/**
	 * Returns seatIndex, which stays -1 until something assigns it.
	 */
	public int getIndex() {
		return seatIndex;
	}

	public boolean containsUser(long uin) {
		// Scans gameUsers in order and uses the first entry whose uin matches; a null or empty
		// list counts as no match.
		if (gameUsers != null && !gameUsers.isEmpty()) {
			for (GameRoomUserInfo user : gameUsers) {
				if (user.getUin() == uin) {
					return true;
				}
			}
		}
		return false;
	}

	public long getUserSeq(long uin) {
		if (gameUsers != null && !gameUsers.isEmpty()) {
			for (GameRoomUserInfo user : gameUsers) {
				if (user.getUin() == uin) {
					// Returns that entry's anchor uin, or -1 when no entry matches.
					return user.getAnchorUin();
				}
			}
		}
		return -1;
	}

	public boolean hasUserFlag(long uin) {
		if (gameUsers != null && !gameUsers.isEmpty()) {
			for (GameRoomUserInfo user : gameUsers) {
				if (user.getUin() == uin) {
					return user.isFlag();
				}
			}
		}
		return false;
	}

	public int roomMode;
	public String shareUrl;

	public String roomCode;
	@ROOM_TYPE
	public int roomLevel;
	public boolean isLive;
	public boolean isVoiceOnly;
	public boolean privateRoom;
	public Room room;
	private boolean isAnchor;
	public AnchorInfo anchorInfo;

	public boolean hasRoomTitle() {
		return !TextUtils.isEmpty(roomTitle);
	}

	public String roomTitle; // 房间标题
	public String roomSubject; // 房间话题名称
	public String roomNotice; // 房间公告
	public String streamName;
	public String pushUrl;
	public long sessionId;
	public String roomCover; // 房间封面
	public boolean isMuted; // 是否被静音
	public boolean isRecording; // 当前是否正在录制
	public long startTime;
	public byte[] extraData;
	@LIVE_TYPE
	public int status;
	public boolean isPrivate = false;

	/**
	 * The init args' private-room flag.
	 */
	public boolean isPrivateRoom() {
		return privateRoom;
	}
	public boolean isLocked = false;
	public boolean isFollowed = false;
	public boolean isFullscreen = false; // 是否当前全屏
	public boolean isShielded = false;
	public boolean isSpeaking = false;
	public long enterTime = System.currentTimeMillis();
	public long lastUpdateTime = 0;
	public long lastHeartbeat = 0; // 上次心跳时间
	public long linkMicTime = 0;
	public long pkTime = 0; // PK时间
	public long dataTime = 0;
	public long lastPingTime = 0;
	public long totalDuration = 0;
	public boolean isConnected = false;
	public boolean isReady = false;
	public int gameCount = 0; // 游戏总数
	public int gameIndex = 0; // 当前是第几局
	public long gameStartTime = 0; // 本局游戏开始时间
	public boolean isGameRunning = false;
	public int loadingCount = 0;
	public int retryCount = 0;
	public boolean isVideoOn = false;
	public boolean isAudioOn = false;
	public boolean isScreenShare = false;
	public boolean isEnabled = true;
	public boolean isInitialized = false;
	public boolean inRoom;
	public boolean isFinished = false;
	public String tipText = "";
	/**
	 * Volatile, so a write from one thread is seen by reads on other threads.
	 */
	public volatile int connectState = 0;
	public int errorCode = 0;
	public int liveMode = 0;
	public long lastAckTime = 0;

	public void setAnchor(boolean anchor){
        this.isAnchor = anchor;
	}

	public boolean isAnchor(){
        return isAnchor;
	}

	// 连麦用户信息
	public LinkMicUserInfo linkMicUser = new LinkMicUserInfo();

	/**
	 * -1 means no seat has been assigned.
	 */
	public int seatIndex = -1;
	public String channelSign;
	public String roomTag;
	public byte[] extInfo;
	public byte[] mediaConfig;
	public byte[] roomExtInfo;
	public byte[] anchorExtInfo;
	public boolean failReported;
	public boolean needQualityReport;
	public long enterCostTime;
	public long openStartTime;
	public long openRoomCost;
	public int openRoomStep;
	public int openRoomFlag;
	// mic counts and stream of an ext room (K-song/dating), copied from the enter-room reply by ExtRoomManager
	public int maxMicCount;
	public int micCount;
	public MicInfo micInfo;
	public String streamUrl;
	public String streamKey;
	// set when an ext room / live room view is laid out in landscape
	public boolean isLandscape;
	// set to keep the ext room's whole-UI plugin from showing the room background
	public boolean skipRoomBkg;
	// read by the room plugins (enter label, media player); nothing sets them in this build
	public boolean disableEnterLabel;
	public boolean skipPlayback;
	public boolean ignoreFirstFrame;
	// MediaPlayerLogic reports the first play error of the room once
	public boolean errorReported;

	public List<GameRoomUserInfo> gameUsers = new ArrayList<>(); // 用户信息

	/**
	 * Reads the id from room.roomInfo, whereas getSubRoomId reads room.currentRoomInfo. It logs
	 * and returns 0 when room or that info is missing.
	 */
	public long getMainRoomId(){
		if (room != null && room.roomInfo != null){
			return room.roomInfo.roomId;
		}
		LogUtil.i(TAG, "RoomContext.getMainRoomId() exception!");
		return 0;
	}

	public long getRoomTimeStamp2() {
		if (room != null && room.roomInfo != null) {
			return room.roomInfo.logoTimestamp;
		} else {
			LogUtil.i(TAG, "getRoomTimeStamp() exception!");
			return 0;
		}
	}

	public long getSubRoomId(){
		if (room != null && room.currentRoomInfo != null){
			return room.currentRoomInfo.roomId;
		}
		LogUtil.i(TAG, "RoomContext.getSubRoomId() exception!");
		return 0;
	}

	public void setAnchorInfo(AnchorInfo anchorInfo) {
		this.anchorInfo = anchorInfo;
	}

	public AnchorInfo getAnchorInfo() {
		return this.anchorInfo;
	}

	public long getAnchorUid() {
		return getAnchorInfo() != null ? getAnchorInfo().anchorUin : 0;
	}

	/**
	 * 获取有效的主播UID
	 */
	public long getEffectiveAnchorId(){
		// Stays 0 when there is no anchor info.
		long anchorId = 0;

		if (getAnchorInfo() != null) {
			AnchorInfo anchorInfo = getAnchorInfo();
			// A totalPoints value of 0, or one equal to the anchor uin, falls back to
			// getCurrentUserId. Any other value is returned as the id itself.
			if (anchorInfo.totalPoints ==0 || anchorInfo.totalPoints == anchorInfo.anchorUin){
				anchorId = getCurrentUserId();//支持连麦。
			}else{
				anchorId = anchorInfo.totalPoints;
			}
		}
		return anchorId;
	}

	//获取当前可以发布视频的userId, 即直播上的主播。
    public long getCurrentUserId(){
		long uid = 0;

		// For room type 9001 the id comes from the link-mic user rather than the anchor. Missing
		// info leaves it 0.
		if (roomType == 9001){
			if (linkMicUser != null) {
				uid = linkMicUser.uin;
			}
		}else{
			if (getAnchorInfo() != null) {
				uid = getAnchorInfo().anchorUin;
			}
		}

		return uid;
	}

	public void setRoom(Room room) {
		this.room = room;
	}

	public Room getRoom() {
		return this.room;
	}

	private List<User> userList = new ArrayList<>();
	public void setUserList(List<User> userList) {
		// Copies the entries into this object's own list, so later changes to the caller's list do
		// not affect it. A null argument makes addAll throw.
		this.userList.clear();
		this.userList.addAll(userList);
	}

	public int getUserPosition(long uin){
		// Positions are 1-based and 0 means not found. For a list [A, B, C], C's uin gives 3. Null
		// entries are skipped but still counted.
		int position = 0;
		for(User user : this.userList){
			position ++;
			if (user != null && user.getUin() == uin){
				return position;
			}
		}
		return 0;
	}

	public boolean isInTopFiveSeats(long uin){
		int position = getUserPosition(uin);
		// True only for positions 1 to 5, so a user who is absent (position 0) is never in the top
		// five.
		return 1 <= position && position <= 5;
	}

    private List<User> cachedUsers = new ArrayList<>();
	// 监听器列表
	private List<OnRoomContextListener> listeners = new ArrayList<>();

	public RoomContext(final boolean isAnchor) {
		this.isAnchor = isAnchor;
	}

	public interface OnRoomContextListener {
		void onUserListChanged(List<User> userList);
	}
	public void addListener(final OnRoomContextListener listener) {
        if (listener != null) {
            boolean isExist = false;
            // Uses an identity comparison, so one listener instance is added at most once. A null
            // listener is ignored.
            for (OnRoomContextListener roomListener: this.listeners) {
                if (roomListener == listener) {
                   isExist = true;
                   break;
                }
            }
            if (!isExist) {
                this.listeners.add(listener);
            }
        }
	}

	public void removeListener(OnRoomContextListener listener) {
		this.listeners.remove(listener);
	}

	/**
	 * Returns the cached user or null. On a miss with a non-null listener, it registers the
	 * listener and starts an asynchronous query, and the result arrives later through
	 * onUserListChanged. Listeners stay registered after that callback until removeListener is
	 * called.
	 */
	public User findUser(OnRoomContextListener listener, long uin) {
	    boolean isExist = false;
         User user = null;
        for (User tmpUser : this.cachedUsers) {
			if (uin == tmpUser.getUin()) {
				user = tmpUser;
				isExist = true;
				break;
			}
		}
		if (!isExist) {
			if (listener != null) {
				long[] uids = new long[]{uin};
				this.addListener(listener);
				this.queryUserInfo(uids);
			}
		}
		return user;
	}

	public User getUser(long uin) {
		for (User tmpUser : this.cachedUsers) {
			if (uin == tmpUser.getUin()) {
				return tmpUser;
			}
		}
		return null;
	}

	public void addUser(User user) {
		if (user != null) {
			boolean isExist = false;
			for (User tmpUser : this.cachedUsers) {
				if (user.getUin() == tmpUser.getUin()) {
					isExist = true;
					break;
				}
			}
			if (!isExist) {
				this.cachedUsers.add(user);
			}
		}
	}

	private void mergeUsers(List<User> users) {
		//合并list 避免覆盖
		if (users != null) {
			// New users are checked against a snapshot of the cache taken before the loop, and
			// they are appended to the live cache.
			List<User> newList = new ArrayList<>(this.cachedUsers);
			for (User newUser : users) {
				boolean isExist = false;
				for (User tmpUser : newList) {
					if (newUser.getUin() == tmpUser.getUin()) {
						isExist = true;
						break;
					}
				}
				if (!isExist) {
					this.cachedUsers.add(newUser);
				}
			}
		}
	}

	private Subscriber<BatchQueryUserInfoEvent> batchQueryListener = new Subscriber<BatchQueryUserInfoEvent>() {
		@Override
		public void onEvent(final BatchQueryUserInfoEvent event) {
			// Only result codes 0 and 2 are handled. The subscriber then unsubscribes, so one
			// subscription serves one reply.
			if (event.resultCode == 0 || event.resultCode == 2) {
				NotificationCenter.getInstance().unsubscribe(BatchQueryUserInfoEvent.class, batchQueryListener);
				if (!CollectionUtils.isEmpty(event.users) && batchQueryListener != null) {
					mergeUsers(event.users);
					for (OnRoomContextListener listener : listeners) {
						// Each listener is posted to the UI thread with the users from this event
						// only, not with the whole merged cache.
						ThreadCenter.postUITask(new Runnable() {
							@Override
							public void run() {
								listener.onUserListChanged(event.users);
							}
						});
					}
				}
			}
		}
	};

	private void queryUserInfo(long... uids) {
		if (uids.length > 0) {
			long roomId = 0;
			// roomId stays 0 when room info is not yet known.
			if (this.room != null && this.room.roomInfo != null) {
				roomId = this.room.roomInfo.roomId;
			}
			UserProfile userProfile = (UserProfile) ProtocolContext.getInstance().get("user_service");
			if (userProfile != null) {
				// The subscription is made before the query is sent. For room type 8001 no query
				// is sent.
				NotificationCenter.getInstance().subscribe(BatchQueryUserInfoEvent.class, batchQueryListener);
				if (roomType != 8001) {
				    userProfile.queryUserInfo(0, roomId, 0, uids);
				}
			}
		}
	}


	@LIVE_TYPE
	public int getLiveType() {
		// Derived only from roomType: code 2001 gives 4 and every other code gives 0. The liveType
		// field is not consulted.
		switch (this.roomType) {
		case 2001:
			return 4;
		default:
			return 0;
		}
	}

	@Retention(RetentionPolicy.SOURCE)
	public @interface LIVE_TYPE {
	}

	static Map<Long, Integer> roomTypeMap = new ConcurrentHashMap<>();

	/**
	 * 1000 * 60 * 5 = 300,000 ms, which is five minutes.
	 */
	public static final long CACHE_EXPIRE_MS = 1000 * 60 * 5;

	public static int getRoomTypeFlag(String roomId) {
		int v = 0;
		try {
			// A roomId that is not a number throws here, the exception is caught, and the method
			// returns 0.
			Long longVal = Long.parseLong(roomId);
			if (roomTypeMap.containsKey(longVal)) {
				// A stored value of 1 gives 4 and any other stored value gives 1; a room id with
				// no entry gives 0. For example, "123" stored with 1 returns 4.
				int t = roomTypeMap.get(longVal);
				if (t == 1) {
					v = 4;
				} else {
					v = 1;
				}
			}
		} catch (Exception e) {
			//do nothing
		}
		return v;
	}

	public static void putRoomType(Long roomId, int type) {
		// ConcurrentHashMap rejects a null key or value, so a null roomId throws.
		roomTypeMap.put(roomId, type);
	}
}
