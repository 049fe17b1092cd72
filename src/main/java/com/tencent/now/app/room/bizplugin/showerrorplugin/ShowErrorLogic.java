/*
 * Shows room errors through a RoomErrorShower built from four views of the room layout, and
 * reports user responses to a plugin through OnLogicNotifer. Enter-room errors go through
 * handleError. It may first show a detail dialog and start a free-flow query, then it passes the
 * error to showError as type 6. showError takes one of three paths depending on errorType. Outside
 * release builds, init also warns in a dialog when the entry source is empty or "0".
 */
package com.tencent.now.app.room.bizplugin.showerrorplugin;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.widget.TextView;

import com.tencent.biz.common.util.Util;
import com.tencent.component.appx.utils.AppUtils;
import com.tencent.component.core.log.LogUtil;
import com.tencent.component.core.thread.ThreadCenter;
import com.tencent.now.app.AppRuntime;
import com.tencent.now.app.freeflow.FreeFlowGlobal;
import com.tencent.now.app.freeflow.tongcai.data.IQueryFreeFlowResultListener;
import com.tencent.now.app.misc.Config;
import com.tencent.now.app.room.framework.BaseRoomLogic;
import com.tencent.now.app.videoroom.logic.RoomContext;
import com.tencent.now.app.videoroom.widget.RoomErrorShower;
import com.tencent.qui.NowDialogUtil;
import com.tencent.room.R;

/**
 * show error message in the room.
 */
public class ShowErrorLogic extends BaseRoomLogic {
    /**
     * Set by the plugin and may be null, so every shower callback checks it before use; unInit
     * clears it, so later callbacks reach no one.
     */
    private OnLogicNotifer notifier;
    /**
     * Stays null until init succeeds, and showError and hideError do nothing before then.
     */
    private RoomErrorShower errorShower;

    public void setNotifier(OnLogicNotifer notifier) {
        this.notifier = notifier;
    }

    @Override
    public void init(Context context, RoomContext roomContext) {
        if (roomContext == null) {
            return;
        }

        super.init(context, roomContext);
        this.errorShower = new RoomErrorShower(findViewById(R.id.anchor_status_tip),
                findViewById(R.id.loading_ani), findViewById(R.id.vedio_pause_bkg),
                (TextView) findViewById(R.id.video_status_text));

        // outside release builds, warn when the room was entered without a source
        if(!AppUtils.config.isReleaseEnv()) {
            String source = this.roomContext.initArgs.getSourceText();
            if ((TextUtils.isEmpty(source)) || ("0".equals(source))) {
                // Runs 300 ms later and first checks for a missing or finishing activity, since
                // the dialog needs a live activity. Both buttons only dismiss the dialog.
                ThreadCenter.postDelayedUITask(new Runnable() {
                    @Override
                    public void run() {
                        if (ShowErrorLogic.this.getActivity() == null) {
                            return;
                        }
                        if (ShowErrorLogic.this.getActivity().isFinishing()) {
                            return;
                        }
                        NowDialogUtil.createDialog(ShowErrorLogic.this.getActivity(), "警告", "进房来源为空，请反馈给dev_contact", "取消", "同意", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        }, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        }).show();
                    }
                }, 300L);
            }
        }
    }

    @Override
    public void unInit() {
        this.notifier = null;
        super.unInit();
    }

    /**
     * Order matters: the optional detail dialog and, for code 10006, the free-flow query both run
     * before the type 6 error dialog. The detail dialog's activity is the context of the anchor
     * status view, cast to FragmentActivity.
     */
    protected void handleError(int errorCode, String errorMsg, String errorDetail) {
        if (Config.canShowDetaiError()) {
            FragmentActivity activity = (FragmentActivity) findViewById(R.id.anchor_status_tip).getContext();
            Util.showDialog(activity, errorDetail, null);
        }

        if (errorCode == 10006) {
            LogUtil.e("FreeFlow_TongCai", "通彩免流错误。");
            FreeFlowGlobal.queryFreeFlow((IQueryFreeFlowResultListener) null);
        }

        showError(errorCode, errorMsg, errorDetail, 6, false);
    }

    /**
     * Type 3 shows the error in the views and reports a confirm as onErrorConfirm. Type 6 shows a
     * dialog and reports both confirm and dismiss as onErrorDialogClosed. Any other type shows the
     * error with no listener. errorCode is not read here.
     */
    public void showError(int errorCode, String errorMsg, String errorDetail, int errorType, boolean autoPlay) {
        if (this.errorShower == null) {
            return;
        }
        if (3 == errorType) {
            this.errorShower.showError(errorMsg, errorDetail, errorType, new RoomErrorShower.OnShowerListener() {
                @Override
                public void onConfirm() {
                    if (ShowErrorLogic.this.notifier != null) {
                        ShowErrorLogic.this.notifier.onErrorConfirm();
                    }
                }

                @Override
                public void onDismissed() {
                }
            });
        } else {
            if (6 == errorType) {
                // An empty message is replaced by a default that depends on the role. An anchor
                // gets anchor_room_error_text, read through the status view's context. Anyone else
                // gets lite_room_error_text, read through the app context.
                if (TextUtils.isEmpty(errorMsg)) {
                    if ((this.roomContext != null) && (this.roomContext.isAnchor())) {
                        errorMsg = findViewById(R.id.anchor_status_tip).getContext().getString(R.string.anchor_room_error_text);
                    } else {
                        errorMsg = AppRuntime.getContext().getString(R.string.lite_room_error_text);
                    }
                }
                this.errorShower.showDialog(getActivity(), errorMsg, new RoomErrorShower.OnShowerListener() {
                    @Override
                    public void onConfirm() {
                        if (ShowErrorLogic.this.notifier != null) {
                            ShowErrorLogic.this.notifier.onErrorDialogClosed();
                        }
                    }

                    @Override
                    public void onDismissed() {
                        if (ShowErrorLogic.this.notifier != null) {
                            ShowErrorLogic.this.notifier.onErrorDialogClosed();
                        }
                    }
                });
            } else {
                this.errorShower.showError(errorMsg, errorDetail, errorType, null);
            }
        }
    }

    public void hideError()
    {
        if (this.errorShower == null) {
            return;
        }
        this.errorShower.hideAll();
    }

    /**
     * Implemented by ShowErrorPlugin to turn user responses to a shown error into room commands.
     */
    public static abstract interface OnLogicNotifer
    {
        public abstract void onErrorConfirm();

        public abstract void onErrorDialogClosed();
    }
}
