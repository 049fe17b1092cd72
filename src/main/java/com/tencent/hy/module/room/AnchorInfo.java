/*
 * Carries an anchor's profile and live state between Android components as a Parcelable.
 * writeToParcel and the Parcel constructor must handle the same fields in the same order.
 * explicitUid, anchorId, cover, videoStatus, liveFlag, signature, followerCount, totalPoints and
 * continuousDays are not written, so after a round trip they hold their initial values.
 */
package com.tencent.hy.module.room;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.tencent.hy.common.utils.UrlConfig;
import com.tencent.hy.kernel.account.VipInfo;

import java.util.ArrayList;
import java.util.List;

public class AnchorInfo implements Parcelable {

    public long anchorUin;
    public long explicitUid;
    public long anchorId;
    public String cover;
    public int videoStatus;
    public int liveFlag;
    public int liveType;
    public int status;
    public long roomId;
    public String nickname = "";
    public String faceUrl  = "";
    public long startTime;
    public int viewerCount;
    public int fansCount;
    public boolean online;
    public int level;
    public int rank;
    public String signature = "";
    public long followerCount = 0;
    public long totalPoints = 0;
    public List<LiveVideoInfo> liveVideos = new ArrayList<LiveVideoInfo>();
    public boolean followed = false;
    public int rankIndex;
    public int continuousDays = 0;
    public VipInfo vipInfo = new VipInfo();
    public long timestamp;
    public long updateTime;
    public long expireTime;

    public AnchorInfo() {

    }

    /**
     * Reads fields in exactly the order writeToParcel writes them. A new field must be added at
     * the same position in both methods.
     */
    private AnchorInfo(Parcel in) {
        anchorUin = in.readLong();
        liveType = in.readInt();
        status = in.readInt();
        roomId = in.readLong();
        nickname = in.readString();
        faceUrl = in.readString();
        startTime = in.readLong();
        viewerCount = in.readInt();
        fansCount = in.readInt();
        online = in.readByte() != 0;
        level = in.readInt();
        rank = in.readInt();
        // liveVideos is already an empty list from its initializer, so readTypedList fills that
        // list.
        in.readTypedList(liveVideos, LiveVideoInfo.CREATOR);
        followed = in.readByte() != 0;
        rankIndex = in.readInt();
        timestamp = in.readLong();
        updateTime = in.readLong();
        // Uses VipInfo's class loader so the nested Parcelable can be rebuilt. If null was
        // written, the default VipInfo is replaced by null.
        vipInfo = (VipInfo) in.readParcelable(VipInfo.class.getClassLoader());
        expireTime = in.readLong();
    }

    public static final Creator<AnchorInfo> CREATOR = new Creator<AnchorInfo>() {
        @Override
        public AnchorInfo createFromParcel(Parcel in) {
            return new AnchorInfo(in);
        }

        @Override
        public AnchorInfo[] newArray(int size) {
            return new AnchorInfo[size];
        }
    };

    /**
     * Recreates the list if it was set to null.
     */
    public void addLiveVideo(LiveVideoInfo liveVideoInfo) {
        if (liveVideos == null) {
            liveVideos = new ArrayList<LiveVideoInfo>();
        }
        liveVideos.add(liveVideoInfo);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(anchorUin);
        dest.writeInt(liveType);
        dest.writeInt(status);
        dest.writeLong(roomId);
        dest.writeString(nickname);
        dest.writeString(faceUrl);
        dest.writeLong(startTime);
        dest.writeInt(viewerCount);
        dest.writeInt(fansCount);
        // Booleans are written as one byte, 1 or 0, and any non-zero byte reads back as true.
        dest.writeByte((byte) (online ? 1 : 0));
        dest.writeInt(level);
        dest.writeInt(rank);
        dest.writeTypedList(liveVideos);
        dest.writeByte((byte) (followed ? 1 : 0));
        dest.writeInt(rankIndex);
        dest.writeLong(timestamp);
        dest.writeLong(updateTime);
        dest.writeParcelable(vipInfo, flags);
        dest.writeLong(expireTime);
    }

    /**
     * A non-empty faceUrl is returned as-is; otherwise UrlConfig.getHeadUrl builds one from
     * anchorUin for the given size.
     */
    public String getFaceUrl(int size) {

        if (!TextUtils.isEmpty(faceUrl)) {
            return faceUrl;
        }

        return UrlConfig.getHeadUrl(String.valueOf(anchorUin), size);
    }

    public String getNickname() {
        // Returns "" instead of null, because nickname can be null, for example after reading a
        // parcel in which null was written.
        return (nickname == null ? "" : nickname);
    }
}
