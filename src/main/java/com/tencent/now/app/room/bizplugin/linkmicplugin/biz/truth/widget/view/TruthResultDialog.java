/*
 * Shows the outcome of a truth or dare round, in one of two layouts depending on whether the
 * result belongs to this user. The own-result layout offers to answer again. Another person's
 * result shows that person's avatar and name, closes itself after five seconds, and offers a
 * challenge button only to non-anchors when the room context allows it. Either answer button opens
 * a video-or-voice chooser through SlidingDialogHelper, and a pick sends a link request through
 * ILinkMicBiz. The biz from setLinkMicBiz is read when the view is built, when a link is requested
 * and in onDestroyView's report, so it needs to be set before the dialog shows.
 */
package com.tencent.now.app.room.bizplugin.linkmicplugin.biz.truth.widget.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.util.SparseArray;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.biz.qqstory.utils.UIUtils;
import com.tencent.component.core.log.LogUtil;
import com.tencent.component.core.thread.ThreadCenter;
import com.tencent.linkmic.LinkMicProto;
import com.tencent.misc.utils.DeviceManager;
import com.tencent.misc.widget.BaseViewInterface;
import com.tencent.misc.widget.slidingdialog.SlidingDialogHelper;
import com.tencent.now.app.AppRuntime;
import com.tencent.now.app.common.widget.avatar.ColorfulAvatarView;
import com.tencent.now.app.room.bizplugin.linkmicplugin.biz.ILinkMicBiz;
import com.tencent.now.framework.basefragment.BaseDialogFragment;
import com.tencent.now.framework.report.ReportTask;
import com.tencent.nowod.R;

/**
 * Implements HandlerKeyable so the dialog itself keys its ThreadCenter UI tasks, which lets
 * removeUITask cancel the pending auto-close.
 */
public class TruthResultDialog extends BaseDialogFragment implements ThreadCenter.HandlerKeyable {
    /**
     * Chooser labels are resolved once, when the class loads, so the app context must already
     * exist. Index 0 is the video label and 1 the voice label, matching the media_type values set
     * in showMediaTypeDialog.
     */
    private static final String[] mediaTypeNames = {AppRuntime.getContext().getString(R.string
            .chat_model_video), AppRuntime.getContext().getString(R.string.chat_model_voice)};
    private int type;
    /**
     * True only when the result argument is 1; feeds the obj1 field of the report.
     */
    private boolean isWin = false;
    private boolean isAnchor;
    private String headUrl;
    private String nickName;
    private ILinkMicBiz linkMicBiz;
    /**
     * Whether the result is this user's own; it picks the layout and gates the report.
     */
    private boolean isSelf;
    /**
     * Set just before dismiss when an answer button is tapped, so onDestroyView reports obj2 as 0;
     * it stays false for the close button and the auto-close.
     */
    private boolean isContinueAnswer = false;
    /**
     * Auto-close for another person's result; dismissAllowingStateLoss lets it run even after the
     * host's state has been saved.
     */
    private Runnable dismissTask = new Runnable() {
        @Override
        public void run() {
            dismissAllowingStateLoss();
        }
    };

