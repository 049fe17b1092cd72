/*
 * Declares an empty event type whose instances carry no data.
 */
package com.tencent.now.app.events;

public class FollowEvent {
}
