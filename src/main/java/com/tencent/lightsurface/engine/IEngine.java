/*
 * Empty interface, implemented by TextureEngine.
 */
package com.tencent.lightsurface.engine;

public interface IEngine {
}
