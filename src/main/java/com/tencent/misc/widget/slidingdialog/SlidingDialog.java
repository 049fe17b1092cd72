/*
 * Builds its layout in code: a title TextView when a title is set, a ListView of the items backed
 * by SlidingAdapter, and a cancel row. Data, title and listeners are read when the view is built.
 * onStart pins the window to the bottom at full width. It then posts to the list, so that later on
 * the UI thread the row views the adapter has handed out reach the ShowDialogFinish listener.
 */
package com.tencent.misc.widget.slidingdialog;

import android.app.DialogFragment;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.tencent.misc.utils.DeviceManager;
import com.tencent.misc.widget.BaseViewInterface;
import com.tencent.nowod.R;

/**
 * A menu that slides up from the bottom: an optional title, one row per item and a cancel row.
 * Picking a row calls the item listener with its position (and text) and closes the menu.
 */
public class SlidingDialog extends DialogFragment
{
    public interface ItemClick extends BaseViewInterface.ItemClick
    {
    }

    public interface ItemStrClick
    {
        void onItemClick(int position, String item);
    }

    public interface ShowDialogFinish extends BaseViewInterface.ShowDialogFinish
    {
    }

    protected ListView mListView;
    protected SlidingAdapter mSlidingAdapter;
    /**
     * Starts empty and is never null, because setData swaps null for an empty array; getCount can
     * always read its length.
     */
    protected String[] mData = new String[0];
    protected String mTitle;
    private BaseViewInterface.ItemClick itemClick;
    private ItemStrClick itemStrClick;
    private BaseViewInterface.ShowDialogFinish showDialogFinish;
    /**
     * Row views by position, filled as getView hands them out and passed to ShowDialogFinish. A
     * reused view is stored under each position it has shown.
     */
    private final SparseArray<TextView> itemViews = new SparseArray<>();

    public void setData(String[] data)
    {
        mData = data == null ? new String[0] : data;
    }

    public void setTitle(String title)
    {
        mTitle = title;
    }

    public void setItemClick(BaseViewInterface.ItemClick itemClick)
    {
        this.itemClick = itemClick;
    }

    public void setItemStrClick(ItemStrClick itemStrClick)
    {
        this.itemStrClick = itemStrClick;
    }

    public void setShowDialogFinish(BaseViewInterface.ShowDialogFinish showDialogFinish)
    {
        this.showDialogFinish = showDialogFinish;
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // STYLE_NO_TITLE drops the dialog's own title bar; any title shown is the TextView built
        // in onCreateView. Theme 0 lets the default theme be chosen.
        setStyle(STYLE_NO_TITLE, 0);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        LinearLayout root = new LinearLayout(inflater.getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        if (mTitle != null)
        {
            TextView title = new TextView(inflater.getContext());
            title.setText(mTitle);
            title.setGravity(Gravity.CENTER);
            root.addView(title, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        mListView = new ListView(inflater.getContext());
        // An adapter a subclass sets before the view is built is kept; otherwise the default
        // adapter over mData is used.
        if (mSlidingAdapter == null)
            mSlidingAdapter = new SlidingAdapter();
        mListView.setAdapter(mSlidingAdapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
                // When both listeners are set, both are called, position first, and then the menu
                // closes. dismissAllowingStateLoss lets it close even after the host's state is
                // saved.
                if (itemClick != null)
                    itemClick.onItemClick(position);
                if (itemStrClick != null)
                    itemStrClick.onItemClick(position, mData[position]);
                dismissAllowingStateLoss();
            }
        });
        root.addView(mListView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        TextView cancel = new TextView(inflater.getContext());
        cancel.setText(R.string.cancel);
        cancel.setGravity(Gravity.CENTER);
        // each row and 取消 a tap of finger height
        cancel.setMinHeight(DeviceManager.dip2px(inflater.getContext(), 48));
        cancel.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                dismissAllowingStateLoss();
            }
        });
        root.addView(cancel, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return root;
    }

    @Override
    public void onStart()
    {
        super.onStart();
        // getDialog() is null when the fragment is not shown as a dialog, so the window setup is
        // skipped then.
        Window window = getDialog() == null ? null : getDialog().getWindow();
        if (window != null)
        {
            window.setGravity(Gravity.BOTTOM);
            // MATCH_PARENT width overrides the dialog's default width, so the menu spans the
            // screen.
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        if (showDialogFinish != null && mListView != null)
        {
            mListView.post(new Runnable()
            {
                @Override
                public void run()
                {
                    // Checked again because the listener can be set to null before the posted
                    // runnable runs.
                    if (showDialogFinish != null)
                        showDialogFinish.onFinishShow(itemViews);
                }
            });
        }
    }

    public class SlidingAdapter extends BaseAdapter
    {
        @Override
        public int getCount()
        {
            return mData.length;
        }

        @Override
        public Object getItem(int position)
        {
            return mData[position];
        }

        @Override
        public long getItemId(int position)
        {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent)
        {
            // A convertView is reused only when it is a TextView, and every row this adapter makes
            // is one.
            TextView text = convertView instanceof TextView ? (TextView) convertView : new TextView(parent.getContext());
            text.setText(mData[position]);
            text.setGravity(Gravity.CENTER);
            // The minimum height of 48 dp, converted to pixels, matches the cancel row.
            text.setMinHeight(DeviceManager.dip2px(parent.getContext(), 48));
            itemViews.put(position, text);
            return text;
        }
    }
}
