/*
 * Manages one plain child view inside a caller-given container as a video slot. create picks the
 * container (view first, then root view, then parent view), adds a coloured child and sizes it
 * from the parameters; later calls move, rotate, hide or restyle that child. Frames reach
 * renderFrame, which records their size, counts them, asks the view to redraw and forwards each
 * one to the output listener, but only while the slot is started and not paused. The destroy
 * methods widen in scope: destroy removes the view, destroyAll also drops the listeners and the
 * frame count, and destroyRootView also forgets the container.
 */
package com.tencent.mediasdk.common.render;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.tencent.mediasdk.interfaces.IMultiSubViewRender;
import com.tencent.mediasdk.interfaces.IRender;
import com.tencent.mediasdk.interfaces.IStreamPacket;
import com.tencent.mediasdk.interfaces.ISurfaceTextureRenderListener;
import com.tencent.mediasdk.opensdkrtmp.VideoFrame;

/**
 * One video view of the render: a view added to the container the create parameters name (view, root view or
 * parent view), placed by the view rect, the relative rect or filling the container. Frames are drawn while
 * started and not paused; each drawn frame is also handed to the output listener.
 */
public class SubVideoView {
	private ViewGroup rootParent;
	private View videoView;
	private IMultiSubViewRender.SubViewParam param;
	private boolean started;
	private boolean paused;
	private int contentWidth;
	private int contentHeight;
	private int videoWidth;
	private int videoHeight;
	private int zOrder;
	private int swapIndex;
	private int viewPortType;
	private int speedMode;
	private boolean portrait = true;
	private int bgColor;
	private Bitmap bg;
	private IStreamPacket outputListener;
	private IRender.IRenderLifeListener renderLifeListener;
	private ISurfaceTextureRenderListener renderOESListener;
	private long frameCount;

	/**
	 * The method stops early when the chosen container is not a ViewGroup, which includes null.
	 * rootParent and videoView then stay null, so every later view call skips its work, while
	 * param is still kept for layoutParams.
	 */
	public void create(IMultiSubViewRender.SubViewParam param) {
		this.param = param;
		View container = param.view != null ? param.view : (param.rootView != null ? param.rootView : param.parentView);
		if (!(container instanceof ViewGroup)) {
			return;
		}
		rootParent = (ViewGroup) container;
		videoView = new View(rootParent.getContext());
		zOrder = param.zOrder;
		bgColor = param.bgColor;
		videoView.setBackgroundColor(bgColor);
		// A negative z-order inserts the view at index 0, behind its siblings; zero or positive
		// appends it last, on top. The layout is computed after rootParent is set because the
		// relative rect needs the container's size.
		rootParent.addView(videoView, zOrder < 0 ? 0 : rootParent.getChildCount(), layoutParams());
	}

	/**
	 * An absolute viewRect wins over the relative rect, and the relative rect is used only once
	 * the container has a measured width; otherwise the view fills the container. Example: rect
	 * (0.5, 0, 0.5, 1) in a 720x1280 container gives width 360, height 1280, left margin 360 and
	 * top 0, with the int casts truncating any fractions.
	 */
	private FrameLayout.LayoutParams layoutParams() {
		FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		if (param == null) {
			return lp;
		}
		if (param.viewRect != null) {
			lp.width = param.viewRect.width();
			lp.height = param.viewRect.height();
			lp.leftMargin = param.viewRect.left;
			lp.topMargin = param.viewRect.top;
		} else if (param.rect != null && rootParent != null && rootParent.getWidth() > 0) {
			lp.width = (int) (param.rect.width * rootParent.getWidth());
			lp.height = (int) (param.rect.height * rootParent.getHeight());
			lp.leftMargin = (int) (param.rect.left * rootParent.getWidth());
			lp.topMargin = (int) (param.rect.top * rootParent.getHeight());
		}
		return lp;
	}

	public void start() {
		// Starting also clears a pause, so a restarted slot takes frames at once.
		started = true;
		paused = false;
	}

	public void stop() {
		started = false;
	}

	public void pause() {
		paused = true;
	}

	public void resume() {
		paused = false;
	}

