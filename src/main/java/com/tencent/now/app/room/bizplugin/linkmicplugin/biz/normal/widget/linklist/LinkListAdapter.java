/*
 * Adapter for the link user list with a nickname filter. The caller sets items and calls
 * backupItems to take a snapshot before filtering. Filtering then reads originalItems, so a filter
 * run before any backup has no list to copy. performFiltering matches against a copy of the
 * snapshot off the UI thread, and publishResults swaps items on the UI thread. Each row shows an
 * avatar, the name with keyword highlight and an action button whose touch handler reports the
 * row's user.
 */
package com.tencent.now.app.room.bizplugin.linkmicplugin.biz.normal.widget.linklist;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import com.tencent.component.core.log.LogUtil;
import com.tencent.now.app.common.widget.avatar.ColorfulAvatarView;
import com.tencent.now.app.room.bizplugin.linkmicplugin.data.LinkUserInfo;
import com.tencent.now.app.videoroom.rocket.adapter.CommonAdapter;
import com.tencent.now.app.videoroom.rocket.adapter.ViewHolder;
import com.tencent.nowod.R;

import java.util.ArrayList;
import java.util.List;

/**
 * List of link users with nickname search. backupItems keeps the full list, the filter narrows
 * items from that backup, and keyword controls highlighting in each row.
 */
public class LinkListAdapter extends CommonAdapter<LinkUserInfo> implements Filterable {

    /**
     * Highlight text passed to each row, separate from the filter constraint; setItems clears it.
     */
    private String keyword;
    private OnItemClick itemClickListener;
    private LinkFilter filter;
    private ArrayList<LinkUserInfo> originalItems;
    /**
     * Guards originalItems between filtering and backupItems.
     */
    private final Object lock = new Object();

    public interface OnItemClick {
        void onItemClick(LinkUserInfo linkUser);
    }

    class LinkFilter extends Filter {

        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            final FilterResults oResults = new FilterResults();
            // A null or empty constraint returns a copy of the whole snapshot.
            if (constraint == null || constraint.length() == 0) {
                ArrayList<LinkUserInfo> list;
                synchronized (lock) {
                    list = new ArrayList<LinkUserInfo>(originalItems);
                }
                oResults.values = list;
                oResults.count = list.size();
                return oResults;
            }

            // Both the constraint and each nickname are lowercased, so matching ignores case.
            String prefixString = constraint.toString().toLowerCase();

            ArrayList<LinkUserInfo> values;
            synchronized (lock) {
                values = new ArrayList<LinkUserInfo>(originalItems);
            }

            final int count = values.size();
            final ArrayList<LinkUserInfo> newValues = new ArrayList<LinkUserInfo>();

            for (int i = 0; i < count; i++) {
                final LinkUserInfo value = values.get(i);
                final String valueText = value.nickName.toLowerCase();

                // First match against the whole, non-splitted value
                if (valueText.startsWith(prefixString) || valueText.contains(prefixString)) {
                    newValues.add(value);
                } else {
                    final String[] words = valueText.split(" ");
                    final int wordCount = words.length;

                    // Start at index 0, in case valueText starts with space(s)
                    for (int k = 0; k < wordCount; k++) {
                        if (words[k].startsWith(prefixString)) {
                            newValues.add(value);
                            break;
                        }
                    }
                }
            }
            oResults.values = newValues;
            oResults.count = newValues.size();
            return oResults;
        }

        @SuppressWarnings("unchecked")
        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {

            // Runs on the UI thread and replaces items with the filtered list.
            items = (List<LinkUserInfo>) results.values;
            LogUtil.i("LinkListAdapter", "publishResults --- results count : " + results.count);

            // With no matches, the list stays empty only while a keyword is set; with no keyword,
            // items reverts to a copy of the snapshot.
            if (results.count > 0) {
                notifyDataSetChanged();
            } else {
                if (keyword != null && !keyword.equals("")) {
                    notifyDataSetChanged();
                } else {
                    items = new ArrayList<LinkUserInfo>(originalItems);
                    notifyDataSetChanged();
                }
            }

        }

    }

    public void setItemClickListener(OnItemClick itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public LinkListAdapter(Context context, List<LinkUserInfo> data, int layoutId) {
        super(context, data, layoutId);
    }

    @Override
    public void bindView(ViewHolder viewHolder, final LinkUserInfo linkUser, int pos) {

        ColorfulAvatarView photoView =
            (ColorfulAvatarView) viewHolder.findView(R.id.link_mic_user_photo);
        photoView.setData(linkUser.pushUrl);

        LimitTextView nameView = (LimitTextView) viewHolder.findView(R.id.link_mic_user_name);

        // keyword here drives the highlight; LimitTextView skips null, empty or single-space
        // keywords.
        nameView.setTextSpan(linkUser, keyword);

        TextView operationView = (TextView) viewHolder.findView(R.id.link_mic_action);

        // A new listener is set on each bind, so a recycled row always reports the user it
        // currently shows.
        operationView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Pressing dims the button to half alpha; cancel restores it without a click, and
                // release restores it and reports the click.
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        v.setAlpha(0.5f);
                        break;
                    case MotionEvent.ACTION_CANCEL:
                        v.setAlpha(1f);
                        break;
                    case MotionEvent.ACTION_UP:
                        v.setAlpha(1f);
                        if(itemClickListener != null) {
                            itemClickListener.onItemClick(linkUser);
                        }
                        break;
                }
                // Returning true consumes every event on the button, including moves.
                return true;
            }
        });
    }

    @Override
    public Filter getFilter() {
        // One filter is created on first use and reused.
        if (filter == null) {
            filter = new LinkFilter();
        }

        return filter;
    }

    public void setItems(ArrayList<LinkUserInfo> infos) {
        // Clearing keyword makes new rows render without highlight; the snapshot is not touched,
        // so backupItems must run again before filtering the new list.
        keyword = null;
        items = infos;
        notifyDataSetChanged();
    }

    /**
     * Method to backup data before filtering
     */
    public void backupItems() {

        synchronized (lock) {
            if (null != originalItems) {
                originalItems.clear();
                originalItems = null;
            }

            // A copy, so later changes to the items list do not reach the snapshot.
            originalItems = new ArrayList<LinkUserInfo>(items);
        }

    }

}
