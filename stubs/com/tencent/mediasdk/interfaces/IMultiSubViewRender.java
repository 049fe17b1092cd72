// Stand-in for the media SDK's interfaces (com.tencent.mediasdk, outside part): the API the app's media code is written against.
package com.tencent.mediasdk.interfaces;

import android.graphics.Rect;
import android.view.View;

import com.tencent.mediasdk.common.render.RelaRect;

public interface IMultiSubViewRender {
	/**
	 * Where and how one member's video is drawn.
	 */
	class SubViewParam {
		public boolean isMainView = false;
		public boolean mainView = false;
		public View view;
		public View rootView;
		public View parentView;
		public boolean autoFit = false;
		public int dpi = 0;
		public String identifier;
		public String renderIdentifier;
		public boolean needMirror = false;
		public boolean mirror = false;
		public Rect viewRect;
		public RelaRect rect;
		public int renderType = 0;
		public int zOrder = 0;
		public int bgColor = 0;
	}
}
