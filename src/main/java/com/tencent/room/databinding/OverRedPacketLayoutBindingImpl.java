/*
 * Concrete binding that shows a RedPacketShareViewModel's title and two descriptions in three text
 * views and routes three click targets to the model. setViewModel and property-change callbacks
 * set bits in mDirtyFlags under synchronized(this), and each call requests a rebind.
 * executeBindings then snapshots the bits and reads only the strings whose bits are set. Clicks go
 * through shared OnClickListener objects that call back into onCallbackClick with a numeric id,
 * which picks the model method to run.
 */
package com.tencent.room.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;

import com.tencent.now.app.common.widget.redpacket.viewmodel.RedPacketShareViewModel;
import com.tencent.room.BR;
import com.tencent.room.R;

public class OverRedPacketLayoutBindingImpl extends OverRedPacketLayoutBinding implements com.tencent.room.generated.callback.OnClickListener.Listener {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  @Nullable
  private static final SparseIntArray sViewsWithIds;
  static {
    sViewsWithIds = new SparseIntArray();
    // main_layout is found by id and given slot 6, the last of the seven slots mapBindings fills;
    // the other six views come from slots 0 to 5.
    sViewsWithIds.put(R.id.main_layout, 6);
  }

  /**
   * Bits: 0x1 new model or BR.a change, 0x2 BR.e, 0x4 BR.f, 0x8 BR.b, 0x10 full refresh; -1 keeps
   * every bit set until invalidateAll runs.
   */
  private long mDirtyFlags = -1L;
    // listeners
  @Nullable
  private final android.view.View.OnClickListener mCallback3;
  @Nullable
  private final android.view.View.OnClickListener mCallback1;
  @Nullable
  private final android.view.View.OnClickListener mCallback2;

