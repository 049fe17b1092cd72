/*
 * Pairs a fan group level with its logo; KLinkMicUserInfo.fillExtData fills both.
 */
package com.tencent.extroom.ksong.service.basicservice.model;

/**
 * 粉丝团信息
 */
public	class FansGroupInfo
{
	public int level;		// 等级
	public FanGroupLogo logo;
}
