/*
 * Reuses ImageSprite objects through a synchronized support-library pool that holds at most 50
 * idle instances.
 */
package com.tencent.lightsurface.engine;

import android.support.v4.util.Pools;

import com.tencent.lightsurface.sprite.ImageSprite;

public class SpritePool {

    private Pools.SynchronizedPool<ImageSprite> pool = new Pools.SynchronizedPool<ImageSprite>(50);

    public Pools.SynchronizedPool<ImageSprite> getPool() {
        return pool;
    }

    public ImageSprite obtain(){
        ImageSprite instance;
		try {
			instance = getPool().acquire();
			// An empty pool returns null, so a fresh sprite is created.
			if (instance == null){
			    instance = new ImageSprite();
			}
		} catch (Exception e) {
            instance = new ImageSprite();
		}
        return instance;
    }

    public void recycle(ImageSprite instance){
        try {
            getPool().release(instance);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * After close, getPool returns null. obtain then catches the resulting exception and creates
     * new sprites, and recycle prints the stack trace and drops the sprite.
     */
    public void close(){
    	pool = null;
    }
}
