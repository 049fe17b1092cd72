package com.tencent.now.app.settings;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.tencent.hy.kernel.account.Account;
import com.tencent.newuserinfo.NewUserCenterInfo;
import com.tencent.now.app.PagesTestApp;
import com.tencent.now.app.userinfomation.userpage.BaseUserCenterActivity;
import com.tencent.now.app.userinfomation.userpage.MineActivity;
import com.tencent.now.mainpage.activity.LiveMainActivity;
import com.tencent.now.mainpage.bizplugin.tabplugin.TabPlugin;
import com.tencent.nowod.R;
import com.tencent.wns.backend.Backend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Account history: once the main page is up after a login, the account is remembered with the shown id the
 * user centre gives (6002/1); settings' change-account button opens the history, which lists it.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountHistoryJobTest {

    private static <T extends Activity> T next(Activity from, Class<T> type) {
        // the screen the last step started (earlier starts, e.g. the login page, are passed over)
        Intent intent = shadowOf(from).getNextStartedActivity();
        while (intent != null && !type.getName().equals(intent.getComponent().getClassName())) {
            intent = shadowOf(from).getNextStartedActivity();
        }
        assertEquals(type.getName(), intent == null ? null : intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    @Test
    public void theLoggedInAccountIsListedInTheHistory() throws Exception {
        PagesTestApp.startLoggedIn();
        TabPlugin.setFirstLoginFlag(false);
        NewUserCenterInfo.GetPersonalInfoRsp me = new NewUserCenterInfo.GetPersonalInfoRsp();
        me.user_basic_info.user_id.set(555L);
        me.user_basic_info.explicit_uid.set(10555L);
        me.user_basic_info.user_nick.set("Tester");
        // the user's own info, asked for by several parts of the main page
        for (int i = 0; i < 6; i++) {
            Backend.queueReply(6002, 1, me.toByteArray());
        }
        LiveMainActivity main = Robolectric.buildActivity(LiveMainActivity.class).setup().get();
        PagesTestApp.idleUntil(() -> false);

        BaseUserCenterActivity.show(main, Account.getCurrentUid());
        MineActivity mine = next(main, MineActivity.class);
        mine.findViewById(com.tencent.av.R.id.rightText).performClick();
        SettingActivity settings = next(mine, SettingActivity.class);
        settings.findViewById(R.id.changeAccountBtn).performClick();
        AccountHistoryActivity history = next(settings, AccountHistoryActivity.class);
        final RecyclerView list = (RecyclerView) history.findViewById(R.id.account_rv);
        PagesTestApp.idleUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);

        RecyclerView.Adapter adapter = list.getAdapter();
        assertEquals(1, adapter.getItemCount());
        RecyclerView.ViewHolder row = adapter.createViewHolder(list, adapter.getItemViewType(0));
        adapter.bindViewHolder(row, 0);
        assertEquals("Tester", ((TextView) row.itemView.findViewById(R.id.account_name)).getText().toString());
        assertEquals("10555", ((TextView) row.itemView.findViewById(R.id.account_id)).getText().toString());
    }
}
