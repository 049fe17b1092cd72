// Stand-in for the moments list fragment of the maker's feeds module (com.tencent.now.app.userinfomation.fragment,
// outside code: no first-commit file holds it or names where a user's moments come from). It shows the user's moments
// as an empty list, since no moments source exists here, and keeps the edit state the records page drives:
// 1 = can edit, 3 = editing (setEditMode(true)); the listener hears when editing becomes possible or not.
package com.tencent.now.app.userinfomation.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

public class MyMomentsFragment extends Fragment {

    public interface OnEnableEditStateChangeListener {
        void onEnableEditStateChange(boolean enableEdit);
    }

    private OnEnableEditStateChangeListener listener;
    private int editState = 1;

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
        return new ListView(inflater.getContext());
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
            listener.onEnableEditStateChange(getMomentsCount() > 0);
        }
    }

    /** No moments source exists here, so the list stays empty. */
    public int getMomentsCount() {
        return 0;
    }
}
