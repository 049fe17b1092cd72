/*
 * Bottom dialog for choosing beauty strength with a 0–100 slider or three preset buttons. onCreate
 * loads the per-account white and skin values and works out pixel geometry, and onCreateView shows
 * them. Each slider change is forwarded to skinListener when one is set and moves the percentage
 * label above the thumb. A preset button marks itself selected and moves the slider, and
 * clickStage clears that selection once the slider moves again. The values are saved under keys
 * suffixed with the account uid in onDestroy.
 */
package com.tencent.now.app.start;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.tencent.hy.common.store.StoreMgr;
import com.tencent.misc.utils.DeviceManager;
import com.tencent.now.app.AppRuntime;
import com.tencent.now.app.misc.AVConfig;
import com.tencent.now.app.videoroom.SkinDegreeChangedListener;
import com.tencent.nowod.R;

/**
 * 美颜调节弹框
 */
public class StartSkinFragment extends DialogFragment implements
        View.OnClickListener, SeekBar.OnSeekBarChangeListener {
    private SeekBar filterWhiteBar;
    private Button lowButton;
    private Button middleButton;
    private Button highButton;
    private int whiteValue;
    private int skinValue;
    private TextView progressText;
    /**
     * Pixel sizes converted from dp in onCreate and used only to place progressText over the
     * slider thumb.
     */
    private int topMargin;
    private int sidePadding;
    private int labelWidth;
    private int thumbWidth;
    private int thumbOffset;
    private int sliderWidth;
    /**
     * Uid of the current account, appended to every storage key read and written here.
     */
    private long userId;

    // 0为初始状态
    // 1用户点击了其中某一个按钮
    // 2点击按钮后进度发生了一次变化
    // 3点击按钮后进度再次变化，此时恢复三个按钮的初始状态
    private int clickStage = 0;

    private boolean lowSelected = false;
    private boolean middleSelected = false;
    private boolean highSelected = false;

    /**
     * Receives face, skin and close events; every call checks it for null, and without it slider
     * moves are not recorded in whiteValue or skinValue.
     */
    private SkinDegreeChangedListener skinListener;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        userId = AppRuntime.getAccountInfo().getUid();

        topMargin = DeviceManager.dip2px(getContext(), 15);
        sidePadding = DeviceManager.dip2px(getContext(), 30);
        labelWidth = DeviceManager.dip2px(getContext(), 41);
        thumbWidth = DeviceManager.dip2px(getContext(), 25);

        // Left margin of the label at progress 0: half a thumb past the side padding, minus the
        // label width. Example at 2 px per dp: 60 + 25 - 82 = 3 px.
        thumbOffset = sidePadding + thumbWidth / 2 - labelWidth;
        // Travel length of the thumb: screen width less one thumb and both paddings, e.g. 1080 -
        // 50 - 60 - 60 = 910 px.
        sliderWidth = DeviceManager.getScreenWidth(getActivity()) - thumbWidth - sidePadding - sidePadding;

        int skinDef = AVConfig.getSkinValue();
        int beautyDef = AVConfig.getWhiteValue();

        skinValue = StoreMgr.getInt("face_skin_key" + userId, skinDef);
        // The white value is stored on the slider's 0–100 scale, hence the configured default
        // times ten.
        whiteValue = StoreMgr.getInt("face_white_key" + userId, beautyDef * 10);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_start_skin, container, false);
        filterWhiteBar = (SeekBar) v.findViewById(R.id.filter_white);
        filterWhiteBar.setProgress(whiteValue);
        filterWhiteBar.setOnSeekBarChangeListener(this);

        lowButton = (Button) v.findViewById(R.id.low_btn);
        middleButton = (Button) v.findViewById(R.id.middle_btn);
        highButton = (Button) v.findViewById(R.id.high_btn);

        lowButton.setOnClickListener(this);
        middleButton.setOnClickListener(this);
        highButton.setOnClickListener(this);

        progressText = (TextView) v.findViewById(R.id.progress_text);

        v.findViewById(R.id.skin_ok).setOnClickListener(this);

        updateProgressText(whiteValue);

        // No dim behind the dialog and no title bar; touching outside or pressing back closes it.
        getDialog().getWindow().setDimAmount(0);
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        getDialog().setCanceledOnTouchOutside(true);
        getDialog().setCancelable(true);
        return v;
    }

    @Override
    public void onResume() {
        super.onResume();
        //确保弹框处于屏幕底部
        Window window = getDialog().getWindow();
        // Reapplied on every resume: transparent background, the shared dialog animation, and a
        // full-width window 120 dp tall.
        window.setBackgroundDrawable(new ColorDrawable(0));
        window.setWindowAnimations(com.tencent.av.R.style.DialogAnimationStyle);
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                DeviceManager.dip2px(getContext(), 120));
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (seekBar.getId() == R.id.filter_white) {
            if (this.skinListener != null) {
                // The listener gets a tenth of the slider value by integer division, so 0–9 sends
                // 0 and 75 sends 7; skin is an on/off flag that is 0 only at progress 0.
                this.skinListener.onFaceChange(progress / 10);
                this.whiteValue = progress;
                if (progress == 0) {
                    this.skinListener.onSkinChange(0);
                    this.skinValue = 0;
                } else {
                    this.skinListener.onSkinChange(1);
                    this.skinValue = 1;
                }
                // Moves the stage from 1 to 2 for the change caused by a button's own setProgress,
                // then to 3 on the next change, which updateProgressText turns into a reset of the
                // buttons.
                if (this.clickStage == 1) {
                    this.clickStage = 2;
                } else if (this.clickStage == 2) {
                    this.clickStage = 3;
                }
                this.updateProgressText(progress);
            }
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onClick(View v) {
        // Any click, the OK button included, restarts the stage at 1.
        clickStage = 1;
        switch (v.getId()) {
            case R.id.low_btn:
                lowSelected = true;
                middleSelected = false;
                highSelected = false;
                if (skinListener != null) {
                    // Presets send level 3, 6 or 7 directly and move the slider to 30, 60 or 75,
                    // whose tenths match those levels, so onProgressChanged repeats the same face
                    // level.
                    skinListener.onFaceChange(3);
                    skinListener.onSkinChange(1);
                }
                filterWhiteBar.setProgress(30);
                this.updateLevelButtons();
                break;
            case R.id.middle_btn:
                lowSelected = false;
                middleSelected = true;
                highSelected = false;
                if (skinListener != null) {
                    skinListener.onFaceChange(6);
                    skinListener.onSkinChange(1);
                }
                filterWhiteBar.setProgress(60);
                this.updateLevelButtons();
                break;
            case R.id.high_btn:
                lowSelected = false;
                middleSelected = false;
                highSelected = true;
                if (skinListener != null) {
                    skinListener.onFaceChange(7);
                    skinListener.onSkinChange(1);
                }
                filterWhiteBar.setProgress(75);
                this.updateLevelButtons();
                break;
            case R.id.skin_ok:
                // dismissAllowingStateLoss lets the dialog close even after the activity has saved
                // its state.
                this.dismissAllowingStateLoss();
                if (this.skinListener != null) {
                    this.skinListener.onDialogClose();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Runs whenever the view is torn down, so closing by an outside touch or back also reports
        // a close.
        if (this.skinListener != null) {
            this.skinListener.onDialogClose();
        }
    }

    /**
     * Redraws all three buttons from the selection flags: selected ones get the pressed background
     * and black text, the others the normal background and white text.
     */
    private void updateLevelButtons() {
        if (lowSelected) {
            lowButton.setBackgroundResource(R.drawable.start_skin_care_pressed);
            lowButton.setTextColor(getResources().getColor(com.tencent.av.R.color.black));
        } else {
            lowButton.setBackgroundResource(R.drawable.start_skin_care_normal);
            lowButton.setTextColor(getResources().getColor(com.tencent.av.R.color.white));
        }
        if (middleSelected) {
            middleButton.setBackgroundResource(R.drawable.start_skin_care_pressed);
            middleButton.setTextColor(getResources().getColor(com.tencent.av.R.color.black));
        } else {
            middleButton.setBackgroundResource(R.drawable.start_skin_care_normal);
            middleButton.setTextColor(getResources().getColor(com.tencent.av.R.color.white));
        }
        if (highSelected) {
            highButton.setBackgroundResource(R.drawable.start_skin_care_pressed);
            highButton.setTextColor(getResources().getColor(com.tencent.av.R.color.black));
        } else {
            highButton.setBackgroundResource(R.drawable.start_skin_care_normal);
            highButton.setTextColor(getResources().getColor(com.tencent.av.R.color.white));
        }
    }

    private void updateProgressText(int progress) {
        // Places the label over the thumb: progress scaled to sliderWidth, plus thumbOffset. With
        // the numbers above, progress 50 gives 455 + 3 = 458 px of left margin.
        int offset = (int) ((progress / 100f) * sliderWidth) + thumbOffset;
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                progressText.getLayoutParams());
        // Builds the params from the label's current ones so it keeps its size and only the
        // margins change.
        layoutParams.setMargins(offset, topMargin, 0, 0);
        progressText.setLayoutParams(layoutParams);
        progressText.setText(getString(R.string.live_skin_care_tips) + progress + "%");
        // Stage 3 means the slider moved again after a button's own change, so the preset no
        // longer matches and every button returns to normal.
        if (this.clickStage == 3) {
            this.lowSelected = false;
            this.middleSelected = false;
            this.highSelected = false;
            this.clickStage = 0;
            this.updateLevelButtons();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Saved here so the next dialog can read the values, and
        // StartPreviewCtrl.applyBeautyParams reads face_white_key as a fallback.
        StoreMgr.saveInt("face_white_key" + userId, this.whiteValue);
        StoreMgr.saveInt("face_skin_key" + userId, this.skinValue);
    }
}
