/*
 * Empty interface, implemented by DrawSpriteThread.
 */
package com.tencent.lightsurface.engine;

public interface IDrawTask {
}
