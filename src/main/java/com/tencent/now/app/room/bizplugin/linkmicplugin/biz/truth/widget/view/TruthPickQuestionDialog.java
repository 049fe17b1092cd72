/*
 * Shows a truth or dare question with a countdown button, and submits the answer state when the
 * user taps it or the time runs out. The countdown is a Runnable posted on the answer button:
 * startCountdown stamps the start time and queues the first tick after 500ms. Each tick reposts
 * itself every second until the full leftTime has passed, then submitAnswer reports state 2
 * through TruthDareModel and dismisses. Changing the question stops the countdown and sends a
 * request; the Eventor handles the ChangeTopicRsp and restarts the countdown, and onDismiss
 * removes the listener and any pending tick.
 */
package com.tencent.now.app.room.bizplugin.linkmicplugin.biz.truth.widget.view;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.torbenex.Outsource;
import com.tencent.component.core.event.Eventor;
import com.tencent.component.core.event.impl.OnEvent;
import com.tencent.component.core.log.LogUtil;
import com.tencent.linkmic.LinkMicTopic;
import com.tencent.now.app.AppRuntime;
import com.tencent.now.app.charge.BalanceHelper;
import com.tencent.now.app.common.utils.NetworkUtil;
import com.tencent.now.app.misc.ui.UIUtil;
import com.tencent.now.app.room.bizplugin.linkmicplugin.biz.truth.model.TruthDareModel;
import com.tencent.now.framework.basefragment.BaseDialogFragment;
import com.tencent.now.framework.report.ReportTask;
import com.tencent.nowod.R;
import com.tencent.outsourcedef.OutsourceHelper;
import com.tencent.qui.NowDialogUtil;

