/*
 * Fans-medal tab built on MedalFragment. It sets its own empty-state text and icon. On each medal
 * update it shows medalData.allMedals, not ownedMedals, with adapter medal type 4. It sets isSelf
 * on each medal by comparing the page's uin with the logged-in account.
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
 * 粉丝勋章
 */
public class FansMedalFragment extends MedalFragment {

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
        emptyIndicator.setText(getResources().getString(R.string.medal_no_fans));
        noItemIcon.setImageResource(R.drawable.no_medal_fans);
        return root;
    }

    @Override
    public void onMedalUpdate(MedalData medalData) {
        super.onMedalUpdate(medalData);
        // Null data has already been handled by super, which shows the toast and, when no rows are
        // shown, the error view.
        if (null == medalData) {
            return;
        }
        if (medalData.allMedals == null || medalData.allMedals.isEmpty()) {
            // An empty list shows the empty view but leaves the adapter's earlier rows in place.
            setNoItemVisible(true);
            return;
        }

        if (adapter != null) {
            setNoItemVisible(false);

            for (MedalInfo m : medalData.allMedals) {
                if (m != null) {
                    if (uin == AppRuntime.getAccountInfo().getUin()) {
                        m.isSelf = true;
                    } else {
                        m.isSelf = false;
                    }
                }
            }
            // Type 4 marks this tab's rows in the shared MedalAdapter; the activity tab passes 2.
            adapter.setMedalType(4);
            adapter.setMedalList(medalData.allMedals);
            adapter.notifyDataSetChanged();
        }
    }
}