    /**
     * Created on the first chooser request and reused afterwards.
     */
    private SlidingDialogHelper slidingDialogHelper;
    private LinearLayout contentLayout;
    private LinearLayout innerContentLayout;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle
            savedInstanceState)
    {
        View root = inflater.inflate(R.layout.dialog_truth_result, container, false);
        String title = "";
        String result = "";
        String resultDesc = "";
        String tip = "";
        Bundle bundle = getArguments();
        if (bundle != null)
        {
            type = bundle.getInt("type", 0);
            // Any result value other than 1, including a missing one, counts as a loss.
            isWin = (bundle.getInt("result", 0) == 1);
            title = bundle.getString("title", "");
            result = bundle.getString("assist_1", "");
            resultDesc = bundle.getString("assist_2", "");
            tip = bundle.getString("assist_3", "");
            // Missing boolean keys read as false, so a bundle without them is treated as another
            // person's result seen by a non-anchor.
            isSelf = bundle.getBoolean("self");
            isAnchor = bundle.getBoolean("anchor");
            headUrl = bundle.getString("head_url");
            LogUtil.i("TruthResultDialog", "head url is " + headUrl);
            nickName = bundle.getString("nick_name");
        }

        ImageView typeImage = (ImageView) root.findViewById(R.id.iv_type);
        // Type 1 picks the truth image; any other type, including the default 0, picks the dare
        // image.
        if (type == 1)
        {
            typeImage.setImageResource(R.drawable.bg_truth_pick_question);
        }
        else
        {
            typeImage.setImageResource(R.drawable.bg_dare_pick_question);
        }
        TextView titleView = (TextView) root.findViewById(R.id.tv_title);
        TextView resultView = (TextView) root.findViewById(R.id.tv_result);
        TextView resultDescView = (TextView) root.findViewById(R.id.tv_result_desc);
        TextView tipView = (TextView) root.findViewById(com.tencent.av.R.id.tv_tip);
        View peopleInfo = root.findViewById(R.id.link_mic_people_avatar_content);
        Button actionButton = (Button) root.findViewById(R.id.btn_continue_answer);
        contentLayout = (LinearLayout) root.findViewById(R.id.link_mic_truth_result_content);
        innerContentLayout = (LinearLayout) root.findViewById(R.id.link_mic_truth_result_content_inner);
        RelativeLayout.LayoutParams contentParams = null;
        LinearLayout.LayoutParams innerContentParams = null;
        // Own result: the outer content is set to 140dp tall and the inner content gets a 25dp top
        // margin. The answer button keeps its layout label, and no auto-close is scheduled.
        if(isSelf)
        {
            contentParams = (RelativeLayout.LayoutParams)contentLayout.getLayoutParams();
            if(contentParams != null)
            {
                contentParams.height = DeviceManager.dip2px(AppRuntime.getContext(), 140);
            }
            innerContentParams = (LinearLayout.LayoutParams)innerContentLayout.getLayoutParams();
            if(innerContentParams != null)
            {
                innerContentParams.topMargin = DeviceManager.dip2px(AppRuntime.getContext(), 25);
            }

            actionButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    isContinueAnswer = true;
                    showMediaTypeDialog();
                    // showMediaTypeDialog runs before dismiss and shows its chooser on the top
                    // visible activity, not inside this dialog.
                    dismiss();
                }
            });
        }
        // 不是自己的结果，5秒后自动关闭
        else
        {
            // Removing before posting keeps a single pending auto-close if the view is created
            // again.
            ThreadCenter.removeUITask(this, dismissTask);
            ThreadCenter.postDelayedUITask(this, dismissTask, 5 * 1000);
            peopleInfo.setVisibility(View.VISIBLE);
            TextView nickNameView = (TextView) root.findViewById(R.id.link_mic_people_name);
            nickNameView.setVisibility(View.VISIBLE);
            nickNameView.setText(nickName);
            ColorfulAvatarView avatarView = (ColorfulAvatarView) root.findViewById(R.id.link_mic_people_avatar);
            avatarView.setData(headUrl);

            innerContentParams = (LinearLayout.LayoutParams)innerContentLayout.getLayoutParams();
            if(innerContentParams != null)
            {
                innerContentParams.topMargin = DeviceManager.dip2px(AppRuntime.getContext(), 16);
            }
            if(isAnchor)
            {
                // 主播不可以连麦
                actionButton.setVisibility(View.GONE);
            }
            else
            {
                // The challenge button stays only when linkMicBiz and both room contexts exist and
                // loadingCount is false. If setLinkMicBiz was not called first, the button is
                // hidden.
                if(linkMicBiz != null && linkMicBiz.getRoomContext() != null
                        && linkMicBiz.getRoomContext().roomContext != null
                        && !linkMicBiz.getRoomContext().roomContext.loadingCount.get())
                {
                    actionButton.setText("我也要挑战");
                    actionButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            isContinueAnswer = true;
                            showMediaTypeDialog();
                            dismiss();
                        }
                    });
                }
                else
                {
                    actionButton.setVisibility(View.GONE);
                }
            }

        }

        Button button = (Button) root.findViewById(R.id.btn_close);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancels the pending auto-close so it does not call dismissAllowingStateLoss on a
                // dialog that is already closing.
                ThreadCenter.removeUITask(TruthResultDialog.this, dismissTask);
                dismiss();
            }
        });

        titleView.setText(result);
        resultView.setText(title);
        resultDescView.setText(resultDesc);
        tipView.setText(tip);

        return root;
    }

    /**
     * Stores the biz used for the challenge-button check, the link request and the result report;
     * the button check is not redone if the biz is set after the view exists.
     */
    public void setLinkMicBiz(ILinkMicBiz biz) {
        this.linkMicBiz = biz;
    }

    @Override
    public void onStart()
    {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null) {
            // Outside touches and the back key are swallowed, so closing happens through the
            // buttons or the auto-close.
            dialog.setCanceledOnTouchOutside(false);
            dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent keyEvent) {
                    return keyCode == KeyEvent.KEYCODE_BACK;
                }
            });
            Window window = dialog.getWindow();
            if (window != null) {
                WindowManager.LayoutParams layoutParams = window.getAttributes();
                if (layoutParams == null) {
                    layoutParams = new WindowManager.LayoutParams();
                }
                // Sizes the window to the full screen width and height reported by UIUtils.
                layoutParams.width = UIUtils.getScreenWidth(dialog.getContext());
                layoutParams.height = UIUtils.getScreenHeight(dialog.getContext());
                window.setAttributes(layoutParams);
            }
        }
    }

    @Override
    public void onDestroyView()
    {
        super.onDestroyView();
        // The pending auto-close is dropped when the view goes away.
        ThreadCenter.removeUITask(this, dismissTask);
        // Only the user's own result is reported. obj1 is 0 for a win and 1 for a loss, obj2 is 0
        // when an answer button was used and 1 otherwise, and the anchor uid and main room id are
        // added.
        if (linkMicBiz != null && linkMicBiz.getRoomContext() != null && isSelf)
        {
            new ReportTask().setModule("video").setAction("truth_result")
                    .put("obj1", isWin ? 0 : 1)
                    .put("obj2", isContinueAnswer ? 0 : 1)
                    .put("anchor", linkMicBiz.getRoomContext().getAnchorUid())
                    .put("roomid", linkMicBiz.getRoomContext().getMainRoomId())
                    .send();
        }
    }

    private void showMediaTypeDialog()
    {
        // A reused helper first dismisses the chooser it showed before, so this helper keeps at
        // most one chooser open.
        if(slidingDialogHelper == null)
        {
            slidingDialogHelper = new SlidingDialogHelper();
        }
        else
        {
            slidingDialogHelper.dismissDialog();
        }

        Activity actvity = AppRuntime.getActivityMgr().getTopVisibleActivity();
        // Shows nothing when there is no top visible activity or it is not a FragmentActivity; the
        // framework fragment manager is passed, not the support one.
        if(actvity != null && actvity instanceof FragmentActivity)
        {
            slidingDialogHelper.createAndShowDialog(actvity.getFragmentManager(), mediaTypeNames,
                    new BaseViewInterface.ItemClick() {
                        @Override
                        public void onItemClick(int i) {
                            LinkMicProto.LinkConfig reqConfig = new LinkMicProto.LinkConfig();
                            // Item 0 asks for media type 0 (video label) and item 1 for type 1
                            // (voice label); any other index leaves the config null and sends no
                            // request.
                            switch (i) {
                                case 0: {
                                    reqConfig.media_type.set(0);
                                    break;
                                }
                                case 1: {
                                    reqConfig.media_type.set(1);
                                    break;
                                }
                                default:
                                    reqConfig = null;
                                    break;
                            }
                            if (linkMicBiz != null && reqConfig != null) {
                                linkMicBiz.requestLink(false, reqConfig);
                            }
                        }
                    },
                    new BaseViewInterface.ShowDialogFinish() {
                        @Override
                        public void onFinishShow(SparseArray<TextView> textViewSparseArray) {

                        }
                    });
        }
    }
}
