/*
 * Flat record of one ranking entry, built from an ilive_karaoke_rank.RankItem protobuf message by
 * fromRankItem.
 */
package com.tencent.extroom.ksong.service.basicservice.model.ksong;

import com.tencent.ilive_karaoke_rank.ilive_karaoke_rank;

public class RankUserInfo {
	public String nick;        // 主播昵称
	public long uid;           // 用户uid
	public long coin;          // 金币数量
	public String avatarUrl;   // 主播头像
	public int rank;           // 主播所在的排名

	/**
	 * Returns null for null input; otherwise it copies the five fields one to one, with the
	 * message's avatar field stored in avatarUrl.
	 */
	public static RankUserInfo fromRankItem(ilive_karaoke_rank.RankItem info) {
		RankUserInfo ret = null;
		if (info == null) {
			return ret;
		}

		ret = new RankUserInfo();
		ret.nick = info.nick.get();
		ret.uid = info.uid.get();
		ret.coin = info.coin.get();
		ret.avatarUrl = info.avatar.get();
		ret.rank = info.rank.get();

		return ret;
	}
}
