package com.tencent.now.app.pushsetting.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.TextView;

import com.qt.qq.anchorfollow.AnchorFollowProtos;
import com.tencent.mobileqq.pb.ByteStringMicro;
import com.tencent.now.app.AppRuntime;
import com.tencent.now.app.Finger;
import com.tencent.now.app.PagesTestApp;
import com.tencent.now.app.privatemessage.logic.PushSwitchCenter;
import com.tencent.now.app.settings.SettingActivity;
import com.tencent.now.app.settings.ToggleSettingItemView;
import com.tencent.pushsettings.TipsControl;
import com.tencent.wns.backend.Backend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;

/**
 * Comment notice switch: the page shows the states the push settings service (25232/5) holds;
 * choosing "followed only" sends both keys (25232/4) and the local state follows only once the server says
 * yes. 通用设置 (from the settings page): 声音提醒's switch is 48×28 dp at the right of its words; the 清理缓存
 * row is one line, its words and the cache size at the right; a finger tap clears it (清除完成). Its 直播 row
 * opens the live-notice page: a failed list shows its words and 重试 apart, 重试 asks again; the followed anchors' rows (536/23) show avatar, name and switch, and a finger on a
 * switch turns that anchor's notices off (536/36).
 */
@RunWith(RobolectricTestRunner.class)
public class PushSwitchSettingJobTest {

    private static TipsControl.KeyValue kv(int key, int value) {
        TipsControl.KeyValue kv = new TipsControl.KeyValue();
        kv.key.set(key);
        kv.value.set(value);
        return kv;
    }

