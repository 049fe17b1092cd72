/*
 * Lets Dart show native toasts and single-button dialogs through a method channel. Both handlers
 * reply success as soon as the UI call is issued, without waiting for the toast or dialog to
 * close.
 */
package io.flutter.plugins;

import android.content.DialogInterface;
import android.text.TextUtils;

import com.tencent.now.app.AppRuntime;
import com.tencent.now.app.misc.ui.UIUtil;
import com.tencent.qui.NowDialogUtil;

import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;
import io.flutter.plugin.common.PluginRegistry;

public class UIUtilPlugin implements MethodChannel.MethodCallHandler {

    public static void registerWith(PluginRegistry.Registrar registrar) {
        UIUtilPlugin.registerWith(registrar.messenger());
    }

    public static void registerWith(BinaryMessenger binaryMessenger) {
        final MethodChannel channel = new MethodChannel(binaryMessenger, "now.qq.com/UIUtil");
        channel.setMethodCallHandler(new UIUtilPlugin());
    }

    @Override
    public void onMethodCall(MethodCall call, MethodChannel.Result result) {
        switch (call.method) {
            case "showToast":
                showToast(call);
                // Success is reported even when showToast drew nothing because the content was
                // empty.
                result.success(null);
                break;
            case "showOneBtnDialog":
                showOneBtnDialog(call);
                result.success(null);
                break;
            default:
                result.notImplemented();
                break;
        }
    }

    private void showToast(MethodCall call) {
        String content = call.argument("content");
        Boolean longToast = call.argument("longToast");
        int toastType = call.argument("toastType");
        // Null or empty content skips the toast, while longToast and toastType are passed through
        // as received.
        if (!TextUtils.isEmpty(content)) {
            UIUtil.showToast(content, longToast, toastType);
        }
    }

    private void showOneBtnDialog(MethodCall call) {
        String msgText = call.argument("msgText");
        String btnText = call.argument("btnText");
        // The dialog attaches to the top alive activity with a null title, the given message and
        // one button whose click only dismisses it.
        NowDialogUtil.createDialog(AppRuntime.getActivityMgr().getTopAliveActivity(), null, msgText, btnText, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
            }
        }).show();
    }

}
