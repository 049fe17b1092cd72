/*
 * Waits, after init, for the teen-mode dialog dismissal event. It then asks StartupAbTestMgr for
 * the account balance and red-packet count, and shows them in a popup web dialog if the main live
 * activity is on top. The handler removes every listener on its Eventor after the first dismissal,
 * so the query runs once per init. onRelease also removes the listeners and nulls the Eventor.
 */
package com.tencent.now.mainpage.bizplugin.startupabtest;

import com.tencent.component.core.event.Eventor;
import com.tencent.component.core.event.impl.OnEvent;
import com.tencent.component.core.runtime.RuntimeCenter;
import com.tencent.now.app.AppRuntime;
import com.tencent.now.app.start.abtest.StartupAbTestMgr;
import com.tencent.now.app.web.PopupWebViewDialog;
import com.tencent.now.mainpage.activity.LiveMainActivity;
import com.tencent.now.mainpage.bizplugin.framework.BasePlugin;

public class StartupAbTestPlugin extends BasePlugin {
    private final String tag =  StartupAbTestPlugin.class.getSimpleName();
    private Eventor eventor = new Eventor();

    @Override
    public void onInit() {
        eventor.addOnEvent(new OnEvent() {
            @Override
            public void onRecv(Object o) {
                onDialogDismissed((StartupAbTestMgr.TeenageModeDialogDismissEvent) o);
            }

            public void onDialogDismissed(StartupAbTestMgr.TeenageModeDialogDismissEvent event) {
                // The balance query returns its result through the callback, so the dialog appears
                // only once the result arrives, not during event handling.
                RuntimeCenter.getComponent(StartupAbTestMgr.class).queryAccountBalance((float balance, float redPacketNum) -> {
                    showRedPacketDialog(balance, redPacketNum);
                });

                //取消事件注册
                if (eventor != null) {
                    eventor.removeAll();
                }
            }
        });

    }

    private void showRedPacketDialog(float balance, float redPacketNum ) {
        // If the top alive activity is missing or is not the main live activity, the result is
        // dropped and no dialog appears.
        if (AppRuntime.getActivityMgr().getTopAliveActivity() != null && AppRuntime.getActivityMgr().getTopAliveActivity() instanceof LiveMainActivity) {
            // Both floats are appended as Java float text; balance 1.5 and count 2 become
            // balance=1.5 and redpacket_num=2.0 in the query.
            PopupWebViewDialog dialog = PopupWebViewDialog.newInstance("https://live.example/activity/c-register-guide-redpacket/index.html?balance="
                    + balance + "&redpacket_num=" + redPacketNum, 1.0f, 1.14f, 0f, 0f, true);
            dialog.show(AppRuntime.getActivityMgr().getTopAliveActivity().getFragmentManager(), tag);
        }
    }

    @Override
    public void onRelease() {
        //取消事件注册
        if (eventor != null) {
            eventor.removeAll();
            // Once this is null, the dismissal handler's null check skips removeAll.
            eventor = null;
        }


    }
}
