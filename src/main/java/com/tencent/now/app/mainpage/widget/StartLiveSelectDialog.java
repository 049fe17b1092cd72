/*
 * Bottom sheet that offers to start a live broadcast, with camera and audio permission required
 * through the base class. onCreateDialog inflates the bound layout into a 200dp full-width window
 * at the screen bottom. onCreate queues the entry animation for 300 ms later, and onDismiss
 * cancels it and drops the held activity. The start button checks network and login, opens
 * StartLiveActivity with the source tab and reports the click.
 */
package com.tencent.now.app.mainpage.widget;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.facebook.rebound.SimpleSpringListener;
import com.facebook.rebound.Spring;
import com.facebook.rebound.SpringConfig;
import com.facebook.rebound.SpringSystem;
import com.tencent.component.core.thread.ThreadCenter;
import com.tencent.hy.kernel.net.ChannelManager;
import com.tencent.misc.utils.DeviceManager;
import com.tencent.now.app.AppRuntime;
import com.tencent.now.app.misc.ui.UIUtil;
import com.tencent.now.app.start.StartLiveActivity;
import com.tencent.now.framework.basefragment.BaseDialogFragment;
import com.tencent.now.framework.report.ReportTask;
import com.tencent.now.util.permission.PermissionRequired;
import com.tencent.nowod.R;
import com.tencent.nowod.databinding.DialogChooseLiveTypeBinding;

@PermissionRequired( permissions = {Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO})
@Deprecated public class StartLiveSelectDialog extends BaseDialogFragment implements ThreadCenter.HandlerKeyable {
    // Set in onCreateDialog and null before that, which is why the entry animation is queued
    // rather than run in onCreate.
    DialogChooseLiveTypeBinding binding;
    // Held from onAttach until onDismiss; startLive launches nothing while it is null.
    private Activity activity = null;
    // Read from the "source" argument when the animation runs; until then it is 0.
    private int source = 0;

