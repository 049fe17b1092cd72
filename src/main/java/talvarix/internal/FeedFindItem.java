package talvarix.internal;

import android.content.Context;

import com.tencent.now.app.find.resultpage.BaseFindItem;

/**
 * Row for search type 4 (feed). No result carries type 4 (feeds come as FeedsFindInfo, type 5, and
 * are drawn by the result page itself), so it adds nothing to the base row.
 */
class FeedFindItem extends BaseFindItem {
    FeedFindItem(Context context) {
        super(context);
    }
}
