/*
 * Text result that carries a title, subtitle and url, and marks itself as type 2.
 */
package talvarix.internal;

import com.tencent.now.app.find.resultpage.BaseFindInfo;

public class FindTextInfo extends BaseFindInfo {
	public String url;
	String subtitle;
	String title;

	public FindTextInfo(String title, String url, String subtitle) {
		this.title = title;
		type = 2;
		this.url = url;
		this.subtitle = subtitle;
	}
}
