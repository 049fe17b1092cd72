/*
 * The app, user, version, build and storage settings that EventCon reads.
 */
package com.tencent.eventcon.core;

/**
 * EventCon的必要参数
 */
public interface IEventConConfig {

	String getAppId();

	String getUserId();

	String getVersion();

	String getBuildId();

	String getStorageDir();
}
