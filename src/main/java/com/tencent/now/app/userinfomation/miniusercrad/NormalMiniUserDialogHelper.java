/*
 * Builds the mini card dialog for the normal card UI. It attaches a show-report callback that
 * sends a "data_card"/"click" report whose obj1 code depends on how the current account, the
 * viewed user and the anchor relate.
 */
package com.tencent.now.app.userinfomation.miniusercrad;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;

import com.tencent.now.app.AppRuntime;
import com.tencent.now.app.userinfomation.miniusercrad.register.NormalMiniCardUI;
import com.tencent.now.framework.report.ReportTask;

public class NormalMiniUserDialogHelper {

    /**
     * A zero uin2 never matches, so (0, 0) gives false, while (5, 5) gives true.
     */
    public static boolean isSameUin(long uin1, long uin2) {
        return (uin2 != 0 && uin2 == uin1);
    }

    /**
     * args is captured and read only when onShown fires, not when the dialog is created.
     */
    public static DialogFragment createDialog(final Bundle args) {
        DialogFragment dialogFragment =  NewMiniUserInfoDialog
                .newInstance(new NormalMiniCardUI(args), new MiniUserDialogPartManager.OnDialogShowReport() {
                    @Override
                    public void onShown() {
                        long selfUin = AppRuntime.getAccountInfo().getUin();

                        // getLong returns 0 for a missing key, so a missing anchorUin makes every
                        // isSameUin test below false.
                        long uin = args.getLong("uin");
                        long anchorUin = args.getLong("anchorUin");
                        long roomId = args.getLong("roomId");
                        // Viewing another user gives obj1 5 if self is the anchor, 3 if the viewed
                        // user is, else 2. Viewing oneself gives 4 if self is the anchor, else 1.
                        // Example: self 10, uin 20, anchor 20 gives 3.
                        if (uin != selfUin) {
                            if(isSameUin(selfUin, anchorUin)){
                                new ReportTask().setModule("data_card").setAction("click").put("obj1", 5)
                                        .put("anchor", anchorUin)
                                        .put("roomid", roomId)
                                        .send();
                            }else if (isSameUin(uin, anchorUin)) {
                                new ReportTask().setModule("data_card").setAction("click").put("obj1", 3)
                                        .put("anchor", anchorUin)
                                        .put("roomid", roomId)
                                        .send();
                            } else {
                                //观众卡片上报
                                new ReportTask().setModule("data_card").setAction("click").put("obj1", 2)
                                        .put("anchor", anchorUin)
                                        .put("roomid", roomId)
                                        .send();
                            }

                        } else {
                            //自己的卡片
                            if(isSameUin(selfUin, anchorUin)){
                                new ReportTask().setModule("data_card").setAction("click").put("obj1", 4)
                                        .put("anchor", anchorUin)
                                        .put("roomid", roomId)
                                        .send();
                            }else {
                                new ReportTask().setModule("data_card").setAction("click").put("obj1", 1)
                                        .put("anchor", anchorUin)
                                        .put("roomid", roomId)
                                        .send();
                            }

                        }
                    }
                });
        return dialogFragment;
    }
}
