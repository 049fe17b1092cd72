/*
 * Fragment whose list shows the feed rows a UserFeedDataMgr holds for the uin in its arguments,
 * and which tracks an edit state. onCreateView builds the manager and an inline adapter that reads
 * the manager's list on every call, then starts the request. The manager reports back through the
 * RefreshListener methods, where notifyDataChanged refreshes the list and tells the listener
 * whether any records exist. setEditMode tells the listener the same after switching the state,
 * and onDestroyView clears the manager.
 */
package com.tencent.now.app.userinfomation.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.tencent.now.app.mainpage.data.BaseHomepageData;
import com.tencent.now.app.mainpage.data.FollowFeedData;
import com.tencent.now.app.mainpage.logic.ListItemFactory;
import com.tencent.now.app.mainpage.logic.RefreshListener;
import com.tencent.now.app.mainpage.logic.UserFeedDataMgr;
import com.tencent.now.app.mainpage.widget.homepage.BaseHomepageListItem;

/**
 * The records page's list of a user's records: the user page's records tab request (UserFeedDataMgr,
 * the uin argument), one row per record as the main page's lists build them. Edit state: 1 = can edit,
 * 3 = editing (setEditMode(true)); the listener hears whether editing is possible when the list loads or
 * the mode changes.
 */
public class MyMomentsFragment extends Fragment implements RefreshListener {

    public interface OnEnableEditStateChangeListener {
        void onEnableEditStateChange(boolean enableEdit);
    }

    private OnEnableEditStateChangeListener listener;
    /**
     * Starts at 1; only setEditMode changes it, and within this class only getEditState reads it.
     */
    private int editState = 1;
    private UserFeedDataMgr dataMgr;
    private BaseAdapter adapter;

    /**
     * The uin goes into the arguments rather than a field, so it survives the fragment being
     * recreated; onCreateView reads it back from there.
     */
    public static MyMomentsFragment newInstance(long uin) {
        MyMomentsFragment fragment = new MyMomentsFragment();
        Bundle args = new Bundle();
        args.putLong("uin", uin);
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        ListView listView = new ListView(inflater.getContext());
        // A new manager is made each time the view is built, and it is cleared in onDestroyView.
        dataMgr = new UserFeedDataMgr(getActivity());
        dataMgr.setUin(getArguments().getLong("uin"));
        dataMgr.setRefreshListener(this);
        // The adapter keeps no copy of the rows: each call reads the manager's current list, so
        // notifyDataSetChanged is enough after the manager changes it.
        adapter = new BaseAdapter() {
            @Override
            public int getCount() {
                return dataMgr.getHomepageDataList().size();
            }

            @Override
            public Object getItem(int position) {
                return dataMgr.getHomepageDataList().get(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public int getViewTypeCount() {
                // as the main page's lists: every BaseHomepageData.type is below 30
                return 30;
            }

            @Override
            public int getItemViewType(int position) {
                // The row's data type doubles as its view type, so recycled views are only handed
                // to rows of the same type and setParams gets matching data.
                return dataMgr.getHomepageDataList().get(position).type;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                BaseHomepageData data = dataMgr.getHomepageDataList().get(position);
                View itemView = convertView != null ? convertView : ListItemFactory.createItem(getContext(), data.type);
                ((BaseHomepageListItem) itemView).setPosition(position);
                ((BaseHomepageListItem) itemView).setParams(data);
                return itemView;
            }
        };
        listView.setAdapter(adapter);
        dataMgr.requestData(2);
        return listView;
    }

    @Override
    public void onDestroyView() {
        if (dataMgr != null) {
            dataMgr.clear();
        }
        super.onDestroyView();
    }

    public void setOnEnableEditStateChangeListener(OnEnableEditStateChangeListener listener) {
        this.listener = listener;
    }

    public int getEditState() {
        return editState;
    }

    public void setEditMode(boolean editing) {
        editState = editing ? 3 : 1;
        if (listener != null) {
            // Editing is offered only while at least one record is listed; e.g. a list holding
            // just an empty-state row reports false.
            listener.onEnableEditStateChange(getMomentsCount() > 0);
        }
    }

    /** The records listed (the list's empty-state and footer rows not counted). */
    public int getMomentsCount() {
        int count = 0;
        // The count is 0 before onCreateView has run and while the manager's list is empty.
        if (dataMgr != null) {
            for (BaseHomepageData data : dataMgr.getHomepageDataList()) {
                if (data instanceof FollowFeedData) {
                    count++;
                }
            }
        }
        return count;
    }

    @Override
    public void notifyDataChanged() {
        // Called by the manager after its list changes; the list is refreshed first, so the
        // listener's answer matches what is on screen.
        adapter.notifyDataSetChanged();
        if (listener != null) {
            listener.onEnableEditStateChange(getMomentsCount() > 0);
        }
    }

    @Override
    public void stopLoading() {
    }

    @Override
    public void startLoading() {
    }

    @Override
    public void setNoMore(boolean noMore) {
    }
}
