/*
 * Opens a customer-service chat. It first asks the top activity for record-audio and camera
 * permissions, then requests a login sign and nonce from the server, and launches WeCcsSdk with
 * them and the current user's profile. The permission subscription is kept in a field so its own
 * callback can dispose it after the first result. A nonzero server error code is only logged,
 * while parse failures, timeouts and transport errors show a toast.
 */
package com.tencent.hy.module.pseudoproto;

import android.Manifest;
import android.os.Bundle;
import android.widget.Toast;

import com.tencent.base.Global;
import com.tencent.component.core.log.LogUtil;
import com.tencent.hy.kernel.account.User;
import com.tencent.hy.kernel.account.UserManager;
import com.tencent.now.app.AppRuntime;
import com.tencent.now.framework.channel.CsTask;
import com.tencent.now.framework.permission.rxpermission.RxPermissions;
import com.tencent.richcustomer.proto.CustomerService;
import com.webank.mbank.ccs.WeCcsSdk;

import io.reactivex.disposables.Disposable;

import java.util.Map;

/**
 * 打开专属客服
 */
public class OpenStarJewelCustomerServicesImpl implements Processor {

    private static final String TAG = "OpenStarJewelCustomerSe";


    @Override
    public boolean process(Map<String, String> params, Bundle bundle) {

        // The callback's null check covers a result that arrives before this assignment completes.
        permissionSubscription =   new RxPermissions(AppRuntime.getActivityMgr()
                .getTopAliveActivity()).request("联系客服需要录音权限及相机权限，请到应用权限中打开"
                , Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA).subscribe(granted -> {
            // A denial does nothing beyond disposing the subscription.
            if (granted) {
                /*联系客服*/
                fetchCustomerSign();
            }
            if(permissionSubscription != null) {
                permissionSubscription.dispose();
            }
        });
        // true is returned at once; the permission prompt and the network request finish later.
        return true;
    }

    private void fetchCustomerSign() {
        // 更新userInfo
        LogUtil.d(TAG, " OpenStarJewelCustomerServicesImpl . fetchSign");
        // 获取sign和nonce
        User user = UserManager.getInstance().getCurrentUser();
        // The uin as a decimal string is used both in the SDK profile and as extra_user_id in the
        // launch bundle.
        String userId = String.valueOf(user.uin);

        com.webank.mbank.ccs.model.User userInfo = new com.webank.mbank.ccs.model.User();
        userInfo.setNickName(user.nickName);
        userInfo.setUserId(userId);//用户唯一标识，Now直播为Uid
        userInfo.setUserName(user.name);
        // The ordinal of the gender enum is sent, so reordering that enum changes the value the
        // SDK receives.
        userInfo.setSex(user.gender.ordinal());
        userInfo.setPhoneNum("");// 没有就传空
        // This path sends card number "1"; OpenStarJewelFeedbackImpl sends "2".
        userInfo.setCardNo("1");

        // The request carries no fields; only the command and sub-command select this query.
        CustomerService.GetUserLoginSignReq pkg =
                new CustomerService.GetUserLoginSignReq();
        new CsTask().setCmd(30465)
                .setSubCmd(2)
                .setRecvCallback(bs -> {
                    CustomerService.GetUserLoginSignRsp rsp =
                            new CustomerService.GetUserLoginSignRsp();
                    try {
                        // Malformed bytes make mergeFrom throw, which is caught below with a
                        // toast.
                        rsp.mergeFrom(bs);
                        CustomerService.ResultCode resultCode = rsp.result.get();
                        int errCode = resultCode.err_code.get();
                        String errMsg = resultCode.err_msg.get();
                        boolean isStarJewel = (rsp.is_star_diamond.get() == 1);
                        String sign = rsp.sign.get();
                        String nonceStr = rsp.nonceStr.get();
                        LogUtil.d("StarJewel", "客服登录接口返回  errCode " + errCode + " errMsg " + errMsg + " isStarJewel " + isStarJewel + " nonceStr " + nonceStr);
                        // A nonzero err_code is logged only, so the user gets no visible feedback.
                        if (errCode != 0) {
                            LogUtil.e("StarJewel", "客服登录请求失败 errCode " + errCode + " errMsg " + errMsg);
                        } else {
                            Bundle data = new Bundle();
                            data.putString("extra_nonce", nonceStr); // nonce
                            data.putString("extra_user_id", userId);// 用户唯一标识，Now直播为Uid
                            data.putString("extra_sign", sign); // sign
                            data.putString("extra_app_id", "YOUR_CCS_APP_ID");//客服系统标识
                            data.putParcelable("extra_user_info", userInfo);//提交的用户信息
                            // The SDK is launched on whatever activity is top-alive when the
                            // response arrives, which may differ from the one that asked for
                            // permissions.
                            WeCcsSdk.getInstance().launch(AppRuntime.getActivityMgr().getTopAliveActivity(), data);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        Toast.makeText(Global.getContext(), "客服登录请求失败，请稍后重试", Toast.LENGTH_SHORT).show();
                    }

                }).setTimeoutCallback(() -> {
                    Toast.makeText(Global.getContext(), "客服登录请求超时，请稍后重试", Toast.LENGTH_SHORT).show();
                })
                .setErrorCallback((errorCode, errorMsg) -> {
                    Toast.makeText(Global.getContext(), "客服登录请求失败，请稍后重试" + errorCode, Toast.LENGTH_SHORT).show();
                })
                .send(pkg.toByteArray());
    }

    /**
     * Set in process and read inside the subscription's own callback to dispose it.
     */
    private Disposable permissionSubscription;
}
