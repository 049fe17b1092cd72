/*
 * Builds the gift picker for taking the headline: back and close buttons, a horizontal gift list
 * and a send button. The adapter's selection is stored as the send button's tag, so whoever
 * handles the send click reads the chosen HeadlineGiftInfo from the tag. bindData asks the shared
 * GrabHeadlineDataMgr to reload the gift list; when the answer arrives the list is replaced and
 * the tag is set to whatever the adapter now has selected.
 */
package com.tencent.now.app.room.bizplugin.grabheadlineplugin.View;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.component.core.runtime.RuntimeCenter;
import com.tencent.now.app.room.bizplugin.grabheadlineplugin.adapter.GrabHeadlineGiftListAdapter;
import com.tencent.now.app.room.bizplugin.grabheadlineplugin.data.GrabHeadlineDataMgr;
import com.tencent.now.app.room.bizplugin.grabheadlineplugin.data.HeadlineGiftInfo;
import com.tencent.now.app.room.bizplugin.grabheadlineplugin.data.IHeadlineGiftListener;
import com.tencent.now.app.videoroom.logic.RoomContext;
import com.tencent.room.R;

import java.util.List;

/**
 * 抢头条详情: the gifts that grab the headline; the send button carries the selected gift as its tag.
 */
public class GrabHeadlineDetailListView extends LinearLayout {
    private final TextView backView;
    private final TextView closeView;
    private final TextView sendView;
    /**
     * Created with the field so the constructor can give it to the RecyclerView and attach the
     * selection listener.
     */
    private final GrabHeadlineGiftListAdapter adapter = new GrabHeadlineGiftListAdapter();

    public GrabHeadlineDetailListView(Context context) {
        this(context, null);
    }

    public GrabHeadlineDetailListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        backView = addText(context.getString(R.string.grab_headline_back));
        closeView = addText(context.getString(R.string.grab_headline_close));
        RecyclerView listView = new RecyclerView(context);
        // Horizontal and not reversed: the first gift is at the left.
        listView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        listView.setAdapter(adapter);
        addView(listView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        sendView = addText(context.getString(R.string.grab_headline_send));
        adapter.setOnGiftSelectedListener(new GrabHeadlineGiftListAdapter.OnGiftSelectedListener() {
            @Override
            public void onGiftSelected(int position, HeadlineGiftInfo info) {
                // The tag is the only place the selection is kept for the send click, so the send
                // handler must read it from the clicked view.
                sendView.setTag(info);
            }
        });
    }

    private TextView addText(String text) {
        TextView view = new TextView(getContext());
        view.setText(text);
        view.setTextColor(0xFF222222);
        addView(view);
        return view;
    }

    public void setOnSendClickListener(OnClickListener listener) {
        sendView.setOnClickListener(listener);
    }

    public void setOnBackClickListener(OnClickListener listener) {
        backView.setOnClickListener(listener);
    }

    public void setOnCloseClickListener(OnClickListener listener) {
        closeView.setOnClickListener(listener);
    }

    public void bindData(RoomContext roomContext) {
        RuntimeCenter.getComponent(GrabHeadlineDataMgr.class).refreshHeadlineGiftList(new IHeadlineGiftListener() {
            @Override
            public void onGiftListResult(int result, List<HeadlineGiftInfo> list, long balance) {
                // The tag is cleared, the list swapped and the tag set again from the adapter, so
                // send never carries a gift from the previous list; if nothing is selected it
                // stays null.
                sendView.setTag(null);
                adapter.setGiftList(list);
                sendView.setTag(adapter.getSelectedGift());
            }
        });
    }
}
