/*
 * Opens the noble members' customer service. It uses the same permission-then-sign flow as
 * OpenStarJewelCustomerServicesImpl, but checks is_star_diamond in the reply. Expired members get
 * a renewal dialog instead of the chat. Each call also sends a noble_service report at once. The
 * report's action depends on dialog_mode and its obj1 source code comes from the bundle's "from"
 * value, so the report goes out independently of the permission outcome.
 */
package com.tencent.hy.module.pseudoproto;

import android.Manifest;
import android.content.DialogInterface;
import android.os.Bundle;
import android.widget.Toast;

import com.tencent.base.Global;
import com.tencent.component.core.log.LogUtil;
import com.tencent.hy.kernel.account.User;
import com.tencent.hy.kernel.account.UserManager;
import com.tencent.now.app.AppRuntime;
import com.tencent.now.framework.channel.CsTask;
import com.tencent.now.framework.permission.rxpermission.RxPermissions;
import com.tencent.now.framework.report.ReportTask;
import com.tencent.qui.NowDialogUtil;
import com.tencent.richcustomer.proto.CustomerService;
import com.webank.mbank.ccs.WeCcsSdk;

import io.reactivex.disposables.Disposable;

import java.util.Map;

/**
 * 打开贵族专属客服界面
 */
public class OpenStarJewelFeedbackImpl implements Processor {
    private static final String TAG = "StarJewel";

    /**
     * bundle must be non-null, since it is read directly for dialog_mode and from; the report is
     * sent before any permission result arrives.
     */
    @Override
    public boolean process(Map<String, String> params, Bundle bundle) {
        /*先申请录音和相机权限*/
        permissionSubscription =  new RxPermissions(AppRuntime.getActivityMgr()
                .getTopAliveActivity()).request("联系客服需要录音权限及相机权限，请到应用权限中打开"
                , Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA).subscribe(granted -> {
            // A denial only disposes the subscription; nothing else is shown.
            if (granted) {
                /*联系客服*/
                fetchCustomerSign();
            }
            if(permissionSubscription != null) {
                permissionSubscription.dispose();
            }
        });
        // E.g. dialog_mode true gives state 2 and action "noble_service uv"; absent or false gives
        // state 1 and "noble_service pv".
        int state = bundle.getBoolean("dialog_mode", false) ? 2 : 1;
        String reportAction = "";
        if(state == 2) {
            reportAction = "noble_service uv";
        } else {
            reportAction = "noble_service pv";
        }
        // 0: 其他 1: 最近页面 2: 会话页面 3: 贵族中心
        String from = bundle.getString("from" , "");
        int fromValue = 0;
        // The "" default keeps the string switch from meeting null; any unlisted source stays 0.
        switch (from){
            case "from_recent_fragment":
                fromValue = 1;
                break;
            case "from_chat_fragment":
                fromValue = 2;
                break;
            case "from_noble_center":
                fromValue = 3;
                break;
            default:
                break;
        }
        // Sent on every call, whether or not permissions are later granted.
        new ReportTask().setModule("noble_service")
                .setAction(reportAction)
                .put("obj1",fromValue)
                .send();
        return true;
    }

    private void fetchCustomerSign() {
        // 获取sign和nonce
        User user = UserManager.getInstance().getCurrentUser();
        String userId = String.valueOf(user.uin);

        com.webank.mbank.ccs.model.User userInfo = new com.webank.mbank.ccs.model.User();
        userInfo.setNickName(user.nickName);
        userInfo.setUserId(userId);//用户唯一标识，Now直播为Uid
        userInfo.setUserName(user.name);
        userInfo.setSex(user.gender.ordinal());
        userInfo.setPhoneNum("");// 没有就传空
        // This path sends card number "2", distinguishing it from the plain customer-service
        // entry, which sends "1".
        userInfo.setCardNo("2");

        CustomerService.GetUserLoginSignReq pkg =
                new CustomerService.GetUserLoginSignReq();
        new CsTask().setCmd(30465)
                .setSubCmd(2)
                .setRecvCallback(bs -> {
                    CustomerService.GetUserLoginSignRsp rsp =
                            new CustomerService.GetUserLoginSignRsp();
                    try {
                        rsp.mergeFrom(bs);
                        CustomerService.ResultCode resultCode = rsp.result.get();
                        int errCode = resultCode.err_code.get();
                        String errMsg = resultCode.err_msg.get();
                        // Only a value of exactly 1 counts as an active member; any other value
                        // takes the expiry dialog path.
                        boolean isStarJewel = (rsp.is_star_diamond.get() == 1);
                        String sign = rsp.sign.get();
                        String nonceStr = rsp.nonceStr.get();
                        LogUtil.d(TAG, "客服登录接口返回  errCode " + errCode + " errMsg " + errMsg + " isStarJewel " + isStarJewel + " nonceStr " + nonceStr);
                        if (errCode != 0) {
                            LogUtil.e(TAG, "客服登录请求失败 errCode " + errCode + " errMsg " + errMsg);
                        } else {
                            // 根据拉取结果，跳转相应页面
                            // 如果IsStarJewel = false，弹“你的贵族已到期，无法享受专属客服服务，快去续费吧。”
                            // 如果IsStarJewel = true，跳转客服
                            if (!isStarJewel) {
                                // The cancel button does nothing beyond closing; the confirm
                                // button dispatches the noble page link.
                                NowDialogUtil.createDialog(AppRuntime.getActivityMgr().getTopAliveActivity(), 230, null, "你的贵族已到期，无法享受专属客服服务，快去续费吧。", "取消", "去续费", (DialogInterface.OnClickListener) (dialog, which) -> {
                                }, (DialogInterface.OnClickListener) (dialog, which) -> {
                                    AppRuntime.getNowHandler().dispatchUri("tnow://openpage/noble?level=60", null);
                                }).show();
                            } else {
                                // 跳转客服
                                Bundle data = new Bundle();
                                data.putString("extra_nonce", nonceStr); // nonce
                                data.putString("extra_user_id", userId);// 用户唯一标识，Now直播为Uid
                                data.putString("extra_sign", sign); // sign
                                data.putString("extra_app_id", "YOUR_CCS_APP_ID");//客服系统标识
                                data.putParcelable("extra_user_info", userInfo);//提交的用户信息
                                // Launched on the activity that is top-alive when the reply
                                // arrives.
                                WeCcsSdk.getInstance().launch(AppRuntime.getActivityMgr().getTopAliveActivity(), data);
                            }
                        }
                    } catch (Exception e) {
                        // Unlike the customer-service entry, a parse failure here shows no toast,
                        // only a stack trace.
                        e.printStackTrace();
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
