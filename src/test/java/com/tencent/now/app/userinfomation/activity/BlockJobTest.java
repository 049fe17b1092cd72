/*
 * Tests the block page for the user whose uid comes in the his_uid extra. The states answer sets
 * both switches. A tap on the watch_me switch flips it at once, then flips it back when the answer
 * refuses the change or cannot be parsed. The first test also decodes the request built for the
 * change, and the second checks the retry toast shown for an unreadable answer.
 */
package com.tencent.now.app.userinfomation.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.tencent.iliveblock.IliveBlock;
import com.tencent.mobileqq.pb.ByteStringMicro;
import com.tencent.now.app.PagesTestApp;
import com.tencent.now.widget.ToggleSettingItemView;
import com.tencent.nowod.R;
import com.tencent.wns.backend.Backend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * Blocking a user: the page shows both block states from the block service (0x6400/2); switching
 * one sends the change (0x6400/1), and a refusal puts the switch back.
 */
@RunWith(RobolectricTestRunner.class)
public class BlockJobTest {

    @Test
    public void statesLoadAndARefusedChangeIsUndone() throws Exception {
        PagesTestApp.startLoggedIn();
        IliveBlock.CheckBlockUserRsp states = new IliveBlock.CheckBlockUserRsp();
        // By what the asserts below expect, ignored drives the watch_him switch and hidden drives
        // watch_me: 1 checks him and 0 leaves me unchecked.
        states.ignored.set(1);
        states.hidden.set(0);
        Backend.queueReply(0x6400, 2, states.toByteArray());

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BlockActivity.class).putExtra("his_uid", 888L);
        BlockActivity activity = Robolectric.buildActivity(BlockActivity.class, intent).setup().get();
        final ToggleSettingItemView him = (ToggleSettingItemView) activity.findViewById(R.id.watch_him);
        final ToggleSettingItemView me = (ToggleSettingItemView) activity.findViewById(R.id.watch_me);
        PagesTestApp.idleUntil(() -> !me.isChecked());
        assertEquals("不看TA的内容", him.getItemText());
        assertTrue(him.isChecked());
        assertFalse(me.isChecked());

        IliveBlock.BlockUserRsp refused = new IliveBlock.BlockUserRsp();
        // A non-zero result, 10003, together with an error message is the refusal the page must
        // undo.
        refused.result.set(10003);
        refused.errmsg.set(ByteStringMicro.copyFromUtf8("limit"));
        Backend.queueReply(0x6400, 1, refused.toByteArray());
        me.findViewById(R.id.toggle).performClick();
        // The switch flips locally before any answer arrives, which is what makes the undo that
        // follows observable.
        assertTrue(me.isChecked());
        PagesTestApp.idleUntil(() -> !me.isChecked());

        IliveBlock.BlockUserReq sent = new IliveBlock.BlockUserReq();
        sent.mergeFrom(Backend.lastRequest(0x6400, 1).body);
        // Switching watch_me on sends block_type 2 and op_type 1 for the user 888 taken from the
        // intent.
        assertEquals(2, sent.block_type.get());
        assertEquals(888L, sent.uid.get());
        assertEquals(1, sent.op_type.get());
        assertFalse(me.isChecked());
    }

    @Test
    public void aChangeWhoseAnswerCannotBeReadIsUndone() throws Exception {
        PagesTestApp.startLoggedIn();
        IliveBlock.CheckBlockUserRsp states = new IliveBlock.CheckBlockUserRsp();
        states.ignored.set(1);
        states.hidden.set(0);
        Backend.queueReply(0x6400, 2, states.toByteArray());

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BlockActivity.class).putExtra("his_uid", 888L);
        BlockActivity activity = Robolectric.buildActivity(BlockActivity.class, intent).setup().get();
        final ToggleSettingItemView me = (ToggleSettingItemView) activity.findViewById(R.id.watch_me);
        PagesTestApp.idleUntil(() -> !me.isChecked());
        assertFalse(me.isChecked());

        // The answer is cut off after its first field's tag.
        Backend.queueReply(0x6400, 1, new byte[] { 0x08 });
        // The tap sends the change, whose queued answer is the truncated single byte.
        me.findViewById(R.id.toggle).performClick();
        assertTrue(me.isChecked());
        // The failure toast's text is the signal that the unreadable answer was handled, so the
        // wait keys on it rather than on the switch.
        PagesTestApp.idleUntil(() -> "操作失败，请重试。".equals(ShadowToast.getTextOfLatestToast()));

        // The switch is back to unchecked, as it was before the tap.
        assertFalse(me.isChecked());
        assertEquals("操作失败，请重试。", ShadowToast.getTextOfLatestToast());
    }
}
