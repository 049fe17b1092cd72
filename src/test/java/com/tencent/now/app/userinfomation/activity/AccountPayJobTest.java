/*
 * Checks a failed top-up end to end. The balance page loads a 30-coin balance, a charge of 6 is
 * started, and the page's charge-failed toast appears. The request count taken after the balance
 * query marks the point after which no balance request (cmd 1025) may go out, so a failed charge
 * does not refresh the balance.
 */
package com.tencent.now.app.userinfomation.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.EditText;

import com.tencent.now.app.PagesTestApp;
import com.tencent.nowod.R;
import com.tencent.pbtdian.pbtdian;
import com.tencent.wns.backend.Backend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/**
 * Topping up from the balance page: the amount goes to the billing service (Midas), which answers
 * unpaid here; the page says the charge failed and asks the balance service for nothing new.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountPayJobTest {

    @Test
    public void anUnpaidChargeIsReportedAndTheBalanceStays() throws Exception {
        PagesTestApp.start();
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // Same Wi-Fi set-up as before the login, so the balance query and the charge run with a
        // connected network.
        NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
        // the type name a device gives Wi-Fi (the app's network sensor reads it)
        ReflectionHelpers.setField(wifi, "mTypeName", "WIFI");
        shadowOf(connectivity).setActiveNetworkInfo(wifi);
        PagesTestApp.login();
        pbtdian.GetBalanceRsp rsp = new pbtdian.GetBalanceRsp();
        rsp.result.set(0);
        rsp.u64_balance.set(30L);
        Backend.queueReply(1025, 1, rsp.toByteArray());
        AccountBalanceActivity page = Robolectric.buildActivity(AccountBalanceActivity.class).setup().get();
        // Waits for the page's own balance query, so that it falls before the mark taken next.
        PagesTestApp.idleUntil(() -> Backend.lastRequest(1025, 1) != null);
        // Only requests past this index belong to the charge; the earlier ones are the start's,
        // the login's and the balance load's.
        int requests = Backend.requests().size();

        ((EditText) page.findViewById(R.id.count_input)).setText("6");
        page.findViewById(R.id.charge).performClick();
        // The billing service answers unpaid, so the toast is the page's only sign of the outcome.
        PagesTestApp.idleUntil(() -> ShadowToast.getLatestToast() != null);

        assertNotNull(ShadowToast.getLatestToast());
        assertEquals(page.getString(R.string.charge_failed), ShadowToast.getTextOfLatestToast());
        // Each request sent after the mark must be to some command other than the balance
        // service's 1025.
        for (Backend.Request r : Backend.requests().subList(requests, Backend.requests().size())) {
            assertEquals(false, r.cmd == 1025);
        }
    }
}
