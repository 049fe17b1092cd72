package com.tencent.now.app.userinfomation.event;

/**
 * Posted when a follow changes, so the follow feed reloads its first page.
 */
public class FollowFeedReflesh {
}
