package com.tencent.now.app.pushsetting.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import com.tencent.now.app.AppRuntime;
import com.tencent.now.app.PagesTestApp;
import com.tencent.now.app.privatemessage.logic.PushSwitchCenter;
import com.tencent.now.app.settings.ToggleSettingItemView;
import com.tencent.pushsettings.TipsControl;
import com.tencent.wns.backend.Backend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Comment notice switch: the page shows the states the push settings service (25232/5) holds;
 * choosing "followed only" sends both keys (25232/4) and the local state follows only once the server says
 * yes.
 */
@RunWith(RobolectricTestRunner.class)
public class PushSwitchSettingJobTest {

    private static TipsControl.KeyValue kv(int key, int value) {
        TipsControl.KeyValue kv = new TipsControl.KeyValue();
        kv.key.set(key);
        kv.value.set(value);
        return kv;
    }

    @Test
    public void commentSwitchShowsServerStateAndSavesTheChoice() throws Exception {
        PagesTestApp.startLoggedIn();
        TipsControl.GetUserControlRsp states = new TipsControl.GetUserControlRsp();
        states.infos.add(kv(CommentLikeFollowMsgSettingActivity.TYPE_COMMENT, 1));
        states.infos.add(kv(512, 2));
        Backend.queueReply(25232, 5, states.toByteArray());
        final PushSwitchCenter center = AppRuntime.getComponent(PushSwitchCenter.class);
        PagesTestApp.idleUntil(() -> !center.getSwitchState(512));

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CommentLikeFollowMsgSettingActivity.class)
                .putExtra("type", CommentLikeFollowMsgSettingActivity.TYPE_COMMENT);
        CommentLikeFollowMsgSettingActivity activity =
                Robolectric.buildActivity(CommentLikeFollowMsgSettingActivity.class, intent).setup().get();
        View all = activity.findViewById(com.tencent.av.R.id.all);
        View followed = activity.findViewById(com.tencent.nowod.R.id.followed);
        assertTrue(((ToggleSettingItemView) activity.findViewById(com.tencent.nowod.R.id.item)).isChecked());
        assertTrue(all.isSelected());
        assertFalse(followed.isSelected());

        TipsControl.SetUserControlRsp ok = new TipsControl.SetUserControlRsp();
        Backend.queueReply(25232, 4, ok.toByteArray());
        followed.performClick();
        PagesTestApp.idleUntil(() -> center.getSwitchState(512));

        TipsControl.SetUserControlReq sent = new TipsControl.SetUserControlReq();
        sent.mergeFrom(Backend.lastRequest(25232, 4).body);
        assertEquals(555L, sent.uin.get());
        assertEquals(64, sent.infos.get(0).key.get());
        assertEquals(1, sent.infos.get(0).value.get());
        assertEquals(512, sent.infos.get(1).key.get());
        assertEquals(1, sent.infos.get(1).value.get());
        assertTrue(center.getSwitchState(512));
        assertTrue(center.getSwitchState(64));
    }
}
