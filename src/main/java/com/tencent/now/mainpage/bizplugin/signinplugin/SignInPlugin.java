/*
 * Runs the sign-in badge on the main page. A touch listener on the badge view tells a rightward
 * swipe from a tap. A swipe slides the badge out. A tap opens the task-center web page, sends a
 * red-dot command that TabPlugin turns into hiding the profile dot, and reports a view event. Both
 * paths hide the badge and store the current time as the user's local sign-in mark. onInit must
 * run first because it finds the view and attaches the listener. onRelease unregisters the command
 * executor, dismisses the querier and clears handler tasks keyed to this plugin.
 */
package com.tencent.now.mainpage.bizplugin.signinplugin;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import android.animation.Animator;
import com.tencent.component.core.thread.ThreadCenter;
import com.tencent.misc.utils.DeviceManager;
import com.tencent.now.app.common.widget.apng.APngImageView;
import com.tencent.now.app.web.StartWebViewHelper;
import com.tencent.now.app.web.WebActivity;
import com.tencent.now.framework.report.ReportTask;
import com.tencent.now.mainpage.R;
import com.tencent.now.mainpage.bizplugin.framework.BasePlugin;
import com.tencent.now.mainpage.bizplugin.framework.IUICmdExecutor;
import com.tencent.now.mainpage.bizplugin.uicmd.RedDotUICmd;
import com.tencent.now.mainpage.bizplugin.uicmd.SignInUICmd;

/**
 * Implementing HandlerKeyable lets onRelease pass this plugin to ThreadCenter.clear as the key of
 * its posted tasks.
 */
public class SignInPlugin extends BasePlugin implements ThreadCenter.HandlerKeyable {

    private SignInQuerier querier = new SignInQuerier();
    private APngImageView signInView;

    private IUICmdExecutor<SignInUICmd> signInCmdExecutor = new IUICmdExecutor<SignInUICmd>() {
        @Override
        public boolean execute(SignInUICmd cmd) {
            if (cmd != null) {
                if (1 == cmd.cmd) {

                }
            }
            return false;
        }
    };

    @Override
    public void onInit() {
        // The badge view is looked up once here; the touch listener and its animation callback
        // both use this field, so they depend on onInit having run.
        signInView = (APngImageView) getActivity().findViewById(R.id.btn_sign_in);
        signInView.setOnTouchListener(touchListener);
        registerCommand(SignInUICmd.class, signInCmdExecutor);
    }

    private View.OnTouchListener touchListener = new View.OnTouchListener() {
        // These hold the ACTION_DOWN position so ACTION_UP can measure how far the finger moved;
        // the listener instance keeps them between gestures.
        private float downX, downY;

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    downX = event.getX();
                    downY = event.getY();
                    break;
                case MotionEvent.ACTION_UP:
                    // Both deltas are cut to whole pixels, and a positive dX means the finger
                    // ended to the right of where it went down.
                    int dY = (int) (event.getY() - downY);
                    int dX = (int) (event.getX() - downX);
                    // Only a rightward move of at least 10 dp counts as a dismiss swipe. For
                    // example, with a 30 px threshold, dX 35 slides the badge out, while dX -35
                    // fails this branch and the tap branch and does nothing.
                    if (dX >= DeviceManager.dip2px(signInView.getContext(), 10)) {
                        YoYo.with(Techniques.SlideOutRight)
                                .duration(400L)
                                .onEnd(new YoYo.AnimatorCallback() {
                                    @Override
                                    public void call(Animator animator) {
                                        // Hiding and saving wait for the end of the 400 ms slide,
                                        // so the badge stays visible while it moves off screen.
                                        signInView.setVisibility(View.GONE);
                                        SignInQuerier.saveSignInStatus2();
                                    }
                                })
                                .playOn(signInView);
                    } else if (Math.abs(dX) <= DeviceManager.dip2px(signInView.getContext(), 2)
                            && Math.abs(dY) <= DeviceManager.dip2px(signInView.getContext(), 2)) {
                        // The badge is hidden and the sign-in time stored before the web page
                        // opens, so the badge does not reappear if the user comes back.
                        signInView.setVisibility(View.GONE);
                        SignInQuerier.saveSignInStatus2();
                        Intent intent = new Intent(getActivity(), WebActivity.class);
                        intent.putExtra("show_loading", true);
                        //隐藏标题栏下面的线
                        intent.putExtra("hide_title_divider", true);
                        String targetUrl = getActivity().getResources().getString(R.string.task_center_url);
                        intent.putExtra("url", targetUrl);
                        StartWebViewHelper.startWebView(getActivity().getBaseContext(), intent);
                        // In TabPlugin, command 1 goes to applyRedDotCmd, and count 3 with visible
                        // false hides the profile dot.
                        RedDotUICmd redDotCmd = new RedDotUICmd();
                        redDotCmd.cmd = 1;
                        redDotCmd.count = 3;
                        redDotCmd.visible = false;
                        sendCommand(redDotCmd);
                        new ReportTask().setModule("sign_view").setAction("view")
                                .put("obj1", 1).send();
                    }
                    break;
            }
            // Every event is consumed, which keeps the view receiving the ACTION_UP that this
            // listener depends on.
            return true;
        }
    };


    @Override
    public void onRelease() {
        unregisterCommand(SignInUICmd.class, signInCmdExecutor);
        // The querier is dismissed and then dropped; its static sign-in store does not depend on
        // this instance.
        querier.dismiss();
        querier = null;

        // This removes any UI tasks that were posted with this plugin as their key.
        ThreadCenter.clear(this);
    }

}
