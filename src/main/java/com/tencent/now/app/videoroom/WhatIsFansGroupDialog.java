/*
 * Shows a full-screen dialog about the fans group and, for a user already in it, offers a quit
 * action. newInstance turns a string map into fragment arguments, which the click binding, both
 * reports and the quit request read back later. Quitting goes through a confirm dialog, a
 * leave-group request and, on success, a broadcast and dismissal; the optional callback runs after
 * success and after any failure. The request subscription is kept so onDestroy can dispose it.
 */
package com.tencent.now.app.videoroom;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.tencent.component.appx.utils.AppUtils;
import com.tencent.component.core.log.LogUtil;
import com.tencent.hy.kernel.account.UserManager;
import com.tencent.now.app.AppRuntime;
import com.tencent.now.fans.ilive_fans_async;
import com.tencent.now.framework.basefragment.BaseDialogFragment;
import com.tencent.now.framework.channel.rx.RxCsTask;
import com.tencent.now.framework.eventcenter.MultiProcessEvent;
import com.tencent.now.framework.report.ReportTask;
import com.tencent.qui.NowDialogUtil;
import com.tencent.room.R;

import io.reactivex.disposables.Disposable;

import java.util.Map;

public class WhatIsFansGroupDialog extends BaseDialogFragment {
    /**
     * The same three keys name entries both in the input map and in the argument Bundle.
     */
    static String isFansKey = "isFans";
    static String anchorIdKey = "anchorId";
    static String fromKey = "from";

    /**
     * Held only in this field, not in the arguments; it runs after both successful and failed
     * quits.
     */
    Runnable callback;
    Disposable disposable;

    public static WhatIsFansGroupDialog newInstance(@NonNull Map<String, String> param, @Nullable Runnable callback) {
        // Only the exact string "1" counts as a fan; null, "0" or "true" all give false.
        boolean isFans = "1".equals(param.get(isFansKey));
        String anchorUid = param.get(anchorIdKey);
        LogUtil.d("WhatIsFansGroupDialog", "newInstance: isFans:" + isFans + ",uid:" + anchorUid);
        WhatIsFansGroupDialog fragment = new WhatIsFansGroupDialog();
        fragment.setCallback(callback);
        Bundle args = new Bundle();
        args.putBoolean(isFansKey, isFans);
        args.putString(fromKey, param.get(fromKey));
        // A missing or non-numeric anchor id throws inside Long.valueOf, is only logged, and
        // leaves the key unset, so getLong later yields 0 and quitFansGroup takes its error
        // branch; for example "abc" ends up as anchor 0.
        try {
            args.putLong(anchorIdKey, Long.valueOf(anchorUid));
        } catch (Exception e) {
            LogUtil.logException(e);
        }
        fragment.setArguments(args);

        return fragment;
    }

