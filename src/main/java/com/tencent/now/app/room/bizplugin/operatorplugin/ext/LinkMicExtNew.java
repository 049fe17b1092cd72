/*
 * Adds a link-mic button to the bottom bar whose background depends on the host app, with a red
 * badge until an anchor clicks it, and forwards anchor clicks to the "openLinkMic" extension.
 * process keeps one LinkMicNewImpl per ExtensionData under "impl". cmd 0 builds the view, cmd 4
 * switches between the green and normal background, and cmd 2 sets any background resource. The
 * view is held on the outer extension, so every impl of one LinkMicExtNew shares it.
 */
package com.tencent.now.app.room.bizplugin.operatorplugin.ext;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.tencent.component.core.extension.ExtensionCenter;
import com.tencent.component.core.extension.ExtensionData;
import com.tencent.component.core.extension.IExtension;
import com.tencent.component.utils.AppConfig;
import com.tencent.hy.common.store.StoreMgr;
import com.tencent.misc.utils.DeviceManager;
import com.tencent.now.app.AppRuntime;
import com.tencent.now.app.room.bizplugin.operatorplugin.PictureWord;
import com.tencent.now.app.room.bizplugin.operatorplugin.RedDotLayout;
import com.tencent.room.R;

public class LinkMicExtNew implements IExtension {

    Context context;
    /**
     * Held on the extension, not the impl, so each cmd 0 replaces it and cmd 4 and cmd 2 act on
     * the view built last.
     */
    View linkMicView;

    @Override
    public void onCreate(Context context) {
        this.context = context;
    }

    @Override
    public void onDestroy() {

    }

    @Override
    public void process(ExtensionData extensionData) {
        LinkMicNewImpl impl = (LinkMicNewImpl) extensionData.get("impl");
        if (impl == null) {
            impl = new LinkMicNewImpl();
            extensionData.putObject("impl", impl);
        }

        impl.handleCommand(this.context, extensionData);

    }


    /**
     * Non-static so it can reach linkMicView on the enclosing extension.
     */
    class LinkMicNewImpl implements View.OnClickListener {

        boolean isAnchor;

        public void handleCommand(Context context, ExtensionData extensionData) {

            // Missing "cmd" gives 0xFFFF and matches no branch; -1 has nothing to release.
            int cmd = extensionData.getInt("cmd", 0xFFFF);
            if (cmd == -1) {
                // nothing to release
            } else if (cmd == 0) {
                // create view
                FrameLayout container = (FrameLayout) extensionData.get("container");
                linkMicView = new View(context);
                if (AppConfig.isNewsApp()) {
                    linkMicView.setBackgroundResource(R.drawable.bg_btn_room_chat_news);
                } else if (AppConfig.isExpressNewsHost()) {
                    linkMicView.setBackgroundResource(R.drawable.bg_btn_room_chat_kuaibao);
                } else {
                    linkMicView.setBackgroundResource(R.drawable.bg_btn_room_linkmic);
                }
                int size = DeviceManager.dip2px(AppRuntime.getContext(), 36);

                FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(size, size);
                lp.gravity = Gravity.CENTER;
                linkMicView.setLayoutParams(lp);
                linkMicView.setOnClickListener(this);
                container.addView(linkMicView);
                PictureWord.over(linkMicView, R.string.normal_link_mic, 0xFF000000);

                // 判断多路连麦老用户
                boolean hasShowDot = StoreMgr.getBoolean("anchor_multiple_link_mic_tips_show", true);
                if (hasShowDot) {
                    // 8dp in pixels, used as both badge arguments.
                    int radius = DeviceManager.dip2px(8);
                    ((RedDotLayout) container).showBadge(radius, radius);
                } else {
                    ((RedDotLayout) container).hideBadge();
                }

                extensionData.putBoolean("view_added", true);

                // Unboxing a missing "is_anchor" throws here, after the view has been added.
                this.isAnchor = (Boolean) extensionData.get("is_anchor");
            } else if (cmd == 4) {
                boolean isGreenRoom = extensionData.getBoolean("isgreen", false);
                if (linkMicView != null) {
                    if (isGreenRoom) {
                        linkMicView.setBackgroundResource(R.drawable.bg_btn_room_linkmic_green);
                    } else {
                        linkMicView.setBackgroundResource(R.drawable.bg_btn_room_linkmic);
                    }
                }
            } else if (cmd == 2) {
                // A missing resource gives 0, which removes the background.
                int resource = extensionData.getInt("resource", 0);
                if (linkMicView != null) {
                    linkMicView.setBackgroundResource(resource);
                }
            }

        }

        @Override
        public void onClick(View v) {
            // Only anchors react; other users' clicks do nothing.
            if (isAnchor) {
                // 判断多路连麦老用户
                StoreMgr.saveBoolean("anchor_multiple_link_mic_tips_show", false);
                if (v != null && v.getParent() instanceof RedDotLayout) {
                    ((RedDotLayout) v.getParent()).hideBadge();
                }
                ExtensionData extraArgs = new ExtensionData();
                extraArgs.putObject("view", v);
                // Passes the clicked view to the extension registered under "openLinkMic".
                ExtensionCenter.dispatch("openLinkMic", extraArgs);
            }
        }
    }
}
