// Stand-in for the AV component's event (com.tencent.component.av.util, outside code): asks the room to draw this
// picture in this area of the video background.
package com.tencent.component.av.util;

import android.graphics.Bitmap;
import android.graphics.Rect;

public class setBackgroundEvent {
	public Bitmap bitmap;
	public Rect rect;
}
