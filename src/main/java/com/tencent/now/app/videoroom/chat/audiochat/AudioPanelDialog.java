/*
 * Shows a full-screen, transparent bottom panel for recording voice chat messages, wiring the
 * record button to an AudioButtonTouchProxy and reacting to its UI events. newInstance hands over
 * the chat proxy and close callback as plain fields and only the media type through the arguments,
 * so the panel closes itself when built without a proxy. On resume, a GONE panel slides up and its
 * children animate in. Proxy callbacks then drive the tip area: the wave animation, the icon and
 * the text. Dismissal hides the panel, drops the pending tip task, releases the proxy and fires
 * the close callback once.
 */
package com.tencent.now.app.videoroom.chat.audiochat;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.OvershootInterpolator;
import android.widget.TextView;

import com.tencent.component.core.thread.ThreadCenter;
import com.tencent.misc.utils.DeviceManager;
import com.tencent.now.framework.basefragment.BaseDialogFragment;
import com.tencent.room.R;

/**
 * 音视频聊天底部面板
 */
public class AudioPanelDialog extends BaseDialogFragment {

    private int mediaType;

    private AudioPanelLayout panelLayout;

    /**
     * Distance in pixels the panel starts below its resting place, 95 dp converted in onCreate.
     */
    private int slideDistance;

    /**
     * Posted by onRecordFinished to hide the recording tip after 2 seconds and force the panel's
     * own tip back in.
     */
    private Runnable hideTipTask = new Runnable() {
        @Override
        public void run() {
            tipLayout.setVisibility(View.INVISIBLE);
            panelLayout.showTip(true);
        }
    };

    private View tipLayout;

    private TextView tipText;
    private View cancelIcon;
    private ChatLottieView waveView;

    private AudioChatButton chatButton;

    /**
     * Created only in newInstance, so a fragment built any other way has none, which onCreateView
     * checks.
     */
    private AudioButtonTouchProxy touchProxy;

    private AudioPanelController.AudioPanelClose closeCallback;

    public static AudioPanelDialog newInstance(AudioPanelController.AudioChatProxy proxy,
                                               AudioPanelController.AudioPanelClose close, int media) {
        AudioPanelDialog dialog = new AudioPanelDialog();
        dialog.createTouchProxy(proxy);
        dialog.setCloseCallback(close);
        // Only the media type goes into the arguments; proxy and callback live in fields and are
        // not kept when the fragment is recreated.
        Bundle bundle = new Bundle();
        bundle.putInt("media_type", media);
        dialog.setArguments(bundle);
        return dialog;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        slideDistance = DeviceManager.dip2px(getActivity(), 95.0F);
        mediaType = getArguments().getInt("media_type", 1);
    }

