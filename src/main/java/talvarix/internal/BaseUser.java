/*
 * Base user entity that stores a numeric id plus basic, detail and follow-relation protobuf
 * messages, and reads profile fields from them. The messages start as empty defaults, so getters
 * return default values until updateBasicInfo or updateDetailInfo supplies a populated message.
 * needsUpdate reports when the name or avatar is still empty. Several getters return fixed values
 * that subclasses can override.
 */
package talvarix.internal;

import android.text.TextUtils;

import com.tencent.component.core.log.LogUtil;
import com.tencent.jungle.videohub.proto.nano.NobilityAllInfo;
import com.tencent.jungle.videohub.proto.nano.UserVoiceCover;
import com.tencent.newuserinfo.NewUserCenterInfo;
import com.tencent.now.od.logic.common.IODEntity;
import com.tencent.now.od.logic.kernel.usermgr.IODUser;

/**
 * 用户抽象类
 */
public abstract class BaseUser implements IODUser {

    /**
     * Primitive id. setUserId unboxes its argument, so a null Long throws NullPointerException.
     */
    private long userId;

    private NewUserCenterInfo.UserBasicInfo basicInfo = new NewUserCenterInfo.UserBasicInfo();
    private NewUserCenterInfo.UserDetailInfo detailInfo = new NewUserCenterInfo.UserDetailInfo();
    private NewUserCenterInfo.FollowRelation followRelation = new NewUserCenterInfo.FollowRelation();

    protected BaseUser() {
    }

    @Override
    public Long getId() {
        return getUserIdLong();
    }

    public Long getUserIdLong() {
        return userId;
    }

    protected void setUserId(Long id) {
        userId = id;
    }

    @Override
    public boolean isSameUser(IODEntity entity) {
        // Compares by boxed Long equals. Returns false for a null entity or for an entity with a
        // null id.
        return entity != null && entity.getId() != null && entity.getId().equals(getUserIdLong());
    }

    /**
     * uin
     */
    @Override
    public long getUin() {
        return basicInfo.user_id.get();
    }

    /**
     * 昵称
     */
    @Override
    public String getName() {
        return basicInfo.user_nick.get();
    }


    /**
     * 性别
     */
    @Override
    public int getGender() {
        return basicInfo.user_gender.get();
    }

    /**
     * 头像
     */
    @Override
    public String getAvatar() {
        return basicInfo.user_logo_url.get().toStringUtf8();
    }

    public int getBirthYear() {
        // The birthday is read as 4 bytes, with the year stored big-endian in bytes 0 and 1 and
        // read unsigned. Example: bytes 0x07 and 0xE0 give 7*256 + 224 = 2016. Any other length
        // yields 0.
        byte[] data = detailInfo.bytes_birthday.get().toByteArray();
        int ret = 0;
        if (data.length == 4) {
            // 生日为4字节: 年(高位, 低位), 月, 日
            try {
                int d0 = (data[0] & 0xff) * 256;
                int d1 = (data[1] & 0xff);
                ret = d0 + d1;
            } catch (Exception e) {
                LogUtil.e("birth", "parse err = " + e);
            }
        }
        return ret;
    }

    public int getBirthMonth() {
        byte[] data = detailInfo.bytes_birthday.get().toByteArray();
        int ret = 0;
        if (data.length == 4) {
            try {
                // The month is byte 2 read unsigned, so it ranges from 0 to 255. It is 0 when the
                // birthday is not 4 bytes.
                int d2 = (data[2] & 0xff);
                ret = d2;
            } catch (Exception e) {
                LogUtil.e("birth", "parse err = " + e);
            }
        }
        return ret;
    }

    public int getBirthDay() {
        byte[] data = detailInfo.bytes_birthday.get().toByteArray();
        int ret = 0;
        if (data.length == 4) {
            try {
                // The day is byte 3 read unsigned. It is 0 when the birthday is not 4 bytes.
                int d3 = (data[3] & 0xff);
                ret = d3;
            } catch (Exception e) {
                LogUtil.e("birth", "parse err = " + e);
            }
        }
        return ret;
    }

    public int getAge() {
        int age = 0;
        try {
            // Age arrives as text. Empty or non-numeric text yields 0.
            age = Integer.parseInt(detailInfo.age.get());
        } catch (NumberFormatException ignore) {
        }
        return age;
    }

    /**
     * 城市
     */
    public String getCity() {
        // City, province, country, rank, coins and score return fixed empty or zero values here.
        return "";
    }

    /**
     * 省份/地区
     */
    public String getProvince() {
        return "";
    }

    public String getCountry() {
        return "";
    }

    /**
     * 签名
     */
    public String getSignature() {
        return basicInfo.signature.get().toStringUtf8();
    }

    /**
     * 排名
     */
    public int getRank() {
        return 0;
    }

    /**
     * 金币
     */
    public long getCoins() {
        return 0;
    }

    /**
     * 积分
     */
    public long getScore() {
        return 0;
    }

    /**
     * 粉丝数
     */
    public long getTotalFans() {
        return followRelation.total_fans.get();
    }

    /**
     * 关注数
     */
    public int getTotalFollows() {
        return followRelation.total_follows.get();
    }

    /**
     * 1 表示已关注 0 表示未关注
     */
    public int isFollowed() {
        return followRelation.is_followed.get();
    }

    /**
     * 音坛数据
     */
    @Override
    public UserVoiceCover getVoiceCover() {
        // Returns null here, as getNobility does, so callers must check for null.
        return null;
    }

    /**
     * 贵族等级
     *
     * @return 返回贵族
     */
    public NobilityAllInfo getNobility() {
        return null;
    }

    @Override
    public void updateBasicInfo(NewUserCenterInfo.UserBasicInfo info) {
        // Null or unset messages are ignored, so previously stored fields are not replaced by an
        // empty message.
        if (null != info && info.has()) {
            basicInfo = info;
        }
    }

    @Override
    public void updateDetailInfo(NewUserCenterInfo.UserDetailInfo info) {
        if (null != info && info.has()) {
            detailInfo = info;
        }
    }

    @Override
    public boolean needsUpdate() {
        // True while the name or avatar is empty, which includes the state before any basic info
        // arrives.
        return TextUtils.isEmpty(getName()) || TextUtils.isEmpty(getAvatar());
    }
}
