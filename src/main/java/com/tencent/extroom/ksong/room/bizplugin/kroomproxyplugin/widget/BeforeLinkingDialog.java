/*
 * Builds and shows a ten-second prompt that asks a song requester to confirm before joining the
 * mic link, using CountDownDialog for the dialog and the timer. showConfirmDialog inflates the
 * layout, fills in the song and countdown text, wires the two buttons to the caller's callback and
 * starts the countdown. onTick2 refreshes the seconds text, and onCountDownFinish treats expiry as
 * a cancel. Each outcome goes through reportResult with its own action code: 1 for the left
 * button, 3 for the right and 2 for timeout.
 */
package com.tencent.extroom.ksong.room.bizplugin.kroomproxyplugin.widget;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.tencent.component.core.log.LogUtil;
import com.tencent.extroom.R;
import com.tencent.extroom.ksong.room.bizplugin.kroomproxyplugin.KRoomPlugin;
import com.tencent.extroom.util.ReportUtils;

/**
 * 点歌用户连麦前确认的弹窗
 */
public class BeforeLinkingDialog extends CountDownDialog {
    /**
     * Updated on every tick, so showConfirmDialog sets it before show() starts the timer.
     */
    public TextView timeView;
    /**
     * Format string with one placeholder for the seconds left; every tick reuses it.
     */
    public String timeTipsFormat;
    /**
     * Only onCountDownFinish reads this field; the button handlers use the callback captured from
     * showConfirmDialog's parameter instead.
     */
    public KRoomPlugin.ComfirmCallBack callback;
    public int reportId;

    private BeforeLinkingDialog(int time, int interval) {
        super(time, interval);
    }

    /**
     * 展示点歌连麦前确认弹窗
     *
     * @param context  host activity context
     * @param songName 点歌名称
     * @param reportId 上报ID
     * @param callback 确认或取消后的回调
     */

    public static BeforeLinkingDialog showConfirmDialog(Context context, String songName,
                                                        final KRoomPlugin.ComfirmCallBack callback,
                                                        final int reportId) {
        // 10 ticks of 1000 ms give a 10000 ms countdown, and the literal 10 in the initial text
        // below has to match this total.
        final BeforeLinkingDialog dialog = new BeforeLinkingDialog(10, 1000);
        dialog.reportId = reportId;
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_before_linking, null);
        Resources resources = context.getResources();
        dialog.timeTipsFormat = resources.getString(R.string.linking_dialog_time_tips);
        String songTips = String.format(
                resources.getString(R.string.linking_dialog_sing_placeholder),
                songName);
        ((TextView) view.findViewById(R.id.tv_before_linking_dialog_sing)).setText(songTips);
        // Shows 10 until the first tick replaces it.
        String timeTips = String.format(dialog.timeTipsFormat, String.valueOf(10));
        dialog.timeView = (TextView) view.findViewById(R.id.tv_before_linking_dialog_time);
        dialog.timeView.setText(timeTips);
        dialog.callback = callback;
        // The left button (linking_dialog_give_up) maps to onCancel and the right one to
        // onConfirm. CountDownDialog cancels the timer and dismisses before calling either, so a
        // click is not followed by a timeout report.
        dialog.showDialog(context, view, context.getString(R.string.linking_dialog_give_up), context.getString(R.string.linking_dialog_linking), new ComfirmResult() {
            @Override
            public void onConfirm() {
                if (callback != null) {
                    callback.onConfirm();
                }
                reportResult(3, reportId);
            }

            @Override
            public void onCancel() {
                if (callback != null) {
                    callback.onCancel();
                }
                reportResult(1, reportId);
            }
        });
        // showDialog above must already have run, and the context must be a FragmentActivity,
        // otherwise show() throws.
        dialog.show();
        return dialog;
    }

    @Override
    protected void onTick2(long millisUntilFinished) {
        // Integer division turns the remaining milliseconds into whole seconds, e.g. 9950 / 1000
        // gives 9.
        timeView.setText(String
                .format(timeTipsFormat, String.valueOf(millisUntilFinished / getInterval())));
    }

    @Override
    protected void onCountDownFinish() {
        // Logs whether the dialog was already gone before the base class dismisses it.
        LogUtil.i("BeforeLinkingDialog", "finish():" + (dialogFragment == null));
        super.onCountDownFinish();
        if (callback != null) {
            callback.onCancel();
        }
        // Drops the reference once the timeout has been passed on.
        callback = null;
        reportResult(2, reportId);
    }

    /**
     * Sends one ktv_video/user_success event with the outcome code in obj1 and the caller's report
     * ID in obj2.
     */
    private static void reportResult(int action, int reportId) {
        ReportUtils.create("ktv_video", "user_success")
                .addKeyValue("obj1", action)
                .addKeyValue("obj2", reportId)
                .send();

    }
}
