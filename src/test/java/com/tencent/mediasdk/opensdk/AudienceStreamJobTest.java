package com.tencent.mediasdk.opensdk;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Bundle;
import android.os.Looper;
import android.widget.FrameLayout;

import com.tencent.av.sdk.AVRoomMulti;
import com.tencent.av.sdk.AVVideoCtrl;
import com.tencent.mediasdk.common.AVMediaFoundation;
import com.tencent.mediasdk.interfaces.IAVCoreEventCallback;
import com.tencent.mediasdk.interfaces.IReceiverManager;
import com.tencent.mediasdk.interfaces.IRender;
import com.tencent.mediasdk.nowsdk.video.RequestKey;
import com.tencent.mediasdk.interfaces.IAVMediaInfo;
import com.tencent.now.app.AppRuntime;
import com.tencent.now.app.PagesTestApp;
import com.tencent.now.app.misc.AVConfig;
import com.tencent.now.framework.im.IMManager;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

/**
 * The audience side of the video room's media, as the room player starts it: with IM logged in,
 * the open SDK's video receiver enters the AV room of the request key; the anchor's camera stream
 * announced by the room is asked for and reported, its frames reach the renderer on the video
 * view; pausing cancels the request and resuming asks for the anchor again.
 */
@RunWith(RobolectricTestRunner.class)
public class AudienceStreamJobTest {
    private final List<String> events = new ArrayList<>();

    private void idle() throws InterruptedException {
        for (int i = 0; i < 20; i++) {
            Thread.sleep(5);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void audienceEntersRoomAndPullsAnchorStream() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        PagesTestApp.start();
        AVConfig.setRootConfig(new JSONObject("{\"data\":{\"scheme\":1,\"conf\":[{\"role\":\"audience\"}]}}"));
        // the IM login the LCS process reports
        Bundle login = new Bundle();
        login.putBoolean("status", true);
        login.putLong("uin", 1001L);
        login.putLong("tiny_id", 7L);
        login.putInt("account_type", 100);
        login.putInt("app_id", 1400);
        AppRuntime.getComponent(IMManager.class).onLogin(login);

        AVRoomManager manager = AVRoomManager.getInstance();
        manager.init(app);
        idle();
        // the room player's start (BaseAVBasicMgr): renderer on the video view, then the video receiver
        FrameLayout videoView = new FrameLayout(app);
        IReceiverManager receivers = AVMediaFoundation.getInstance(1).getReceiverManager();
        IRender render = AVMediaFoundation.getInstance(1).getDeviceManager().getRender();
        render.create(videoView);
        render.start();
        RequestKey key = new RequestKey(2002L, 1001L, 3003L, 3003L, new byte[] {1}, null, false, false, 1, "");
        receivers.getVideoReceiver().start(key, new IAVCoreEventCallback() {
            public void onAVStart() {
                events.add("start");
            }

            public void onAVStop() {
            }

            public void onAVMediaInfo(IAVMediaInfo.IVideoInfo info) {
            }

            public void onAVTerminated(Object source, int code) {
                events.add("terminated " + code);
            }

            public void onAVEvent(int eventId, int subEventId) {
            }

            public void onAVActionEvent(int eventId, int value, String msg) {
            }

            public void onAVTimeEvent(int eventId, int value, String msg) {
            }

            public boolean onAVStreamEvent(int eventId, String uin) {
                events.add("stream " + eventId + " " + uin);
                return true;
            }
        });
        idle();
        AVRoomMulti room = AVContextModel.getInstance().getAVContext().getRoom();
        assertTrue(events.contains("start"));

        room.onEndpointsUpdate(3, new String[] {"2002"});
        idle();
        assertTrue(events.contains("stream 3 2002"));
        assertArrayEquals(new String[] {"2002"}, room.getViewList());

        // the anchor's frame reaches the renderer on the video view
        AVVideoCtrl.VideoFrameWithByteBuffer frame = new AVVideoCtrl.VideoFrameWithByteBuffer();
        frame.data = ByteBuffer.wrap(new byte[16 * 16 * 3 / 2]);
        frame.dataLen = 16 * 16 * 3 / 2;
        frame.width = 16;
        frame.height = 16;
        frame.identifier = "2002";
        AVContextModel.getInstance().getAVContext().getVideoCtrl().onRemoteFrame(frame);
        idle();
        assertEquals(1, ((VideoRender) render).getFrameCount());
        assertEquals(1, videoView.getChildCount());

        receivers.getVideoReceiver().pause();
        assertEquals(0, room.getViewList().length);
        receivers.getVideoReceiver().resume(key, null);
        assertArrayEquals(new String[] {"2002"}, room.getViewList());
    }
}
