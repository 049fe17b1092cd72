/*
 * Declares the abstract binding for the live type chooser dialog layout. It holds public final
 * references to the layout's containers, close and live views and root RelativeLayout, plus a
 * bindable slot for the StartLiveSelectDialog that a subclass assigns through setDialog.
 */
package com.tencent.nowod.databinding;

import android.databinding.Bindable;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

public abstract class DialogChooseLiveTypeBinding extends ViewDataBinding {
    @NonNull
    public final LinearLayout chooseContainer;
    @NonNull
    public final LinearLayout firstOption;
    @NonNull
    public final View closeButton;
    @NonNull
    public final RelativeLayout rootLayout;
    @NonNull
    public final View liveButton;
    /**
     * Protected so that the subclass setter can store it. The subclass reads the dialog's click
     * handlers from it when bindings run.
     */
    @Bindable
    protected com.tencent.now.app.mainpage.widget.StartLiveSelectDialog mDialog;

    protected DialogChooseLiveTypeBinding(android.databinding.DataBindingComponent _bindingComponent, android.view.View _root, int _localFieldCount
        , LinearLayout chooseContainer
        , LinearLayout firstOption
        , View closeButton
        , RelativeLayout rootLayout
        , View liveButton
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.chooseContainer = chooseContainer;
        this.firstOption = firstOption;
        this.closeButton = closeButton;
        this.rootLayout = rootLayout;
        this.liveButton = liveButton;
    }
    public abstract void setDialog(@Nullable com.tencent.now.app.mainpage.widget.StartLiveSelectDialog dialog);
}
