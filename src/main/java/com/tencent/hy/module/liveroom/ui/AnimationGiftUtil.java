/*
 * Declares an empty public class AnimationGiftUtil with no members.
 */
package com.tencent.hy.module.liveroom.ui;

public class AnimationGiftUtil {
}
