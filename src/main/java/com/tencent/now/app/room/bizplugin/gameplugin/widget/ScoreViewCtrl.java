/*
 * Wraps the score bar with two number labels and a popup that a tap toggles. The constructor
 * inflates the layout into the given parent and wires a tap on the bar to showPopup plus a click
 * report. setScores pushes both values into the labels and into ScoreView. Popup state lives in
 * popupShowing and popupWindow and is shared by the tap path, a 5 second auto-dismiss task, the
 * popup's dismiss listener and release, each of which clears popupShowing.
 */
package com.tencent.now.app.room.bizplugin.gameplugin.widget;

import android.content.Context;
import android.graphics.Typeface;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.tencent.component.core.log.LogUtil;
import com.tencent.component.core.thread.ThreadCenter;
import com.tencent.misc.utils.ViewUtils;
import com.tencent.now.app.AppRuntime;
import com.tencent.now.app.popup.CommonPopupWindow;
import com.tencent.now.framework.report.ReportTask;
import com.tencent.nowod.R;

//ScoreViewCtrl包含了ScoreView和分数显示。
public class ScoreViewCtrl implements ThreadCenter.HandlerKeyable
{
    private ScoreView scoreView;

    private View rootView;

    private TextView leftScoreText;
    private TextView rightScoreText;

    private long leftScore = 0;
    private long rightScore = 0;

    /**
     * True from the moment a show is requested until a dismiss path runs. A tap while it is true
     * closes the popup instead of opening another.
     */
    private boolean popupShowing = false;
    private boolean popupEnabled = true;
    private CommonPopupWindow popupWindow;
    /**
     * Auto-dismiss task, posted with a 5000 ms delay when the popup opens.
     */
    private Runnable dismissRunnable = new Runnable()
    {
        @Override
        public void run()
        {
            if (popupWindow != null)
            {
                popupWindow.dismiss();
                popupWindow = null;
            }
            popupShowing = false;
        }
    };

    public ScoreViewCtrl(@NonNull ViewGroup parent)
    {
        LayoutInflater lif = LayoutInflater.from(parent.getContext());
        // With a non-null parent, inflate attaches the layout to it and returns the parent itself,
        // so the content is looked up by id beneath it.
        View v = lif.inflate(R.layout.pk_score_ex_layout, parent);
        rootView = v.findViewById(R.id.pk_score_content);

        scoreView = (ScoreView) rootView.findViewById(R.id.pk_score_view);

        leftScoreText = (TextView) rootView.findViewById(R.id.tv_pk_left_score);
        rightScoreText = (TextView) rootView.findViewById(R.id.tv_pk_right_score);

        Typeface typeface = ViewUtils.getTypeface(AppRuntime.getContext(), "DIN.ttf");
        leftScoreText.setTypeface(typeface);
        rightScoreText.setTypeface(typeface);

        scoreView.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Each tap both toggles the popup and sends one click report, whether the popup
                // opened, closed or is disabled.
                showPopup(v.getContext());
                new ReportTask()
                        .setModule("now_mic")
                        .setAction("bubble_click")
                        .put("opername", "now_user")
                        .put("obj1", 2)
                        .send();
            }
        });
    }

    /**
     * Returns early when disabled. A call while the popup is showing acts as a close: it cancels
     * the pending auto-dismiss, clears the flag and dismisses the popup.
     */
    public void showPopup(final Context context)
    {
        if (!popupEnabled)
        {
            return;
        }

        if (popupShowing)
        {
            LogUtil.i("ScoreViewCtrl", "PopupWindowShow is showing");
            ThreadCenter.removeUITask(this, dismissRunnable);
            popupShowing = false;
            if (popupWindow != null)
            {
                popupWindow.dismiss();
                popupWindow = null;
            }
            return;
        }
        // The flag and timer are set before the popup exists, so a quick second tap or the timer
        // can close it even before the posted show runs.
        popupShowing = true;
        ThreadCenter.postDelayedUITask(this, dismissRunnable, 5000L);

        popupWindow = new CommonPopupWindow();
        // Building and showing are deferred through the view's message queue. The null checks
        // inside skip the show if the popup was closed or released in the meantime.
        scoreView.post(new Runnable()
        {
            @Override
            public void run()
            {
                if (context != null && popupWindow != null)
                {
                    popupWindow.setContentLayout(context, R.layout.pk_progress_popup_layout).
                            setCustomTouch(true).build()
                            .setOnDismissListener(new PopupWindow.OnDismissListener()
                            {
                                @Override
                                public void onDismiss()
                                {
                                    // Dismissal by any route cancels the timer and clears the
                                    // flag, so the next tap opens a new popup.
                                    ThreadCenter.removeUITask(ScoreViewCtrl.this, dismissRunnable);
                                    popupShowing = false;
                                }
                            })
                            .showAnchored(scoreView, 3, 1, 0, 0);
                }
            }
        });
    }

    public View getView()
    {
        return rootView;
    }

    /**
     * Does nothing when neither value changed; otherwise it updates both sides, so an unchanged
     * side is rewritten too.
     */
    public void setScores(long leftS, long rightS)
    {
        if (leftScore != leftS ||
                rightScore != rightS)
        {
            setLeftScore(leftS);
            setRightScore(rightS);
        }
    }

    public void setLeftScore(long score)
    {
        leftScore = score;
        updateLeftScore();
    }

    public void setRightScore(long score)
    {
        rightScore = score;
        updateRightScore();
    }

    private void updateLeftScore()
    {
        if (leftScoreText != null)
        {
            // The score is shown as plain decimal text, so 1200 becomes "1200".
            leftScoreText.setText("" + leftScore);
        }
        scoreView.setLeftScore(leftScore);
    }

    private void updateRightScore()
    {
        if (rightScoreText != null)
        {
            rightScoreText.setText("" + rightScore);
        }
        scoreView.setRightScore(rightScore);
    }

    /**
     * ThreadCenter.clear is given this controller, the same key the auto-dismiss timer was posted
     * under; after that, any open popup is closed.
     */
    public void release()
    {
        ThreadCenter.clear(this);
        popupShowing = false;
        if (popupWindow != null)
        {
            popupWindow.dismiss();
            popupWindow = null;
        }
    }

    public void setVisibility(int visibility)
    {
        if (rootView != null)
        {
            rootView.setVisibility(visibility);
        }
    }

    /**
     * Disabling only stops new popups. One already showing stays until it is dismissed, and a tap
     * no longer closes it.
     */
    public void setPopupEnabled(boolean enabled)
    {
        popupEnabled = enabled;
    }
}
