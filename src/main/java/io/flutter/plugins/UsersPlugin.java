/*
 * Handles follow and unfollow requests from Dart by calling the anchor service found in the
 * protocol context. Following is blocked, with an alert and a false result, when phone
 * certification reports the user as forbidden; unfollowing has no such check. Both paths reply
 * true once the request is issued, since the subscribe calls pass a null callback and their
 * outcome is not observed.
 */
package io.flutter.plugins;

import android.app.Activity;

import com.tencent.component.core.runtime.RuntimeCenter;
import com.tencent.hy.common.service.ProtocolContext;
import com.tencent.hy.module.room.AnchorService;
import com.tencent.now.app.AppRuntime;
import com.tencent.now.app.userverify.PhoneCertificationMgr;
import com.tencent.now.app.userverify.PhoneCertificationText;

import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;
import io.flutter.plugin.common.PluginRegistry;

public class UsersPlugin implements MethodChannel.MethodCallHandler {

    public static void registerWith(PluginRegistry.Registrar registrar) {
        UsersPlugin.registerWith(registrar.messenger());
    }

    public static void registerWith(BinaryMessenger binaryMessenger) {
        final MethodChannel channel = new MethodChannel(binaryMessenger, "now.qq.com/users");
        channel.setMethodCallHandler(new UsersPlugin());
    }

    @Override
    public void onMethodCall(MethodCall call, MethodChannel.Result result) {
        switch (call.method) {
            case "followUser":
                String userId_follow = call.argument("userId");
                // Source arrives as a decimal string, is parsed to a long and later narrowed to
                // int; userId is likewise parsed to a long only when the service call is made.
                long source = Long.valueOf(call.<String>argument("source"));

                // 增加对订阅不成功时的提示
                Activity act = AppRuntime.getActivityMgr().getTopAliveActivity();
                // The certification check only runs when a top activity exists to host the alert;
                // with no activity, the follow goes ahead.
                if (act != null && RuntimeCenter.getComponent(PhoneCertificationMgr.class).isForbidden()) {
                    RuntimeCenter.getComponent(PhoneCertificationMgr.class)
                            .showAlertWarning(act, PhoneCertificationText.followAlertWarning, -1);
                    result.success(false);
                } else {
                    // 关注接口
                    AnchorService mAnchorService = (AnchorService) ProtocolContext.getInstance().get("anchor_service");
                    if (mAnchorService != null) {
                        mAnchorService.subscribeAnchor(Long.valueOf(userId_follow), (int) source, null);
                    }
                    // True is returned even if the anchor service was not registered and nothing
                    // was sent.
                    result.success(true);
                }
                break;
            case "unfollowUser":
                String userId_unfollow = call.argument("userId");
                long source2 = Long.valueOf(call.<String>argument("source"));

                AnchorService mAnchorService = (AnchorService) ProtocolContext.getInstance().get("anchor_service");
                if (mAnchorService != null) {
                    mAnchorService.unsubscribeAnchor(Long.valueOf(userId_unfollow), (int) source2, null);
                }
                result.success(true);
                break;
            default:
                result.notImplemented();
                break;
        }
    }

}
