/*
 * Creates the K-song mini user dialog and reports each time it is shown. The report compares the
 * bundle's uin, anchorUin and roomId with the logged-in account's uin and sends a data_card click
 * whose obj1 says who opened which card.
 */
package com.tencent.extroom.ksong.logic.usermini;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;

import com.tencent.now.app.AppRuntime;
import com.tencent.now.app.userinfomation.miniusercrad.MiniUserDialogPartManager;
import com.tencent.now.app.userinfomation.miniusercrad.NewMiniUserInfoDialog;
import com.tencent.now.framework.report.ReportTask;

public class KSongMiniUserDialogHelper {
    /**
     * A zero anchorUin never matches, so a user with uin 0 is not taken for the anchor when no
     * anchor is known.
     */
    public static boolean isAnchorUser(long userUin, long anchorUin) {
        return (anchorUin != 0 && anchorUin == userUin);
    }

    public static DialogFragment createMiniUserDialog(final Bundle bundle) {
        return NewMiniUserInfoDialog.newInstance(new KSongMiniCardUI(bundle), new MiniUserDialogPartManager.OnDialogShowReport() {
            @Override
            public void onShown() {
                // 房间user card的上报
                long currentUserUin = AppRuntime.getAccountInfo().getUin();
                // Missing bundle keys read as 0 through Bundle.getLong's default, which
                // isAnchorUser then treats as no anchor.
                long mUin = bundle.getLong("uin");
                long mAnchorUin = bundle.getLong("anchorUin");
                long roomId = bundle.getLong("roomId");
                // obj1 codes: 1 listener opens own card, 2 listener opens another listener, 3
                // listener opens the anchor, 4 anchor opens own card, 5 anchor opens a listener;
                // e.g. current 100, anchor 100, clicked 200 gives 5.
                if (mUin != currentUserUin) {
                    // 被点击的是主播或观众
                    if (isAnchorUser(currentUserUin, mAnchorUin)) { //k歌app, 当前用户是主播
                        // 主播点击听众user_card
                        new ReportTask().setModule("data_card").setAction("click")
                                .put("obj1", 5).put("anchor", mAnchorUin).put("roomid", roomId)
                                .put("res2", 4).send();
                    } else if (isAnchorUser(mUin, mAnchorUin)) {
                        // 听众点击主播user_card
                        new ReportTask().setModule("data_card").setAction("click")
                                .put("obj1", 3).put("anchor", mAnchorUin).put("roomid", roomId)
                                .put("res2", 4).send();
                    } else {
                        // 听众点击听众user_card
                        new ReportTask().setModule("data_card").setAction("click")
                                .put("obj1", 2).put("anchor", mAnchorUin).put("roomid", roomId)
                                .put("res2", 4).send();
                    }
                } else {
                    // 被点击的是自己
                    if (isAnchorUser(currentUserUin, mAnchorUin)) { //k歌app, 当前用户是主播
                        // 主播点击自己user_card
                        new ReportTask().setModule("data_card").setAction("click")
                                .put("obj1", 4).put("anchor", mAnchorUin).put("roomid", roomId)
                                .put("res2", 4).send();
                    } else {
                        // 听众点击自己user_card
                        new ReportTask().setModule("data_card").setAction("click")
                                .put("obj1", 1).put("anchor", mAnchorUin).put("roomid", roomId)
                                .put("res2", 4).send();
                    }
                }
            }
        });
    }
}
