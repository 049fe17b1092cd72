/*
 * Opens the media performance screen when its developer-screen item is clicked, using the activity
 * passed in at construction.
 */
package com.tencent.now.app.developer.viewmodel;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.tencent.now.app.developer.MediaPerformanceActivity;

/**
 * The developer screen's entry to the media performance screen.
 */
public class MediaPerformanceModel {

    private Activity activity;

    public MediaPerformanceModel(Activity activity) {
        this.activity = activity;
    }

    public void onItemClick(View view) {
        // Starts from the held activity rather than the clicked view, so the model keeps that
        // activity for as long as it lives.
        activity.startActivity(new Intent(activity, MediaPerformanceActivity.class));
    }
}
