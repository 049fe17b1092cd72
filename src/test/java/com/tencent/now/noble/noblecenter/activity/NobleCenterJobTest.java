package com.tencent.now.noble.noblecenter.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.CheckBox;

import com.tencent.now.app.AppRuntime;
import com.tencent.now.app.PagesTestApp;
import com.tencent.now.app.userinfomation.userpage.MineActivity;
import com.tencent.now.noble.NobleProto;
import com.tencent.nowod.R;
import com.tencent.wns.backend.Backend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/**
 * The noble centre: the own page's (the main page's avatar button) noble entry opens it through its link (tnow://openpage/noble); the
 * levels come from the noble service (26677/1), one tab each, and the page opens at the user's own level, whose
 * renew button, once confirmed, renews it. Another
 * user's medal wall links (with their uin) to their noble levels page, which has no button to one's own noble settings.
 */
@RunWith(RobolectricTestRunner.class)
public class NobleCenterJobTest {

    private static <T extends Activity> T next(Activity from, Class<T> type) {
        return next(from, type, true);
    }

    private static <T extends Activity> T next(Activity from, Class<T> type, boolean shown) {
        ActivityController<T> page = PagesTestApp.next(type);
        // not attached to a window: the level page's background listener lays it out again on every layout pass
        return shown ? page.setup().get() : page.create().start().postCreate(null).resume().get();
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
        NobleLevelActivity levels = next(centre, NobleLevelActivity.class, false);
        assertEquals(View.INVISIBLE, levels.findViewById(R.id.setting).getVisibility());
    }
}
