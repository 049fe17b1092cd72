/*
 * Activity-medal tab built on MedalFragment. It sets its own empty-state text and icon once the
 * base view is ready. On each medal update it shows medalData.ownedMedals with adapter medal type
 * 2. It marks every medal as the viewer's own when the fragment's uin matches the logged-in
 * account.
 */
package com.tencent.now.noble.medalpage.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tencent.now.app.AppRuntime;
import com.tencent.now.noble.R;
import com.tencent.now.noble.datacenter.data.MedalInfo;
import com.tencent.now.noble.medalpage.data.MedalData;

/**
 * 活动勋章
 */
public class ActivityMedalFragment extends MedalFragment {

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
        View root = super.onCreateView(inflater, container, savedInstanceState);
        if(root == null){
            return null;
        }
        TextView emptyIndicator = (TextView) root.findViewById(R.id.no_item_desc);
        emptyIndicator.setText(getResources().getString(R.string.medal_no_activity));
        // noItemIcon is assigned in MedalFragment's initViews, which looks up the views only when
        // listView was found.
        noItemIcon.setImageResource(R.drawable.no_medal_icon);
        return root;
    }

    @Override
    public void onMedalUpdate(MedalData medalData) {
        super.onMedalUpdate(medalData);
        // The base call has already handled null data. This guard stops the list code from running
        // without data or without a list.
        if (null == medalData || null == listView) {
            return;
        }
        if (medalData.ownedMedals == null || medalData.ownedMedals.isEmpty()) {
            setNoItemVisible(true);
            return;
        }
        if (adapter != null) {
            setNoItemVisible(false);
            for (MedalInfo m : medalData.ownedMedals) {
                if (m != null) {
                    // isSelf comes from a single comparison made for each item, so all medals in
                    // one update carry the same value.
                    if (uin == AppRuntime.getAccountInfo().getUin()) {
                        m.isSelf = true;
                    } else {
                        m.isSelf = false;
                    }
                }
            }
            adapter.setMedalType(2);
            adapter.setMedalList(medalData.ownedMedals);
            adapter.notifyDataSetChanged();
        }
    }
}
