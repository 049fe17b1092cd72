/*
 * Plain holder of public fields for one video broadcast event, with no behaviour.
 */
package com.tencent.hy.module.room;

public class VideoBroadcastEventNew {
	public int eventType;
	public int   level;
	public int   count;
	public long  timestamp;
	public int   duration;
	public String content;
}
