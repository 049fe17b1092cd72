/*
 * Shows one ActQuizData question as a dialog fragment, with a choice list, a countdown and a
 * confirm button, and reports the chosen answer to a listener. newInstance parses the JSON, stores
 * the data in the argument Bundle and keeps the listener in a field; onCreateView reads the data
 * back and builds the views. refreshViews restyles the bottom texts and the confirm button from
 * the answered and time-up states. While neither state holds, it posts countDownTask one second
 * ahead; that task locks the choices once time runs out and calls refreshViews again.
 */
package com.tencent.now.app.videoroom.actquizdialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.tencent.component.core.thread.ThreadCenter;
import com.tencent.hy.kernel.net.ChannelManager;
import com.tencent.misc.utils.DeviceManager;
import com.tencent.misc.utils.TimeUtil;
import com.tencent.now.app.misc.ui.UIUtil;
import com.tencent.now.framework.basefragment.BaseDialogFragment;
import com.tencent.room.R;

import java.text.DecimalFormat;

public class ActQuizDialog extends BaseDialogFragment implements ThreadCenter.HandlerKeyable
{
    /**
     * Restored from the arguments in onCreateView and null until then; the view setup methods read
     * it.
     */
    private ActQuizData quizData;
    /**
     * Created in initViews; its selected answer id decides the confirm button's colors and whether
     * a click does anything.
     */
    private ActQuizChoiceAdapter choiceAdapter;
    private ViewGroup rootView;
    private ImageView bgImage;
    private TextView titleView;
    private RecyclerView choiceList;
    private TextView bottomText1;
    private TextView bottomText2;
    private Button confirmButton;
    private Button closeButton;
    /**
     * Held only in this field and not in the Bundle, so a fragment that the system recreates from
     * its arguments has no listener, and a confirm then only dismisses.
     */
    private ActQuizDialogListener listener;

    /**
     * Runs one second after each refreshViews that is still counting down. Locking the adapter
     * before calling refreshViews lets that refresh's notifyDataSetChanged draw the choices as
     * unselectable, and refreshViews then stops reposting because the time is up.
     */
    private Runnable countDownTask = new Runnable() {
        @Override
        public void run() {
            if (quizData != null && choiceAdapter != null) {
                if (quizData.isTimeUp()) {
                    choiceAdapter.setSelectable(false);
                }
                refreshViews();
            }
        }
    };

