/*
 * Hosts a transparent MyTextureView in a FrameLayout and ties a DrawSpriteThread's lifetime to the
 * view's SurfaceTexture. The thread is created when the texture becomes available and stopped when
 * it is destroyed or the view fails to detach. Callers add the view first, then obtain, add and
 * remove sprites, which are forwarded to the thread. While no thread exists, these calls do
 * nothing or return false or null.
 */
package com.tencent.lightsurface.engine;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.SurfaceTexture;
import android.util.Log;
import android.view.Surface;
import android.view.TextureView;
import android.widget.FrameLayout;

import com.tencent.component.core.log.LogUtil;
import com.tencent.lightsurface.sprite.ImageSprite;
import com.tencent.lightsurface.sprite.Sprite;
import com.tencent.misc.utils.DeviceManager;

public class TextureEngine implements TextureView.SurfaceTextureListener, IEngine {

	private Context context;
	private FrameLayout container;
	private Paint paint;
	private int bgColor = 0x80000000;
	private Rect surfaceRect = new Rect();
	private DrawSpriteThread drawThread;
	private MyTextureView textureView;
	private MyTextureView.TextureExceptionListener exceptionListener = new MyTextureView.TextureExceptionListener() {
		@Override
		public void onException() {
			LogUtil.i("TextureEngine", "TextureView exception, just clear");
			stopDrawing();
		}
	};

	public TextureEngine(FrameLayout container) {
		this.context = container.getContext();
		this.container = container;
		// The dirty rectangle passed to each lockCanvas is fixed at 95 by 250 dp from the top-left
		// corner, limiting the area each frame asks to redraw.
		int screenHeight = DeviceManager.dip2px(context, 250.0F);
		//这个矩形的宽设置为95dp。根据使用情况给宽一个合适的值
        surfaceRect.set(0, 0, DeviceManager.dip2px(context, 95.0F), screenHeight);
	}

	@Override
	public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
		Log.i("TextureEngine", "onSurfaceTextureAvailable");
		// The null check keeps a repeated availability callback from starting a second thread
		// while one exists.
		if (drawThread == null) {
			drawThread = new DrawSpriteThread("draw_thread", paint, new Surface(surface), surfaceRect);
			drawThread.start();
		}
	}

	@Override
	public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
		Log.i("TextureEngine", "onSurfaceTextureSizeChanged");
	}

	@Override
	public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
		Log.i("TextureEngine", "onSurfaceTextureDestroyed");
		stopDrawing();
		// Returning false tells the TextureView not to release the SurfaceTexture itself.
		return false;
	}

	@Override
	public void onSurfaceTextureUpdated(SurfaceTexture surface) {
	}

	public void setPaint(Paint paint) {
		this.paint = paint;
	}

	public void setBgColor(int bgColor) {
		this.bgColor = bgColor;
	}

	public void addTextureView() {
		addTextureViewWithParams(null);
	}

	public void addTextureViewWithParams(FrameLayout.LayoutParams params) {
		textureView = new MyTextureView(context);
		textureView.setSurfaceTextureListener(this);
		textureView.setListener(exceptionListener);
		if (params == null) {
			FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
			container.addView(textureView, lp);
		}else {
			container.addView(textureView, params);
		}
	}

	public void releaseDrawThread(){
		drawThread = null;
	}

	public boolean addSprite(Sprite sprite) {
		if (drawThread != null) {
			return drawThread.addSprite(sprite);
		}
		return false;
	}

	public void removeSprite(Sprite sprite) {
		if (drawThread != null) {
			drawThread.removeSprite(sprite);
		}
	}

	/**
	 * Stops in order: terminate wakes a paused loop and clears running, interrupt cuts its sleep
	 * short, join waits up to 150 ms, then release clears the lists and drops the pool.
	 */
	public void stopDrawing() {
		if (drawThread != null) {
			drawThread.terminate();
			try {
				drawThread.interrupt();
				drawThread.join(150);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			drawThread.release();
			drawThread = null;
		}
	}

	public ImageSprite obtainSprite(){
		// Returns null before the surface is available or after drawing has stopped.
		return drawThread != null ? drawThread.obtainSprite() : null;
	}

}
