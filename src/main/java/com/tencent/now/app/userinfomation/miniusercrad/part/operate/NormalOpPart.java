/*
 * Default action row for the mini user card. It opens the user page, opens private chat or the fan
 * group card, and toggles follow through the base class, sending a report for each action and
 * closing the dialog after the page and chat actions. It also supplies the bundles that go with
 * follow and unfollow requests.
 */
package com.tencent.now.app.userinfomation.miniusercrad.part.operate;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.tencent.now.app.AppRuntime;
import com.tencent.now.app.userinfomation.miniusercrad.NewMiniUserInfoDialog;
import com.tencent.now.framework.report.ReportTask;

public class NormalOpPart extends AbstractMiniUserOpPart {
    public NormalOpPart(Bundle data) {
        super(data);
    }

    @Override
    public void bindView(NewMiniUserInfoDialog dlg, View parent) {
        super.bindView(dlg, parent);
    }

    @Override
    public void onMainPageClick() {
        // 打开个人主页
        openUserPage();

        new ReportTask()
                .setModule("homepage")
                .setAction("card_click")
                .send();

        dismissDialog();
    }

    @Override
    public void onPrivateMessageClick() {
        // Guests go to login. Otherwise a nonzero fanQunId from applyInfo opens the QQ card for
        // that group id and keeps the dialog open, while 0 opens private chat and closes the
        // dialog.
        if (AppRuntime.getLoginManager().isGuest()) {
            AppRuntime.getNowHandler().dispatch(Uri.parse("tnow://openpage/login"), null);
        } else {
            // 私信或加群
            if (fanQunId != 0){
                // 加群
                new ReportTask()
                        .setModule("group_join")
                        .setAction("click")
                        .put("obj1", 0)
                        .put("obj2", fanQunId)
                        .put("obj3", uin)
                        .send();
                openQQProfile(fanQunId);
            } else {
                // 私信
                followAnchor(false);
                new ReportTask()
                        .setModule("message")
                        .setAction("card_click")
                        .send();
                dismissDialog();
            }
        }
    }

    @Override
    public void onFollowClick() {
        handleFollowClick();
    }

    @Override
    protected Bundle createFollowBundle() {
        Bundle data = new Bundle();
        // When the viewed user is an anchor, the bundle names that user; otherwise it names the
        // room's anchor. obj1 is set to 0 or 1 to match.
        if (isAnchor(uin)) {
            data.putLong("anchor", uin);
        } else {
            data.putLong("anchor", anchorUin);
        }

        data.putInt("position", roomIndex);
        data.putInt("obj1", isAnchor(uin) ? 0 : 1);
        data.putInt("referer_id", referer);
        data.putLong("roomid", mainRoomId);
        // The advertising sign is added only when it is non-empty.
        if (!TextUtils.isEmpty(advertisingSign)) {
            data.putString("advertising_sign", advertisingSign);
        }
        return data;
    }

    @Override
    protected Bundle createUnfollowBundle() {
        // The unfollow bundle uses the same anchor choice but leaves out obj1, referer and the
        // advertising sign.
        Bundle data = new Bundle();
        if (isAnchor(uin)) {
            data.putLong("anchor", uin);
        } else {
            data.putLong("anchor", anchorUin);
        }
        data.putInt("position", roomIndex);
        data.putLong("roomid", mainRoomId);
        return data;
    }
}
