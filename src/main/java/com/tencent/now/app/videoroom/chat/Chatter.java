/*
 * Declares Chatter as an empty interface with no methods.
 */
package com.tencent.now.app.videoroom.chat;

public abstract interface Chatter {}
