/*
 * Concrete binding for the discover banner item. It maps the inflated view tree onto the
 * base-class view fields, records in a bit mask which model properties have changed, and applies
 * only the affected values when executeBindings runs. Calling setModel, or an observed property
 * change on the model, sets a bit and requests a rebind. executeBindings reads and clears the mask
 * under the object lock, copies the title, subtitle and description strings into the text views,
 * and attaches three click listeners that forward to the model. Three inverse listeners work the
 * other way and write edited text back through the model's setters.
 */
package com.tencent.nowod.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.InverseBindingListener;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.now.app.common.widget.avatar.ColorfulAvatarView;
import com.tencent.now.app.mainpage.widget.homepage.viewmodel.DiscoveryBannerViewItemModel;
import com.tencent.nowod.R;

public class LayoutDiscoverBannerItemBindingImpl extends LayoutDiscoverBannerItemBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Views with an id but no binding expression still need a slot in the bindings array, and
        // this map gives each of them a fixed index from 6 to 11. Indices 0 to 5 hold the views
        // that carry binding expressions, which are the ones whose tags the constructor clears.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.cover_zone, 6);
        sViewsWithIds.put(R.id.cover_image, 7);
        sViewsWithIds.put(R.id.divider_line, 8);
        sViewsWithIds.put(R.id.logo_icon, 9);
        sViewsWithIds.put(R.id.bottom_zone, 10);
        sViewsWithIds.put(R.id.right_edge_view, 11);
    }
    // listeners
    private OnClickListenerImpl clickListener;
    /**
     * These listeners are created lazily in executeBindings and reused across rebinds; each holds
     * whichever model was bound most recently.
     */
    private OnClickListenerImpl1 clickListener1;
    private OnClickListenerImpl2 clickListener2;
    // Inverse Binding Event Handlers
    private InverseBindingListener titleInverseListener = new InverseBindingListener() {
        // Fires when titleText's text changes. It reads the current text and writes it back
        // through model.setTitle, and does nothing while no model is set.
        @Override
        public void onChange() {
            // Inverse of model.title
            String titleInverseSource = TextViewBindingAdapter.getTextString(titleText);
            boolean modelJavaLangObjectNull = false;
            // Reads the outer binding's field at call time, so the text goes to whichever model is
            // bound now rather than the one present when the watcher was installed.
            DiscoveryBannerViewItemModel model = LayoutDiscoverBannerItemBindingImpl.this.model;

            modelJavaLangObjectNull = (model) != (null);
            if (modelJavaLangObjectNull) {
                model.setTitle(titleInverseSource);

            }
        }
    };
    /**
     * Follows the same pattern as the title listener, feeding subtitleText edits into
     * model.setSubtitle.
     */
    private InverseBindingListener subtitleInverseListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of model.subtitle
            String subtitleInverseSource = TextViewBindingAdapter.getTextString(subtitleText);
            boolean modelJavaLangObjectNull = false;
            DiscoveryBannerViewItemModel model = LayoutDiscoverBannerItemBindingImpl.this.model;

            modelJavaLangObjectNull = (model) != (null);
            if (modelJavaLangObjectNull) {
                model.setSubtitle(subtitleInverseSource);

            }
        }
    };
    /**
     * countText is backed by the model's description property, so edits here go to setDescription,
     * matching the getDescription read in executeBindings.
     */
    private InverseBindingListener countInverseListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of model.count
            String countInverseSource = TextViewBindingAdapter.getTextString(countText);
            boolean modelJavaLangObjectNull = false;
            DiscoveryBannerViewItemModel model = LayoutDiscoverBannerItemBindingImpl.this.model;

            modelJavaLangObjectNull = (model) != (null);
            if (modelJavaLangObjectNull) {
                model.setDescription(countInverseSource);

            }
        }
    };

    /**
     * Starts with every bit set; the constructor's invalidateAll replaces it with 0x10 before any
     * binding pass runs.
     */
    private long dirtyFlags = -1;
    public LayoutDiscoverBannerItemBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks root and fills a 12-slot array: the tagged bound views at indices 0 to
        // 5, and the id-only views listed in sViewsWithIds at 6 to 11.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds));
    }
    private LayoutDiscoverBannerItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Passes 1 as the local field count because only the model is observed, in slot 0 by
        // setModel. The casts fix which array index becomes which field; for example, index 0 is
        // the root RelativeLayout and index 5 is the action button.
        super(bindingComponent, root, 1
            , (Button) bindings[5]
            , (RelativeLayout) bindings[10]
            , (ImageView) bindings[7]
            , (RelativeLayout) bindings[6]
            , (View) bindings[8]
            , (ColorfulAvatarView) bindings[3]
            , (ImageView) bindings[9]
            , (TextView) bindings[4]
            , (View) bindings[11]
            , (TextView) bindings[2]
            , (TextView) bindings[1]
            , (RelativeLayout) bindings[0]
            );
        // Clears the tags that mapBindings used to find the bound views. setRootTag then links
        // root back to this binding object.
        this.actionButton.setTag(null);
        this.avatarView.setTag(null);
        this.titleText.setTag(null);
        this.subtitleText.setTag(null);
        this.countText.setTag(null);
        this.rootZone.setTag(null);
        setRootTag(root);
        // Schedules the first pass with bit 0x10, which is the only bit that makes executeBindings
        // install the text watchers.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Replaces the mask instead of ORing into it. 0x10 on its own already matches
                // every test in executeBindings (0x1f, 0x11, 0x19, 0x10, 0x15 and 0x13), so every
                // view is refreshed.
                dirtyFlags = 0x10L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit means executeBindings still has work to do. The lock pairs with the
            // writers, so a bit set on another thread is seen here.
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // 66 is the BR id of the model variable
        if (66 == variableId) {
            // 66 is the only variable id this layout accepts. Any other id leaves the state
            // untouched and makes the method return false.
            setModel((DiscoveryBannerViewItemModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setModel(@Nullable DiscoveryBannerViewItemModel model) {
        // Registers the model in observer slot 0 so that its property changes reach onFieldChange.
        // Registering a new model drops the listener on the previous one, and passing null only
        // unregisters.
        updateRegistration(0, model);
        this.model = model;
        synchronized(this) {
            dirtyFlags |= 0x1L;
        }
        // Announces the model property itself (id 66) to observers of this binding. The 0x1 bit
        // set just above forces every model-derived value and all the listeners to refresh.
        notifyPropertyChanged(66);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slot 0 is the only registered observable, so any other slot returns false.
        switch (localFieldId) {
            case 0 :
                return onChangeModel((DiscoveryBannerViewItemModel) object, fieldId);
        }
        return false;
    }
    /**
     * Maps a property id from the model to a dirty bit and returns true, which lets
     * ViewDataBinding request a rebind. For example, a change with id 108 sets 0x2, and
     * executeBindings then re-reads getDescription for countText without touching the title or
     * subtitle. Unknown ids return false and leave the views as they are.
     */
    private boolean onChangeModel(DiscoveryBannerViewItemModel model, int fieldId) {
        // whole model changed
        if (fieldId == 0) {
            synchronized(this) {
                    dirtyFlags |= 0x1L;
            }
            return true;
        }
        // count changed
        else if (fieldId == 108) {
            synchronized(this) {
                    dirtyFlags |= 0x2L;
            }
            return true;
        }
        // subtitle changed
        else if (fieldId == 4) {
            synchronized(this) {
                    dirtyFlags |= 0x4L;
            }
            return true;
        }
        // title changed
        else if (fieldId == 9) {
            synchronized(this) {
                    dirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void executeBindings() {
        // Takes a snapshot of the mask and clears it under the lock, so changes that arrive during
        // this pass set fresh bits and trigger another pass instead of being lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        String subtitleModelA = null;
        DiscoveryBannerViewItemModel model = this.model;
        String titleModelC = null;
        String countModelB = null;
        OnClickListenerImpl clickListener = null;
        OnClickListenerImpl2 clickListener2 = null;
        OnClickListenerImpl1 clickListener1 = null;

        // 0x1f covers all five bits. When no model is bound, the strings and listeners stay null
        // and reach the views as nulls below.
        if ((dirtyFlags & 0x1fL) != 0) {



                if (model != null) {
                    // 0x15 means the initial pass (0x10), a subtitle change (0x4) or a whole-model
                    // change (0x1); a title-only change (0x8) skips this getter.
                    if ((dirtyFlags & 0x15L) != 0) {
                        subtitleModelA = model.getSubtitle();
                    }
                    // 0x13 means initial, whole model, or the count bit 0x2; the count view shows
                    // the model's description.
                    if ((dirtyFlags & 0x13L) != 0) {
                        countModelB = model.getDescription();
                    }
                    // 0x19 means initial, whole model, or the title bit 0x8.
                    if ((dirtyFlags & 0x19L) != 0) {
                        titleModelC = model.getTitle();
                    }
                }
        }
        // The listeners depend only on the model object and not on its properties, so they are
        // refreshed only on 0x1 or the initial 0x10.
        if ((dirtyFlags & 0x11L) != 0) {

                if (model != null) {
                    // Each listener object is allocated once and afterwards only re-pointed at the
                    // current model.
                    if (this.clickListener2 == null) {
                        this.clickListener2 = new OnClickListenerImpl2();
                    }
                    clickListener2 = this.clickListener2.setModel(model);
                }

                if (model != null) {
                    if (this.clickListener1 == null) {
                        this.clickListener1 = new OnClickListenerImpl1();
                    }
                    clickListener1 = this.clickListener1.setModel(model);
                }

                if (model != null) {
                    if (this.clickListener == null) {
                        this.clickListener = new OnClickListenerImpl();
                    }
                    clickListener = this.clickListener.setModel(model);
                }
        }
        // With a null model the three locals are still null at this point, so these calls detach
        // the click listeners. avatarView and titleText share the author listener.
        if ((dirtyFlags & 0x11L) != 0) {

            this.actionButton.setOnClickListener(clickListener2);
            this.avatarView.setOnClickListener(clickListener);
            this.titleText.setOnClickListener(clickListener);
            this.rootZone.setOnClickListener(clickListener1);
        }
        if ((dirtyFlags & 0x19L) != 0) {

            // Runs only for a title change, a model change or the initial pass, so changes to the
            // other properties leave this view alone.
            android.databinding.adapters.TextViewBindingAdapter.a(this.titleText, titleModelC);
        }
        if ((dirtyFlags & 0x10L) != 0) {

            // Installed only on the initial pass. The watchers call the inverse listeners, which
            // read this.model on every change, so they need no reinstalling when the model
            // changes.
            android.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.titleText, null, null, null, titleInverseListener);
            android.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.subtitleText, null, null, null, subtitleInverseListener);
            android.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.countText, null, null, null, countInverseListener);
        }
        if ((dirtyFlags & 0x15L) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.a(this.subtitleText, subtitleModelA);
        }
        if ((dirtyFlags & 0x13L) != 0) {

            // The count view receives the value from getDescription that was read under bit 0x13
            // above.
            android.databinding.adapters.TextViewBindingAdapter.a(this.countText, countModelB);
        }
    }
    // Listener Stub Implementations
    public static class OnClickListenerImpl implements android.view.View.OnClickListener{
        private DiscoveryBannerViewItemModel model;
        /**
         * Returns null for a null model, so the caller attaches no listener; otherwise it returns
         * itself so the result can be assigned directly.
         */
        public OnClickListenerImpl setModel(DiscoveryBannerViewItemModel model) {
            this.model = model;
            return model == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            // Forwards the click and the clicked view to the model's author handler.
            // executeBindings hands this listener out only after setModel has returned it for a
            // non-null model.
            model.onAuthorClick(arg0);
        }
    }
    public static class OnClickListenerImpl1 implements android.view.View.OnClickListener{
        private DiscoveryBannerViewItemModel model;
        public OnClickListenerImpl1 setModel(DiscoveryBannerViewItemModel model) {
            this.model = model;
            return model == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            // Attached to rootZone, so a click on the item that no child consumes goes to
            // onWatchClick.
            model.onWatchClick(arg0);
        }
    }
    public static class OnClickListenerImpl2 implements android.view.View.OnClickListener{
        private DiscoveryBannerViewItemModel model;
        public OnClickListenerImpl2 setModel(DiscoveryBannerViewItemModel model) {
            this.model = model;
            return model == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            // Attached only to actionButton, and forwards to onSubscribeClick.
            model.onSubscribeClick(arg0);
        }
    }
    /* dirty flags
        0x1L: model
        0x2L: model count
        0x4L: model subtitle
        0x8L: model title
        0x10L: initial binding
    */
}
