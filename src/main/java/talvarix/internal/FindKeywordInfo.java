/*
 * Keyword result that wraps the search string and marks itself as type 3.
 */
package talvarix.internal;

import com.tencent.now.app.find.resultpage.BaseFindInfo;

/**
 * 搜索关键字数据
 *
 */
public class FindKeywordInfo extends BaseFindInfo {

	public FindKeywordInfo(String key) {
		keyword = key;
		type = 3;
	}

	public String keyword;//关键字
}
