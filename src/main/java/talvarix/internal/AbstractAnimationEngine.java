/*
 * Runs a background render loop that draws sprites onto a SurfaceView's surface at a fixed frame
 * interval. The surface callbacks drive the lifecycle: surfaceCreated starts the clock and the
 * loop thread once and wakes a paused loop, and surfaceDestroyed stops the engine and detaches the
 * callback. Each frame, the loop first merges queued sprite additions and removals. It then runs
 * each sprite's animators and the updateSprite hook, locks the canvas, clears it and draws the
 * active sprites. The paused and active flags are volatile and are changed under the engine's
 * monitor, and the pending lists are locked on themselves while they are merged.
 */
package talvarix.internal;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.os.SystemClock;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.tencent.component.core.log.LogUtil;
import com.tencent.lightsurface.AniTime;
import com.tencent.lightsurface.IAniEngine;
import com.tencent.lightsurface.ani.Animator;
import com.tencent.lightsurface.sprite.Sprite;

import java.lang.reflect.Field;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.locks.ReentrantLock;

public abstract class AbstractAnimationEngine implements SurfaceHolder.Callback, IAniEngine, Runnable {
	public static boolean debug = false;
	/**
	 * Forces a drawing pass after a resume; it is cleared as soon as drawFrame takes its drawing
	 * branch.
	 */
	private volatile boolean redraw = false;
	private Thread thread;
	protected IAniEngine.EngineListener listener;
	protected SurfaceView surfaceView;

	protected boolean started = false;

	private AniTime aniTime = null;
	protected final LinkedList<Sprite> spritesToAdd = new LinkedList<Sprite>();
	protected final LinkedList<Sprite> spritesToRemove = new LinkedList<Sprite>();
	/**
	 * Target frame period in milliseconds; the loop sleeps only for what is left of it after
	 * updating and drawing.
	 */
	private long frameInterval = 30;
	private SurfaceHolder holder = null;

	protected int backgroundColor = Color.BLACK;
	protected Paint paint;
	/**
	 * Loop condition for run(); stopEngine clears it under the monitor and surfaceCreated sets it
	 * again.
	 */
	private volatile boolean active = true;
	private volatile boolean paused = false;
	/**
	 * Live sprite list read and updated on the render thread; spritesToAdd and spritesToRemove are
	 * merged into it at the start of each frame.
	 */
	private List<Sprite> sprites = new LinkedList<Sprite>();

	protected AbstractAnimationEngine() {
	}

