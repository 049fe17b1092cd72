/*
 * Plain holder for a fan group logo's frame, background, name and uid, filled by
 * KLinkMicUserInfo.fillExtData.
 */
package com.tencent.extroom.ksong.service.basicservice.model;

/**
 * 粉丝团信息
 */
public	class FanGroupLogo
{
	public int frame;
	public int background;
	public String name;
	public long uid;// 主播uid
}
