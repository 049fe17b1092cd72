/*
 * Shows a dialog with two tabs whose clicks swap the child fragment below them. onCreateView wires
 * both tabs to showTab and opens the banned tab on first creation. showTab builds a new child
 * fragment, hands it this dialog's own arguments and repaints both tab labels.
 */
package com.tencent.now.app.management;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tencent.now.app.management.fragment.HistoryBannedFragment;
import com.tencent.now.app.management.fragment.HistoryRemoveFragment;
import com.tencent.room.R;

/**
 * The room management history: two tabs, banned users and removed users, each showing its
 * fragment for the anchorID, roomID and subRoomID arguments this dialog was given.
 */
public class MangementHistoryFragment extends DialogFragment {

    /**
     * Found in onCreateView. showTab recolours them, so it must not run before they are set.
     */
    private TextView bannedTab;
    private TextView removedTab;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.layout_mangement_history_dialog, container, false);
        bannedTab = (TextView) root.findViewById(R.id.history_tab_banned);
        removedTab = (TextView) root.findViewById(R.id.history_tab_removed);
        bannedTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showTab(true);
            }
        });
        removedTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showTab(false);
            }
        });
        // Only on first creation; after recreation the child fragment manager brings back the
        // child it already held.
        if (savedInstanceState == null) {
            showTab(true);
        }
        return root;
    }

    private void showTab(boolean banned) {
        // A new fragment on every click, even on the tab already shown, and both children get the
        // same arguments Bundle object.
        Fragment fragment = banned ? new HistoryBannedFragment() : new HistoryRemoveFragment();
        fragment.setArguments(getArguments());
        // commitAllowingStateLoss lets a click after the state is saved still switch tabs, though
        // that switch is not saved.
        getChildFragmentManager().beginTransaction().replace(R.id.history_container, fragment).commitAllowingStateLoss();
        bannedTab.setTextColor(ContextCompat.getColor(getContext(), banned ? R.color.core_dialog_title : R.color.core_dialog_text));
        removedTab.setTextColor(ContextCompat.getColor(getContext(), banned ? R.color.core_dialog_text : R.color.core_dialog_title));
    }
}
