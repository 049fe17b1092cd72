/*
 * Adds a voice-chat button to a container supplied in the ExtensionData and handles taps on it.
 * process keeps one AudioChatExtImpl per data object under "impl", so later commands reach the
 * same view. The impl reads "cmd": 0 builds the button, 2 changes its background, and anything
 * else, including the 0xFFFF default, is ignored. A tap sends guests to login, shows the
 * phone-certification warning, or posts PanelEvent(true).
 */
package com.tencent.now.app.room.bizplugin.operatorplugin.ext;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.tencent.component.core.event.EventCenter;
import com.tencent.component.core.extension.ExtensionData;
import com.tencent.component.core.extension.IExtension;
import com.tencent.component.core.runtime.RuntimeCenter;
import com.tencent.misc.utils.DeviceManager;
import com.tencent.now.app.AppRuntime;
import com.tencent.now.app.userverify.PhoneCertificationMgr;
import com.tencent.now.app.userverify.PhoneCertificationText;
import com.tencent.now.app.room.bizplugin.operatorplugin.PictureWord;
import com.tencent.room.R;

public class AudioChatExt implements IExtension {

    private Context context;

    @Override
    public void onCreate(Context context) {
        this.context = context;
    }

    @Override
    public void onDestroy() {
    }

    @Override
    public void process(ExtensionData data) {
        // The impl lives in the ExtensionData rather than in this extension, so its view and
        // anchor flag last as long as that data object.
        AudioChatExtImpl impl = data.getObject("impl");
        if (impl == null) {
            impl = new AudioChatExtImpl();
            data.putObject("impl", impl);
        }

        impl.handleCommand(context, data);
    }

    public static class AudioChatExtImpl implements View.OnClickListener {

        View view;

        boolean anchor;

        public void handleCommand(Context context, ExtensionData data) {
            int cmd = data.getInt("cmd", 0xFFFF);
            if (cmd == -1) {
                return;
            }
            if (cmd == 2) {
                // A missing "resource" gives 0; before cmd 0 has built the view, this branch does
                // nothing.
                int resId = data.getInt("resource", 0);
                if (view != null) {
                    view.setBackgroundResource(resId);
                }
            } else if (cmd == 0) {
                FrameLayout container = (FrameLayout) data.get("container");
                if (container != null) {
                    // 初始化
                    int size = DeviceManager.dip2px(AppRuntime.getContext(), 36);
                    view = new View(context);
                    view.setBackgroundResource(R.drawable.st_room_audio_chat_bg);
                    FrameLayout.LayoutParams vlp = new FrameLayout.LayoutParams(size, size);
                    vlp.gravity = Gravity.CENTER;
                    view.setLayoutParams(vlp);
                    view.setOnClickListener(this);
                    container.addView(view);
                    PictureWord.over(view, R.string.chat_model_voice, 0xFF222222);
                    // The container is left hidden once the button is in it, and "view_added"
                    // records in the data that the button was added.
                    container.setVisibility(View.GONE);
                    data.putBoolean("view_added", true);

                    // anchor is set only when "is_anchor" is present; otherwise it keeps its
                    // earlier value, which is false on a new impl.
                    if (data.get("is_anchor") != null) {
                        anchor = data.getObject("is_anchor");
                    }
                }
            }
        }

        @Override
        public void onClick(View v) {
            // Checks run in order: guests go to the login page; then a certification block shows
            // the warning only if a visible activity exists; otherwise the panel event is posted.
            if (AppRuntime.getLoginManager().isGuest()) {
                AppRuntime.getNowHandler().dispatch(Uri.parse("tnow://openpage/login"), null);
            } else {
                Activity activity = AppRuntime.getActivityMgr().getTopVisibleActivity();
                if (activity != null && RuntimeCenter.getComponent(PhoneCertificationMgr.class).isForbidden()) {
                    RuntimeCenter.getComponent(PhoneCertificationMgr.class).showAlertWarning(activity, PhoneCertificationText.chatAlertWarning, 1);
                } else {
                    //clickEvent
                    EventCenter.post(new PanelEvent(true));
                }
            }
        }
    }

    /**
     * Carries the requested panel visibility; this file only ever posts true.
     */
    public static class PanelEvent {
        public boolean visible;

        public PanelEvent(boolean visible) {
            this.visible = visible;
        }
    }
}
