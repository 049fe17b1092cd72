/*
 * Shows the advanced-settings tab of the developer screen by inflating one fixed layout; it keeps
 * no state, reads no configuration and attaches no listeners to the views.
 */
package com.tencent.now.app.developer.PushAll.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.tencent.nowod.R;

public class AutoHighConfigFragment extends Fragment {
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_pushall_autohigh_config_layout, null);
    }
}
