/*
 * Adds no members, so it behaves and draws exactly like ImageSprite.
 */
package com.tencent.lightsurface.sprite;

public class CheckableImageSprite extends ImageSprite {
}
