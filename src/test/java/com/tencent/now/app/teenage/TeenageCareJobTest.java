package com.tencent.now.app.teenage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.os.Bundle;
import android.widget.TextView;

import com.tencent.component.core.runtime.RuntimeCenter;
import com.tencent.now.app.Finger;
import com.tencent.now.app.PagesTestApp;
import com.tencent.now.app.settings.SettingActivity;
import com.tencent.now.app.userinfomation.userpage.MineActivity;
import com.tencent.now.framework.eventcenter.MultiProcessEvent;
import com.tencent.nowod.R;
import com.tencent.protobuf.minorCertification.QueryMinorCert;
import com.tencent.wns.backend.Backend;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;

/**
 * Teenage mode: when an unlock is over the app asks the teenage mode service (1119/5) for the
 * user's mode, and the mode it answers becomes the user's (2 and above is the pure mode). The main page shows the
 * teen-mode notice, which its confirm button closes. With the mode on, the settings' change-account button asks for
 * the password (1119/6); a wrong one shows the wrong-password tip. When the service answers the used time (1119/7)
 * that the day's time is used up, the time lock asks for the password.
 */
@RunWith(RobolectricTestRunner.class)
public class TeenageCareJobTest {

    @After
    public void tearDown() {
        ITeenageCareImpl.unregister();
    }

    @Test
    public void theServersModeBecomesTheUsers() throws Exception {
        PagesTestApp.startLoggedIn();
        // as the start's OutSourceInitTask and the login's LauncherOnLoginSucceedTask do; the instance it registers is
        // made once a JVM and its listeners join the runtime of the start that made it, so this start gets its own, as
        // a new process would
        Field instance = ITeenageCareImpl.class.getDeclaredField("instance");
        instance.setAccessible(true);
        ITeenageCareImpl.unregister();
        instance.set(null, new ITeenageCareImpl());
        ITeenageCareImpl.register();
        final TeenageCareMgr mgr = RuntimeCenter.getComponent(TeenageCareMgr.class);
        mgr.init();
        assertFalse(mgr.isPureModel());

        QueryMinorCert.QueryTeenModeRsp rsp = new QueryMinorCert.QueryTeenModeRsp();
        rsp.mode.set(2);
        Backend.queueReply(1119, 5, rsp.toByteArray());
        new MultiProcessEvent().post("teenage_unlock_over", new Bundle());
        PagesTestApp.idleUntil(mgr::isPureModel);

        assertTrue(mgr.isPureModel());
        QueryMinorCert.QueryTeenModeReq sent = new QueryMinorCert.QueryTeenModeReq();
        sent.mergeFrom(Backend.lastRequest(1119, 5).body);
        assertEquals(777L, sent.tinyid.get());
        assertEquals("0a0b", sent.auth_key.get());
    }

    /**
     * With the mode on, the used time goes to the service (1119/7); when it answers that the day's time is used up
     * (code 2) the time lock stands over the page, its title, words and 继续使用 whole in the window, and a finger on
     * 继续使用 asks for the password.
     */
    @Test
    public void theUsedUpTimeLocksUntilThePassword() throws Exception {
        PagesTestApp.startLoggedIn();
        QueryMinorCert.QueryTeenModeRsp mode = new QueryMinorCert.QueryTeenModeRsp();
        mode.mode.set(1);
        Backend.queueReply(1119, 5, mode.toByteArray()); // the main page asks for the mode, twice
        Backend.queueReply(1119, 5, mode.toByteArray());
        QueryMinorCert.ReportTeenModeTimeRsp usedUp = new QueryMinorCert.ReportTeenModeTimeRsp();
        usedUp.code.set(2);
        Backend.queueReply(1119, 7, usedUp.toByteArray());
        PagesTestApp.mePage();
        PagesTestApp.idleUntil(() -> ShadowDialog.getLatestDialog().findViewById(R.id.teenage_continue) != null);
        Dialog lock = ShadowDialog.getLatestDialog();
        assertEquals("已达使用时长上限", ((TextView) lock.findViewById(R.id.teenage_title)).getText().toString());
        for (int id : new int[]{R.id.teenage_title, R.id.teenage_describe, R.id.teenage_continue}) {
            Finger.assertWhole(lock.findViewById(id));
        }
        assertEquals("继续使用", ((TextView) lock.findViewById(R.id.teenage_continue)).getText().toString());
        Finger.tap(lock.findViewById(R.id.teenage_continue));
        assertFalse(lock.isShowing());
        assertTrue(ShadowDialog.getLatestDialog().findViewById(R.id.teenage_editor).isShown());
    }

