/*
 * Runs the audience side of a cross-room link-mic session on top of BaseAudienceLinkMicBiz.
 * initLayout builds an AcrossAudienceLinkMicView, registers this object as its callback and
 * attaches it to the container. It also adds a permission listener that restarts the link request
 * once every permission is granted. Most other overrides are empty or just call the base class.
 * setRefuseState passes the cancel on to the model, and onLinking resets the view when the linked
 * user is the current user.
 */
package com.tencent.now.app.room.bizplugin.linkmicplugin.biz.acrossroom;

import com.tencent.component.core.log.LogUtil;
import com.tencent.hy.kernel.account.UserManager;
import com.tencent.now.app.room.bizplugin.linkmicplugin.biz.BaseAudienceLinkMicBiz;
import com.tencent.now.app.room.bizplugin.linkmicplugin.data.LinkUserInfo;
import com.tencent.now.app.room.bizplugin.linkmicplugin.view.ILinkMicViewPresent;
import com.tencent.now.framework.baseactivity.BasePermissionActivity;

public class AcrossAudienceLinkMicBiz extends BaseAudienceLinkMicBiz {

    private static final String TAG = "AcrossAudienceLinkMicBiz";

    @Override
    public void initLayout() {
        LogUtil.i(TAG, "initView:mRootView=" + container);
        if (container != null) {
            viewPresent = new AcrossAudienceLinkMicView();
            // This class must implement ILinkMicViewPresent.CallBack, through its base or itself,
            // or this cast throws.
            viewPresent.setCallBack((ILinkMicViewPresent.CallBack) this);
            viewPresent.attachLayout(container);
            ((BasePermissionActivity) context).addPermissionResultListener(new BasePermissionActivity.IPermissionResultInterface() {
                @Override
                public void onPermissionResult(boolean isallGranted) {
                    // Does nothing unless every permission was granted and a model exists.
                    if (isallGranted && linkMicModel != null) {
                        linkMicModel.onLinkRequesting(false, null);
                    }
                }
            });
        }
    }

    @Override
    public void onDestroy() {
        LogUtil.i(TAG, "uninit");
        super.onDestroy();
    }

    @Override
    public void resume() {
    }

    @Override
    public void pause() {

    }

    @Override
    public void setRefuseState(boolean linkable) {
        LogUtil.i(TAG, "linkCancelRequest:isPush" + linkable + ";mLinkMicModel:" + linkMicModel);
        // With no model, the cancel is silently dropped.
        if (linkMicModel != null) {
            linkMicModel.onLinkCancelRequest(linkable);
        }
    }

    @Override
    public void updateLinkConfig() {

    }

    @Override
    public void refreshViewModel() {

    }

    @Override
    public void switchOn() {
        super.switchOn();
    }

    @Override
    public void switchOff() {
        super.switchOff();
    }

    @Override
    public void onLinking(LinkUserInfo userInfo) {
        super.onLinking(userInfo);
        // userInfo must be non-null. viewPresent exists only if initLayout found a container.
        if (userInfo.uin == UserManager.getInstance().getCurrentUser().getUin()) {
            viewPresent.reset();
        }
    }

    @Override
    public void showVideo() {
        super.showVideo();
    }

    @Override
    public void cancelRequest() {
        super.cancelRequest();
    }

    @Override
    public void onLinkRequestSent() {
        super.onLinkRequestSent();
    }
}
