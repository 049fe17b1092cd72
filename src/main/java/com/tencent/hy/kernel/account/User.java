/*
 * Holds one user's profile and room data as public fields with accessors. SimpleUserProfile fills
 * the uin, vip info and the fields parsed from tlvs. copy makes a partly deep snapshot, and update
 * merges only the fields another profile actually has. Identity for equals and hashCode is the uin
 * alone, so hash-based collections and UserManager treat two objects with the same uin as one user
 * whatever their other fields hold.
 */
package com.tencent.hy.kernel.account;

import android.text.TextUtils;

import com.tencent.component.core.log.LogUtil;
import com.tencent.now.app.medal.data.MedalInfo;
import com.tencent.pbenterroom.EnterRoomEffect;

import java.util.List;

public class User {

    /**
     * id is separate from uin and plays no part in equals or hashCode.
     */
    public int id;
    public long uin;
    /**
     * Filled from tlv id 4; update treats 0 as absent.
     */
    public long explicitUid;
    /**
     * Filled from tlv id 11 in a batch profile reply.
     */
    public long sessionId;
    public String name;
    public String headKey;
    public String headUrl;
    public VipInfo vipInfo;
    /**
     * Filled from tlv id 7; update treats 0 as absent, so it cannot reset a timestamp to 0.
     */
    public long timestamp;
    /**
     * Stays null until a tlv id 2 arrives; update skips a null gender.
     */
    public Gender gender;
    public String nickName;
    public String signature;
    /**
     * Written by setRemark; the separate nickName field has no setter in this class.
     */
    public String remark;
    public int score;
    public int rank;
    public int userType;
    public int userPrivilege;
    public int userFlag;
    public int maxHeart;
    /**
     * copy carries timestamp1 to timestamp3, while update ignores them.
     */
    public long timestamp1;
    public long timestamp2;
    public long timestamp3;
    public String cityName;
    public int roomLevel;
    public int status;
    public MedalInfo medalInfo;
    public long payId;
    public boolean isBlocked;
    /**
     * Filled from tlv id 12 and merged by update when not null.
     */
    public String extraName;
    // teenage mode: 0 off, 1 on, above 1 pure mode (set from the teenage_mode_change event)
    public int teenageMode;
    public boolean isFriend;
    public boolean isAdmin;
    public boolean isSpeaking;
    public int clientType;
    public int registerStatus;
    
    /**
     * Starts at 0 and is read through getTier; copy does not carry it.
     */
    public int tier = 0;
    
    public boolean flagEnabled;

    // fans group (QQ group) number of the profile
    public long fanGroup;

    /**
     * Both stay null until set; copy shares entryEffect and leaves effectElements null.
     */
    public EnterRoomEffect.Effect entryEffect = null;
    public List<EnterRoomEffect.EffectElement> effectElements = null;

    public void setSessionId(long sessionId) {
        this.sessionId = sessionId;
    }

    public long getUin() {
        return uin;
    }

    /** 0: a new user who fills in the register form, 2: asked to confirm the nickname. */
    public int getRegisterStatus() {
        return registerStatus;
    }

    public void setUin(long uin) {
        this.uin = uin;
    }

