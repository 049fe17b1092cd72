// Stand-in for the QUI widget library's span (com.tencent.qui.util, not served): an image span drawn centred on the
// text line instead of on its baseline.
package com.tencent.qui.util;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

public class VerticalCenterImageSpan extends ImageSpan {
	public VerticalCenterImageSpan(Drawable drawable, int verticalAlignment) {
		super(drawable, verticalAlignment);
	}

	@Override
	public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom,
			Paint paint) {
		Drawable drawable = getDrawable();
		Paint.FontMetricsInt fm = paint.getFontMetricsInt();
		int transY = y + (fm.descent + fm.ascent) / 2 - drawable.getBounds().height() / 2;
		canvas.save();
		canvas.translate(x, transY);
		drawable.draw(canvas);
		canvas.restore();
	}
}
