// Stand-in for the media SDK's video renderer (com.tencent.mediasdk.opensdk, outside code): no GL; the render view
// is a plain View added to the given container, and each drawn frame is kept as the last one shown.
package com.tencent.mediasdk.opensdk;

import android.view.View;
import android.view.ViewGroup;

import com.tencent.mediasdk.interfaces.IAVFrame;
import com.tencent.mediasdk.interfaces.IRender;

import java.util.HashSet;
import java.util.Set;

public class VideoRender implements IRender {
	private static VideoRender current;

	private ViewGroup container;
	private View renderView;
	private boolean started;
	private int renderViewType;
	private IAVFrame lastFrame;
	private int frameCount;
	private String playUin;
	private String selfUin;
	private final Set<String> publishUins = new HashSet<>();

	/**
	 * Draws a frame of the room into the renderer last created.
	 */
	public static void drawFrame(IAVFrame frame) {
		VideoRender render = current;
		if (render != null) {
			render.draw(frame);
		}
	}

	@Override
	public void create(View parent) {
		if (parent instanceof ViewGroup) {
			container = (ViewGroup) parent;
			renderView = new View(parent.getContext());
			container.addView(renderView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT));
		}
		current = this;
	}

	@Override
	public void start() {
		started = true;
	}

	@Override
	public void stop() {
		started = false;
	}

	@Override
	public void destroy() {
		started = false;
		if (container != null && renderView != null) {
			container.removeView(renderView);
		}
		container = null;
		renderView = null;
		lastFrame = null;
		if (current == this) {
			current = null;
		}
	}

	/**
	 * The frames drawn since created.
	 */
	public int getFrameCount() {
		return frameCount;
	}

	@Override
	public void draw(IAVFrame frame) {
		if (!started || frame == null) {
			return;
		}
		lastFrame = frame;
		frameCount++;
		if (renderView != null) {
			renderView.postInvalidate();
		}
	}

	@Override
	public void setRenderViewType(int type) {
		renderViewType = type;
	}

	public void setPlayUin(String uin) {
		playUin = uin;
	}

	public void setSelfUin(String uin) {
		selfUin = uin;
	}

	public void setPublishUin(String uin) {
		publishUins.add(uin);
	}

	public void removePublishUin(String uin) {
		publishUins.remove(uin);
	}
}
