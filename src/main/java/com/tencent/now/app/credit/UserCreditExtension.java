/*
 * Handles credit-related extension commands selected by the integer cmd in the payload. Command 1
 * asks UserCreditMgr to query the server, and the result comes back through command 2. Command 2,
 * depending on validType, may show a dialog or toast when the check fails, then posts a check
 * event for the waiting caller. Commands 3 and 4 show the credit dialog for an activity passed in
 * the data. In 3 the activity is finished on either button; in 4 only when close_self is set.
 */
package com.tencent.now.app.credit;

import android.app.Activity;
import android.content.Context;

import com.tencent.component.core.event.EventCenter;
import com.tencent.component.core.extension.ExtensionData;
import com.tencent.component.core.extension.IExtension;
import com.tencent.component.utils.notification.NotificationCenter;
import com.tencent.now.app.AppRuntime;
import com.tencent.now.app.misc.ui.UIUtil;
import com.tencent.now.app.room.events.ExtUserCreditCheckEvent;
import com.tencent.now.app.room.events.UserCreditCheckEvent;
import com.tencent.nowod.R;

public class UserCreditExtension implements IExtension {

    @Override
    public void process(ExtensionData data) {
        // A missing cmd defaults to -1 and matches no branch, so the call does nothing.
        int cmd = data.getInt("cmd", -1);
        /** (cmd :1	请求接口从服务器检查信用分)*/
        if (cmd == 1) {
            int validType = data.getInt("validType", 0);
            AppRuntime.getComponent(UserCreditMgr.class).checkUserCreditData(data, validType);
        }

        /** (cmd :2 发给调用处, 用在request callback之后； cmd＝1接口的返回也是这个ext)*/
        else if (cmd == 2) {
            int validType = data.getInt("validType", 0);
            switch (validType) {
                case 1:
                    // isChecked defaults to true, so an absent flag counts as a pass and no dialog
                    // is shown.
                    boolean isGoLiveCheck = data.getBoolean("isChecked", true);
                    String goLiveContent = data.getString("content", "");
                    String goLiveImplicitSuffix = data.getString("implicit_suffix", "");
                    boolean goLiveAutoHide = data.getBoolean("auto_hide", false);
                    if (!isGoLiveCheck) {
                        // The dialog attaches to the top live activity, and the event below is
                        // posted whether or not the check passed.
                        UserCreditBizLogic.showCreditDialog(AppRuntime.getActivityMgr().getTopAliveActivity(), R.string.credit_no_chat_permission, 1);
                    }
                    EventCenter.post(new UserCreditCheckEvent(validType, isGoLiveCheck,
                            goLiveContent, goLiveImplicitSuffix, goLiveAutoHide));
                    break;
                case 2:
                    boolean isVideoCheck = data.getBoolean("isChecked", true);
                    // Video results are posted through NotificationCenter rather than EventCenter,
                    // and a failure shows no dialog.
                    NotificationCenter.getInstance().post(new UserCreditCheckEvent(validType, isVideoCheck));
                    break;
                case 33:
                    boolean isSelectSong = data.getBoolean("isChecked", true);
                    if (!isSelectSong) {
                        // Song selection reports type 5 with its dialog.
                        UserCreditBizLogic.showCreditDialog(AppRuntime.getActivityMgr().getTopAliveActivity(), R.string.credit_no_selectsong_permission, 5);
                    }
                    EventCenter.post(new ExtUserCreditCheckEvent(validType, isSelectSong));
                    break;
                case 37:
                case 38:
                    boolean isVoiceCheck = data.getBoolean("isChecked", true);
                    int minScore = data.getInt("minScore", -1);
                    if (!isVoiceCheck) {
                        // 37 picks the audio message and 38 the video one; minScore is formatted
                        // into the string and shows -1 when no matching score was put in the data.
                        int credit_show_text = validType == 37 ? R.string.credit_no_chat_audio_permisson : R.string.credit_no_chat_video_permisson;
                        UIUtil.showToast(AppRuntime.getContext().getString(credit_show_text, minScore), false, 1);
                    }
                    EventCenter.post(new ExtUserCreditCheckEvent(validType, isVoiceCheck));
                    break;
                // Unknown validType values post no event.
                default:
                    break;
            }

        }
        /** (cmd :3 直播间显示无视频权限)*/
        else if (cmd == 3) {
            // The payload's context must be an Activity or null; the listener null-checks it
            // before finish().
            final Activity activity = (Activity) data.get("context");

            UserCreditBizLogic.showCreditDialog(activity, R.string.credit_no_video_permission, 2, new UserCreditBizLogic.DialogBtnClickListener() {

                @Override
                public void onConfirm() {
                    if (null != activity) {
                        activity.finish();
                    }
                }

                @Override
                public void onCancel2() {
                    if (null != activity) {
                        activity.finish();
                    }
                }
            });
        }
        /** (cmd :4 显示信用分提示弹框)*/
        else if (cmd == 4) {
            final Activity activity = (Activity) data.get("context");
            String tips = data.getString("tips", "");
            int type = data.getInt("type", 0);
            // close_self defaults to false, so without it the activity stays open after either
            // button.
            final boolean closeSelf = data.getBoolean("close_self", false);
            UserCreditBizLogic.showCreditDialog(activity, tips, type, new UserCreditBizLogic.DialogBtnClickListener() {

                @Override
                public void onConfirm() {
                    if (closeSelf && null != activity) {
                        activity.finish();
                    }
                }

                @Override
                public void onCancel2() {
                    if (closeSelf && null != activity) {
                        activity.finish();
                    }
                }
            });
        }
    }

    @Override
    public void onCreate(Context context) {
    }

    @Override
    public void onDestroy() {
    }

}
