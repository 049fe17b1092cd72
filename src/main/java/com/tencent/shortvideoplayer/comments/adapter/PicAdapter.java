/*
 * Builds the picture-comments list from one list of mixed items, handing each position to
 * whichever registered delegate claims it. The same list is given to the base class and used for
 * the item count, and release resets the head delegate's operation view.
 */
package com.tencent.shortvideoplayer.comments.adapter;

import com.hannesdorfmann.adapterdelegates3.AbsDelegationAdapter;
import com.tencent.shortvideoplayer.comments.PicCommentsView;
import com.tencent.shortvideoplayer.comments.logic.PicCommentsLogic;

import java.util.List;

public class PicAdapter extends AbsDelegationAdapter<List>
{
    private List items;
    private HeadDelegate headDelegate;


    public PicAdapter(PicCommentsView picCommentsView, PicCommentsLogic picCommentsLogic, List items,int initialPositon, PicCommentsLabelAdapter adapter)
    {
        // The base class gets the same list reference as the items field, so the count here and
        // what the delegates see stay in step.
        setItems(items);
        this.items = items;

        // Kept in a field so release can reach this delegate after construction.
        headDelegate = new HeadDelegate(picCommentsView,initialPositon);
        delegatesManager.addDelegate(headDelegate);
        delegatesManager.addDelegate(new RecorderDelegate());
        delegatesManager.addDelegate(new CommentCountDelegate(adapter));
        delegatesManager.addDelegate(new CommentDelegate(picCommentsLogic));
        delegatesManager.addDelegate(new CommentEmptyDelegate(picCommentsView));
        delegatesManager.addDelegate(new CommentBadNetworkDelegate(picCommentsView));
        delegatesManager.addDelegate(new CommentFooterDelegate(picCommentsView));
    }


    @Override
    public int getItemCount()
    {
        return items.size();
    }

    public void release()
    {
        // The head delegate is the only delegate whose state release resets.
        if(headDelegate!=null)
        {
            headDelegate.resetOperationView();
        }
    }
}
