/*
 * Binds the topic view pager layout to a TopicViewPagerViewModel. The title TextView shows
 * getMoreText, the subtitle shows getSubtitle, and the moreText TextView shows getTitle. Edits in
 * each view go back to the model through the setter matching the getter it shows, and clicks on
 * the header zone and on topZone reach onTopicClick and onMoreClick. setViewModel and
 * onFieldChange set bits in mDirtyFlags: 0x1 for the model, and 0x2, 0x4 and 0x8 for field ids 4,
 * 107 and 100. executeBindings takes and clears those bits under the lock and refreshes only the
 * matching views, and 0x10 marks a full refresh that also installs the text watchers.
 */
package com.tencent.nowod.databinding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.tencent.nowod.R;

public class LayoutTopicViewPagerBindingImpl extends LayoutTopicViewPagerBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Only the two views without binding expressions are found by id, at slots 6 and 7. Slots
        // 0 to 5 come from the layout's binding tags.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.top_zone, 6);
        sViewsWithIds.put(R.id.list_view, 7);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout rootZone;
    /**
     * Root, header and subtitle are held only here, not in the base class. The header receives the
     * onTopicClick listener.
     */
    @NonNull
    private final android.widget.RelativeLayout headerZone;
    @NonNull
    private final android.widget.TextView subtitle;
    // variables
    private OnClickListenerImpl mViewModelOnTopicClickAndroidViewViewOnClickListener;
    /**
     * Both click listeners are cached and reused. Each rebind only points them at the current
     * model.
     */
    private OnClickListenerImpl1 mViewModelOnMoreClickAndroidViewViewOnClickListener;
    // Inverse Binding Event Handlers
    private android.databinding.InverseBindingListener titleTextListener = new android.databinding.InverseBindingListener() {

        // Fires on edits in the title TextView, which shows getMoreText, so the text goes back
        // through setMoreText. Nothing happens while no model is set.
        @Override
        public void onChange() {
            // Inverse of viewModel.getMoreText()
            //         is viewModel.setMoreText((java.lang.String) callbackArg_0)
            java.lang.String callbackArg_0 = android.databinding.adapters.TextViewBindingAdapter.getTextString(title);
            // viewModel
            com.tencent.now.app.mainpage.widget.homepage.viewmodel.TopicViewPagerViewModel viewModel = mViewModel;
            // viewModel != null
            boolean viewModelJavaLangObjectNull = false;



            viewModelJavaLangObjectNull = (viewModel) != (null);
            if (viewModelJavaLangObjectNull) {




                viewModel.setMoreText(callbackArg_0);
            }
        }
    };
    private android.databinding.InverseBindingListener subtitleTextListener = new android.databinding.InverseBindingListener() {

        // Attached to the subtitle view, whose edits return through setSubtitle.
        @Override
        public void onChange() {
            // Inverse of viewModel.getSubtitle()
            //         is viewModel.setSubtitle((java.lang.String) callbackArg_0)
            java.lang.String callbackArg_0 = android.databinding.adapters.TextViewBindingAdapter.getTextString(subtitle);
            // viewModel
            com.tencent.now.app.mainpage.widget.homepage.viewmodel.TopicViewPagerViewModel viewModel = mViewModel;
            // viewModel != null
            boolean viewModelJavaLangObjectNull = false;



            viewModelJavaLangObjectNull = (viewModel) != (null);
            if (viewModelJavaLangObjectNull) {




                viewModel.setSubtitle(callbackArg_0);
            }
        }
    };
    private android.databinding.InverseBindingListener moreTextListener = new android.databinding.InverseBindingListener() {

        // Attached to the moreText view, which shows getTitle, so its edits return through
        // setTitle.
        @Override
        public void onChange() {
            // Inverse of viewModel.getTitle()
            //         is viewModel.setTitle((java.lang.String) callbackArg_0)
            java.lang.String callbackArg_0 = android.databinding.adapters.TextViewBindingAdapter.getTextString(moreText);
            // viewModel
            com.tencent.now.app.mainpage.widget.homepage.viewmodel.TopicViewPagerViewModel viewModel = mViewModel;
            // viewModel != null
            boolean viewModelJavaLangObjectNull = false;



            viewModelJavaLangObjectNull = (viewModel) != (null);
            if (viewModelJavaLangObjectNull) {




                viewModel.setTitle(callbackArg_0);
            }
        }
    };
    // dirty flags
    private long mDirtyFlags = -1L;

    /**
     * mapBindings fills eight slots: six from the layout's binding tags and two from
     * sViewsWithIds.
     */
    public LayoutTopicViewPagerBindingImpl(@Nullable android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    private LayoutTopicViewPagerBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One observable slot, for the view model. The id-found views, bindings[6] and
        // bindings[7], are passed as moreZone and listView.
        super(bindingComponent, root, 1
            , (android.widget.RelativeLayout) bindings[4]
            , (android.widget.TextView) bindings[5]
            , (com.tencent.now.app.common.widget.listview.HListView) bindings[7]
            , (android.widget.TextView) bindings[2]
            , (android.widget.RelativeLayout) bindings[6]
            );
        // Tags are cleared on all six tag-found views: topZone, title, the three private views and
        // moreText.
        this.topZone.setTag(null);
        this.title.setTag(null);
        this.rootZone = (android.widget.LinearLayout) bindings[0];
        this.rootZone.setTag(null);
        this.headerZone = (android.widget.RelativeLayout) bindings[1];
        this.headerZone.setTag(null);
        this.subtitle = (android.widget.TextView) bindings[3];
        this.subtitle.setTag(null);
        this.moreText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Full refresh bit: every branch of executeBindings tests 0x10.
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
        // Variable id 76 is the only one handled, and it is also the id passed to
        // notifyPropertyChanged. Any other id returns false.
        if (76 == variableId) {
            setViewModel((com.tencent.now.app.mainpage.widget.homepage.viewmodel.TopicViewPagerViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable com.tencent.now.app.mainpage.widget.homepage.viewmodel.TopicViewPagerViewModel viewModel) {
        // Observer slot 0 moves to the new model, so only its property changes reach onFieldChange
        // from now on.
        updateRegistration(0, viewModel);
        this.mViewModel = viewModel;
        synchronized(this) {
            // Worked case: after a pass has cleared the flags, this leaves 0x1. That matches the
            // masks 0x11, 0x13, 0x15 and 0x19 but not 0x10, so listeners and all three texts
            // refresh while the watchers are not installed again.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(76);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only slot 0 exists, so any other slot id returns false.
        switch (localFieldId) {
            case 0 :
                return onViewModelChanged((com.tencent.now.app.mainpage.widget.homepage.viewmodel.TopicViewPagerViewModel) object, fieldId);
        }
        return false;
    }
    private boolean onViewModelChanged(com.tencent.now.app.mainpage.widget.homepage.viewmodel.TopicViewPagerViewModel ViewModel, int fieldId) {
        // Field id 0 marks the whole model, and ids 4, 107 and 100 each mark one text. Example: id
        // 107 sets 0x4, and 0x4 & 0x15 is nonzero while 0x4 & 0x13 and 0x4 & 0x19 are zero. So
        // only getSubtitle is read and only the subtitle view is set.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == 4) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        else if (fieldId == 107) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        else if (fieldId == 100) {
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
        // Snapshot and clear under the lock. Bits set while views are being written wait for the
        // next pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // The locals start null and stay null when the model is null. The texts below are then set
        // to null and both click listeners are removed.
        com.tencent.now.app.mainpage.widget.homepage.viewmodel.TopicViewPagerViewModel viewModel = mViewModel;
        java.lang.String viewModelMoreTextGet = null;
        java.lang.String viewModelTitleGet = null;
        java.lang.String viewModelSubtitleGet = null;
        OnClickListenerImpl viewModelOnTopicClickAndroidViewViewOnClickListener = null;
        OnClickListenerImpl1 viewModelOnMoreClickAndroidViewViewOnClickListener = null;

        // No getter runs unless at least one of the five bits is set.
        if ((dirtyFlags & 0x1fL) != 0) {


            if ((dirtyFlags & 0x11L) != 0) {

                    // Each listener is created on first use and then retargeted. setValue gives
                    // null for a null model, which this guard already rules out.
                    if (viewModel != null) {
                        // read viewModel.onTopicClick(*)
                        viewModelOnTopicClickAndroidViewViewOnClickListener = (((mViewModelOnTopicClickAndroidViewViewOnClickListener == null) ? (mViewModelOnTopicClickAndroidViewViewOnClickListener = new OnClickListenerImpl()) : mViewModelOnTopicClickAndroidViewViewOnClickListener).setValue(viewModel));
                        // read viewModel.onMoreClick(*)
                        viewModelOnMoreClickAndroidViewViewOnClickListener = (((mViewModelOnMoreClickAndroidViewViewOnClickListener == null) ? (mViewModelOnMoreClickAndroidViewViewOnClickListener = new OnClickListenerImpl1()) : mViewModelOnMoreClickAndroidViewViewOnClickListener).setValue(viewModel));
                    }
            }
            // Field id 100 sets 0x8, and 0x8 & 0x19 is nonzero, so getMoreText is read. The title
            // view shows that value.
            if ((dirtyFlags & 0x19L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.moreText
                        viewModelMoreTextGet = viewModel.getMoreText();
                    }
            }
            if ((dirtyFlags & 0x15L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.subtitle
                        viewModelSubtitleGet = viewModel.getSubtitle();
                    }
            }
            if ((dirtyFlags & 0x13L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.title
                        viewModelTitleGet = viewModel.getTitle();
                    }
            }
        }
        // batch finished
        if ((dirtyFlags & 0x11L) != 0) {

            // topZone forwards to onMoreClick and the header zone to onTopicClick. With a null
            // model, both get null and stop forwarding.
            this.topZone.setOnClickListener(viewModelOnMoreClickAndroidViewViewOnClickListener);
            this.headerZone.setOnClickListener(viewModelOnTopicClickAndroidViewViewOnClickListener);
        }
        if ((dirtyFlags & 0x19L) != 0) {

            // getMoreText goes into the title view. titleTextListener writes that view's text back
            // through setMoreText, so both directions use the same model property.
            android.databinding.adapters.TextViewBindingAdapter.setText(this.title, viewModelMoreTextGet);
        }
        if ((dirtyFlags & 0x10L) != 0) {

            // Watchers are attached only on a full refresh. Each listener reads mViewModel when it
            // fires, so they keep working after setViewModel swaps the model.
            android.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.title, (android.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (android.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (android.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, titleTextListener);
            android.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.subtitle, (android.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (android.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (android.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, subtitleTextListener);
            android.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.moreText, (android.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (android.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (android.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, moreTextListener);
        }
        if ((dirtyFlags & 0x15L) != 0) {

            // Runs for 0x1, 0x4 or 0x10.
            android.databinding.adapters.TextViewBindingAdapter.setText(this.subtitle, viewModelSubtitleGet);
        }
        if ((dirtyFlags & 0x13L) != 0) {

            // getTitle goes into the moreText view. Runs for 0x1, 0x2 or 0x10.
            android.databinding.adapters.TextViewBindingAdapter.setText(this.moreText, viewModelTitleGet);
        }
    }
    // Listener Stub Implementations
    public static class OnClickListenerImpl implements android.view.View.OnClickListener{
        private com.tencent.now.app.mainpage.widget.homepage.viewmodel.TopicViewPagerViewModel value;
        /**
         * Returns null for a null model, so the header gets no listener. Otherwise it returns
         * itself with the new target.
         */
        public OnClickListenerImpl setValue(com.tencent.now.app.mainpage.widget.homepage.viewmodel.TopicViewPagerViewModel value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            // A view only holds this instance when setValue received a non-null model.
            this.value.onTopicClick(arg0); 
        }
    }
    public static class OnClickListenerImpl1 implements android.view.View.OnClickListener{
        private com.tencent.now.app.mainpage.widget.homepage.viewmodel.TopicViewPagerViewModel value;
        /**
         * Same as OnClickListenerImpl, except the click goes to onMoreClick, and topZone is the
         * view that receives it.
         */
        public OnClickListenerImpl1 setValue(com.tencent.now.app.mainpage.widget.homepage.viewmodel.TopicViewPagerViewModel value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            this.value.onMoreClick(arg0); 
        }
    }
}
