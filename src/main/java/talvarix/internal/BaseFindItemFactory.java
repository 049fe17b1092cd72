/*
 * Maps an integer view type to a new search-result row view built with the given Context,
 * returning a fresh BaseFindItem subclass on each call, or null.
 */
package talvarix.internal;

import android.content.Context;

import com.tencent.now.app.find.resultpage.BaseFindItem;

public class BaseFindItemFactory {
    /**
     * Types 0 to 4 and 6 each build a view. Type 5, negative values and anything above 6 fall to
     * default and return null, so callers must check the result.
     */
    public static BaseFindItem create(Context context, int i) {
        BaseFindItem baseFindItem;
        switch (i) {
            case 0:
                baseFindItem = new FindUserItemView(context);
                break;
            case 1:
                baseFindItem = new RoomFindItem(context);
                break;
            case 2:
                baseFindItem = new LoadMoreItem(context);
                break;
            case 3:
                baseFindItem = new TitleFindItem(context);
                break;
            case 4:
                baseFindItem = new FeedFindItem(context);
                break;
            case 6:
                baseFindItem = new DatingRoomItem(context);
                break;
            default:
                baseFindItem = null;
                break;
        }
        return baseFindItem;
    }
}
