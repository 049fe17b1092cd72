package com.tencent.now.noble.noblecenter.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.tencent.newuserinfo.NewUserCenterInfo;
import com.tencent.now.app.AppRuntime;
import com.tencent.now.app.Finger;
import com.tencent.now.app.PagesTestApp;
import com.tencent.now.app.userinfomation.userpage.ClientCenterActivity;
import com.tencent.now.app.userinfomation.userpage.MineActivity;
import com.tencent.now.noble.NobleProto;
import com.tencent.nowod.R;
import com.tencent.wns.backend.Backend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

/**
 * The noble centre: the own page's (the main page's avatar button) noble entry opens it through its link (tnow://openpage/noble); the
 * levels come from the noble service (26677/1), one tab each, and the page opens at the user's own level, whose
 * renew button, once confirmed, renews it. Another
 * user's medal wall links (with their uin) to their noble levels page, which has no button to one's own noble settings.
 */
@RunWith(RobolectricTestRunner.class)
public class NobleCenterJobTest {

    private static <T extends Activity> T next(Activity from, Class<T> type) {
        return PagesTestApp.next(type).setup().get();
    }

    private static NobleProto.NobleCost level(int level, String name) {
        NobleProto.NobleCost cost = new NobleProto.NobleCost();
        cost.noble_level.set(level);
        cost.noble_name.set(name);
        return cost;
    }

    @Test
    public void nobleCentreShowsTheLevelsAtTheUsersOwnAndRenewsIt() throws Exception {
        PagesTestApp.startLoggedIn();
        MineActivity mine = PagesTestApp.mePage();

        NobleProto.QueryNobleLevelRsp rsp = new NobleProto.QueryNobleLevelRsp();
        rsp.retcode.set(0);
        rsp.noble_costs.add(level(1, "knight"));
        rsp.noble_costs.add(level(2, "duke"));
        rsp.noble_costs.add(level(3, "king"));
        rsp.noble_node.noble_level.set(2);
        Backend.queueReply(26677, 1, rsp.toByteArray());
        mine.findViewById(R.id.nobility_center).performClick();
        NobleCenterActivity centre = next(mine, NobleCenterActivity.class);
        final ViewPager pager = (ViewPager) centre.findViewById(R.id.nobel_view_pager);
        PagesTestApp.idleUntil(() -> pager.getAdapter().getCount() == 3);

        assertEquals(3, pager.getAdapter().getCount());
        assertEquals("duke", pager.getAdapter().getPageTitle(pager.getCurrentItem()).toString());

        // the own level's renew button asks to confirm, and the confirm renews it (26677/4, consume type 2) with
        // auto-renew as its box shows it (ticked)
        centre.findViewById(R.id.recharge_btn).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertTrue(confirm.isShowing());
        assertTrue(((CheckBox) confirm.findViewById(R.id.tos_check)).isChecked());
        confirm.findViewById(R.id.dialogRightBtn).performClick();
        NobleProto.ConsumePointReq renew = new NobleProto.ConsumePointReq();
        renew.mergeFrom(Backend.lastRequest(26677, 4).body);
        assertEquals(2, renew.consume_type.get());
        assertEquals(2, renew.noble_level.get());
        assertEquals(1, renew.auto_continue.get());

        AppRuntime.getNowHandler().dispatchUri("tnow://openpage/noble?level=0&uin=66", null);
        NobleLevelActivity levels = next(centre, NobleLevelActivity.class);
        assertEquals(View.INVISIBLE, levels.findViewById(R.id.setting).getVisibility());
    }