    private void setCallback(Runnable callback) {
        this.callback = callback;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getActivity(), R.style.FansGroupDialogAnimationStyle);
        //坑:必须在 setContentView 之前调用
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        View contentView = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_what_is_fans_group, null, false);
        dialog.setContentView(contentView);
        dialog.setCanceledOnTouchOutside(true);

        bindClickListeners(contentView);
        Window dialogWindow = dialog.getWindow();
        if (dialogWindow != null) {
            WindowManager.LayoutParams params = dialogWindow.getAttributes();
            // -1 is the platform value of MATCH_PARENT, so the window fills the screen in both
            // directions.
            int width = -1;
            int height = -1;
            params.gravity = Gravity.CENTER;
            params.width = width;
            params.height = height;
            // In landscape, 32dp of top and bottom padding goes on the inner view instead of
            // shrinking the window.
            if (!AppUtils.ui.isPortrait()) {
                View view = contentView.findViewById(R.id.vw_fansgroup_view);
                int margin = AppUtils.ui.dp2px(32.0F);
                view.setPadding(0, margin, 0, margin);
                LogUtil.i("WhatIsFansGroupDialog", "onCreateDialog: 横屏 add margin");
            }

            dialogWindow.setAttributes(params);
            dialogWindow.setWindowAnimations(R.style.DialogAnimationStyle);
        }
        return dialog;
    }

    private void reportQuitGroupExposure() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            new ReportTask().setModule("fans_group").setAction("quit_group_exposure")
                .put("obj1", bundle.getString(fromKey))
                .put("anchor", bundle.getLong(anchorIdKey))
                .put("uin", UserManager.getInstance().getCurrentUser().uin)
                .send();
        }
    }

    private void bindClickListeners(View contentView) {
        ImageView close = (ImageView) contentView.findViewById(R.id.dwifg_close_iv);
        close.setOnClickListener(v -> dismiss());
        Bundle bundle = getArguments();
        // The quit button and its description are made visible, and the exposure report sent, only
        // for a current fan.
        if (bundle != null && bundle.getBoolean(isFansKey)) {
            reportQuitGroupExposure();

            contentView.findViewById(R.id.fans_group_quit).setVisibility(View.VISIBLE);
            contentView.findViewById(R.id.fans_group_quit_desc).setVisibility(View.VISIBLE);
            contentView.findViewById(R.id.fans_group_quit).setOnClickListener(v -> {
                // The cancel button does nothing; only the confirm button starts quitFansGroup.
                NowDialogUtil.createDialog(getActivity(), "", "确认退出该主播的粉丝团？", "取消", "确定", (dialog, which) -> {
                }, (dialog, which) -> quitFansGroup()
                ).show();
            });
        }
    }

    private void quitFansGroup() {
        // The click report goes out before the anchor check, so it is sent even when no request is
        // made.
        reportQuitGroupClick();
        LogUtil.i("WhatIsFansGroupDialog", "quitFansGroup: start!");
        Bundle bundle = getArguments();
        // Anchor 0 means newInstance could not parse an id, so no request is sent and the error
        // path runs without a throwable.
        if (bundle != null && bundle.getLong(anchorIdKey) != 0) {
            ilive_fans_async.LeaveGroupReq req = new ilive_fans_async.LeaveGroupReq();
            req.anchor_uin.set(bundle.getLong(anchorIdKey));
            req.fans_uin.set(UserManager.getInstance().getCurrentUser().uin);
            // The disposable is stored so onDestroy can cancel a pending response; a transport
            // failure reaches onQuitFansGroupError with its throwable.
            disposable = RxCsTask.create(0x527, 3).request(req, ilive_fans_async.LeaveGroupRsp.class).subscribe(
                rsp -> {
                    // A nonzero result code counts as failure even though the request itself
                    // completed.
                    if (rsp.result.get() != 0) {
                        LogUtil.e("WhatIsFansGroupDialog", "retCode: " + rsp.result.get());
                        onQuitFansGroupError(null);
                    } else {
                        Bundle params = new Bundle();
                        params.putLong("anchorUin", bundle.getLong(anchorIdKey));
                        // The anchor uin travels under "anchorUin" and is posted through the
                        // MultiProcessEvent component before the callback runs.
                        AppRuntime.getComponent(MultiProcessEvent.class)
                            .post("quitFansGroupEvent", params);
                        if (callback != null) {
                            callback.run();
                        }
                        // The response can arrive after the host has saved its state, which a
                        // plain dismiss would reject with an exception.
                        dismissAllowingStateLoss();
                    }
                },
                this::onQuitFansGroupError
            );
        } else {
            LogUtil.e("WhatIsFansGroupDialog", "quitFansGroup: bundle is null");
            onQuitFansGroupError(null);
        }
    }

    /**
     * Unlike the exposure report, this one carries no source field.
     */
    void reportQuitGroupClick() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            new ReportTask().setModule("fans_group").setAction("quit_group_click")
                .put("anchor", bundle.getLong(anchorIdKey))
                .put("uin", UserManager.getInstance().getCurrentUser().uin)
                .send();
        }
    }

    /**
     * Logs the failure and runs the callback but leaves the dialog open.
     */
    public void onQuitFansGroupError(@Nullable Throwable throwable) {
        LogUtil.e("WhatIsFansGroupDialog", "quitFansGroupError()");
        if (throwable != null) {
            LogUtil.logException(throwable);
        }
        if (callback != null) {
            callback.run();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (disposable != null) {
            disposable.dispose();
        }
    }
}