    /**
     * When the password's answer (1119/6) comes cut short, the time lock's password field takes input again with the
     * wrong-password tip, so the user can type it once more.
     */
    @Test
    public void aCutShortPasswordAnswerLetsThePasswordBeTypedAgain() throws Exception {
        PagesTestApp.startLoggedIn();
        QueryMinorCert.QueryTeenModeRsp mode = new QueryMinorCert.QueryTeenModeRsp();
        mode.mode.set(1);
        Backend.queueReply(1119, 5, mode.toByteArray());
        Backend.queueReply(1119, 5, mode.toByteArray());
        QueryMinorCert.ReportTeenModeTimeRsp usedUp = new QueryMinorCert.ReportTeenModeTimeRsp();
        usedUp.code.set(2);
        Backend.queueReply(1119, 7, usedUp.toByteArray());
        PagesTestApp.mePage();
        PagesTestApp.idleUntil(() -> ShadowDialog.getLatestDialog().findViewById(R.id.teenage_continue) != null);
        Finger.tap(ShadowDialog.getLatestDialog().findViewById(R.id.teenage_continue));
        Dialog unlock = ShadowDialog.getLatestDialog();
        final TextView editor = (TextView) unlock.findViewById(R.id.teenage_editor);
        final TextView wrong = (TextView) unlock.findViewById(R.id.teenage_psw_incorrect);

        QueryMinorCert.UnlockTeenModeRsp answer = new QueryMinorCert.UnlockTeenModeRsp();
        answer.msg.set("ok");
        byte[] whole = answer.toByteArray();
        Backend.queueReply(1119, 6, java.util.Arrays.copyOf(whole, whole.length - 1));
        editor.setText("1234");
        PagesTestApp.idleUntil(wrong::isShown);
        assertTrue(wrong.isShown());
        assertTrue(editor.isFocusable());
        assertEquals("", editor.getText().toString());
    }

    @Test
    public void theNoticeClosesAndAWrongPasswordShowsItsTip() throws Exception {
        PagesTestApp.startLoggedIn();
        QueryMinorCert.QueryTeenModeRsp mode = new QueryMinorCert.QueryTeenModeRsp();
        mode.mode.set(1);
        Backend.queueReply(1119, 5, mode.toByteArray()); // the main page asks for the mode, twice
        Backend.queueReply(1119, 5, mode.toByteArray());
        MineActivity mine = PagesTestApp.mePage();
        Dialog notice = ShadowDialog.getLatestDialog(); // the teen-mode notice over the main page
        TextView close = (TextView) notice.findViewById(R.id.teenage_confirm);
        assertEquals("我知道了", close.getText().toString());
        close.performClick();
        assertFalse(notice.isShowing());
        final TeenageCareMgr mgr = RuntimeCenter.getComponent(TeenageCareMgr.class);
        PagesTestApp.idleUntil(mgr::isFuncOpen);
        mine.findViewById(com.tencent.av.R.id.rightText).performClick();
        SettingActivity settings = PagesTestApp.next(SettingActivity.class).setup().get();
        settings.findViewById(R.id.changeAccountBtn).performClick();
        PagesTestApp.idleUntil(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.teenage_editor) != null);
        Dialog unlock = ShadowDialog.getLatestDialog();
        final TextView wrong = (TextView) unlock.findViewById(R.id.teenage_psw_incorrect);
        assertFalse(wrong.isShown());

        QueryMinorCert.UnlockTeenModeRsp refused = new QueryMinorCert.UnlockTeenModeRsp();
        refused.result.set(1);
        Backend.queueReply(1119, 6, refused.toByteArray());
        ((TextView) unlock.findViewById(R.id.teenage_editor)).setText("1234");
        PagesTestApp.idleUntil(wrong::isShown);
        assertTrue(wrong.isShown());
        assertEquals("密码错误，请重新输入", wrong.getText().toString());
    }
}
