package com.tencent.extroom.ksong.service.basicservice.model.ksong;

/**
 * 歌词同步信息
 */
public	class LyricSyncInfo
{
	/**
	 * Copied unchanged from sync_lyrics_info by KLinkMicUserInfo.fillExtData.
	 */
	public long audioTs; // 音频时间戳
	public long songLength; // 歌曲长度
	public long lyricsOffset;//歌词偏移量
}
