/*
 * Holds only a user uin.
 */
package com.tencent.hy.module.room;

public class LinkMicUserInfo {

	public long uin;

}