	/**
	 * Removes this video view from its container.
	 */
	public void destroy() {
		started = false;
		if (rootParent != null && videoView != null) {
			rootParent.removeView(videoView);
		}
		// With the view nulled, the view-touching setters do nothing until create runs again,
		// while rootParent is kept so getRootParent still reports the container.
		videoView = null;
	}

	public void destroyAll() {
		destroy();
		outputListener = null;
		renderLifeListener = null;
		renderOESListener = null;
		frameCount = 0;
	}

	public void destroyRootView() {
		destroy();
		rootParent = null;
	}

	public void setContentSize(int width, int height) {
		contentWidth = width;
		contentHeight = height;
	}

	public void setVisible(boolean visible) {
		if (videoView != null) {
			videoView.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
		}
	}

	public void setZOrder(int zOrder) {
		this.zOrder = zOrder;
		// Only a positive order raises the view; zero or negative values are stored without moving
		// it back.
		if (videoView != null && zOrder > 0) {
			videoView.bringToFront();
		}
	}

	public void swapSubView(int index) {
		swapIndex = index;
	}

	public void setRect(Rect rect) {
		if (param != null) {
			// The rect is stored in param so later layout passes keep the absolute rect over the
			// relative one.
			param.viewRect = rect;
		}
		if (videoView != null) {
			videoView.setLayoutParams(layoutParams());
		}
	}

	public void setPosition(int left, int top) {
		if (videoView != null) {
			videoView.setX(left);
			videoView.setY(top);
		}
	}

	public void setOnOutputListener(IStreamPacket listener) {
		outputListener = listener;
	}

	public void setRotation(int rotation) {
		if (videoView != null) {
			videoView.setRotation(rotation);
		}
	}

	public void setRenderLifeListener(IRender.IRenderLifeListener listener) {
		renderLifeListener = listener;
	}

	public void setViewPortType(int type) {
		viewPortType = type;
	}

	public void setSpeedMode(int mode) {
		speedMode = mode;
	}

	public void setScreenOrientationPortrait(boolean portrait) {
		this.portrait = portrait;
	}

	public void setRenderOESListener(ISurfaceTextureRenderListener listener) {
		renderOESListener = listener;
	}

	public void setBGColor(int color) {
		bgColor = color;
		// While a bitmap background is set, the colour is only stored; setBG(null) applies it
		// later.
		if (videoView != null && bg == null) {
			videoView.setBackgroundColor(color);
		}
	}

	/**
	 * Shows the bitmap behind the video (null shows the background colour again).
	 */
	public void setBG(Bitmap bitmap) {
		bg = bitmap;
		if (videoView != null) {
			if (bitmap != null) {
				videoView.setBackground(new BitmapDrawable(videoView.getResources(), bitmap));
			} else {
				videoView.setBackgroundColor(bgColor);
			}
		}
	}

	public void renderFrame(VideoFrame frame) {
		// While stopped or paused, frames are dropped without being counted or forwarded.
		if (!started || paused || frame == null) {
			return;
		}
		videoWidth = frame.width;
		videoHeight = frame.height;
		frameCount++;
		if (videoView != null) {
			// postInvalidate queues the redraw on the UI thread, so frames may arrive on any
			// thread.
			videoView.postInvalidate();
		}
		if (outputListener != null) {
			outputListener.onDataArrived(frame);
		}
	}

	public int getVideoWidth() {
		// The size falls back to the one from setContentSize until a frame with a positive size
		// has arrived.
		return videoWidth > 0 ? videoWidth : contentWidth;
	}

	public int getVideoHeight() {
		return videoHeight > 0 ? videoHeight : contentHeight;
	}

	public ViewGroup getRootParent() {
		return rootParent;
	}

	public Rect getViewRect() {
		Rect rect = new Rect();
		if (videoView != null) {
			rect.set(videoView.getLeft(), videoView.getTop(), videoView.getRight(), videoView.getBottom());
		}
		return rect;
	}

	public String getViewInfo() {
		return "SubVideoView{root=" + rootParent + ", view=" + videoView + ", started=" + started + ", paused=" + paused
				+ ", video=" + getVideoWidth() + "x" + getVideoHeight() + ", frames=" + frameCount + "}";
	}
}
