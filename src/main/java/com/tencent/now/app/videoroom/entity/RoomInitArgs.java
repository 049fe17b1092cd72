/*
 * Carries the parameters for entering a room and passes them between components as a Parcelable.
 * writeToParcel and the Parcel constructor must handle the fields in the same order and with the
 * same types, or every later field is misread. Fields left out of the parcel come back at their
 * defaults. The helper methods derive source strings, a numeric source and a query fragment from
 * source, enterSource and referId, each with its own priority.
 */
package com.tencent.now.app.videoroom.entity;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.tencent.component.core.log.LogUtil;
import com.tencent.now.app.onetoone.OneToOneOrderInfo;

/**
 * 进入房间的参数
 */
public class RoomInitArgs implements Parcelable {
    public String roomTitle;           // 房间的标题
    public long ownerUin;              // 主持人Uin
    public String listName;            // 房间列表的名称
    public int source;                 // 入口来源
    public String enterSource;         // 进入的来源字符串
    public String reportKey;           // 上报关键字段
    public long roomId;                // 房间id
    public long subRoomId;             // 房间子Id
    public String anchorId;            // vodroom anchor id
    public String uid;
    public int roomType;               // 进入的房间类型
    public String sceneTag;            // 房间入场标识
    public int recordType;             // 录像类型
    public String coverUrl;            // 房间封面图片地址
    public byte[] extraData;           // 额外数据
    public boolean isPrivate = false;  // 是否是在私密房间
    public int liveMode;
    public String shareUrl;            // 分享链接
    public int sourceFrom;             // 来源类型
    public String pageTitle;           // 页面的标题
    public String shareTitle;          // 分享标题
    public String url;                 // 房间流数据
    public int selfFlag;
    /**
     * -1 is the default until a caller sets a sequence number.
     */
    public long seqNo = -1;
    public boolean autoPlay;
    public int micType = 0;
    public int micMode = 0;
    public long startTime;
    public int pageType;               // pagetype 标识
    public int orientation;
    public int index;                  // position in the room list
    /**
     * These three join-from fields, index above and channelSign below are not written by
     * writeToParcel, so a parceled copy holds null or 0 for them.
     */
    public String joinFromNickname;
    public long joinFromUin;
    public String joinFromHead;
    /**
     * The default equals Integer.MIN_VALUE widened to long.
     */
    public long bizId = -2147483648L;  // 进房间活动id
    public String channelSign;
    public String bizExtra;  //额外字段
    public boolean forceLandscape;     // 是否强制视频横向观看
    public boolean showChat;           // 横向直播状态下是否显示聊天窗口
    public boolean showGuest;          // 横向直播状态下是否显示嘉宾列表和排麦按钮
    public boolean enableMic;          // 是否允许上麦
    public boolean enableVideo;        // 是否允许切到视频
    public int seatNum;                // 嘉宾列表的座位数
    public int lockSeat = -1;          // 锁麦，-1表示默认
    public String bizKey;              // 活动业务key
    public Bundle extras;              // 房间参数
    public String orderKey;
    public OneToOneOrderInfo oneToOneOrder;
    public String referId;
    public String referExtra;
    // room background (url, or drawable id when no url) the room's whole-UI plugin shows; not parceled
    public String roomBkgUrl;
    public int roomBkgResId;
    // BeginnerGuideLogic shows the switch-room guide only when set; nothing sets it in this build (not parceled)
    public boolean gameCount;

    public RoomInitArgs() {

    }


    /**
     * A null or empty uid becomes "0".
     */
    public String getUidOrDefault(){
        return TextUtils.isEmpty(uid) ? "0" : uid;
    }

    @Override
    public String toString()
    {
        return "listname:" + listName + "\n referer:" + source + "\n roomId:" + roomId +
            "\n subRoomId:" + subRoomId + "\n url:" + url + "\n isSelf:" + selfFlag;
    }

    public String getReferKey()
    {
        // Priority: a non-empty referId, then a non-zero source, then a non-empty enterSource,
        // else "0". Example: referId null, source 0, enterSource "feed" gives "feed".
        return TextUtils.isEmpty(referId) ? (source == 0 ? (TextUtils.isEmpty(enterSource) ? String.valueOf(source) : enterSource) : String.valueOf(source)) : referId;
    }

    public String getSourceText() {
        // Same as getReferKey without the referId step.
        return source == 0 ? (TextUtils.isEmpty(enterSource) ? String.valueOf(source) : enterSource) : String.valueOf(source);
    }

    /**
    * 获取refererid 兼容 enterSource
    * */
    public String getReferIdStr() {
        String r = "";
        if (source != 0) {
            r =  String.valueOf(source);
        } else {
            if (!TextUtils.isEmpty(referId)) {
                try {
                    long l = Long.valueOf(referId);
                    r = String.valueOf(l);
                    return r;
                } catch (Exception e) {
                    LogUtil.i("RoomInitArgs", "find referId("+referId+") is string");
                }
            }
            if (!TextUtils.isEmpty(enterSource)) {
                try {
                    long l = Long.valueOf(enterSource);
                    r = String.valueOf(l);
                    return r;
                } catch (Exception e) {
                    LogUtil.i("RoomInitArgs", "find enterSource(" + enterSource + ") is string");
                }
            }
        }
        return r;
    }

