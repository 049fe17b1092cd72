/*
 * Drives the balance page through the test app, with each backend reply queued before the page
 * that asks for it is built. A first page shows the coins from a successful answer (result 0). A
 * second page gets a non-zero result and still shows those coins, so the shown balance outlives
 * the page that fetched it. A second test checks the amount field's length guard on a paste.
 */
package com.tencent.now.app.userinfomation.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.EditText;
import android.widget.TextView;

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
import org.robolectric.util.ReflectionHelpers;

/**
 * The balance page: it asks the balance service (1025/1) for the user's coins and shows them; a
 * refused query leaves the last known balance on the page.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountBalanceJobTest {

    @Test
    public void balanceComesFromTheServiceAndARefusalKeepsTheLastOne() throws Exception {
        PagesTestApp.start();
        // Wi-Fi is made the active network after the start and before the login, so the app sees a
        // connected network from the login on.
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
        // the type name a device gives Wi-Fi (the app's network sensor reads it)
        ReflectionHelpers.setField(wifi, "mTypeName", "WIFI");
        shadowOf(connectivity).setActiveNetworkInfo(wifi);
        PagesTestApp.login();
        // Result 0 with 88 coins; the page shows the balance as plain digits, so "88" is the text
        // waited for below.
        pbtdian.GetBalanceRsp rsp = new pbtdian.GetBalanceRsp();
        rsp.result.set(0);
        rsp.u64_balance.set(88L);
        Backend.queueReply(1025, 1, rsp.toByteArray());
        AccountBalanceActivity first = Robolectric.buildActivity(AccountBalanceActivity.class).setup().get();
        final TextView balance = (TextView) first.findViewById(R.id.balance);
        PagesTestApp.idleUntil(() -> "88".equals(balance.getText().toString()));
        assertEquals("88", balance.getText().toString());
        // Decodes the body the page sent; user_id carries the logged-in user's id, 555 here, as
        // UTF-8 bytes.
        pbtdian.GetBalanceReq sent = new pbtdian.GetBalanceReq();
        sent.mergeFrom(Backend.lastRequest(1025, 1).body);
        assertEquals("555", sent.user_id.get().toStringUtf8());

        // A non-zero result, 1001 here, is a refusal, and the second page must not replace the 88
        // with anything taken from it.
        pbtdian.GetBalanceRsp refused = new pbtdian.GetBalanceRsp();
        refused.result.set(1001);
        Backend.queueReply(1025, 1, refused.toByteArray());
        AccountBalanceActivity second = Robolectric.buildActivity(AccountBalanceActivity.class).setup().get();
        // The condition never holds, so the loopers run for all the time idleUntil allows, giving
        // the refused answer every chance to reach the page before the check.
        PagesTestApp.idleUntil(() -> false);
        assertEquals("88", ((TextView) second.findViewById(R.id.balance)).getText().toString());
    }

    /** Pasting digits that take the amount past five: the amount before the paste stays, the cursor at its end. */
    @Test
    public void aPastePastFiveDigitsKeepsTheAmountBefore() throws Exception {
        PagesTestApp.startLoggedIn();
        AccountBalanceActivity page = Robolectric.buildActivity(AccountBalanceActivity.class).setup().get();
        EditText amount = (EditText) page.findViewById(R.id.count_input);
        // Four digits plus a two-digit insert at the end would make six. The field drops the whole
        // paste rather than keeping one of its digits, so the text stays 1234 and the cursor stays
        // at 4.
        amount.setText("1234");
        amount.getText().insert(4, "56");
        assertEquals("1234", amount.getText().toString());
        assertEquals(4, amount.getSelectionEnd());
    }
}
