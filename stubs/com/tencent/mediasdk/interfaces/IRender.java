// Stand-in for the media SDK's interfaces (com.tencent.mediasdk, outside part): the API the app's media code is written against.
package com.tencent.mediasdk.interfaces;

import android.view.View;

/**
 * Draws the video frames into a view.
 */
public interface IRender {
	/**
	 * Told when the render view is made and gone.
	 */
	interface IRenderLifeListener {
	}

	void create(View parent);

	void start();

	void stop();

	void destroy();

	void draw(IAVFrame frame);

	void setRenderViewType(int type);
}
