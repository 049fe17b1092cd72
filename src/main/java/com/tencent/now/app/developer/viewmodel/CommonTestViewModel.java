/*
 * Opens the common test screen when its item on the developer screen is clicked.
 */
package com.tencent.now.app.developer.viewmodel;

import android.content.Intent;
import android.view.View;

import com.tencent.now.app.developer.CommonTestActivity;
import com.tencent.nowod.databinding.ActivityDeveloperBinding;

/**
 * The developer screen's entry to the common test screen.
 */
public class CommonTestViewModel {

    public CommonTestViewModel(ActivityDeveloperBinding binding) {
    }

    public void onItemClick(View view) {
        // The activity is started from the clicked view's own context, so this model keeps no
        // reference to an activity.
        view.getContext().startActivity(new Intent(view.getContext(), CommonTestActivity.class));
    }
}
