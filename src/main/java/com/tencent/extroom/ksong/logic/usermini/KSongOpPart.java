/*
 * Operation buttons of the K-song mini card. Each click runs the inherited action and sends a
 * K-song report tagged res2 4. It also builds the bundles that follow and unfollow requests carry,
 * choosing the anchor either as the viewed user or as the room's anchor.
 */
package com.tencent.extroom.ksong.logic.usermini;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.tencent.now.app.userinfomation.logic.JumpQQUtil;
import com.tencent.now.app.userinfomation.miniusercrad.NewMiniUserInfoDialog;
import com.tencent.now.app.userinfomation.miniusercrad.part.operate.AbstractMiniUserOpPart;
import com.tencent.now.framework.report.ReportTask;

public class KSongOpPart extends AbstractMiniUserOpPart {
    public KSongOpPart(Bundle bundle) {
        super(bundle);
    }

    @Override
    public void bindView(NewMiniUserInfoDialog parent, View view) {
        super.bindView(parent, view);
    }

    /**
     * The report is sent after the user page opens, and the dialog is dismissed last.
     */
    @Override
    public void onMainPageClick() {
        openUserPage();
        // k歌app,主页上报
        new ReportTask().setModule("homepage")
                .setAction("card_click")
                .put("res2", 4).send();
        dismissDialog();
    }

    /**
     * When the user has a fans group, the button opens its QQ card and keeps the dialog open.
     * Otherwise it calls followAnchor(false), reports, and dismisses.
     */
    @Override
    public void onPrivateMessageClick() {
        if (fanQunId != 0) {
            // K歌app, 加入粉丝群上报
            new ReportTask().setModule("group_join")
                    .setAction("click").put("obj1", 0).put("obj2", fanQunId).put("obj3", uin)
                    .put("res2", 4).send();
            JumpQQUtil.openQQCard(getActivity(), fanQunId);
        } else {
            followAnchor(false);
            // K歌app, 私信上报
            new ReportTask().setModule("message")
                    .setAction("card_click")
                    .put("res2", 4).send();
            dismissDialog();
        }
    }

    @Override
    public void onFollowClick() {
        handleFollowClick();
    }

    /**
     * When the viewed user is an anchor, the bundle names that user; otherwise it names the room's
     * anchor, e.g. viewing listener 200 in anchor 100's room sends anchor 100.
     */
    @Override
    public Bundle createFollowBundle() {
        Bundle bundle = new Bundle();
        if (isAnchor(uin)) {
            bundle.putLong("anchor", uin);
        } else {
            // 观众, 取房间主播
            bundle.putLong("anchor", anchorUin);
        }
        bundle.putInt("position", roomIndex);
        // 上报指定身份, 区别主播，听众
        bundle.putInt("obj1", isAnchor(uin) ? 0 : 1);
        bundle.putInt("referer_id", referer);
        bundle.putLong("roomid", mainRoomId);
        bundle.putInt("res2", 4);
        // The advertising sign is added only when non-empty, so receivers see no key rather than
        // an empty value.
        if (!TextUtils.isEmpty(advertisingSign)) {
            bundle.putString("advertising_sign", advertisingSign);
        }
        return bundle;
    }

    /**
     * Uses the same anchor choice as the follow bundle but carries no obj1, referer_id or
     * advertising sign.
     */
    @Override
    public Bundle createUnfollowBundle() {
        Bundle bundle = new Bundle();
        if (isAnchor(uin)) {
            bundle.putLong("anchor", uin);
        } else {
            bundle.putLong("anchor", anchorUin);
        }
        bundle.putInt("position", roomIndex);
        bundle.putLong("roomid", mainRoomId);
        bundle.putInt("res2", 4);
        return bundle;
    }
}
