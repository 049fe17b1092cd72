package talvarix.internal;

import android.graphics.Paint;
import android.view.MotionEvent;

import com.tencent.now.edittools.doodle.item.text.TextInfo;

/**
 * What a doodle text layer asks of its handler: touches, the text (a copy), the paint it is drawn
 * with, and going back to the empty white text.
 */
public interface TextLayerCallback {
    void onTouchEvent(MotionEvent event);

    TextInfo getTextInfo();

    Paint getPaint();

    void reset();
}
