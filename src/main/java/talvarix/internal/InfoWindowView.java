/*
 * Builds a vertical layout holding a title and a snippet in black text for a marker's info window,
 * backed by a nine-patch image looked up by asset name.
 */
package talvarix.internal;

import android.content.Context;
import android.graphics.Color;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * InfoWindow 的自定义默认样式
 */
public final class InfoWindowView extends LinearLayout {

	public TextView titleView;
	public TextView snippetView;

	/**
	 * 创建一个新的自定义默认样式的信息窗口视图
	 * 
	 * @param context
	 *            该窗口视图的运行上下文，或者地图的上下文
	 * 
	 * @param title
	 *            Marker 的 title
	 * 
	 * @param snippet
	 *            Marker 的 snippet
	 */
	public InfoWindowView(Context context, String title, String snippet) {
		super(context);
		setOrientation(VERTICAL);

		titleView = new TextView(context);
		titleView.setText(title);
		titleView.setTextColor(Color.BLACK);
		addView(titleView);

		snippetView = new TextView(context);
		snippetView.setTextColor(Color.BLACK);
		snippetView.setText(snippet);
		addView(snippetView);

		// Any failure while loading the background is swallowed, and the layout keeps its default
		// background.
		try {
			setBackgroundDrawable(com.tencent.mapsdk.rastercore.e.a.d.a(context, "infowindow_bg.9.png"));
		} catch (Exception e) {
		}
	}
}
