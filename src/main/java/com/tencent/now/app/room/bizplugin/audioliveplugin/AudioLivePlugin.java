package com.tencent.now.app.room.bizplugin.audioliveplugin;

import com.tencent.component.av.VideoRecoverEvent;
import com.tencent.component.utils.notification.NotificationCenter;
import com.tencent.component.utils.notification.Subscriber;
import com.tencent.now.app.room.framework.BaseBizPlugin;

/**
 * 语音直播插件
 */

public class AudioLivePlugin extends BaseBizPlugin<AudioLiveLogic> {

    @Override
    public void onInit() {
        loadLogic(AudioLiveLogic.class);
    }

    @Override
    public void onCreateInit() {
        // The subscription made here is removed in onDestroy. Keep the two calls paired so the
        // subscriber is not leaked.
        NotificationCenter.getInstance().subscribe(VideoRecoverEvent.class, videoRecoverSubscriber);
        super.onCreateInit();
    }

    @Override
    public void onActivityStart() {
        super.onActivityStart();
    }

    @Override
    public void onActivityStop() {
        releaseLogic();
    }

    @Override
    public void onRoomLeave() {
        super.onRoomLeave();
    }

    @Override
    public void onActivityResume() {
        releaseLogic();
    }

    @Override
    public void onDestroy() {
        NotificationCenter.getInstance().unsubscribe(VideoRecoverEvent.class, videoRecoverSubscriber);
    }

    private Subscriber<VideoRecoverEvent> videoRecoverSubscriber = new Subscriber<VideoRecoverEvent>() {
        @Override
        public void onEvent(VideoRecoverEvent event) {
            // Only a change of status is acted on, so repeated events with the same status are
            // ignored. The status is stored in liveMode because refreshLinkMicView reads it from
            // there.
            if (getRoomContext().liveMode != event.status) {
                getRoomContext().liveMode = event.status;
                getRoomLogic().refreshLinkMicView();
            }
        }
    };
}
