package com.tencent.now.app.room.bizplugin.anchorinfoplugin.pendant.followandfans;

/**
 * <p>Description: 主播信息</p >
 */
public class AnchorFollowAndFansInfo {

	/**
	 * 主播号码
	 */
	public long anchorUin;
	/**
	 * 获取相关信息的状态
	 */
	public int fetchState = -1;
	/**
	 * 是否粉丝
	 */
	public boolean isFan = false;
	/**
	 * 粉丝数
	 */
	public int fansCount;
	/**
	 * 粉丝团信息状态
	 */
	public int groupState = -1;
	/**
	 * 粉丝团群昵称
	 */
	public String groupName;
	/**
	 * 是否加入粉丝团 0不是 1是
	 */
	public int isGroupMember = 0;
	/**
	 * 是否存在粉丝团
	 */
	public boolean hasFansGroup = false;

	/**
	 * Defaults to 0 here, but a reset sets it to 1, and group info replaces it with the server's
	 * exp_flag.
	 */
	public int expFlag = 0;

}