    /** A finger tap: down and up through the window at the view's on-screen centre. */
    private static void tap(Activity screen, View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        long t = SystemClock.uptimeMillis();
        for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            screen.getWindow().getDecorView().dispatchTouchEvent(MotionEvent.obtain(t, t, action,
                    at[0] + view.getWidth() / 2f, at[1] + view.getHeight() / 2f, 0));
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * 通用设置 → 直播 (a finger on each): with no anchors followed the page shows neither the 开播提醒 toggle nor the
     * list. Opened again, the first ask fails: no toggle or list either, the page's words and 重试 stand apart, each
     * whole in the window; a finger on 重试 asks again (536/23), and the page lists the followed anchors, each row with
     * its avatar, name and switch whole in the window; a finger on Lan's switch turns her notices off (536/36); a
     * finger on the 开播提醒 toggle turns all off (25232/4) and the list slides out of sight.
     */
    @Test
    public void theLiveNoticePageListsTheAnchorsAndAFingerTurnsOneOff() throws Exception {
        PagesTestApp.startLoggedIn();
        // on Wi-Fi (a switch is sent only while the network is reachable)
        NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
        ReflectionHelpers.setField(wifi, "mTypeName", "WIFI");
        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE))
                .setActiveNetworkInfo(wifi);
        AnchorFollowProtos.UserListenListRsp followed = new AnchorFollowProtos.UserListenListRsp();
        for (String nick : new String[]{"Lan", "Mei"}) {
            AnchorFollowProtos.UserInfo anchor = new AnchorFollowProtos.UserInfo();
            anchor.uin.set(8100L + followed.userInfoList.size());
            anchor.nick_name.set(ByteStringMicro.copyFromUtf8(nick));
            anchor.full_head_url.set(ByteStringMicro.copyFromUtf8("https://avatar.example/" + nick + ".png"));
            followed.userInfoList.add(anchor);
        }
        followed.is_subscribe.set(0); // notices on
        Backend.queueReply(536, 23, new AnchorFollowProtos.UserListenListRsp().toByteArray()); // no anchors yet
        Backend.queueError(536, 23, 1, "busy"); // the first ask of the page opened again fails
        Backend.queueReply(536, 23, followed.toByteArray());
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        tap(settings, settings.findViewById(com.tencent.nowod.R.id.common_setting));
        CommonSettingActivity common = Robolectric.buildActivity(CommonSettingActivity.class,
                shadowOf(settings).getNextStartedActivity()).setup().get();
        tap(common, common.findViewById(com.tencent.nowod.R.id.msg_remind_live_content));
        LiveMsgRemindActivity none = Robolectric.buildActivity(LiveMsgRemindActivity.class,
                shadowOf(common).getNextStartedActivity()).setup().get();
        PagesTestApp.idleUntil(() -> none.findViewById(com.tencent.av.R.id.tips).isShown());
        assertFalse(none.findViewById(com.tencent.nowod.R.id.start_live_remind_bt).isShown());
        assertFalse(none.findViewById(com.tencent.nowod.R.id.start_live_remind_anchor_list).isShown());
        tap(common, common.findViewById(com.tencent.nowod.R.id.msg_remind_live_content));
        LiveMsgRemindActivity page = Robolectric.buildActivity(LiveMsgRemindActivity.class,
                shadowOf(common).getNextStartedActivity()).setup().get();
        // the failed list's words and 重试 stand apart, each whole, with no toggle or list; a finger on 重试 asks again
        View tips = page.findViewById(com.tencent.av.R.id.tips), retry = page.findViewById(com.tencent.av.R.id.btn_action);
        View toggle = page.findViewById(com.tencent.nowod.R.id.start_live_remind_bt);
        PagesTestApp.idleUntil(() -> retry.isShown());
        assertFalse(toggle.isShown());
        assertFalse(page.findViewById(com.tencent.nowod.R.id.start_live_remind_anchor_list).isShown());
        Finger.assertWhole(tips);
        Finger.assertWhole(retry);
        Rect tipsAt = new Rect(), retryAt = new Rect();
        tips.getGlobalVisibleRect(tipsAt);
        retry.getGlobalVisibleRect(retryAt);
        assertFalse(tipsAt + " on " + retryAt, Rect.intersects(tipsAt, retryAt));
        Finger.tap(retry);
        ListView list = (ListView) page.findViewById(com.tencent.nowod.R.id.start_live_remind_anchor_list);
        PagesTestApp.idleUntil(() -> list.getChildCount() >= 2);
        View lan = null;
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView name = (TextView) list.getChildAt(i).findViewById(com.tencent.nowod.R.id.anchor_name);
            if (name != null && "Lan".contentEquals(name.getText())) {
                lan = list.getChildAt(i);
            }
        }
        for (int id : new int[]{com.tencent.nowod.R.id.head_icon, com.tencent.nowod.R.id.anchor_name, com.tencent.av.R.id.toggle}) {
            Finger.assertWhole(lan.findViewById(id));
        }
        assertTrue(((CompoundButton) lan.findViewById(com.tencent.av.R.id.toggle)).isChecked());
        Backend.queueReply(536, 36, new AnchorFollowProtos.UserSubscribeRes().toByteArray());
        Finger.tap(lan.findViewById(com.tencent.av.R.id.toggle));
        AnchorFollowProtos.UserSubscribeReq off = new AnchorFollowProtos.UserSubscribeReq();
        off.mergeFrom(Backend.lastRequest(536, 36).body);
        assertEquals(8100L, (long) off.anchor_uin_list.get(0));
        assertEquals(1, off.flag1.get());
        // the 开播提醒 toggle off: the list slides out of sight
        TipsControl.SetUserControlRsp ok = new TipsControl.SetUserControlRsp();
        ok.result.set(0);
        Backend.queueReply(25232, 4, ok.toByteArray());
        Finger.tap(toggle);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertFalse(list.getGlobalVisibleRect(new Rect()));
    }

    /** 通用设置 → 通知 (a finger on each): a finger turning 评论 off that the server refuses (25232/4) turns it back on. */
    @Test
    public void aRefusedNoticeSwitchTurnsBackOn() throws Exception {
        PagesTestApp.startLoggedIn();
        NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
        ReflectionHelpers.setField(wifi, "mTypeName", "WIFI");
        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE))
                .setActiveNetworkInfo(wifi);
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        tap(settings, settings.findViewById(com.tencent.nowod.R.id.common_setting));
        CommonSettingActivity common = Robolectric.buildActivity(CommonSettingActivity.class,
                shadowOf(settings).getNextStartedActivity()).setup().get();
        tap(common, common.findViewById(com.tencent.nowod.R.id.msg_remind_notify_content));
        NotifyMsgSwitchActivity page = Robolectric.buildActivity(NotifyMsgSwitchActivity.class,
                shadowOf(common).getNextStartedActivity()).setup().get();
        CompoundButton comment = (CompoundButton) page.findViewById(com.tencent.nowod.R.id.notify_remind_commend);
        PagesTestApp.idleUntil(() -> comment.isShown() && comment.isChecked());
        Backend.queueError(25232, 4, 1, "busy");
        Finger.tap(comment);
        PagesTestApp.idleUntil(() -> "设置失败".equals(ShadowToast.getTextOfLatestToast()));
        TipsControl.SetUserControlReq off = new TipsControl.SetUserControlReq();
        off.mergeFrom(Backend.lastRequest(25232, 4).body); // the finger asked for off
        assertEquals(2, off.infos.get(0).value.get());
        assertTrue(comment.isChecked());
    }

    @Test
    public void cleanCacheRowIsOneLineAndATapClearsTheCache() throws Exception {
        PagesTestApp.startLoggedIn();
        // A device's cache of 1.24M, so the size's text is wider before clearing than after.
        Files.write(new File(RuntimeEnvironment.getApplication().getCacheDir(), "img.tmp").toPath(), new byte[1300000]);
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        tap(settings, settings.findViewById(com.tencent.nowod.R.id.common_setting));
        Intent next = shadowOf(settings).getNextStartedActivity();
        CommonSettingActivity common = Robolectric.buildActivity(CommonSettingActivity.class, next).setup().get();
        // 声音提醒: a 48×28 dp switch on the right of its words, on the same row
        View voice = common.findViewById(com.tencent.nowod.R.id.msg_voice_remind);
        ArrayList<View> voiceWords = new ArrayList<>();
        common.getWindow().getDecorView().findViewsWithText(voiceWords, "声音提醒", View.FIND_VIEWS_WITH_TEXT);
        float dp = common.getResources().getDisplayMetrics().density;
        Rect voiceAt = new Rect(), wordsAt = new Rect();
        voice.getGlobalVisibleRect(voiceAt);
        voiceWords.get(0).getGlobalVisibleRect(wordsAt);
        assertEquals(Math.round(48 * dp) + "x" + Math.round(28 * dp), voice.getWidth() + "x" + voice.getHeight());
        assertTrue(wordsAt + " / " + voiceAt, wordsAt.right <= voiceAt.left && wordsAt.centerY() > voiceAt.top && wordsAt.centerY() < voiceAt.bottom);
        final View row = common.findViewById(com.tencent.nowod.R.id.clean_cache);
        View words = row.findViewById(com.tencent.av.R.id.item_text_view);
        final TextView size = (TextView) row.findViewById(com.tencent.nowod.R.id.cache_size);
        PagesTestApp.idleUntil(() -> size.isEnabled());
        int[] rowAt = new int[2];
        int[] sizeAt = new int[2];
        row.getLocationInWindow(rowAt);
        size.getLocationInWindow(sizeAt);
        assertTrue(words.getWidth() > 0 && words.getHeight() > 0 && row.getHeight() < 2 * words.getHeight());
        assertTrue(sizeAt[0] >= rowAt[0] + row.getWidth() / 2 && sizeAt[0] + size.getWidth() <= rowAt[0] + row.getWidth());
        float textRight = sizeAt[0] + size.getTotalPaddingLeft() + size.getLayout().getLineRight(0);

        tap(common, row);
        PagesTestApp.idleUntil(() -> { // the result shows half a second after the clearing
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return ShadowToast.getTextOfLatestToast() != null;
        });
        assertEquals("清除完成", ShadowToast.getTextOfLatestToast());
        assertEquals("0M", size.getText().toString());
        // 0M is drawn at the right end where the old size ended, not short of it.
        size.getLocationInWindow(sizeAt);
        assertEquals(textRight, sizeAt[0] + size.getTotalPaddingLeft() + size.getLayout().getLineRight(0), 1f);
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
