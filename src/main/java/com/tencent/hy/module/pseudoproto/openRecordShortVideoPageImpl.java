/*
 * Handles the pseudo-protocol that opens the short-video recording flow. A guest is sent to the
 * login page and false is returned. If the top activity is LauncherActivity and camera or audio
 * permission is missing, the extras are forwarded to FakeRecordActivity. Otherwise a
 * ShortVideoStartup is configured from the URI parameters. Camera and audio permission is
 * requested, the offline short-video resources are checked, and only then is the recorder
 * launched.
 */
package com.tencent.hy.module.pseudoproto;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;

import com.tencent.now.app.AppRuntime;
import com.tencent.now.app.mainpage.logic.ShortVideoStartup;
import com.tencent.now.app.mainpage.widget.FakeRecordActivity;
import com.tencent.now.app.shortvideo.SvManagerMgr;
import com.tencent.now.app.shortvideo.logic.SvCheckOfflineRes;
import com.tencent.now.app.startup.LauncherActivity;
import com.tencent.now.framework.permission.rxpermission.RxPermissions;

import java.util.Map;

/**
 * 处理打开短视频录制页的伪协议
 */
public class openRecordShortVideoPageImpl implements Processor {
    @Override
    public boolean process(Map<String, String> params, Bundle bundle) {
        boolean ret = true;
        if (AppRuntime.getLoginManager().isGuest()) {
            AppRuntime.getNowHandler().dispatch(Uri.parse("tnow://openpage/login"), null);
            // Returning false also makes PseudoProtoProxy open the main page, in addition to the
            // login dispatch.
            ret = false;
        } else {
            Activity activity = AppRuntime.getActivityMgr().getTopAliveActivity();
            // The placeholder page is used only on the launcher and only when a permission is
            // missing. Every other case goes through the normal startup below.
            if ((activity instanceof LauncherActivity)
                    && lacksCameraAudioPermission(activity)
            ) {
                Intent intent = new Intent(activity, FakeRecordActivity.class);
                // Forwards the proxy's extras, including raw_url, to the placeholder activity.
                intent.putExtras(bundle);
                activity.startActivity(intent);
                ret = true;
            } else {
                final ShortVideoStartup startup = new ShortVideoStartup(activity);
                String uploadImage = params.get("uploadimage");
                // Only the exact value "1" enables each flag. Values such as "true" are ignored.
                if (!TextUtils.isEmpty(uploadImage) && uploadImage.equals("1")) {
                    startup.setGotoAlbumPage(true);
                }
                String noToSubTab = params.get("no_to_sub_tab");
                if (!TextUtils.isEmpty(noToSubTab) && noToSubTab.compareTo("1") == 0) {
                    startup.setGotoSubTab(false);
                }
                String topic = params.get("topic");
                if (!TextUtils.isEmpty(topic)) {
                    startup.setTopic(topic);
                }
                String disablePic = params.get("disable_pic");
                if (!TextUtils.isEmpty(disablePic) && disablePic.compareTo("1") == 0) {
                    startup.setDisablePic(true);
                }
                // The permission request and launch happen only for a FragmentActivity. For other
                // activities nothing opens, yet true is still returned.
                if (activity instanceof FragmentActivity) {
                    new RxPermissions(activity)
                            .request("拍摄视频需要摄像头和录音权限，请到应用权限中打开",
                                    new String[]{Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO})
                            .filter(granted -> granted)
                            .subscribe(granted -> {
                                SvManagerMgr.getInstance().checkSvOfflineRes(AppRuntime.getContext(),
                                        2,
                                        new SvCheckOfflineRes.OnCheckListener() {
                                            @Override
                                            public void onCheckSucceed() {
                                                if (startup != null) {
                                                    // Launch happens only after the resource check
                                                    // succeeds. The completion listener does nothing.
                                                    startup.launch(new ShortVideoStartup.OnCompleteListener() {
                                                        @Override
                                                        public void onComplete() {
                                                        }
                                                    }, 0);
                                                }

                                            }

                                            @Override
                                            public void onCheckFailed(int errCode) {

                                            }
                                        }
                                );
                            });
                }
                ret = true;
            }
        }

        return ret;
    }

    private boolean lacksCameraAudioPermission(Activity activity) {
        // Below Android 6.0 (API 23), permissions are granted at install, so this returns false
        // and the launcher path uses the normal startup.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                && (activity.checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED
                || activity.checkSelfPermission(Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED);
    }
}