public class TruthPickQuestionDialog extends BaseDialogFragment {
    /**
     * Question id sent with both requests and compared against change responses; it starts empty
     * and is replaced from the arguments.
     */
    String mid = "";
    /**
     * Countdown length in seconds; every restart counts down this full value again.
     */
    int leftTime = 10;
    /**
     * Wall-clock start of the current countdown in milliseconds. Ticks measure elapsed time from
     * it rather than counting posts, so a late tick does not stretch the countdown.
     */
    long countdownStart = 0;
    private TextView questionView;
    private Button answerButton;
    private ImageView typeImage;
    private CountdownTask countdownTask;
    private Eventor eventor = new Eventor()
            .addOnEvent(new OnEvent() {
                   @Override
                   public void onRecv(Object event) {
                       // Each received event is cast to ChangeTopicRsp; an event of any other type
                       // would fail the cast.
                       LinkMicTopic.ChangeTopicRsp rsp = (LinkMicTopic.ChangeTopicRsp) event;
                       handleChangeTopicRsp(rsp);
                   }

                   public void handleChangeTopicRsp(LinkMicTopic.ChangeTopicRsp rsp) {
                       if (rsp == null) {
                           return;
                       }
                       if (rsp.ret_code.get() == 0) {
                           // A response whose mid differs from this dialog's question is ignored,
                           // and in that case the countdown is not restarted.
                           if (rsp.topic_info != null && mid != null && mid.equals(rsp.topic_info.mid.get())) {
                               // Type 1 shows the truth image; any other type shows the dare
                               // image.
                               if (rsp.topic_info.type.get() == 1) {
                                   typeImage.setImageResource(R.drawable.bg_truth_pick_question);
                               } else {
                                   typeImage.setImageResource(R.drawable.bg_dare_pick_question);
                               }
                               questionView.setText(rsp.topic_info.topic.get());
                               startCountdown();
                           }
                       } else {
                           LogUtil.e("TruthPickQuestionDialog", "ChangeTopicRsp error, code = " + rsp.ret_code.get());
                           UIUtil.showToast("换题失败，请重试", false, 0);
                           // On a failed change the old question stays, and the countdown restarts
                           // from the full leftTime.
                           startCountdown();
                       }
                   }
               }
            );

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle
            savedInstanceState) {
        View root = inflater.inflate(R.layout.dialog_truth_pick_question, container, false);
        String question = "";
        int goldMount = 10;
        // Without arguments type stays 1 (truth image), but arguments that lack the type key yield
        // 0, which shows the dare image.
        int type = 1;
        if (getArguments() != null) {
            type = getArguments().getInt("type", 0);
            mid = getArguments().getString("mid", "");
            question = getArguments().getString("question", "");
            // Gold needed to change the question; it is shown on the dialog and checked against
            // the balance.
            goldMount = getArguments().getInt("need_gold_mount", 10);
            leftTime = getArguments().getInt("left_time", 10);
        }

        typeImage = (ImageView) root.findViewById(R.id.iv_type);
        questionView = (TextView) root.findViewById(R.id.tv_question);
        answerButton = (Button) root.findViewById(R.id.btn_answer);
        TextView goldMountView = (TextView) root.findViewById(R.id.tv_gold_mount);
        if (type == 1) {
            typeImage.setImageResource(R.drawable.bg_truth_pick_question);
        } else {
            typeImage.setImageResource(R.drawable.bg_dare_pick_question);
        }
        questionView.setText(question);
        goldMountView.setText(String.valueOf(goldMount));
        answerButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new ReportTask().setModule("video").setAction("truth_select").put("obj1", 0).send();
                if (!NetworkUtil.isNetworkAvailable()) {
                    UIUtil.showToast("网络异常，请重试", false, 0);
                    return;
                }
                submitAnswer();
            }
        });
        // Copied to a final local so the change listener can read it.
        final int needGold = goldMount;
        root.findViewById(R.id.ll_change_question).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new ReportTask().setModule("video").setAction("truth_select").put("obj1", 1).send();
                if ((Boolean) OutsourceHelper.get(Outsource.IParentDef::isParentMode)) {
                    NowDialogUtil.showParentModeDialog(AppRuntime.getActivityMgr().getTopVisibleActivity());
                    return;
                }
                // The balance is cast to int and must be at least needGold. Parent mode, a low
                // balance and no network each return before the countdown is touched.
                int leftBalance = (int) BalanceHelper.getLeftBalance();
                if (leftBalance < needGold) {
                    UIUtil.showToast("当前帐号金币余额不足，无法换题", false, 0);
                    return;
                } else if (!NetworkUtil.isNetworkAvailable()) {
                    UIUtil.showToast("网络异常，请重试", false, 0);
                    return;
                }
                // Stops the countdown so it cannot submit while the change is pending; the
                // response handler restarts it.
                answerButton.removeCallbacks(countdownTask);
                TruthDareModel.getInstance().changeTopicRequest(mid);
            }
        });
        initCountdown();

        return root;
    }

    private void initCountdown() {
        countdownTask = new CountdownTask();
        startCountdown();
    }

    /**
     * Removing the queued tick keeps it from calling submitAnswer a second time after the dialog
     * closes.
     */
    private void submitAnswer() {
        TruthDareModel.getInstance().changeState(mid, 2);
        answerButton.removeCallbacks(countdownTask);
        dismiss();
    }

    /**
     * Resets the start time, so a restart after a change counts the whole leftTime again; the
     * first tick comes after 500ms rather than a full second.
     */
    private void startCountdown() {
        countdownStart = System.currentTimeMillis();
        setCountdownText(leftTime);
        answerButton.postDelayed(countdownTask, 500);
    }

    private void setCountdownText(int leftTime) {
        answerButton.setText("开始答题（" + leftTime + "s）");
    }

    @Override
    public void onStart() {
        super.onStart();
        if (getDialog() != null) {
            // Outside touches are ignored, and the back key is consumed because the listener
            // returns true for it, so closing within this class goes through submitAnswer.
            getDialog().setCanceledOnTouchOutside(false);
            getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent keyEvent) {
                    return keyCode == KeyEvent.KEYCODE_BACK;
                }
            });
            WindowManager.LayoutParams layoutParams = getDialog().getWindow().getAttributes();
            if (layoutParams == null) {
                layoutParams = new WindowManager.LayoutParams();
            }
            // Pins the dialog window to the top of the screen.
            layoutParams.gravity = Gravity.TOP;
            getDialog().getWindow().setAttributes(layoutParams);
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Unhooks the change-topic listener and cancels any queued tick before the base dismissal.
        eventor.removeAll();
        answerButton.removeCallbacks(countdownTask);
        super.onDismiss(dialog);
    }

    class CountdownTask implements Runnable {
        private CountdownTask() {}

        @Override
        public void run() {
            long current = System.currentTimeMillis();
            // Elapsed time is measured from countdownStart. E.g. with leftTime 10, a tick 3.4s in
            // shows 6 (6600ms truncated), a tick at 9.5s shows 0, and the next one at 10.5s
            // submits.
            if (current - countdownStart >= leftTime * 1000) {
                submitAnswer();
            } else {
                long left = leftTime * 1000 + countdownStart - current;
                left = left / 1000;
                setCountdownText((int) left);
                // Reposts itself, so one chain of ticks lasts until submit or a removeCallbacks
                // call.
                answerButton.postDelayed(countdownTask, 1000);
            }
        }
    }

}
