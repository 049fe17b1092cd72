/*
 * Calls WxShareReceiver.onReceive directly with a "wx_share_receiver" intent carrying type 1 and
 * WeChat's errcode, then reads the newest broadcast Robolectric recorded for the application. It
 * checks that broadcast's "share_success" extra: true after ERR_OK, false after ERR_USER_CANCEL.
 * lastShareResult also checks that the broadcast's action is the share panel's.
 */
package com.tencent.now.share.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.tencent.mm.opensdk.modelbase.BaseResp;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Job: the WeChat channel's share result. WXEntryActivity hands WeChat's answer to WxShareReceiver
 * ("wx_share_receiver", type 1, errcode); the receiver tells the share panel's receiver
 * ("red_packet_share_receiver") whether the share went through.
 */
@RunWith(RobolectricTestRunner.class)
public class WxShareJobTest {

    /**
     * Takes only the newest recorded broadcast, so each check must directly follow its own
     * onReceive; with no broadcast at all, get(-1) throws.
     */
    private Intent lastShareResult(Application app) {
        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        Intent last = sent.get(sent.size() - 1);
        assertEquals("red_packet_share_receiver", last.getAction());
        return last;
    }

    @Test
    public void weChatAnswerReachesTheSharePanel() {
        Application app = RuntimeEnvironment.getApplication();
        Intent answer = new Intent("wx_share_receiver").putExtra("type", 1).putExtra("errcode", BaseResp.ErrCode.ERR_OK);
        new WxShareReceiver().onReceive(app, answer);
        // The default false means a missing extra fails; only an explicit true passes.
        assertTrue(lastShareResult(app).getBooleanExtra("share_success", false));

        // The same intent is reused: putExtra replaces errcode and type stays 1.
        answer.putExtra("errcode", BaseResp.ErrCode.ERR_USER_CANCEL);
        new WxShareReceiver().onReceive(app, answer);
        // The default here is true, so the receiver must actually send false, not leave the extra
        // out.
        assertFalse(lastShareResult(app).getBooleanExtra("share_success", true));
    }
}
