package com.tencent.now.mainpage.bizplugin.actplugin.viewmodel;

import com.tencent.component.core.thread.ThreadCenter;
import com.tencent.now.mainpage.bizplugin.actplugin.data.ActData;

/**
 * The main page's other acts: like the red packet, but an act with a bubble shows the bubble's image first, for
 * the bubble's time (seconds), then its icon.
 */
public class BubbleActViewModel extends RedPacketActViewModel {

    @Override
    public void refresh() {
        super.refresh();
        if (widget == null || !isActivated()) {
            return;
        }
        final ActData.BubbleConfig bubble = actData.bubbleConfig;
        if (bubble != null && bubble.time > 0 && bubble.url != null && !bubble.url.isEmpty()) {
            showImage(bubble.url, bubble.width, bubble.height);
            ThreadCenter.clear(this);
            ThreadCenter.postDelayedUITask(this, () -> {
                if (widget != null && actData != null) {
                    showImage(actData.imageUrl, actData.width, actData.height);
                }
            }, bubble.time * 1000L);
        }
    }
}
