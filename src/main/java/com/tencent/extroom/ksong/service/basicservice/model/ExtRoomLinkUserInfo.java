/*
 * Holds one linked-mic user's profile and timing fields, built from a LiveMultiMic.LinkUserInfo
 * protobuf message by fromLinkUserInfo, which also keeps the raw extension bytes so a subclass can
 * decode them later.
 */
package com.tencent.extroom.ksong.service.basicservice.model;

import com.tencent.livemultimic.LiveMultiMic;

/**
 * 所有房间上麦用户信息基类
 */
public class ExtRoomLinkUserInfo
{
	public long     uid;            // 上麦用户ID
	public String   nickName;       // 用户昵称
	public String   logoUrl;        // 用户头像URL
	public long     reqLinkMicTime; // 申请上麦时间
	public int      state;          // 用户当前麦位序号
	public boolean  isTop;          // 是否是置顶 0：非置顶 1：置顶
	public long     startTime;      // 上麦时间
	public long topTime;// 置顶时间
	private byte[] extData; // 其他扩展字段

	public byte[] getExtData()
	{
	 return extData;
	}

	@Override
	public String toString() {
		return "ExtRoomLinkUserInfo{" +
					", uid=" + uid +
					", nickName='" + nickName + '\'' +
					", logoUrl='" + logoUrl + '\'' +
					", reqLinkMicTime=" + reqLinkMicTime +
					", state=" + state +
					", isTop=" + isTop +
					", start_time=" + startTime +
					'}';
	}

	/**
	 * Returns null for null input; otherwise it copies each field one to one, turning the numeric
	 * is_top into a boolean where only 1 counts as true (for example, 2 gives false).
	 */
	public static ExtRoomLinkUserInfo fromLinkUserInfo(LiveMultiMic.LinkUserInfo info) {
		ExtRoomLinkUserInfo ret = null;
		if (info == null) {
			return ret;
		}

		ret = new ExtRoomLinkUserInfo();
		ret.uid = info.uid.get();
		ret.nickName = info.nick_name.get();
		ret.logoUrl = info.logo_url.get();
		ret.reqLinkMicTime = info.apply_time.get();
		ret.state = info.state.get();
		ret.isTop = (info.is_top.get() == 1);
		ret.startTime = info.start_time.get();
		ret.topTime = info.top_time.get();
		// These raw bytes are the input KLinkMicUserInfo.fromExtRoomLinkUserInfo parses into
		// karaoke data.
		ret.extData = info.data.get().toByteArray();

		return ret;
	}
}
