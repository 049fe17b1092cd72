/*
 * Runs a frame loop on its own thread that advances every sprite's animators and draws the sprites
 * onto a Surface about every 30 ms. Other threads queue sprites through addSprite and removeSprite
 * into two pending lists, each guarded by its own monitor. Each frame merges those lists into the
 * live list before animating. Removed sprites go back to a SpritePool, which also supplies new
 * ImageSprites. terminate ends the loop. release clears the lists and drops the pool, which is why
 * TextureEngine terminates, interrupts and joins the thread before calling it.
 */
package com.tencent.lightsurface.engine;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.SystemClock;
import android.util.Log;
import android.view.Surface;

import com.tencent.component.core.log.LogUtil;
import com.tencent.lightsurface.ani.Animator;
import com.tencent.lightsurface.sprite.ImageSprite;
import com.tencent.lightsurface.sprite.Sprite;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public class DrawSpriteThread extends Thread implements IDrawTask{

	/**
	 * The live sprite list, read only during frames. Because it is a LinkedList, the indexed get
	 * in draw walks the list.
	 */
	private List<Sprite> sprites = new LinkedList<>();
    /**
     * running and paused are written from other threads and re-read by the loop on each pass.
     */
    private volatile boolean running = true;
    private volatile boolean paused = false;
    private Paint paint;
    private Surface surface;
    private Rect dirtyRect;
    private SpritePool spritePool;
    private final LinkedList<Sprite> pendingAdd = new LinkedList<>();
    private final LinkedList<Sprite> pendingRemove = new LinkedList<>();
    /**
     * The monitor a paused loop waits on and that terminate notifies.
     */
    private final Object lock = new Object();

    public DrawSpriteThread(){}
    public DrawSpriteThread(String name, Paint paint, Surface surface, Rect dirtyRect){
        super(name);
        this.paint = paint;
        this.surface = surface;
        this.dirtyRect = dirtyRect;
        spritePool = new SpritePool();
        clearLists();
    }

	@Override
	public void run() {
    	Log.i("DrawSpriteThread","thread start");
		while (running) {
            // While paused, the lists are cleared and the thread blocks on lock. After any wakeup,
            // paused is checked again.
            while(paused){
                synchronized (lock){
                    try {
                    	Log.i("DrawSpriteThread","thread wait");
                        clearLists();
                        lock.wait();
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        	long now = SystemClock.uptimeMillis();
        	// The time argument is 0; Animator.update measures elapsed time from its own clock.
        	draw(animate(0));
        	// Frame pacing example: a frame starting at 1000 and ending at 1012 sleeps 1000 + 30 -
        	// 1012 = 18 ms. A frame longer than 30 ms does not sleep at all.
        	now = now + 30 - SystemClock.uptimeMillis();
        	if(now > 0 && running){
        		try {
					Thread.sleep(now);
				} catch (InterruptedException e) {
					// An interrupt during the sleep ends the loop, so stopDrawing's interrupt
					// wakes the thread promptly.
					break;
				}
        	}
		}
		Log.d("DrawSpriteThread", "Thread run finished");
	}

    /**
     * Returns false while paused so the caller knows the sprite was not queued. Each animator is
     * restarted, so its delay counts from the moment of adding.
     */
    public boolean addSprite(Sprite go) {
        if (paused)
        {
            Log.d("DrawSpriteThread", "don't add, Thread pause");
            return false;
        }
        List<Animator> animations = go.getAnimators(); 
        for (Animator animator : animations) {
        	animator.start();
		}
        // Synchronized because the draw thread drains this list under the same monitor.
        synchronized (pendingAdd) {
        	pendingAdd.add(go);
		}
        return true;
    }

    public void removeSprite(final Sprite go) {
        synchronized (pendingRemove) {
        	pendingRemove.add(go);
		}
    }

    public void clearLists() {
        pendingAdd.clear();
        pendingRemove.clear();
        sprites.clear();
    }

    public void release() {
        clearLists();
        spritePool.close();
        spritePool = null;
    }

    /**
     * Runs under lock so a paused thread is woken before running goes false. The loop then exits
     * after its current frame.
     */
    public void terminate() {
        synchronized (lock){
            if (paused){
                paused = false;
                lock.notify();
            }
            running = false;
        }
    }

    public ImageSprite obtainSprite(){
        return spritePool.obtain();
    }

    /**
     * Returns true when, after the update, at least one sprite is both visible and active. draw
     * paints sprites only when this is true.
     */
    private boolean animate(long now) {
    	// Additions are applied before removals in each frame, so a sprite added and removed
    	// before the frame is not left live after being pooled.
    	if(pendingAdd.size()>0){
    		synchronized (pendingAdd) {
    			sprites.addAll(pendingAdd);
    			pendingAdd.clear();
    		}
    	}
    	if(pendingRemove.size()>0){
    		synchronized (pendingRemove) {
    			sprites.removeAll(pendingRemove);
    			recycleRemoved();
    		}
    	}
    	// With no sprites, draw only clears the surface.
    	if(sprites == null || sprites.size() <= 0){
    		return false;
    	}
        boolean animating = false;
        try {
        	Iterator<Sprite> items = sprites.iterator();
		    Sprite item = null;
		    while (items.hasNext()) {
		    	item = items.next();
		    	if(item == null) continue;
		    	try {
		    		List<Animator> animations = item.getAnimators();
			        if(animations != null  && animations.size()>0){
			        	int size = animations.size();
			        	for(int i = 0 ; i < size ; i++){
			                Animator a = animations.get(i);
			                a.update(item,now);
			        	}
			        }
			        // visible is set by an animator that applied a value this frame and is reset
			        // by draw, so each frame must set it again.
			        animating |= (item.visible && item.active);
                } catch (RuntimeException e) {
                    Log.d("DrawSpriteThread", "animator exception", e);
                }
		    }
		    return animating;
		} catch (Exception e) {
    		LogUtil.logException(e);
		}
        return animating;
    }

    private void draw(boolean animating) {
        Canvas canvas = null;
        try {
            if (surface != null) {
                canvas = surface.lockCanvas(dirtyRect);
            }
            if (canvas != null) {
                // Clears the whole canvas to transparent first, so a frame that draws nothing
                // leaves the area empty.
                canvas.drawColor(0, android.graphics.PorterDuff.Mode.CLEAR);
                if (animating && running) {
                    Sprite item;
                    int nItems = sprites.size();
                    for (int j=0; j < nItems; j++) {
                        item = sprites.get(j);
                        // Sprites marked as checked are skipped. recycleRemoved clears this mark
                        // before pooling a sprite.
                        if(item.isChecked()){
                        	continue;
                        }
                        if(item.active){
                        	item.drawRotated(canvas, paint);
                        }
                        item.visible = false;
                    }
                }
            }
		} catch (Exception e) {
            Log.d("DrawSpriteThread", "draw exception", e);
            LogUtil.logException(e);
		} finally {
            // Posting in finally keeps the surface from staying locked when drawing throws.
            try {
                if(canvas!=null){
                    surface.unlockCanvasAndPost(canvas);
                }
            } catch(Exception e) {
                e.printStackTrace();
            }
		}
    }
    
    private void recycleRemoved(){
        int size = pendingRemove.size();
        if(size==0){
        	return;
        }
        ImageSprite sprite = null;
        for(int i = 0 ; i < size ; i++){
        	// Every removed sprite must be an ImageSprite, or this cast throws ClassCastException.
        	sprite = (ImageSprite) pendingRemove.get(i);
        	sprite.setChecked(false);
        	// spritePool is null after release, and then removed sprites are not pooled.
        	if(spritePool!=null) {
                spritePool.recycle(sprite);
            }
        }
        pendingRemove.clear();
    }
}
