/*
 * Runs a simulated 2dp loading bar inside a host container and drives it from page-load lifecycle
 * callbacks. onLoadingBegin shows the bar and starts progressRunnable on the UI thread, which
 * reposts itself and raises progress quickly, then slowly, then stops near the end. The bar
 * therefore waits short of full until loading finishes. Error, completion, timeout and pause all
 * go through finishProgress. It cancels the runnable, then either hides the bar when progress is
 * disabled or animates it to full so the bar fades itself out. destroy clears posted tasks,
 * removes the bar and resets progressBarShown.
 */
package com.tencent.now.app.web.webframework.component;

import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.tencent.component.core.log.LogUtil;
import com.tencent.component.core.thread.ThreadCenter;
import com.tencent.misc.utils.DeviceManager;

public class ProgressBarController implements ThreadCenter.HandlerKeyable, IComponent {

    private ViewGroup container;
    private WebLoadProgressBar progressBar;
    private boolean progressBarShown = false;

    private boolean progressEnabled = true;

    /**
     * A null container leaves container and progressBar null; nothing is added to the view tree.
     */
    public ProgressBarController(ViewGroup vw, int topMargin) {
        initProgressBar(vw, topMargin);
    }


    private void initProgressBar(ViewGroup vw, int topMargin) {
        if (vw != null) {
            container = vw;
            if (progressBar == null) {
                Context ctx = container.getContext();
                progressBar = new WebLoadProgressBar(ctx);
                // The range is 0..500, and getProgressStep and onProgressBarEnd use the literal
                // 500, so all three must agree.
                progressBar.setMax(500);
                progressBar.setProgress(0);
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        DeviceManager.dip2px(ctx, 2));
                params.topMargin = topMargin;
                progressBar.setLayoutParams(params);
                LogUtil.i("WebManager|ProgressBarController", "initProgressBar: add view, topMargin is " + topMargin);
                container.addView(progressBar);
                // The bar is added GONE and stays hidden until onLoadingBegin makes it visible.
                progressBar.setVisibility(View.GONE);
            }
        }
    }


    /**
     * Reads a hex colour from the "_pcr" query parameter, for example "?_pcr=ff0000" becomes
     * "#ff0000". Values that already start with '#' are ignored, and unparseable ones are logged
     * so the default colour stays.
     */
    public void setProgressBarColorFromUrl(String webUrl) {
        if (!TextUtils.isEmpty(webUrl) && progressBar != null) {
            Uri uri = Uri.parse(webUrl);
            String progressBarColor = uri.getQueryParameter("_pcr");
            // 只处理不带 "#" 前缀的颜色值
            if (!TextUtils.isEmpty(progressBarColor) && !progressBarColor.startsWith("#")) {
                progressBarColor = "#" + progressBarColor;
                try {
                    int color = Color.parseColor(progressBarColor);//try to parse, check format
                    progressBar.setProgressBarColor(color);
                } catch (IllegalArgumentException ex) {
                    LogUtil.logException(ex);
                }
            }
        }
    }


    private void onProgressBarEnd() {
        int currentProgress = progressBar.getProgress();
        // 未到最大进度时, 直接用动画将 progress 加载到最后
        if (currentProgress < 500) {
            LogUtil.i("WebManager|ProgressBarController", "progressBarEnd: currentProgress is " + currentProgress);
            progressBar.setProgress(500, 100);
        } else {
            if (progressBar.getVisibility() == View.VISIBLE) {
                progressBar.checkFinished();
            }
        }
    }

    private void finishProgress() {
        // 如果结束了, 则将 runnable 从主线程消息队列中移除
        ThreadCenter.removeUITask(this, progressRunnable);
        // A GONE bar means loading never showed it or it already finished, so nothing is done.
        if (progressBar.getVisibility() != View.GONE) {
            if (!progressEnabled) {
                progressBar.setVisibility(View.GONE);
            } else {
                onProgressBarEnd();
            }
        }
    }


    @Override
    public void onLoadingBegin(boolean startFromVideo) {
        // The bar starts only when startFromVideo is true. progressBarShown limits this to once
        // until destroy resets it.
        if (progressEnabled && startFromVideo) {
            if (!progressBarShown) {
                progressBarShown = true;
                // Removing before posting keeps at most one self-reposting chain alive.
                ThreadCenter.removeUITask(this, progressRunnable);
                progressBar.setVisibility(View.VISIBLE);
                ThreadCenter.postUITask(this, progressRunnable);
            }
        }
    }

    @Override
    public void onTitleChanged(String title) {
    }

    @Override
    public void onError(String failingUrl, String description, boolean isMainFrame) {
        finishProgress();
    }

    @Override
    public void onLoadingComplete(boolean startFromVideo) {
        finishProgress();
    }

    @Override
    public void onTimeout(String failingUrl) {
        finishProgress();
    }

    @Override
    public void destroy() {
        ThreadCenter.clear(this);
        if (container != null && progressBar != null) {
            container.removeView(progressBar);
        }
        progressBar = null;
        progressBarShown = false;
    }

    @Override
    public void onPause() {
        finishProgress();
    }

    @Override
    public void onBackPress() {

    }


    // 利用 Handler 来模拟进度条进度增长
    private Runnable progressRunnable = new Runnable() {
        @Override
        public void run() {
            int progress = progressBar.getProgress();
            // Trace from 0: +6 per tick reaches 336 after 56 ticks, then +1 per tick up to 470,
            // where step 0 stops reposting.
            int step = getProgressStep(progress);
            if (progress < 500 && step > 0) {
                progressBar.setProgress(progress + step);
                // The 1 ms delay is a minimum; the real pace depends on how fast the UI looper
                // runs the task.
                ThreadCenter.postDelayedUITask(ProgressBarController.this, this, 1L);
            }
        }
    };


    /**
     * Below 333 the step is 6, from 333 up to 470 it is 1, and from 470 on it is 0, which ends the
     * runnable.
     */
    private int getProgressStep(int progress) {
        int step = 6;
        float threshold1 = 470.0F;
        if (progress < 333) {
            step = 6;
        } else if (progress >= 333 && progress < threshold1) {
            step = 1;
        } else if (progress >= threshold1) {
            step = 0;
        }
        return step;
    }
}
