/*
 * Lets the parts of an edit or publish flow reach their screen: its context, root view and
 * activity, the publish intent built from a GenerateContext, finishing with a result and
 * animations, and a loading dialog.
 */
package com.tencent.biz.qqstory.takevideo;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.tencent.biz.qqstory.takevideo.publish.GenerateContext;

/**
 * The screen an edit/publish flow runs in, as its parts see it.
 */
public interface EditVideoUi {

    Context getContext();

    View getRootView();

    Activity getActivity();

    Intent getPublishIntent(GenerateContext generateContext);

    void finish(int result, Intent data, int exitAnim, int enterAnim);

    void showLoadingDialog(CharSequence msg);

    void showLoadingDialog(CharSequence msg, boolean delay, long delayMills);

    void dismissLoadingDialog();
}
