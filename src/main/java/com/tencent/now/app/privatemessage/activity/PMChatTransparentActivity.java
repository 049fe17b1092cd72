/*
 * Shows the chat fragment as a pop-up over an empty transparent container. onCreate asks
 * PMFragmentHelper for a chat fragment with its first flag set to true and registers this activity
 * as the fragment's dismiss listener, so closing the fragment finishes the activity. finish then
 * applies a fixed stay animation to the transition.
 */
package com.tencent.now.app.privatemessage.activity;

import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.tencent.av.R;
import com.tencent.now.app.privatemessage.fragment.PMChatFragment;
import com.tencent.now.app.privatemessage.fragment.PMFragmentHelper;
import com.tencent.now.framework.baseactivity.AppActivity;

/**
 * @description: 私信对话框弹出Activity
 */
public class PMChatTransparentActivity extends AppActivity implements PMChatFragment.OnDismissListener {
    private PMChatFragment chatFragment;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout container = new LinearLayout(this);
        container.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup
                .LayoutParams.WRAP_CONTENT));
        container.setBackgroundResource(R.color.transparent);
        setContentView(container);
        Bundle intent = getIntent().getExtras();
        // The extras may be null; they are passed to the helper without a check, and a null
        // fragment result leaves no dismiss listener registered.
        chatFragment = PMFragmentHelper.getInstance().showChatFragment(true, getSupportFragmentManager(), intent);
        if (chatFragment != null) {
            chatFragment.setOnDismissListener(this);
        }
    }

    @Override
    public void onDismiss() {
        // Unregisters before finishing so the fragment holds no listener pointing back at a
        // finishing activity.
        if (chatFragment != null) {
            chatFragment.setOnDismissListener(null);
        }
        finish();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void finish() {
        super.finish();
        // activity_stay is used as the enter animation, with 0 for no exit animation.
        overridePendingTransition(com.tencent.room.R.anim.activity_stay, 0);
    }
}
