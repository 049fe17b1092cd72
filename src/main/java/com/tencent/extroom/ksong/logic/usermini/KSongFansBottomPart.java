/*
 * Fans-group bottom part of the K-song mini card: opening the group starts a web view from
 * FansGroupController.makeIntentFromKge and then sends a fans_group card_click report tagged res2
 * 4.
 */
package com.tencent.extroom.ksong.logic.usermini;

import android.os.Bundle;

import com.tencent.now.app.userinfomation.miniusercrad.part.bottom.NormalFansBottomPart;
import com.tencent.now.app.videoroom.logic.FansGroupController;
import com.tencent.now.app.web.StartWebViewHelper;
import com.tencent.now.framework.report.ReportTask;

public class KSongFansBottomPart extends NormalFansBottomPart {
    public KSongFansBottomPart(Bundle bundle) {
        super(bundle);
    }

    @Override
    protected void openFansGroupPage() {
        // context, isSelf and uin are inherited from NormalFansBottomPart; the report is sent
        // after the page is started.
        StartWebViewHelper.startWebView(context, FansGroupController.makeIntentFromKge(context, isSelf, uin, 1, "mini", 1));
        // 粉丝团卡片点击上报
        new ReportTask().setModule("fans_group").setAction("card_click")
                .put("res2", 4).send();
    }

}
