package com.tencent.now.app.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.tencent.newuserinfo.NewUserCenterInfo;
import com.tencent.now.app.PagesTestApp;
import com.tencent.now.app.userinfomation.userpage.MineActivity;
import com.tencent.nowod.R;
import com.tencent.wns.backend.Backend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowProcess;

/**
 * Account history: once the main page is up after a login, the account is remembered with the shown id the
 * user centre gives (6002/1); the main page's avatar button opens the me page, whose head shows the VIP id it gives, its settings button the settings,
 * whose change-account button opens the history (titled as the button), which lists it; back leaves it, killing no process
 * but the account one.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountHistoryJobTest {

    @Test
    public void theLoggedInAccountIsListedInTheHistory() throws Exception {
        PagesTestApp.startLoggedIn();
        NewUserCenterInfo.GetPersonalInfoRsp me = new NewUserCenterInfo.GetPersonalInfoRsp();
        me.user_basic_info.user_id.set(555L);
        me.user_basic_info.explicit_uid.set(10555L);
        me.user_basic_info.user_nick.set("Tester");
        me.user_basic_info.vip_explicit_id.set(8888L);
        // the user's own info, asked for by several parts of the main page
        for (int i = 0; i < 6; i++) {
            Backend.queueReply(6002, 1, me.toByteArray());
        }
        MineActivity mine = PagesTestApp.mePage();
        TextView vipId = (TextView) mine.findViewById(R.id.user_vip_explicit_id);
        assertEquals("8888", vipId.isShown() ? vipId.getText().toString() : "");
        mine.findViewById(com.tencent.av.R.id.rightText).performClick();
        SettingActivity settings = PagesTestApp.next(SettingActivity.class).setup().get();
        settings.findViewById(R.id.changeAccountBtn).performClick();
        AccountHistoryActivity history = PagesTestApp.next(AccountHistoryActivity.class).setup().get();
        assertEquals("切换账号", history.getTitle().toString());
        final RecyclerView list = (RecyclerView) history.findViewById(R.id.account_rv);
        PagesTestApp.idleUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);

        RecyclerView.Adapter adapter = list.getAdapter();
        assertEquals(1, adapter.getItemCount());
        RecyclerView.ViewHolder row = adapter.createViewHolder(list, adapter.getItemViewType(0));
        adapter.bindViewHolder(row, 0);
        assertEquals("Tester", ((TextView) row.itemView.findViewById(R.id.account_name)).getText().toString());
        assertEquals("10555", ((TextView) row.itemView.findViewById(R.id.account_id)).getText().toString());

        // back ends the account process, which is not running here: no other process is killed
        history.onBackPressed();
        assertFalse(ShadowProcess.wasKilled(-1));
    }
}
