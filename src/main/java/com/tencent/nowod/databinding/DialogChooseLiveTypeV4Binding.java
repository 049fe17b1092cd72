/*
 * Declares the abstract binding for the V4 live type chooser layout. It keeps public final
 * references to the layout's containers, frame, dividers, spacers and root RelativeLayout, plus a
 * bindable slot for a StartLiveSelectDialogV4. A subclass locates and casts the views, passes them
 * to the constructor and implements setDialogV4 to store the dialog.
 */
package com.tencent.nowod.databinding;

import android.databinding.Bindable;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Space;

import com.tencent.now.app.mainpage.widget.StartLiveSelectDialogV4;

public abstract class DialogChooseLiveTypeV4Binding extends ViewDataBinding {
    @NonNull
    public final LinearLayout topContainer;
    @NonNull
    public final LinearLayout optionContainer;
    @NonNull
    public final LinearLayout bottomContainer;
    @NonNull
    public final FrameLayout frameContainer;
    @NonNull
    public final View dividerOne;
    @NonNull
    public final RelativeLayout rootLayout;
    @NonNull
    public final View dividerTwo;
    @NonNull
    public final View dividerThree;
    @NonNull
    public final Space spacerOne;
    @NonNull
    public final Space spacerTwo;
    @Bindable
    protected StartLiveSelectDialogV4 mDialogV4;

    /**
     * Each argument is stored unchanged in the field of the same name. Callers must keep this
     * exact order: several parameters share the type View, LinearLayout or Space, and the compiler
     * would not catch a swap.
     */
    protected DialogChooseLiveTypeV4Binding(android.databinding.DataBindingComponent _bindingComponent, android.view.View _root, int _localFieldCount
        , LinearLayout topContainer
        , LinearLayout optionContainer
        , LinearLayout bottomContainer
        , FrameLayout frameContainer
        , View dividerOne
        , RelativeLayout rootLayout
        , View dividerTwo
        , View dividerThree
        , Space spacerOne
        , Space spacerTwo
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.topContainer = topContainer;
        this.optionContainer = optionContainer;
        this.bottomContainer = bottomContainer;
        this.frameContainer = frameContainer;
        this.dividerOne = dividerOne;
        this.rootLayout = rootLayout;
        this.dividerTwo = dividerTwo;
        this.dividerThree = dividerThree;
        this.spacerOne = spacerOne;
        this.spacerTwo = spacerTwo;
    }
    public abstract void setDialogV4(@Nullable StartLiveSelectDialogV4 dialogV4);
}
