/*
 * Handles clicks on the two notify-QQ-friend views by opening QQNotifyPortalActivity for result
 * with request code 201 from the hosting StartLiveActivity.
 */
package com.tencent.now.app.start;

import android.content.Intent;
import android.view.View;

import com.tencent.component.core.thread.ThreadCenter;
import com.tencent.nowod.R;

public class NotifyQFriendController implements View.OnClickListener, ThreadCenter.HandlerKeyable {
    private StartLiveActivity activity;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.notify_qFriend:
            case R.id.image_notify_qFriend:
                // The activity is taken from the clicked view's context on the first click, and
                // only when that context is a StartLiveActivity; later clicks reuse it.
                if (activity == null && v.getContext() instanceof StartLiveActivity) {
                    activity = (StartLiveActivity) v.getContext();
                }
                Intent intent = new Intent(activity, QQNotifyPortalActivity.class);
                activity.startActivityForResult(intent, 201);
                break;
            default:
                break;
        }
    }
}
