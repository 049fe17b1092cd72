/*
 * Ties a dialog fragment to a CountDownTimer so the dialog closes either on a button press or when
 * the countdown runs out. Callers first call showDialog, which builds the fragment and stores the
 * context, then show, which displays it and starts the timer. Subclasses receive each tick through
 * onTick2 and the expiry through onCountDownFinish. A button click cancels the timer and dismisses
 * the dialog before calling ComfirmResult, while expiry and cancel() dismiss with state loss
 * allowed. dialogFragment is set to null whenever the dialog closes, so a second close path skips
 * the dismiss.
 */
package com.tencent.extroom.ksong.room.bizplugin.kroomproxyplugin.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.CountDownTimer;
import android.support.annotation.CallSuper;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.tencent.now.framework.basefragment.BaseDialogFragment;
import com.tencent.now.framework.dialog.CustomizedDialog;
import com.tencent.now.framework.dialog.DialogUtil;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 统一管理弹窗，计时等
 * 以计时中消失和主动消失为弹窗消失条件
 */
public abstract class CountDownDialog {
    /**
     * Created once in the constructor; start and cancel are the only calls made on it.
     */
    private final CountDownTimer timer;
    protected Context activityContext;
    protected BaseDialogFragment dialogFragment;
    /**
     * Length of one tick in milliseconds; subclasses divide by it to count the ticks left.
     */
    private long interval;

    public CountDownDialog(int total, int interval) {
        this.interval = interval;
        // total * interval is multiplied as int before it widens to long, so the product must fit
        // in an int; 10 ticks of 1000 ms give 10000 ms.
        timer = new CountDownTimer(total * interval, this.interval) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Passes each tick to the subclass together with the milliseconds left.
                CountDownDialog.this.onTick2(millisUntilFinished);
            }

            @Override
            public void onFinish() {
                CountDownDialog.this.onCountDownFinish();
            }
        };
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface TimeUtil {
    }

    protected abstract void onTick2(long millisUntilFinished);

    /**
     * Button outcome callback: onCancel for the left button, onConfirm for the right.
     */
    public interface ComfirmResult {
        void onConfirm();

        void onCancel();
    }

    /**
     * 创建用户连麦的弹窗
     *
     * @param context 上下文
     * @param view    弹窗内展示的View
     * @param left    左按钮文案
     * @param right   右按钮文案
     * @param result  左右按钮的点击回调
     */
    public void showDialog(Context context, View view, String left, String right,
                           final ComfirmResult result) {
        this.activityContext = context;
        // The first listener belongs to the left button and reports onCancel, the second to the
        // right button and reports onConfirm. Both stop the timer first, so the expiry path cannot
        // fire after a click.
        dialogFragment = DialogUtil.createDialog(
                activityContext,
                view,
                left,
                right,
                new CustomizedDialog.OnDialogBtnClickListener() {
                    @Override
                    public void onClick(Dialog dialog, CustomizedDialog.DialogBtn item) {
                        cancelAndDismiss();
                        if (result != null) {
                            result.onCancel();
                        }
                    }
                }, new CustomizedDialog.OnDialogBtnClickListener() {
                    @Override
                    public void onClick(Dialog dialog, CustomizedDialog.DialogBtn item) {
                        cancelAndDismiss();
                        if (result != null) {
                            result.onConfirm();
                        }
                    }
                });
    }

    /**
     * Package-private helper for button clicks; it uses dismiss(), while the expiry and cancel()
     * paths use dismissAllowingStateLoss.
     */
    void cancelAndDismiss() {
        timer.cancel();
        if (dialogFragment != null) {
            dialogFragment.dismiss();
            dialogFragment = null;
        }
    }

    /**
     * 开始展示弹出框流程，需要先配置各种属性，才可以展示，一开始就调用，会导致倒计时开始，而配置未完成的错误
     */
    public void show() {
        // 判断dialog必要的对象是否存在
        if (activityContext == null) {
            // Reached when show() is called before showDialog.
            throw new IllegalArgumentException("no mActivityContext,can't start!");
        } else if (!(activityContext instanceof FragmentActivity)) {
            throw new IllegalArgumentException("can't cast to FragmentActivity,can't start!");
        }

        // Uses the activity's framework FragmentManager with the tag confirm_before_linking.
        dialogFragment.show(((FragmentActivity) activityContext).getFragmentManager(), "confirm_before_linking");
        // The countdown starts here, not in showDialog.
        startTimer();
    }

    /**
     * 开始倒计时
     */
    private void startTimer() {
        if (dialogFragment == null) {
            throw new IllegalArgumentException("no Dialog,can't start!");
        }

        if (timer != null) {
            timer.start();
        }
    }

    /**
     * 倒计时结束时调用这个方法
     */
    @CallSuper
    protected void onCountDownFinish() {
        // dialogFragment is already null after a button click or cancel(), so this block then does
        // nothing.
        if (dialogFragment != null) {
            dialogFragment.dismissAllowingStateLoss();
            dialogFragment = null;
        }
    }

    /**
     * 倒计时结束前取消了倒计时时调用的方法
     */
    public void cancel() {
        if (dialogFragment != null) {
            dialogFragment.dismissAllowingStateLoss();
            dialogFragment = null;
        }
        // Cancelling the timer keeps onCountDownFinish from running later, so subclasses get no
        // expiry callback after cancel().
        if (timer != null) {
            timer.cancel();
        }
    }

    public long getInterval() {
        return interval;
    }
}