    private void startPageControllerWithCustomAnimation() {
        // Expects arguments to be set; int keys that are absent read as 0.
        Bundle arguments = getArguments();
        int endX = arguments.getInt("startX");
        int endY = arguments.getInt("startY");
        source = arguments.getInt("source");
        int[] location = new int[2];
        // The target is the live button's centre in screen coordinates, and firstOption springs
        // from the argument point toward it while fading in over 300 ms.
        binding.liveButton.getLocationOnScreen(location);
        int liveButtonX = location[0] + binding.liveButton.getWidth() / 2;
        int liveButtonY = location[1] + binding.liveButton.getHeight() / 2;
        BounceInUpAnimator oneDAnimator = new BounceInUpAnimator(endX, endY, liveButtonX, liveButtonY);
        oneDAnimator.animateIn(binding.firstOption);
        YoYo.with(Techniques.FadeIn)
                .duration(300)
                .playOn(binding.firstOption);
        int[] location2 = new int[2];
        binding.closeButton.getLocationOnScreen(location2);
        int closeButtonX1 = location2[0] + binding.closeButton.getWidth() / 2;
        int closeButtonY1 = location2[1] + binding.closeButton.getHeight() / 2;
        // The close button starts one button height below its centre and springs straight up,
        // because equal X values make the animator move it only vertically.
        BounceInUpAnimator oneDAnimator2 = new BounceInUpAnimator(closeButtonX1, closeButtonY1 + binding.closeButton.getHeight(), closeButtonX1, closeButtonY1);
        oneDAnimator2.animateIn(binding.closeButton);
        binding.closeButton.setVisibility(View.VISIBLE);
    }
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getActivity(), R.style.HalfBackgroundAnimationStyle);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The binding gets this fragment so the layout can reach onCancelClick and onStartClick.
        DialogChooseLiveTypeBinding binding = DataBindingUtil.inflate(getActivity().getLayoutInflater(), R.layout.dialog_choose_live_type, null, false);
        binding.setDialog(this);

        this.binding = binding;
        dialog.setContentView(this.binding.getRoot());
        dialog.setCanceledOnTouchOutside(true);
        WindowManager.LayoutParams windowParams;
        Window window = dialog.getWindow();
        window.setBackgroundDrawable(new ColorDrawable(0));
        windowParams = window.getAttributes();
        windowParams.gravity =  Gravity.BOTTOM;
        windowParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        windowParams.height = DeviceManager.dip2px(getActivity(), 200);
        window.setAttributes(windowParams);
        window.setWindowAnimations(com.tencent.room.R.style.DialogAnimationWithExitStyle);
        return dialog;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Keyed by this fragment so onDismiss can clear it. onCreate runs before onCreateDialog,
        // so the binding does not exist yet and the work has to be deferred.
        ThreadCenter.postDelayedUITask(this, new Runnable() {
            @Override
            public void run() {
                startPageControllerWithCustomAnimation();
            }
        }, 300);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = activity;
    }

    @Override public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        this.activity = null;//clean activity
        // Removes the pending animation task if the dialog closes within the delay.
        ThreadCenter.clear(this);
    }

    @Override
    public void onPermissionGranted() {
        super.onPermissionGranted();

    }

    public void onCancelClick(View view) {
        dismissAllowingStateLoss();
    }

    // The dialog closes and the report is sent even when startLive returns early for lack of
    // network or login. obj1 is the source plus one, so source 0 reports 1.
    public void onStartClick(View view) {
        startLive();
        dismissAllowingStateLoss();
        new ReportTask()
                .setModule("show")
                .setAction("live_start")
                .put("obj1", source+1)
                .send();
    }

    /**
     * 开始直播
     */
    private void startLive() {
        // A lost network and a logged-out user show the same toast and return before anything
        // launches.
        if(!ChannelManager.getInstance().isNetworkAvailable() || !AppRuntime.getLoginManager().isLoggedIn()){
            UIUtil.showToast(getString(com.tencent.av.R.string.start_live_alert_roomid), false, 0);
            return;
        }
        if(activity!=null){
            Intent intent = new Intent(activity, StartLiveActivity.class);
            intent.putExtra("from_tab", source);
            intent.putExtra("from", 0);
            startActivity(intent);
        }
    }

    /**
     * Springs a view along the straight line from the start point to its laid-out position.
     */
    public class BounceInUpAnimator {

        final int startX;
        final int startY;
        final int endX;
        final int endY;
        private final int deltaX;
        private final int deltaY;
        private final int slope;
        private final int intercept;
        SpringSystem springSystem;

        public BounceInUpAnimator(int startX, int startY, int endX, int endY) {
            this.startX = startX;
            this.startY = startY;
            this.endX = endX;
            this.endY = endY;
            // Deltas are end minus start: for start (100, 900) and end (300, 500) they are 200 and
            // -400.
            deltaX = this.endX - this.startX;
            deltaY = this.endY - this.startY;
            if (deltaX != 0) {
                slope = deltaY / deltaX;
            } else {
                slope = 0;
            }
            intercept = this.endY - (slope * this.endX);

            springSystem = SpringSystem.create();
        }

        /**
         * The spring starts at 0 and heads for 1 with Origami tension 10 and friction 5, so it
         * overshoots 1 before settling, which gives the bounce. Every update moves the view.
         */
        public void animateIn(final View view) {
            Spring spring = springSystem.createSpring();
            spring.setSpringConfig(SpringConfig.fromOrigamiTensionAndFriction(10, 5));
            spring.addListener(new SimpleSpringListener() {

                @Override
                public void onSpringUpdate(Spring spring) {
                    float mappedValue = (float) spring.getCurrentValue();
                    updateView(view, mappedValue);
                }
            });
            spring.setEndValue(1);
        }

        /**
         * Each axis is interpolated from start to end, and the translation is that point minus the
         * end point, so the view sits at the start at 0 and in its laid-out place at 1. With the
         * deltas above, 0.5 gives the point (200, 700) and a translation of (-100, 200). With
         * deltaX 0, only Y changes.
         */
        private void updateView(View view, float mappedValue) {

            if (deltaX == 0) {
                float mappedY = mappedValue * deltaY + startY;
                view.setTranslationY(mappedY - endY);
            } else {
                float mappedX = mappedValue * deltaX + startX;
                float mappedY = mappedValue * deltaY + startY;
                view.setTranslationX(mappedX - endX);
                view.setTranslationY(mappedY - endY);
            }

        }
    }

}
