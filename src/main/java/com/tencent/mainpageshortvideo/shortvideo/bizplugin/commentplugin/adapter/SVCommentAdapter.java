/*
 * Shows a mixed list of comment-panel items in a RecyclerView through four registered delegates:
 * comment rows, an empty state, a bad-network retry row and a footer spacer. The delegates manager
 * uses the first delegate, in registration order, whose isForViewType matches a position.
 */
package com.tencent.mainpageshortvideo.shortvideo.bizplugin.commentplugin.adapter;

import com.hannesdorfmann.adapterdelegates3.AbsDelegationAdapter;
import com.tencent.mainpageshortvideo.shortvideo.bizplugin.commentplugin.SVCommentsView;
import com.tencent.mainpageshortvideo.shortvideo.bizplugin.commentplugin.logic.SVCommentsLogic;

import java.util.List;

public class SVCommentAdapter extends AbsDelegationAdapter<List> {
    public SVCommentAdapter(SVCommentsView view, SVCommentsLogic logic, List items) {
        setItems(items);
        mItems = items;
        delegatesManager.addDelegate(new SVCommentDelegate(logic, view.videoData));
        delegatesManager.addDelegate(new SVCommentEmptyDelegate(view));
        delegatesManager.addDelegate(new SVCommentBadNetworkDelegate(view));
        delegatesManager.addDelegate(new SVCommentFooterDelegate(view));
    }


    /**
     * Holds the list object passed to the constructor, so getItemCount follows any later edits the
     * caller makes to it.
     */
    private List mItems;
    @Override
    public int getItemCount() {
        return mItems.size();
    }
}