    /**
     * Does nothing until an answer is selected, even though the button stays clickable in its
     * unable colors. Without a network it shows a toast and keeps the dialog open; with a network
     * it calls the listener only when one is set and jsCallback is non-empty, then dismisses
     * either way.
     */
    private View.OnClickListener confirmClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (!TextUtils.isEmpty(choiceAdapter.getSelectedAnsId())) {
                if (!ChannelManager.getInstance().isNetworkAvailable()) {
                    UIUtil.showToast("当前没有网络连接", false);
                } else {
                    if (listener != null && !TextUtils.isEmpty(quizData.jsCallback)) {
                        listener.onConfirm(quizData.jsCallback, quizData.ques_id, choiceAdapter.getSelectedAnsId());
                    }
                    dismissAllowingStateLoss();
                }
            }
        }
    };

    /**
     * The parse result is ignored, so malformed or empty JSON still yields a dialog built from the
     * field defaults, or from whatever was parsed before an error, plus jsCallback.
     */
    public static ActQuizDialog newInstance(String obj, String jsCallback, ActQuizDialogListener listener) {
        ActQuizData data = new ActQuizData();
        data.jsCallback = jsCallback;
        if (!data.parseFromJson(obj)) {
            // 当成默认值
        }
        Bundle bundle = new Bundle();
        bundle.putSerializable("quizData", data);
        bundle.putString("jsCallback", jsCallback);
        ActQuizDialog dialog = new ActQuizDialog();
        dialog.setArguments(bundle);
        dialog.setListener(listener);
        return dialog;
    }

    public void setListener(ActQuizDialogListener listener) {
        this.listener = listener;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Reading from the arguments lets the data survive fragment recreation; without data no
        // views are built.
        quizData = (ActQuizData) getArguments().getSerializable("quizData");
        if (quizData != null) {
            initViews(inflater, container);
        }
        return rootView;
    }

    private void initViews(LayoutInflater inflater, ViewGroup container) {
        rootView = (ViewGroup) inflater.inflate(R.layout.dialog_act_quiz, container, false);
        titleView = (TextView) rootView.findViewById(R.id.act_quiz_title);
        bottomText1 = (TextView) rootView.findViewById(R.id.act_quiz_bottom_text1);
        bottomText2 = (TextView) rootView.findViewById(R.id.act_quiz_bottom_text2);
        confirmButton = (Button) rootView.findViewById(R.id.act_quiz_confirm_btn);
        closeButton = (Button) rootView.findViewById(R.id.act_quiz_close_btn);
        bgImage = (ImageView) rootView.findViewById(R.id.bg_iv);

        // 列表
        choiceList = (RecyclerView) rootView.findViewById(R.id.act_quiz_choice_list);
        choiceList.setLayoutManager(new LinearLayoutManager(getActivity(), OrientationHelper.VERTICAL, false));
        // Choices start selectable only when the question is unanswered and time remains;
        // countDownTask turns selection off later.
        choiceAdapter = new ActQuizChoiceAdapter(getActivity(), quizData, this, !quizData.is_selected && !quizData.isTimeUp());
        choiceList.setAdapter(choiceAdapter);

        // choiceAdapter must already exist here, because refreshViews reads its selection and
        // notifies it.
        setupBackground();
        setupTitle();
        setupCloseButton();
        refreshViews();
    }

    private void refreshViews() {
        setupBottomText1();
        setupBottomText2();
        setupConfirmButton();

        // 刷新列表，设置列表是否可用等
        choiceAdapter.notifyDataSetChanged();

        // Removing before posting keeps at most one countdown task pending, since countDownTask
        // itself calls refreshViews. Once the question is answered or time is up, nothing is
        // posted and the countdown stops.
        if (!quizData.isTimeUp() && !quizData.is_selected) {
            // 更新倒计时
            ThreadCenter.removeUITask(this, countDownTask);
            ThreadCenter.postDelayedUITask(this, countDownTask, 1000);
        }
    }

    private void setupBackground() {
        // With a URL the solid container color is not applied; the image appears only after
        // loading completes, and a failure or cancel leaves bgImage as the layout made it.
        if (!TextUtils.isEmpty(quizData.container_bg_url)) {
            DisplayImageOptions options = new DisplayImageOptions.Builder().cacheInMemory(true)
                    .cacheOnDisk(true)
                    .bitmapConfig(Bitmap.Config.RGB_565)
                    .displayer(new FadeInBitmapDisplayer(200))
                    .build();
            ImageLoader.getInstance().loadImage(quizData.container_bg_url, options, new ImageLoadingListener() {
                @Override
                public void onLoadingStarted(String s, View view) {

                }

                @Override
                public void onLoadingFailed(String s, View view, FailReason failReason) {

                }

                @Override
                public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                    if (bgImage != null && bitmap != null) {
                        bgImage.setBackgroundResource(0);
                        BitmapDrawable bitmapDrawable = new BitmapDrawable(bitmap);
                        bgImage.setImageDrawable(bitmapDrawable);
                    }
                }

                @Override
                public void onLoadingCancelled(String s, View view) {

                }
            });
        } else {
            // 背景色（两种颜色相同）
            ActQuizUtils.setGradientColors(bgImage, quizData.container_bg_color, quizData.container_bg_color);
        }
        if (quizData.container_bg_alpha >= 0) {
            bgImage.setAlpha(quizData.container_bg_alpha);
        }
    }

    // 关闭按钮
    private void setupCloseButton() {
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissAllowingStateLoss();
            }
        });
    }

    // 标题
    private void setupTitle() {
        titleView.setText(quizData.ques_content);
        ActQuizUtils.setTextColor(titleView, quizData.ques_color);
    }

    // 底部文字1
    private void setupBottomText1() {
        // Shown only when the question is unanswered, time is up and text1 is non-empty; otherwise
        // it is removed from the layout with GONE.
        if (!quizData.is_selected && quizData.isTimeUp() && !TextUtils.isEmpty(quizData.time_up_text1)) {
            bottomText1.setText(quizData.time_up_text1);
            ActQuizUtils.setTextColor(bottomText1, quizData.time_up_text_color);
            bottomText1.setVisibility(View.VISIBLE);
        } else {
            bottomText1.setVisibility(View.GONE);
        }
    }

    // 底部文字2，显示selected_hint_text或time_up_text2或'文字+时间'
    private void setupBottomText2() {
        // Answered takes priority over time-up, which takes priority over counting; e.g.
        // count_down_text "Left " with 65 seconds remaining shows "Left 01:05".
        if (quizData.is_selected) {
            bottomText2.setText(quizData.selected_hint_text);
            ActQuizUtils.setTextColor(bottomText2, quizData.selected_hint_text_color);
        } else if (quizData.isTimeUp()) {
            bottomText2.setText(quizData.time_up_text2);
            ActQuizUtils.setTextColor(bottomText2, quizData.time_up_text_color);
        } else {
            bottomText2.setText(quizData.count_down_text + buildCountDownText());
            ActQuizUtils.setTextColor(bottomText2, quizData.count_down_color);
        }

        // 已选择或时间结束且没有文本1时，文本2适当下移
        if (quizData.is_selected || (quizData.isTimeUp() && TextUtils.isEmpty(quizData.time_up_text1))) {
            // The 21 dp margin is converted to pixels for this device; the params are cast as a
            // LinearLayout child's, and a null result skips the change.
            LinearLayout.LayoutParams mLp = (LinearLayout.LayoutParams) bottomText2.getLayoutParams();
            if (mLp != null) {
                mLp.setMargins(mLp.leftMargin, DeviceManager.dip2px(getActivity(), 21), mLp.rightMargin, mLp.bottomMargin);
                bottomText2.setLayoutParams(mLp);
            }
        }

        bottomText2.setVisibility(View.VISIBLE);
    }

    // 确认按钮
    private void setupConfirmButton() {
        // Hidden once the question is answered or time is up. Otherwise the colors show whether an
        // answer is picked: the gradient pair when one is selected, and the flat unable color pair
        // when none is.
        if (quizData.is_selected || quizData.isTimeUp()) {
            confirmButton.setVisibility(View.GONE);
        } else {
            confirmButton.setText(quizData.confirm_button_text);
            if (!TextUtils.isEmpty(choiceAdapter.getSelectedAnsId())) {
                ActQuizUtils.setTextColor(confirmButton, quizData.confirm_button_text_color);
                ActQuizUtils.setGradientColors(confirmButton, quizData.confirm_button_bg_color_start, quizData.confirm_button_bg_color_end);
            } else {
                ActQuizUtils.setTextColor(confirmButton, quizData.confirm_button_unable_text_color);
                ActQuizUtils.setGradientColors(confirmButton, quizData.confirm_button_unable_bg_color, quizData.confirm_button_unable_bg_color);
            }
            confirmButton.setVisibility(View.VISIBLE);
            confirmButton.setOnClickListener(confirmClickListener);
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // countDownTask is posted with this dialog as its key, and that key is handed to
        // ThreadCenter.clear as the fragment detaches.
        ThreadCenter.clear(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume; getDialog returns null when the fragment is not shown as a dialog,
        // and the window setup is then skipped.
        Dialog d = getDialog();
        if (d != null) {
            Window window = d.getWindow();
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setGravity(Gravity.CENTER);
            // dialog 填满宽
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    // 更新confirm button
    public void updateConfirmButton() {
        // Lets other code restyle only the confirm button after the selection changes, without the
        // list refresh that refreshViews does.
        setupConfirmButton();
    }

    /**
     * Formats the seconds left until count_down_timestamp. Zero or less gives "00:00", a day or
     * more gives only the whole days such as "2天", under an hour gives "mm:ss", and anything else
     * gives "hh:mm:ss". Example: 3725 seconds gives hour 1, min 2, sec 5 and "01:02:05"; 125
     * seconds gives "02:05".
     */
    private String buildCountDownText() {
        StringBuilder sb = new StringBuilder();
        long curTime = TimeUtil.getServerCurTime()/1000;
        long futureTime = quizData.count_down_timestamp;
        long totalSecond = futureTime - curTime;
        if (totalSecond <= 0) {
            sb.append("00:00");
        } else {
            // day is always zero in the else branch, so hour and min reduce to totalSecond/3600
            // and (totalSecond%3600)/60.
            long day = totalSecond/(24*3600);
            if (day > 0) {
                sb.append(day).append("天");
            } else {
                long hour = (totalSecond - day*24*3600)/3600;
                long min = (totalSecond - day*24*3600 - hour*3600)/60;
                long sec = totalSecond%60;
                if (hour > 0) {
                    // The colon in the "00:" pattern is a literal suffix, so 7 formats as "07:".
                    sb.append(new DecimalFormat("00:").format(hour));
                }
                sb.append(new DecimalFormat("00:").format(min));
                sb.append(new DecimalFormat("00").format(sec));
            }
        }
        return sb.toString();
    }

    /**
     * Receives the callback name given to newInstance, the question id and the selected answer id
     * when the user confirms while a network is available.
     */
    public interface ActQuizDialogListener
    {
        void onConfirm(String jsCallback, String ques_id, String ans_id);
    }
}
