/*
 * Callback for a seat user's microphone permission switching on or off.
 */
package com.tencent.now.od.logic.kernel.roommgr.stage;

/**
 * 麦位的麦克风权限变化。
 */
public interface MicAuthChange {

  void onMicAuthChanged(long uid, boolean on);
}
