// Stand-in for the media SDK's beauty renderer (com.tencent.mediasdk.opensdk.videoBeauty, outside code): no image
// engine. It keeps the settings and hands each drawn frame on unchanged while not paused.
package com.tencent.mediasdk.opensdk.videoBeauty;

import com.tencent.mediasdk.interfaces.IAVFrame;
import com.tencent.mediasdk.interfaces.IBeautyRender;
import com.tencent.mediasdk.interfaces.IStreamPacket;

import java.io.File;

public class BeautyRenderWrapper implements IBeautyRender {
	private static BeautyRenderWrapper instance;

	private IStreamPacket outputListener;
	private boolean paused;
	private float beautyFace;
	private float clearFace;
	private int beautyMode;
	private int cosmeticsType;
	private int cosmeticsLevel;
	private int firstFilter;
	private int secondFilter;
	private int videoFilter;
	private String videoEffectPath;

	public static synchronized BeautyRenderWrapper getInstance() {
		if (instance == null) {
			instance = new BeautyRenderWrapper();
		}
		return instance;
	}

	@Override
	public void setOnOutputListener(IStreamPacket listener) {
		outputListener = listener;
	}

	@Override
	public void draw(IAVFrame frame) {
		IStreamPacket l = outputListener;
		if (!paused && l != null && frame != null) {
			l.onDataArrived(frame);
		}
	}

	@Override
	public boolean IsSupportPtuBeautyRender() {
		return false;
	}

	public boolean isPtuBeautyRenderSupported() {
		return IsSupportPtuBeautyRender();
	}

	@Override
	public boolean IsUsePtuBeautyRender() {
		return false;
	}

	@Override
	public float getBeautyFace() {
		return beautyFace;
	}

	@Override
	public void setBeautyFace(float level) {
		beautyFace = level;
	}

	@Override
	public float getClearFace() {
		return clearFace;
	}

	@Override
	public void setClearFace(float level) {
		clearFace = level;
	}

	@Override
	public void ChangeBeautyMode(int mode) {
		beautyMode = mode;
	}

	@Override
	public void setupCosmeticsLevel(int type, int level) {
		cosmeticsType = type;
		cosmeticsLevel = level;
	}

	@Override
	public void changeFilter(int firstFilter, int secondFilter) {
		this.firstFilter = firstFilter;
		this.secondFilter = secondFilter;
	}

	@Override
	public void setVideoFilter(int filterId) {
		videoFilter = filterId;
	}

	@Override
	public boolean changeVideoFilter(String rootPath) {
		if (rootPath == null) {
			videoEffectPath = null;
			return true;
		}
		if (!new File(rootPath).isDirectory()) {
			return false;
		}
		videoEffectPath = rootPath;
		return true;
	}

	@Override
	public void cut() {
		videoEffectPath = null;
	}

	@Override
	public void onPause() {
		paused = true;
	}

	@Override
	public void onResume() {
		paused = false;
	}
}
