/*
 * DialogFragment that hosts a mini user card. newInstance stores the card UI and show-report
 * callback, onCreate builds the MiniUserDialogPartManager from them, and onCreateView inflates the
 * layout, sets up the window and binds the parts. Dismissal releases the parts, notifies the
 * dismiss listener, removes event handlers and clears delayed tasks keyed on the dialog. The
 * static currentDialog points at the instance whose view is alive.
 */
package com.tencent.now.app.userinfomation.miniusercrad;

import android.animation.LayoutTransition;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.component.core.event.Eventor;
import com.tencent.component.core.event.impl.OnEvent;
import com.tencent.component.core.log.LogUtil;
import com.tencent.component.core.thread.ThreadCenter;
import com.tencent.misc.widget.slidingdialog.SlidingDialog;
import com.tencent.now.app.videoroom.GiftDialogTopComponent.CloseUserCardEvent;
import com.tencent.now.app.userinfomation.miniusercrad.register.AbstractMiniCardUI;
import com.tencent.room.R;

public class NewMiniUserInfoDialog extends DialogFragment implements
        ThreadCenter.HandlerKeyable, SlidingDialog.ShowDialogFinish {

    private AbstractMiniCardUI cardUi;
    private MiniUserDialogPartManager partManager;

    /**
     * Set in onCreateView and cleared in onDestroyView.
     */
    public static NewMiniUserInfoDialog currentDialog;

    /**
     * Animates layout changes in the content area as parts fill in with data.
     */
    private LayoutTransition layoutTransition = new LayoutTransition();

    private Dialog dialog;

    public interface OnDismissListener {

        void onDismissed();
    }

    private OnDismissListener dismissListener;
    private MiniUserDialogPartManager.OnDialogShowReport showReport;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Must run after newInstance's setters, since the manager reads cardUi and the report
        // callback when it is constructed.
        partManager = new MiniUserDialogPartManager(cardUi, showReport);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.layout_new_mini_user_info_dialog, container, false);

        configureTransition();

        LinearLayout content = (LinearLayout) view.findViewById(R.id.new_mini_user_content);
        content.setLayoutTransition(layoutTransition);

        if(partManager != null){
            // Cached anchor data is applied synchronously during bindParts, so the transition is
            // removed and the card appears already filled, without animation.
            if(partManager.isAnchorCacheReady()){
                //主播的卡片，directly show anchor data.  没有动画。
                content.setLayoutTransition(null);
            }
        }

        //std dialog code.
        dialog = super.getDialog();
        // Called here, before DialogFragment installs the returned view as content, because window
        // features must be requested before content is set.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCanceledOnTouchOutside(true);

        Window window = dialog.getWindow();
        if (window != null) {
            window.setWindowAnimations(
                    R.style.ProfileDialogStyle);
        }
        if(partManager != null) {
            // Binding also starts the data request and fires the show report.
            partManager.bindParts(this, view);
        }
        currentDialog = this;

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Relies on the dialog field set in onCreateView.
        Window window = dialog.getWindow();
        if (window != null) {
            // A transparent window background lets only the inflated layout show; the window then
            // wraps its content and is centred.
            window.setBackgroundDrawable( new ColorDrawable(Color.TRANSPARENT) );
        }
        if (window != null) {
            window.setLayout(WindowManager.LayoutParams.WRAP_CONTENT,
                    WindowManager.LayoutParams.WRAP_CONTENT);
            window.setGravity(Gravity.CENTER);
        }
        LogUtil.i("NewMiniUserInfoDialog", "onResume");

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        this.dialog = null;
        NewMiniUserInfoDialog.currentDialog = null;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // A failure in the superclass is logged so the cleanup below still runs.
        try {
            super.onDismiss(dialog);
        } catch (Exception e) {
            LogUtil.logException(e);
        }
        // partManager is created in onCreate, so this assumes onCreate has run.
        partManager.releaseParts();
        if (dismissListener != null) {
            dismissListener.onDismissed();
        }
        eventor.removeAll();
        // Removes delayed tasks keyed on this dialog, such as the 300 ms dismiss from
        // onFinishShow.
        ThreadCenter.clear(this);
    }

    @Override
    public void onFinishShow(SparseArray<TextView> tipsTextView) {
        // Dismisses 300 ms after the sliding dialog finishes showing, and only while the activity
        // is alive. dismissAllowingStateLoss permits this even after state has been saved.
        ThreadCenter.postDelayedUITask(this, new Runnable() {
            @Override
            public void run() {
                if (getActivity() != null && !getActivity().isFinishing()) {
                    dismissAllowingStateLoss();
                }
            }
        }, 300);
    }

    public static NewMiniUserInfoDialog newInstance(AbstractMiniCardUI mini,
            MiniUserDialogPartManager.OnDialogShowReport report) {
        NewMiniUserInfoDialog dialog = new NewMiniUserInfoDialog();
        dialog.setCardUi(mini);
        dialog.setShowReport(report);
        return dialog;
    }

    private void setCardUi(AbstractMiniCardUI miniCardUI) {
        this.cardUi = miniCardUI;
    }

    private void setShowReport(MiniUserDialogPartManager.OnDialogShowReport report) {
        this.showReport = report;
    }

    /**
     * Handles CloseUserCardEvent by dismissing, but only when the dialog exists and is showing.
     */
    private Eventor eventor = new Eventor().addOnEvent(new OnEvent() {
        @Override
        public void onRecv(Object o) {
            onCloseCard((CloseUserCardEvent) o);
        }

        public void onCloseCard(CloseUserCardEvent event) {
            Dialog dialog = getDialog();
            if (dialog != null && dialog.isShowing()) {
                dismissAllowingStateLoss();
            }
        }
    });

    private void configureTransition() {
        if (layoutTransition != null) {
            // A null APPEARING animator makes new children appear without animation. All start
            // delays are zero and durations 150 ms, and CHANGING is enabled so size changes of
            // existing children animate.
            layoutTransition.setAnimator(LayoutTransition.APPEARING, null);
            layoutTransition.setStartDelay(LayoutTransition.CHANGE_APPEARING, 0);
            layoutTransition.setStartDelay(LayoutTransition.CHANGE_DISAPPEARING, 0);
            layoutTransition.setStartDelay(LayoutTransition.CHANGING, 0);
            layoutTransition.setStartDelay(LayoutTransition.APPEARING, 0);
            layoutTransition.setStartDelay(LayoutTransition.DISAPPEARING, 0);
            layoutTransition.setDuration(150);
            layoutTransition.enableTransitionType(LayoutTransition.CHANGING);
        }
    }


}
