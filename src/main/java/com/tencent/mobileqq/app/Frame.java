package com.tencent.mobileqq.app;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import mqq.app.Constants;

/**
 * One page (tab) of a FrameFragment: created once when first shown (mState 1), then driven by the
 * fragment's lifecycle and tab switches. Subclasses build their view in onCreateView and override
 * the hooks they need.
 */
public class Frame {
    /** 0 not created yet, 1 created */
    public int mState;
    public boolean isResume;

    private Activity activity;
    private View contentView;

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    public Activity getActivity() {
        return activity;
    }

    public View getContentView() {
        return contentView;
    }

    public void create(LayoutInflater inflater, ViewGroup parent) {
        contentView = onCreateView(inflater, parent);
        onCreate();
        mState = 1;
    }

    protected View onCreateView(LayoutInflater inflater, ViewGroup parent) {
        return null;
    }

    protected void onCreate() {
    }

    public boolean hasInited() {
        return mState == 1;
    }

    public void onStart() {
    }

    /**
     * tabChanged: resumed because its tab was chosen, not because the screen came back.
     */
    public void onResume(boolean tabChanged) {
        isResume = true;
    }

    public void onPause(boolean tabChanged) {
        isResume = false;
    }

    public void onFragmentResume() {
    }

    public void onFragmentPause() {
    }

    public void onStop() {
    }

    public void onDestroy() {
        mState = 0;
        isResume = false;
    }

    /**
     * The name this page leaves as the last one shown.
     */
    public String setLastActivityName() {
        return getClass().getSimpleName();
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void onConfigurationChanged(Configuration newConfig) {
    }

    public void dismissLocalSearchDialog() {
    }

    /**
     * Whether switching from pre to cur animates the tab change.
     */
    public boolean hasTransitionAnimation(Frame pre, Frame cur) {
        return false;
    }

    public void onPageSelected(Frame pre, Frame cur) {
    }

    public void onLogout(Constants.QIMLogoutReason reason) {
    }

    public void onAccountChanged() {
    }

    public void onDrawComplete() {
    }
}