    /**
     * Another user's page shows their noble medal on the medal wall (6002/1); a finger on it opens their noble levels page
     * (26677/1), whose privileges and 更多 a finger reaches under the title bar, and the page settles (frames paused, run
     * only as the clock moves: the old page laid itself out again on every frame).
     */
    @Test
    public void anotherUsersNobleLevelPageShowsThePrivileges() throws Exception {
        PagesTestApp.startLoggedIn();
        NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
        ReflectionHelpers.setField(wifi, "mTypeName", "WIFI"); // the user page's info loads only with a network
        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE))
                .setActiveNetworkInfo(wifi);
        PagesTestApp.idleUntil(() -> Backend.lastRequest(6002, 1) != null); // the login's ask for one's own info
        NewUserCenterInfo.GetPersonalInfoRsp info = new NewUserCenterInfo.GetPersonalInfoRsp();
        info.nobility_medal_info.medal_id.set(3);
        info.nobility_medal_info.medal_name.set("黄金贵族");
        Backend.queueReply(6002, 1, info.toByteArray());
        ClientCenterActivity user = Robolectric.buildActivity(ClientCenterActivity.class, new Intent().putExtra("uin", 66L))
                .setup().get();
        PagesTestApp.idleUntil(() -> Backend.lastRequest(24624, 5) != null); // the records' ask: the page has picked its tab
        View window = user.getWindow().getDecorView(); // the medal wall is under the picture row: the finger drags up to it
        for (int drag = 0; drag < 10 && user.findViewById(R.id.nobility_medal_container) == null; drag++) {
            long t = SystemClock.uptimeMillis();
            for (int i = 0; i <= 11; i++) { // held still before it lifts, so the drag flings nothing
                window.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 100, i == 0 ? MotionEvent.ACTION_DOWN
                        : i == 11 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE, 160, 400 - 10 * Math.min(i, 10), 0));
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        }
        NobleProto.QueryNobleLevelRsp rsp = new NobleProto.QueryNobleLevelRsp();
        rsp.retcode.set(0);
        rsp.noble_costs.add(level(3, "黄金"));
        rsp.noble_node.noble_level.set(3);
        for (String name : new String[]{"专属勋章", "进场特效", "专属礼物", "贵族座驾"}) {
            NobleProto.NoblePrivileges privilege = new NobleProto.NoblePrivileges();
            privilege.desc.set(name);
            privilege.from_level.set(1);
            rsp.noble_privileges.add(privilege);
        }
        Finger.dragUntilWhole(user.findViewById(R.id.nobility_medal_container));
        Backend.queueReply(26677, 1, rsp.toByteArray());
        Finger.tap(user.findViewById(R.id.nobility_medal_container));

        ShadowChoreographer.setPaused(true);
        try {
            NobleLevelActivity levels = PagesTestApp.next(NobleLevelActivity.class).setup().get();
            TextView title = (TextView) levels.findViewById(R.id.title);
            for (int i = 0; i < 100 && title.length() == 0; i++) { // the reply comes in as the clock moves
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                Thread.sleep(10);
            }
            assertEquals("黄金贵族", title.getText().toString());
            ViewGroup rows = (ViewGroup) levels.findViewById(R.id.ll_noble_item);
            TextView fourth = (TextView) rows.getChildAt(1).findViewById(R.id.privilege_name1); // the second row's first
            assertEquals("贵族座驾", fourth.getText().toString());
            NobleProto.QueryNobleLevelReq asked = new NobleProto.QueryNobleLevelReq();
            asked.mergeFrom(Backend.lastRequest(26677, 1).body);
            assertEquals(66L, asked.target_uid.get());
            Finger.dragUntilWhole(fourth);
            Finger.dragUntilWhole(levels.findViewById(R.id.more_btn));
            assertFalse(levels.getWindow().getDecorView().isLayoutRequested());
        } finally {
            ShadowChoreographer.setPaused(false);
        }
    }

    /** A renewal the noble service turns down (26677/4 with a code other than success or the spending limits) says so. */
    @Test
    public void aRefusedRenewalSaysItFailed() throws Exception {
        PagesTestApp.startLoggedIn();
        MineActivity mine = PagesTestApp.mePage();
        NobleProto.QueryNobleLevelRsp rsp = new NobleProto.QueryNobleLevelRsp();
        rsp.retcode.set(0);
        rsp.noble_costs.add(level(1, "knight"));
        rsp.noble_costs.add(level(2, "duke"));
        rsp.noble_node.noble_level.set(2);
        Backend.queueReply(26677, 1, rsp.toByteArray());
        mine.findViewById(R.id.nobility_center).performClick();
        NobleCenterActivity centre = next(mine, NobleCenterActivity.class);
        final ViewPager pager = (ViewPager) centre.findViewById(R.id.nobel_view_pager);
        PagesTestApp.idleUntil(() -> pager.getAdapter().getCount() == 2);

        NobleProto.ConsumePointRsp refused = new NobleProto.ConsumePointRsp();
        refused.retcode.set(1001);
        Backend.queueReply(26677, 4, refused.toByteArray());
        centre.findViewById(R.id.recharge_btn).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialogRightBtn).performClick();
        PagesTestApp.idleUntil(() -> "续费失败".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("续费失败", ShadowToast.getTextOfLatestToast());
    }
}