    /**
     * referId is ignored. enterSource "12" gives 12; "feed" is logged and gives 0.
     */
    public int getNumSource() {
        if (source != 0) {
            return source;
        } else if (!TextUtils.isEmpty(enterSource)) {
            try {
                int l = Integer.valueOf(enterSource);
                return l;
            } catch (Exception e) {
                LogUtil.i("RoomInitArgs.getNumSource", "find enterSource(" + enterSource + ") is string");
            }
        }
        return 0;
    }

    /**
     * Each part starts with '&'. source is added only when positive, while the other getters test
     * for non-zero. Example: source 5, referId "a", empty enterSource gives
     * "&source=5&referer_id=a".
     */
    public String getSourceParams() {
        String sourceParams = "";
        if (source > 0) {
            sourceParams += "&source=" + source;
        }
        if (!TextUtils.isEmpty(referId)) {
            sourceParams += "&referer_id=" + referId;
        }
        if (!TextUtils.isEmpty(enterSource)) {
            sourceParams += "&startsrc=" + enterSource;
        }
        return sourceParams;
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        dest.writeString(roomTitle);
        dest.writeLong(ownerUin);
        dest.writeString(listName);
        dest.writeInt(source);
        dest.writeString(enterSource);
        dest.writeString(reportKey);
        dest.writeLong(roomId);
        dest.writeLong(subRoomId);
        dest.writeString(anchorId);
        dest.writeString(uid);
        dest.writeInt(roomType);
        dest.writeString(sceneTag);
        dest.writeInt(recordType);
        dest.writeString(coverUrl);
        dest.writeByteArray(extraData);
        dest.writeByte(isPrivate ? (byte) 1 : (byte) 0);
        dest.writeInt(liveMode);
        dest.writeString(shareUrl);
        dest.writeInt(sourceFrom);
        dest.writeString(pageTitle);
        dest.writeString(shareTitle);
        dest.writeString(url);
        dest.writeInt(selfFlag);
        dest.writeLong(seqNo);
        dest.writeByte(autoPlay ? (byte) 1 : (byte) 0);
        dest.writeInt(micType);
        dest.writeInt(micMode);
        dest.writeLong(startTime);
        dest.writeInt(pageType);
        dest.writeInt(orientation);
        dest.writeLong(bizId);
        dest.writeString(bizExtra);
        dest.writeByte(forceLandscape ? (byte)1 : (byte)0);
        dest.writeByte(showChat ? (byte)1 : (byte)0);
        dest.writeByte(showGuest ? (byte)1 : (byte)0);
        dest.writeByte(enableMic ? (byte)1 : (byte)0);
        dest.writeByte(enableVideo ? (byte)1 : (byte)0);
        dest.writeInt(seatNum);
        dest.writeInt(lockSeat);
        dest.writeString(bizKey);
        dest.writeBundle(extras);
        dest.writeString(orderKey);
        dest.writeParcelable(oneToOneOrder, flags);
        dest.writeString(referExtra);
        dest.writeString(referId);
    }

    /**
     * Reads in exactly the write order; a new field must be added at the same position in both
     * methods.
     */
    protected RoomInitArgs(Parcel in)
    {
        roomTitle = in.readString();
        ownerUin = in.readLong();
        listName = in.readString();
        source = in.readInt();
        enterSource = in.readString();
        reportKey = in.readString();
        roomId = in.readLong();
        subRoomId = in.readLong();
        anchorId = in.readString();
        uid = in.readString();
        roomType = in.readInt();
        sceneTag = in.readString();
        recordType = in.readInt();
        coverUrl = in.readString();
        // Pairs with writeByteArray, so a null array comes back as null.
        extraData = in.createByteArray();
        isPrivate = in.readByte() != 0;
        liveMode = in.readInt();
        shareUrl = in.readString();
        sourceFrom = in.readInt();
        pageTitle = in.readString();
        shareTitle = in.readString();
        url = in.readString();
        selfFlag = in.readInt();
        seqNo = in.readLong();
        autoPlay = in.readByte() != 0;
        micType = in.readInt();
        micMode = in.readInt();
        startTime = in.readLong();
        pageType = in.readInt();
        orientation = in.readInt();
        bizId = in.readLong();
        bizExtra = in.readString();
        forceLandscape = in.readByte() != 0;
        showChat = in.readByte() != 0;
        showGuest = in.readByte() != 0;
        enableMic = in.readByte() != 0;
        enableVideo = in.readByte() != 0;
        seatNum = in.readInt();
        lockSeat = in.readInt();
        bizKey = in.readString();
        extras = in.readBundle();
        orderKey = in.readString();
        oneToOneOrder = in.readParcelable(OneToOneOrderInfo.class.getClassLoader());
        referExtra = in.readString();
        referId = in.readString();
    }

    /**
     * Required by Parcelable to rebuild instances and typed arrays from a Parcel.
     */
    public static final Parcelable.Creator<RoomInitArgs> CREATOR = new Creator<RoomInitArgs>()
    {
        @Override
        public RoomInitArgs createFromParcel(Parcel in)
        {
            return new RoomInitArgs(in);
        }

        @Override
        public RoomInitArgs[] newArray(int size)
        {
            return new RoomInitArgs[size];
        }
    };
}
