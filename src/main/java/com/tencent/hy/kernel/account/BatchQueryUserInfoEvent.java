package com.tencent.hy.kernel.account;

import java.util.List;

/**
 * Public fields with no defaults: users stays null until assigned.
 */
public class BatchQueryUserInfoEvent {

	public int resultCode;

	/**
	 * The scene the query was sent with (SimpleUserProfile.fetchUserInfos).
	 */
	public int queryType;

	public List<User> users;

}