  public OverRedPacketLayoutBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
      this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
  }
  private OverRedPacketLayoutBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 1
        , (android.widget.Button) bindings[5]
        , (android.widget.TextView) bindings[2]
        , (android.widget.TextView) bindings[3]
        , (android.widget.RelativeLayout) bindings[6]
        , (android.widget.RelativeLayout) bindings[0]
        , (android.widget.Button) bindings[4]
        , (android.widget.TextView) bindings[1]
        );
    this.buttonThird.setTag(null);
    this.textShareTitle.setTag(null);
    this.textShareDesc.setTag(null);
    this.layoutFirst.setTag(null);
    this.buttonSecond.setTag(null);
    this.textShareText.setTag(null);
    setRootTag(root);
    // listeners
    mCallback3 = new com.tencent.room.generated.callback.OnClickListener(this, 2);
    mCallback1 = new com.tencent.room.generated.callback.OnClickListener(this, 1);
    mCallback2 = new com.tencent.room.generated.callback.OnClickListener(this, 3);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
            mDirtyFlags = 0x10L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    boolean variableSet = true;
    if (BR.d == variableId) {
      setViewModel((RedPacketShareViewModel) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  public void setViewModel(@Nullable RedPacketShareViewModel ViewModel) {
    // Puts the model in observable slot 0, so its property changes arrive in onFieldChange with
    // localFieldId 0.
    updateRegistration(0, ViewModel);


    this.viewModel = ViewModel;
    synchronized(this) {
      // Bit 0x1 is in all three masks 0x13, 0x15 and 0x19, so a new model re-reads every string.
      mDirtyFlags |= 0x1L;
    }
    // Tells observers of this binding that variable BR.d changed, then schedules executeBindings.
    notifyPropertyChanged(BR.d);
    super.requestRebind();
  }

  @Override
  public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    switch (localFieldId) {
      case 0 :
        return onViewModelFieldChanged((RedPacketShareViewModel) object, fieldId);
    }
    return false;
  }
  private boolean onViewModelFieldChanged(RedPacketShareViewModel ViewModel, int fieldId) {
    // Example: a BR.f change sets 0x4, which matches only mask 0x15, so only firstDesc is re-read
    // and reapplied.
    if (fieldId == BR.a) {
      synchronized(this) {
        mDirtyFlags |= 0x1L;
      }
      return true;
    }
    else if (fieldId == BR.e) {
      synchronized(this) {
        mDirtyFlags |= 0x2L;
      }
      return true;
    }
    else if (fieldId == BR.f) {
      synchronized(this) {
        mDirtyFlags |= 0x4L;
      }
      return true;
    }
    else if (fieldId == BR.b) {
      synchronized(this) {
        mDirtyFlags |= 0x8L;
      }
      return true;
    }
    return false;
  }

  @Override
  public void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
      // Taking and clearing the bits under the lock means changes that arrive during this pass set
      // fresh bits for the next one instead of being lost.
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
        java.lang.String viewModelTitle = null;
        java.lang.String viewModelFirstDesc = null;
        java.lang.String viewModelSecondDesc = null;
        com.tencent.now.app.common.widget.redpacket.viewmodel.RedPacketShareViewModel viewModel = this.viewModel;

        if ((dirtyFlags & 0x1fL) != 0) {


            if (((dirtyFlags & 0x13L) != 0)) {

                    // With no model the string stays null and the view is given null text.
                    if (viewModel != null) {
                        // read viewModel.title
                        viewModelTitle = viewModel.getTitle();
                    }
            }
            if (((dirtyFlags & 0x15L) != 0)) {

                    if (viewModel != null) {
                        // read viewModel.firstDesc
                        viewModelFirstDesc = viewModel.getFirstDesc();
                    }
            }
            if (((dirtyFlags & 0x19L) != 0)) {

                    if (viewModel != null) {
                        // read viewModel.secondDesc
                        viewModelSecondDesc = viewModel.getSecondDesc();
                    }
            }
        }
        // Listeners depend on no model property, so they are attached only on a full refresh; each
        // click reads this.viewModel when it happens.
        if ((dirtyFlags & 0x10L) != 0) {

            // Wiring traced: buttonThird gets id 3 (dismissWithAnimation), layoutFirst id 1
            // (onRootClick), buttonSecond id 2 (share).
            this.buttonThird.setOnClickListener(mCallback2);
            this.layoutFirst.setOnClickListener(mCallback1);
            this.buttonSecond.setOnClickListener(mCallback3);
        }
        if ((dirtyFlags & 0x15L) != 0) {

            // textShareTitle receives firstDesc and textShareDesc receives secondDesc, while the
            // model's title goes to textShareText below.
            TextViewBindingAdapter.a(this.textShareTitle, viewModelFirstDesc);
        }
        if ((dirtyFlags & 0x19L) != 0) {

            TextViewBindingAdapter.a(this.textShareDesc, viewModelSecondDesc);
        }
        if ((dirtyFlags & 0x13L) != 0) {

            TextViewBindingAdapter.a(this.textShareText, viewModelTitle);
        }
  }
  // callback impls
  @Override
  public final void onCallbackClick(int sourceId, android.view.View callbackArg_0) {
        // viewModel != null
        boolean viewModelJavaLangObjectNull = false;
        // viewModel
        com.tencent.now.app.common.widget.redpacket.viewmodel.RedPacketShareViewModel viewModel = this.viewModel;



        // Dispatches on the id given to each listener in the constructor; an id other than 1, 2 or
        // 3 does nothing.
        if (sourceId == 1) {
            // eventHandler(viewModel::onRootClick)

            viewModelJavaLangObjectNull = (viewModel) != (null);
            // A click made while no model is set is ignored rather than calling through null.
            if (viewModelJavaLangObjectNull) {


                // method calls
                viewModel.onRootClick();
            }
        }
        else if (sourceId == 2) {
            // eventHandler(viewModel::share)

            viewModelJavaLangObjectNull = (viewModel) != (null);
            if (viewModelJavaLangObjectNull) {


                // method calls
                viewModel.share();
            }
        }
        else if (sourceId == 3) {
            // eventHandler(viewModel::dismissWithAnimation)

            viewModelJavaLangObjectNull = (viewModel) != (null);
            if (viewModelJavaLangObjectNull) {


                // method calls
                viewModel.dismissWithAnimation();
            }
        }
  }
}