	public void surfaceCreated(SurfaceHolder sh) {
		holder = sh;

        // The clock is created and started only once per engine, so later surfaceCreated calls
        // reuse it and only resume it when paused.
        if (aniTime == null) {
            aniTime = new AniTime();
            aniTime.markStart();
        }
        active = true;
        // Only one loop thread is started; stopEngine nulls the field so the next surfaceCreated
        // can start a fresh one.
        if (thread == null) {
            thread = new Thread(this);
            thread.start();
        }

		active = true;
		LogUtil.i("lightsurface", "surfaceCreated");

		// Clearing paused and calling notifyAll under the monitor releases the loop from its wait
		// in run(), and setting redraw makes the next frame draw.
		if (isPaused()) {
			synchronized (this) {
				LogUtil.d("lightsurface", "5 resumeEngine");
				paused = false;
				redraw = true;
				if (aniTime != null) {
					aniTime.resume();
				}
				this.notifyAll();
			}
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		// The loop is stopped first, then the holder is cleared so that drawFrame no longer locks
		// a canvas from it.
		stopEngine();
		if (this.holder != null) {
			this.holder.removeCallback(this);
			this.holder = null;
		}
	}

	@Override
	public void stopEngine() {
		synchronized (this) {
			LogUtil.d("lightsurface", "5 stopEngine");
			active = false;
		}
		
		// The interrupt breaks the sleep, and join waits at most 150 ms, so the thread may still
		// be running afterwards. It then clears the lists itself when it exits.
		boolean stillRunning = false;
		if (this.thread != null) {
			try {
				thread.interrupt();
				thread.join(150);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			// A paused thread sitting in wait() counts as stopped here, so the lists are cleared
			// on this thread.
			stillRunning = thread.isAlive() && !paused;
			thread = null;
		}
		
		started = false;
		if (!stillRunning) {
			this.spritesToAdd.clear();
			this.spritesToRemove.clear();
			this.sprites.clear();
		}
	}

	@Override
	public void run() {
		onStart();
		while (active) {
			// Waits on the engine's monitor until surfaceCreated clears paused and calls
			// notifyAll; an interrupt is only logged, and the check repeats.
			while (paused){
				synchronized (this) {
					try {
						this.wait();
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
			}
			final long startTime = SystemClock.uptimeMillis();
			aniTime.update();
			// The elapsed time from the clock, updated just before this call, is passed to every
			// animator and to updateSprite.
			boolean needRedraw = updateSprites(aniTime.getElapsedTime() );
			drawFrame(needRedraw);
			
			// Example: with the 30 ms interval and a frame that took 12 ms, the loop sleeps 18 ms;
			// a frame of 30 ms or more starts the next one at once.
			final long sleepTime = startTime + this.frameInterval
					- SystemClock.uptimeMillis();
			if(sleepTime <= 0){
				continue;
			}
			if (active)
				try {
					Thread.sleep(sleepTime);
				} catch (InterruptedException e) {
					// An interrupt, such as the one from stopEngine, ends the loop immediately
					// instead of waiting out the frame.
					break;
				}
		}
		// The lists are cleared only on a real stop; if the loop broke out while active is still
		// true, they are left intact.
		if (!active) {
			this.spritesToAdd.clear();
			this.spritesToRemove.clear();
			this.sprites.clear();
		}
		onStop();
	}
	public boolean isPaused() {
		return paused;
	}

	/**
	 * Additions are applied before removals, so a sprite queued in both leaves the list. Returns
	 * true if any sprite is visible and active after its update.
	 */
	private boolean updateSprites(long elapsedTime) {
		if (this.spritesToAdd.size() > 0) {
			synchronized (this.spritesToAdd) {
				this.sprites.addAll(this.spritesToAdd);
				this.spritesToAdd.clear();
			}
		}
		if (this.spritesToRemove.size() > 0) {
			synchronized (this.spritesToRemove) {
				this.sprites.removeAll(this.spritesToRemove);
				this.spritesToRemove.clear();
			}
		}

		boolean needRedraw = false;
		final List<Sprite> aniListSprites = sprites;
		final int len;
		// Sprites are read by index up to the size taken here, so the list must not change size
		// during the pass.
		if (aniListSprites != null && (len = aniListSprites.size()) > 0) {
			for (int i = 0; i < len; ++i) {
				final Sprite tempSprite = aniListSprites.get(i);
				if (tempSprite == null) {
					continue;
				}

				// A RuntimeException from one sprite's animators or update is logged and skipped,
				// so the remaining sprites still update.
				try {
					final List<Animator> anis = tempSprite.getAnimators();
					if (anis != null && anis.size() > 0) {
						int anisLen = anis.size();
						for (int j = 0; j < anisLen; ++j) {
							Animator temanimator = anis.get(j);
							temanimator.update(tempSprite, elapsedTime);
						}
					}
					
					updateSprite(tempSprite, elapsedTime);
					if (tempSprite.visible && tempSprite.active) {
						needRedraw = true;
					}
				} catch (RuntimeException re) {
					LogUtil.d("lightsurface", "5 cache exception: " + re);
				}
			}
		}
		return needRedraw;
	}

	private void drawFrame(boolean needRedraw) {
		Canvas canvas = null;

		// Because holder != null alone satisfies the first test, a frame is drawn on every loop
		// while a surface exists and the engine is active.
		if ((needRedraw || redraw || holder != null) && this.active) {
			redraw = false;
			
			final SurfaceHolder localHolder = holder;
			// With no sprites the canvas is never locked, so the surface keeps whatever it last
			// showed.
			if (this.sprites == null || this.sprites.size() <= 0) {
				return;
			}
			
			try {
				if (localHolder != null) {
					canvas = localHolder.lockCanvas();
				}
				if (canvas != null) {
					// Clearing to transparent in CLEAR mode erases the previous frame rather than
					// painting over it.
					canvas.drawColor(0x00000000, PorterDuff.Mode.CLEAR);
					if (this.sprites != null && this.sprites.size() > 0) {
						final int size = sprites.size();

						for (int i = 0; i < size; ++i) {
							final Sprite sprite = this.sprites.get(i);
							if(sprite.active) {
								sprite.drawRotated(canvas, this.paint);
							}
							// visible is reset after each draw, so a sprite counts toward
							// needRedraw on the next update only if something marks it visible
							// again.
							sprite.visible = false;
						}
					}
				}

			} catch (Exception e) {
				LogUtil.d("lightsurface", "5 cache exception: " + e);

			} finally {
				// Posting in finally hands back any canvas locked here, even when drawing threw.
				if (canvas != null && localHolder != null) {
					try {
						localHolder.unlockCanvasAndPost(canvas);
					} catch (Exception e) {
						LogUtil.e("lightsurface", "oops! unlock canvas failed");
						final SurfaceView surfaceView = this.surfaceView;
						if(surfaceView != null) {
							// release the surface lock by reflection so later frames can lock the canvas again
							try {
								Field field = Surface.class.getDeclaredField("mLockedObject");
								field.setAccessible(true);
								field.set(localHolder.getSurface(), 0);
								Field field2 = SurfaceView.class.getDeclaredField("mSurfaceLock");
								field2.setAccessible(true);
								Object ob = field2.get(surfaceView);
								if (ob instanceof ReentrantLock) {
									((ReentrantLock)ob).unlock();
								}
								LogUtil.e("lightsurface", "unlocked");
							} catch (Exception e1) {
								LogUtil.logException(e1);
							}
						}
					}
				}
			}
		}
	}

}