    public int getTier() {
        return tier;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public String getSignature() {
        return signature;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String nickName) {
        this.remark = nickName;
    }

    public String getHeadKey() {
        return headKey;
    }

    public String getHeadUrl() {
        return headUrl;
    }

    public void setHeadUrl(String headUrl) {
        this.headUrl = headUrl;
    }

    /**
     * Never returns null: a null or empty headUrl both give "".
     */
    public String getHeadUrlSafe() {
        return TextUtils.isEmpty(headUrl) ? "" : headUrl;
    }

    public void setHeadKey(String headKey) {
        this.headKey = headKey;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public Gender getGender() {
        return gender;
    }

    public void setGender(Gender gender) {
        this.gender = gender;
    }

    public int getScore() {
        return score;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public int getUserType() {
        return userType;
    }

    public void setUserType(int type) {
        this.userType = type;
    }

    public int getUserPrivilege() {
        return userPrivilege;
    }

    public void setUserPrivilege(int value) {
        this.userPrivilege = value;
    }

    public int getUserFlag() {
        return userFlag;
    }

    public void setUserFlag(int value) {
        this.userFlag = value;
    }

    public void setMedalInfo(MedalInfo info) {
        this.medalInfo = info;
    }

    public MedalInfo getMedalInfo() {
        return this.medalInfo;
    }

    public long getExplicitUid() {
        return explicitUid;
    }

    public void setExplicitUid(long uid) {
        // Logs every call at info level together with the new value.
        LogUtil.i("user.log", "ATTENTION, set explicit uid " + uid);
        this.explicitUid = uid;
    }

    public int getRoomLevel() {
        return this.roomLevel;
    }

    public void setRoomLevel(int level) {
        this.roomLevel = level;
    }

    public VipInfo getVipInfo() {
        return this.vipInfo;
    }

    public void setVipInfo(VipInfo vipInfo) {
        this.vipInfo = vipInfo;
    }

    public void setEntryEffect(EnterRoomEffect.Effect effect) {
        this.entryEffect = effect;
    }

    public EnterRoomEffect.Effect getEntryEffect() {
        return this.entryEffect;
    }

    public void setExtraName(String name){
        extraName = name;
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        return this.copy();
    }

 
    /**
     * Strings are duplicated and medalInfo is rebuilt through copyFrom. vipInfo and entryEffect
     * are shared with the source, so changing them affects both objects. sessionId, tier,
     * isBlocked, payId, isFriend, clientType and effectElements are not copied and keep their
     * defaults.
     */
    public User copy() {
        if (this == null) {
            return null;
        }

        final User user = new User();

        // id and uin are copied first, so the copy equals its source.
        user.id = this.id;
        user.uin = this.uin;
        
        if (name != null) {
            user.name = new String(name);
        }
        if (headKey != null) {
            user.headKey = new String(headKey);
        }
        if (headUrl != null) {
            user.headUrl = new String(headUrl);
        }
        if (vipInfo != null) {
            user.vipInfo = vipInfo;
        }
        
        user.timestamp = timestamp;
        user.gender = gender;
      
        if (nickName != null) {
            user.nickName = new String(nickName);
        }
        if (signature != null) {
            user.signature = new String(signature);
        }
        if (remark != null) {
            user.remark = new String(remark);
        }
        user.score = score;
        user.rank = rank;
        user.userType = userType;
        user.userPrivilege = userPrivilege;
        user.userFlag = userFlag;
        user.maxHeart = maxHeart;
        user.status = status;
        user.flagEnabled = flagEnabled;
        
        user.timestamp1 = timestamp1;
        user.timestamp2 = timestamp2;
        user.timestamp3 = timestamp3;

        // cityName and extraName share the source's String; Strings are immutable, so this acts
        // like a duplicate.
        user.cityName = cityName;

        user.explicitUid = explicitUid;

        user.entryEffect = this.entryEffect;
      
        user.roomLevel = roomLevel;

        if (medalInfo != null) {
            user.medalInfo = new MedalInfo();
            user.medalInfo.copyFrom(this.medalInfo);
        }
        user.extraName = extraName;

        return user;
    }

    /**
     * A snapshot of this user's profile (what a profile query fills), for update.
     */
    public User getProfile() {
        return copy();
    }

    /**
     * Takes the profile fields the other user has (a queried profile): name, gender, signature,
     * remark name, explicit uid, head, time stamp and vip info. Fields it lacks stay as they are.
     */
    public void update(User profile) {
        // A null profile leaves this user unchanged.
        if (profile == null) {
            return;
        }
        if (profile.name != null) {
            name = profile.name;
        }
        if (profile.gender != null) {
            gender = profile.gender;
        }
        if (profile.signature != null) {
            signature = profile.signature;
        }
        if (profile.extraName != null) {
            extraName = profile.extraName;
        }
        // 0 means absent here, so a profile with explicitUid 0 keeps the current value, for
        // example 123.
        if (profile.explicitUid != 0) {
            explicitUid = profile.explicitUid;
        }
        // Only null counts as absent for strings, so an empty headKey or headUrl overwrites the
        // current one.
        if (profile.headKey != null) {
            headKey = profile.headKey;
        }
        if (profile.headUrl != null) {
            headUrl = profile.headUrl;
        }
        if (profile.timestamp != 0) {
            timestamp = profile.timestamp;
        }
        if (profile.vipInfo != null) {
            vipInfo = profile.vipInfo;
        }
    }

    @Override
    public String toString() {
        return "User [id=" + id + ", uin=" + uin + ", headKey=" + headKey + ", name=" + name + ", nickName=" + nickName + ", timestamp=" + timestamp
                + ", gender=" + gender + ", userType=" + userType + ", userPrivilege=" + userPrivilege + ", score=" + score + ", userFlag=" + userFlag
                + ", maxHeart=" + maxHeart + ", timestamp1=" + timestamp1 + ", timestamp2=" + timestamp2 + ", timestamp3=" + timestamp3 + ", cityName="
                + cityName + ", explicitUid= " + explicitUid + ", headUrl=" + headUrl;
    }

    @Override
    public boolean equals(Object obj) {
        boolean sequal = false;
        if (obj instanceof User) {
            User u = (User) obj;
            sequal = this.uin == u.uin;
        }
        return sequal;
    }

    @Override
    public int hashCode() {
        // Folds the 64-bit uin into an int to match equals; e.g. uin 2^32+2: (uin ^ 1) keeps low
        // bits 2 ^ 1 = 3.
        return (int) (this.uin ^ (this.uin >>> 32));
    }

    public List<EnterRoomEffect.EffectElement> getEffectElements() {
        return effectElements;
    }

    public void setEffectElements(List<EnterRoomEffect.EffectElement> effectElements) {
        // Stores the caller's list reference, so later changes to that list show here.
        this.effectElements = effectElements;
    }

    public void setFanGroup(long fanGroup) {
        this.fanGroup = fanGroup;
    }
}
