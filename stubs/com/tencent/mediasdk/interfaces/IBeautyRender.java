// Stand-in for the media SDK's interfaces (com.tencent.mediasdk, outside part): the API the app's media code is written against.
package com.tencent.mediasdk.interfaces;

/**
 * The beauty renderer the camera frames go through: face smoothing and whitening, cosmetics, filters and video
 * effects; processed frames go to the output listener.
 */
public interface IBeautyRender {
	void setOnOutputListener(IStreamPacket listener);

	void draw(IAVFrame frame);

	boolean IsSupportPtuBeautyRender();

	boolean IsUsePtuBeautyRender();

	float getBeautyFace();

	void setBeautyFace(float level);

	float getClearFace();

	void setClearFace(float level);

	void ChangeBeautyMode(int mode);

	void setupCosmeticsLevel(int type, int level);

	void changeFilter(int firstFilter, int secondFilter);

	void setVideoFilter(int filterId);

	/**
	 * Plays the video effect under rootPath over the camera picture (null ends it); false when it cannot be shown.
	 */
	boolean changeVideoFilter(String rootPath);

	void cut();

	void onPause();

	void onResume();
}