    @Nullable
    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.normal_room_audio_chat_layout, null);
        rootView.findViewById(R.id.click_to_dismiss).setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                dismissAllowingStateLoss();
            }
        });
        panelLayout = rootView.findViewById(R.id.audio_chat_layout);
        waveView = rootView.findViewById(R.id.record_audio_chat_tip_wave);
        waveView.setAnimation("audio_chat_lottie_10s.json");
        // A repeat count of -1 makes the wave animation loop until it is stopped.
        waveView.setRepeatCount(-1);
        cancelIcon = rootView.findViewById(R.id.record_audio_chat_tip_cancel_icon);

        tipText = rootView.findViewById(R.id.record_audio_chat_tip_text);
        tipLayout = rootView.findViewById(R.id.record_audio_chat_tip_layout);

        rootView.findViewById(R.id.audio_chat_layout_cancel).setOnClickListener(v -> dismissAllowingStateLoss());
        if (touchProxy == null) {
            // Restored without a proxy: nothing can be recorded, so close right away
            dismissAllowingStateLoss();
            rootView = null;
        } else {
            // The proxy gets the media type and this fragment's listener before the button is
            // given the proxy.
            touchProxy.setMediaType(mediaType);
            touchProxy.setUiListener(uiListener);
            chatButton = rootView.findViewById(R.id.audio_chat_bt);
            chatButton.setTouchProxy(touchProxy);
        }
        return rootView;
    }

    @Override
    public void onStart() {
        super.onStart();
        Window window = getDialog().getWindow();
        if (window != null) {
            // A transparent background with zero dim keeps the room behind visible and unshaded;
            // MATCH_PARENT makes the window fill the screen.
            window.setBackgroundDrawableResource(android.R.color.transparent);
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.alpha = 1f;
            lp.dimAmount = 0.0f;
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.MATCH_PARENT;
            window.setAttributes(lp);
            window.setWindowAnimations(R.style.AudioPanelAnim);
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final Dialog dialog = super.onCreateDialog(savedInstanceState);
        // Touches outside do not cancel the dialog; closing by tap goes through the
        // click_to_dismiss and cancel views.
        dialog.setCanceledOnTouchOutside(false);
        // Window features must be requested before the dialog's content is set, hence here on the
        // fresh dialog.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        return dialog;
    }

    @Override public void onResume() {
        super.onResume();
        // The slide-in runs only while the panel is GONE; once it starts the panel is VISIBLE, so
        // a later resume does not replay it.
        if (panelLayout.getVisibility() == View.GONE) {
            showPanelAnimation();
        }
    }

    @Override public void onDismiss(DialogInterface dialog) {
        if (panelLayout != null) {
            panelLayout.setVisibility(View.GONE);
        }
        ThreadCenter.removeUITask(hideTipTask);
        if (touchProxy != null) {
            touchProxy.release();
        }
        super.onDismiss(dialog);
        // The callback is cleared after firing so a second dismiss does not report the close
        // twice.
        if (closeCallback != null) {
            closeCallback.onClose();
            closeCallback = null;
        }
    }

    private void createTouchProxy(AudioPanelController.AudioChatProxy proxy) {
        touchProxy = new AudioButtonTouchProxy();
        touchProxy.setChatProxy(proxy);
    }

    private void setCloseCallback(AudioPanelController.AudioPanelClose close) {
        this.closeCallback = close;
    }

    /**
     * Animates 0 to 1 over 500 ms with translation slideDistance * (1 - value), so the panel
     * starts slideDistance below and ends at 0. At value 0.5 it sits half the distance down. The
     * overshoot lets value pass 1 briefly, lifting the panel a little above rest before it
     * settles.
     */
    private void showPanelAnimation() {
        ValueAnimator animator = ValueAnimator.ofFloat(0.0f, 1.0f);
        animator.setDuration(500);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (float) animation.getAnimatedValue();
                if (panelLayout != null) {
                    panelLayout.setTranslationY(slideDistance * (1 - value));
                }
            }
        });
        animator.setInterpolator(new OvershootInterpolator(1.6f));

        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                if (panelLayout != null) {
                    panelLayout.setVisibility(View.VISIBLE);
                    panelLayout.animateChildrenIn();
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {

            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        animator.start();
    }

    /**
     * Receives recording events from the touch proxy and drives the tip area; every handler uses
     * views set in onCreateView.
     */
    private AudioButtonTouchProxy.UIListener uiListener = new AudioButtonTouchProxy.UIListener() {
        @Override
        public void onCancelStateChanged(boolean cancel) {
            // Any pending hide task is dropped first so it cannot hide the tip this call shows.
            ThreadCenter.removeUITask(hideTipTask);
            panelLayout.hideTip();
            if (cancel) {
                waveView.setVisibility(View.VISIBLE);
                cancelIcon.setVisibility(View.INVISIBLE);
                tipText.setText("手指上滑取消");
                tipLayout.setVisibility(View.VISIBLE);
            } else {
                tipLayout.setVisibility(View.INVISIBLE);
            }
        }

        // A true result shows the warning icon with the too-short text and schedules hideTipTask
        // in 2000 ms; the earlier post is removed first so only one is pending.
        @Override
        public void onRecordFinished(boolean success) {
            if (success) {
                waveView.setVisibility(View.INVISIBLE);
                cancelIcon.setBackgroundResource(R.drawable.ic_record_audio_chat_warn);
                cancelIcon.setVisibility(View.VISIBLE);
                tipText.setText("录制时间太短");
                tipLayout.setVisibility(View.VISIBLE);
                ThreadCenter.removeUITask(hideTipTask);
                ThreadCenter.postDelayedUITask(hideTipTask, 2000);
            } else {
                tipLayout.setVisibility(View.INVISIBLE);
            }
        }

        // Swaps the wave for the release icon and text; tipLayout's visibility is left as it is.
        @Override
        public void onCancelReset() {
            waveView.setVisibility(View.INVISIBLE);
            cancelIcon.setBackgroundResource(R.drawable.ic_release_audio_chat_end);
            cancelIcon.setVisibility(View.VISIBLE);
            tipText.setText("松开取消发送");
        }

        // A positive tick shows the remaining seconds, e.g. 3 gives "还可以录制3s"; zero or less hides
        // the tip.
        @Override
        public void onCountdownTick(int tick) {
            if (tick > 0) {
                String text = "还可以录制" + tick + "s";
                tipText.setText(text);
            } else {
                tipLayout.setVisibility(View.INVISIBLE);
            }
        }

        @Override
        public void onRecordStarted() {
            chatButton.startPress();
        }

        @Override
        public void onPanelClose() {
            dismissAllowingStateLoss();
        }
    };
}
