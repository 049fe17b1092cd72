/*
 * Binds twenty developer-settings view models to the switches and rows of one settings screen.
 * Each setter stores its model, sets one bit in mDirtyFlags under the object lock, announces the
 * variable id and asks for a rebind. executeBindings later takes and clears those bits and
 * refreshes only the views tied to the bits that were set. Boolean properties go through the
 * static PushAllModel.setToggleCheck, and click handlers are wrapped in cached OnClickListenerImpl
 * objects that forward to one model method each. The full-rebind bit 0x100000 refreshes every view
 * and also hides a fixed group of rows.
 */
package com.tencent.nowod.databinding;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.tencent.now.app.developer.viewmodel.CommonTestViewModel;
import com.tencent.now.app.developer.viewmodel.DataReportCheckModel;
import com.tencent.now.app.developer.viewmodel.MediaPerformanceModel;
import com.tencent.now.app.developer.viewmodel.OtherViewModel;

/**
 * Holds the root LinearLayout, the cached listener wrappers and the dirty mask. The child views
 * and the model fields such as mPayEnvViewModel are inherited from ActivityDeveloperBinding, and
 * the constructor fills them from the mapped view array.
 */
public class ActivityDeveloperBindingImpl extends ActivityDeveloperBinding {

    /**
     * No included sub-layouts are described for this layout, so null is passed to mapBindings for
     * them.
     */
    @Nullable
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Lists views that carry an id but no binding expression, each with the slot that mapBindings
     * stores it in.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new android.util.SparseIntArray();
        // developer_setting gets slot 39, the last of the 40 slots. The constructor casts
        // bindings[39] to LinearLayout, and that slot is never given a listener or a visibility.
        sViewsWithIds.put(com.tencent.nowod.R.id.developer_setting, 39);
    }

    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    // cached click listeners
    private OnClickListenerImpl mOnClickListener;
    /**
     * Each wrapper is created lazily the first time its model is non-null. Later passes reuse the
     * same instance and only swap the model it points at through setValue.
     */
    private OnClickListenerImpl1 mOnClickListener1;
    private OnClickListenerImpl2 mOnClickListener2;
    private OnClickListenerImpl3 mOnClickListener3;
    private OnClickListenerImpl4 mOnClickListener4;
    private OnClickListenerImpl5 mOnClickListener5;
    private OnClickListenerImpl6 mOnClickListener6;
    private OnClickListenerImpl7 mOnClickListener7;
    private OnClickListenerImpl8 mOnClickListener8;
    private OnClickListenerImpl9 mOnClickListener9;
    private OnClickListenerImpl10 mOnClickListener10;
    private OnClickListenerImpl11 mOnClickListener11;
    private OnClickListenerImpl12 mOnClickListener12;
    private OnClickListenerImpl13 mOnClickListener13;
    private OnClickListenerImpl14 mOnClickListener14;
    private OnClickListenerImpl15 mOnClickListener15;
    private OnClickListenerImpl16 mOnClickListener16;
    private OnClickListenerImpl17 mOnClickListener17;
    private OnClickListenerImpl18 mOnClickListener18;
    private OnClickListenerImpl19 mOnClickListener19;
    /**
     * Holds one bit per variable, 0x1 through 0x80000, plus 0x100000 for a full rebind. It starts
     * at -1 (all bits set) until the constructor's invalidateAll replaces it with 0x100000. Every
     * read and write of it happens inside synchronized(this).
     */
    private long mDirtyFlags = -1L;

    /**
     * Resolves the 40 view slots under root with mapBindings, then hands the resulting array to
     * the private constructor.
     */
    public ActivityDeveloperBindingImpl(@Nullable android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 40, sIncludes, sViewsWithIds));
    }

    /**
     * bindings[0] is the root LinearLayout and is kept in this class. Slots 1 to 39 go to the
     * superclass in the exact order its constructor expects. Reordering them would put views into
     * the wrong fields or fail the casts.
     */
    private ActivityDeveloperBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 0 is the count of observed fields, so no model is watched for field changes and
        // onFieldChange has nothing to handle.
        super(bindingComponent, root, 0
                , (com.tencent.now.app.settings.SettingItemView) bindings[21]
                , (com.tencent.now.app.settings.ToggleSettingItemView) bindings[3]
                , (com.tencent.now.app.settings.ToggleSettingItemView) bindings[23]
                , (com.tencent.now.app.settings.SettingItemView) bindings[35]
                , (com.tencent.now.app.settings.SettingItemView) bindings[36]
                , (com.tencent.now.app.settings.SettingItemView) bindings[27]
                , (com.tencent.now.app.settings.ToggleSettingItemView) bindings[2]
                , (android.widget.LinearLayout) bindings[39]
                , (com.tencent.now.app.settings.ToggleSettingItemView) bindings[19]
                , (com.tencent.now.app.settings.ToggleSettingItemView) bindings[11]
                , (com.tencent.now.app.settings.ToggleSettingItemView) bindings[10]
                , (com.tencent.now.app.settings.ToggleSettingItemView) bindings[9]
                , (com.tencent.now.app.settings.ToggleSettingItemView) bindings[15]
                , (com.tencent.now.app.settings.SettingItemView) bindings[25]
                , (com.tencent.now.app.settings.SettingItemView) bindings[37]
                , (com.tencent.now.app.settings.ToggleSettingItemView) bindings[17]
                , (com.tencent.now.app.settings.ToggleSettingItemView) bindings[18]
                , (com.tencent.now.app.settings.SettingItemView) bindings[26]
                , (com.tencent.now.app.settings.ToggleSettingItemView) bindings[24]
                , (com.tencent.now.app.settings.ToggleSettingItemView) bindings[28]
                , (com.tencent.now.app.settings.SettingItemView) bindings[20]
                , (com.tencent.now.app.settings.SettingItemView) bindings[31]
                , (com.tencent.now.app.settings.SettingItemView) bindings[30]
                , (com.tencent.now.app.settings.ToggleSettingItemView) bindings[34]
                , (com.tencent.now.app.settings.SettingItemView) bindings[33]
                , (com.tencent.now.app.settings.SettingItemView) bindings[29]
                , (com.tencent.now.app.settings.ToggleSettingItemView) bindings[7]
                , (com.tencent.now.app.settings.ToggleSettingItemView) bindings[6]
                , (com.tencent.now.app.settings.ToggleSettingItemView) bindings[13]
                , (com.tencent.now.app.settings.ToggleSettingItemView) bindings[5]
                , (com.tencent.now.app.settings.ToggleSettingItemView) bindings[4]
                , (com.tencent.now.app.settings.ToggleSettingItemView) bindings[22]
                , (android.widget.TextView) bindings[38]
                , (com.tencent.now.app.settings.ToggleSettingItemView) bindings[8]
                , (com.tencent.now.app.settings.ToggleSettingItemView) bindings[32]
                , (com.tencent.now.app.settings.ToggleSettingItemView) bindings[14]
                , (com.tencent.now.app.settings.ToggleSettingItemView) bindings[12]
                , (com.tencent.now.app.settings.ToggleSettingItemView) bindings[1]
                , (com.tencent.now.app.settings.ToggleSettingItemView) bindings[16]
        );
        // Clears the layout tag that mapBindings used to find each bound view. This covers every
        // slot passed to the superclass except the developer_setting layout.
        this.avsdkEnvItem.setTag(null);
        this.commonTestToggle.setTag(null);
        this.dataReportItem.setTag(null);
        this.devEnvItem.setTag(null);
        this.payEnvItem.setTag(null);
        this.reactModeItem.setTag(null);
        this.reactNativeToggle.setTag(null);
        this.httpSwitchItem.setTag(null);
        this.forbiddenWebToggle.setTag(null);
        this.webProxyToggle.setTag(null);
        this.performanceToggle.setTag(null);
        this.fpsSettingItem.setTag(null);
        this.fpsItem.setTag(null);
        this.yaoyiyaoItem.setTag(null);
        this.localPageToggle.setTag(null);
        this.reportCheckToggle.setTag(null);
        // Slot 0, the root, is cached here because the superclass constructor does not receive it.
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.trxSwitchItem.setTag(null);
        this.commonTestItem.setTag(null);
        this.mediaPerformanceItem.setTag(null);
        this.otherSettingsItem.setTag(null);
        this.mainPageVideoItem.setTag(null);
        this.wnsEnvItem.setTag(null);
        this.webViewProxyItem.setTag(null);
        this.webDebugItem.setTag(null);
        this.performanceItem.setTag(null);
        this.mainPageShortVideoToggle.setTag(null);
        this.mediaPerformanceToggle.setTag(null);
        this.pushAllSwitchToggle.setTag(null);
        this.freeFlow.setTag(null);
        this.channelToggle.setTag(null);
        this.settingsItem.setTag(null);
        this.versionText.setTag(null);
        this.logToggle.setTag(null);
        this.cacheItem.setTag(null);
        this.debugToggle.setTag(null);
        this.fpsToggle.setTag(null);
        this.networkToggle.setTag(null);
        this.dataReportCheckToggle.setTag(null);
        // Associates root with this binding so that the binding can be looked up from the view
        // later.
        setRootTag(root);
        // Marks everything dirty. The first executeBindings therefore refreshes every view and
        // applies the fixed GONE visibilities even if no model has been set.
        invalidateAll();
    }

    /**
     * Replaces the mask rather than ORing into it, so any per-variable bits are dropped. That
     * loses nothing, because 0x100000 is part of every mask that executeBindings tests.
     */
    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x100000L;
        }
        // Only schedules the rebind; no view is touched until executeBindings runs.
        requestRebind();
    }

    /**
     * Returns true from the first setter or invalidateAll until executeBindings has taken and
     * cleared the mask.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Dispatches a numeric variable id to its typed setter. Example: id 98 reaches
     * setFPSViewModel, which sets bit 0x800. A value of the wrong type for a known id makes the
     * cast throw ClassCastException. A null value passes the cast and clears that model, which on
     * the next pass yields false toggles or detached clicks.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        if (78 == variableId) {
            setDataReportCheckModel((com.tencent.now.app.developer.viewmodel.DataReportCheckModel) variable);
        } else if (55 == variableId) {
            setPayEnvViewModel((com.tencent.now.app.developer.viewmodel.PayEnvViewModel) variable);
        } else if (90 == variableId) {
            setLocalMainPageModel((com.tencent.now.app.developer.viewmodel.LocalMainPageModel) variable);
        } else if (72 == variableId) {
            setWebDebugInfoViewModel((com.tencent.now.app.developer.viewmodel.WebDebugInfoViewModel) variable);
        } else if (54 == variableId) {
            setWnsEnvViewModel((com.tencent.now.app.developer.viewmodel.WnsEnvViewModel) variable);
        } else if (52 == variableId) {
            setAvsdkEnvViewModel((com.tencent.now.app.developer.viewmodel.AvsdkEnvViewModel) variable);
        } else if (77 == variableId) {
            setMediaPerformanceModel((com.tencent.now.app.developer.viewmodel.MediaPerformanceModel) variable);
        } else if (91 == variableId) {
            setCommonTestViewModel((com.tencent.now.app.developer.viewmodel.CommonTestViewModel) variable);
        } else if (61 == variableId) {
            setForbiddenWebViewModel((com.tencent.now.app.developer.viewmodel.ForbiddenWebViewModel) variable);
        } else if (82 == variableId) {
            setOtherViewModel((com.tencent.now.app.developer.viewmodel.OtherViewModel) variable);
        } else if (80 == variableId) {
            setReactNativeDevMode((com.tencent.now.app.developer.viewmodel.ReactNativeDevMode) variable);
        } else if (98 == variableId) {
            setFPSViewModel((com.tencent.now.app.developer.viewmodel.FPSViewModel) variable);
        } else if (59 == variableId) {
            setWebViewProxyViewModel((com.tencent.now.app.developer.viewmodel.WebViewProxyViewModel) variable);
        } else if (65 == variableId) {
            setHttpSwitchViewModel((com.tencent.now.app.developer.viewmodel.HttpSwitchViewModel) variable);
        } else if (104 == variableId) {
            setPerformanceViewModel((com.tencent.now.app.developer.viewmodel.PerformanceViewModel) variable);
        } else if (53 == variableId) {
            setMainPageShortVideoModel((com.tencent.now.app.developer.viewmodel.MainPageShortVideoModel) variable);
        } else if (102 == variableId) {
            setDevEnvViewModel((com.tencent.now.app.developer.viewmodel.DevEnvViewModel) variable);
        } else if (71 == variableId) {
            setReactModeModel((com.tencent.now.app.developer.viewmodel.ReactModeModel) variable);
        } else if (79 == variableId) {
            setYaoyiyaoModel((com.tencent.now.app.developer.viewmodel.YaoyiyaoModel) variable);
        } else if (63 == variableId) {
            setPushAllModel((com.tencent.now.app.developer.viewmodel.PushAllModel) variable);
        } else {
            // For an unknown id nothing is stored and no rebind is requested; the caller learns
            // this from the false result.
            variableSet = false;
        }
        return variableSet;
    }

    /**
     * Sets bit 0x1 and announces id 78. This model only supplies the click listener of
     * webDebugItem. The field is written outside the lock, and only the bit is set inside it.
     */
    @Override
    public void setDataReportCheckModel(@Nullable com.tencent.now.app.developer.viewmodel.DataReportCheckModel DataReportCheckModel) {
        this.mDataReportCheckModel = DataReportCheckModel;
        synchronized (this) {
            // ORing keeps bits set by other setters pending, so several setters called before one
            // pass are all applied together.
            mDirtyFlags |= 0x1L;
        }
        // Tells property-change listeners registered on this binding that variable 78 changed,
        // before the rebind is scheduled.
        notifyPropertyChanged(78);
        // Without this call the new model would wait until some other change triggered a pass.
        super.requestRebind();
    }

    /**
     * Sets bit 0x2 and announces id 55. getSandboxEnabled() of this model feeds
     * mediaPerformanceToggle; a null model feeds false.
     */
    @Override
    public void setPayEnvViewModel(@Nullable com.tencent.now.app.developer.viewmodel.PayEnvViewModel PayEnvViewModel) {
        this.mPayEnvViewModel = PayEnvViewModel;
        synchronized (this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(55);
        super.requestRebind();
    }

    /**
     * Sets bit 0x4 and announces id 90. The public field enabled of this model feeds
     * localPageToggle.
     */
    @Override
    public void setLocalMainPageModel(@Nullable com.tencent.now.app.developer.viewmodel.LocalMainPageModel LocalMainPageModel) {
        this.mLocalMainPageModel = LocalMainPageModel;
        synchronized (this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(90);
        super.requestRebind();
    }

    /**
     * Sets bit 0x8 and announces id 72. The field webDebugInfoEnabled of this model feeds
     * debugToggle.
     */
    @Override
    public void setWebDebugInfoViewModel(@Nullable com.tencent.now.app.developer.viewmodel.WebDebugInfoViewModel WebDebugInfoViewModel) {
        this.mWebDebugInfoViewModel = WebDebugInfoViewModel;
        synchronized (this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(72);
        super.requestRebind();
    }

    /**
     * Sets bit 0x10 and announces id 54. getTestEnv() of this model feeds networkToggle.
     */
    @Override
    public void setWnsEnvViewModel(@Nullable com.tencent.now.app.developer.viewmodel.WnsEnvViewModel WnsEnvViewModel) {
        this.mWnsEnvViewModel = WnsEnvViewModel;
        synchronized (this) {
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(54);
        super.requestRebind();
    }

    /**
     * Sets bit 0x20 and announces id 52. isEnabled() of this model feeds commonTestToggle, not
     * avsdkEnvItem; avsdkEnvItem takes its click from OtherViewModel instead.
     */
    @Override
    public void setAvsdkEnvViewModel(@Nullable com.tencent.now.app.developer.viewmodel.AvsdkEnvViewModel AvsdkEnvViewModel) {
        this.mAvsdkEnvViewModel = AvsdkEnvViewModel;
        synchronized (this) {
            mDirtyFlags |= 0x20L;
        }
        notifyPropertyChanged(52);
        super.requestRebind();
    }

    /**
     * Sets bit 0x40 and announces id 77. onItemClick of this model becomes the click listener of
     * trxSwitchItem.
     */
    @Override
    public void setMediaPerformanceModel(@Nullable com.tencent.now.app.developer.viewmodel.MediaPerformanceModel MediaPerformanceModel) {
        this.mMediaPerformanceModel = MediaPerformanceModel;
        synchronized (this) {
            mDirtyFlags |= 0x40L;
        }
        notifyPropertyChanged(77);
        super.requestRebind();
    }

    /**
     * Sets bit 0x80 and announces id 91. onItemClick of this model becomes the click listener of
     * reactModeItem.
     */
    @Override
    public void setCommonTestViewModel(@Nullable com.tencent.now.app.developer.viewmodel.CommonTestViewModel CommonTestViewModel) {
        this.mCommonTestViewModel = CommonTestViewModel;
        synchronized (this) {
            mDirtyFlags |= 0x80L;
        }
        notifyPropertyChanged(91);
        super.requestRebind();
    }

    /**
     * Sets bit 0x100 and announces id 61. Two getters of this model feed two toggles: the first
     * option feeds forbiddenWebToggle and the second feeds webProxyToggle.
     */
    @Override
    public void setForbiddenWebViewModel(@Nullable com.tencent.now.app.developer.viewmodel.ForbiddenWebViewModel ForbiddenWebViewModel) {
        this.mForbiddenWebViewModel = ForbiddenWebViewModel;
        synchronized (this) {
            mDirtyFlags |= 0x100L;
        }
        notifyPropertyChanged(61);
        super.requestRebind();
    }

    /**
     * Sets bit 0x200 and announces id 82. This one model supplies seventeen click listeners, so
     * replacing it rebinds all of them in one pass.
     */
    @Override
    public void setOtherViewModel(@Nullable com.tencent.now.app.developer.viewmodel.OtherViewModel OtherViewModel) {
        this.mOtherViewModel = OtherViewModel;
        synchronized (this) {
            mDirtyFlags |= 0x200L;
        }
        notifyPropertyChanged(82);
        super.requestRebind();
    }

    /**
     * Sets bit 0x400 and announces id 80. The field devModeEnabled of this model feeds logToggle.
     */
    @Override
    public void setReactNativeDevMode(@Nullable com.tencent.now.app.developer.viewmodel.ReactNativeDevMode ReactNativeDevMode) {
        this.mReactNativeDevMode = ReactNativeDevMode;
        synchronized (this) {
            mDirtyFlags |= 0x400L;
        }
        notifyPropertyChanged(80);
        super.requestRebind();
    }

    /**
     * Sets bit 0x800 and announces id 98. The field enabled of this model feeds fpsSettingItem.
     */
    @Override
    public void setFPSViewModel(@Nullable com.tencent.now.app.developer.viewmodel.FPSViewModel FPSViewModel) {
        this.mFPSViewModel = FPSViewModel;
        synchronized (this) {
            mDirtyFlags |= 0x800L;
        }
        notifyPropertyChanged(98);
        super.requestRebind();
    }

    /**
     * Sets bit 0x1000 and announces id 59. The field webProxyEnabled of this model feeds
     * fpsToggle.
     */
    @Override
    public void setWebViewProxyViewModel(@Nullable com.tencent.now.app.developer.viewmodel.WebViewProxyViewModel WebViewProxyViewModel) {
        this.mWebViewProxyViewModel = WebViewProxyViewModel;
        synchronized (this) {
            mDirtyFlags |= 0x1000L;
        }
        notifyPropertyChanged(59);
        super.requestRebind();
    }

    /**
     * Sets bit 0x2000 and announces id 65. isEnabled() of this model feeds performanceToggle.
     */
    @Override
    public void setHttpSwitchViewModel(@Nullable com.tencent.now.app.developer.viewmodel.HttpSwitchViewModel HttpSwitchViewModel) {
        this.mHttpSwitchViewModel = HttpSwitchViewModel;
        synchronized (this) {
            mDirtyFlags |= 0x2000L;
        }
        notifyPropertyChanged(65);
        super.requestRebind();
    }

    /**
     * Sets bit 0x4000 and announces id 104. The field performanceTest of this model feeds
     * pushAllSwitchToggle.
     */
    @Override
    public void setPerformanceViewModel(@Nullable com.tencent.now.app.developer.viewmodel.PerformanceViewModel PerformanceViewModel) {
        this.mPerformanceViewModel = PerformanceViewModel;
        synchronized (this) {
            mDirtyFlags |= 0x4000L;
        }
        notifyPropertyChanged(104);
        super.requestRebind();
    }

    /**
     * Sets bit 0x8000 and announces id 53. The field enabled of this model feeds
     * reportCheckToggle.
     */
    @Override
    public void setMainPageShortVideoModel(@Nullable com.tencent.now.app.developer.viewmodel.MainPageShortVideoModel MainPageShortVideoModel) {
        this.mMainPageShortVideoModel = MainPageShortVideoModel;
        synchronized (this) {
            mDirtyFlags |= 0x8000L;
        }
        notifyPropertyChanged(53);
        super.requestRebind();
    }

    /**
     * Sets bit 0x10000 and announces id 102. isEnabled() of this model feeds reactNativeToggle.
     */
    @Override
    public void setDevEnvViewModel(@Nullable com.tencent.now.app.developer.viewmodel.DevEnvViewModel DevEnvViewModel) {
        this.mDevEnvViewModel = DevEnvViewModel;
        synchronized (this) {
            mDirtyFlags |= 0x10000L;
        }
        notifyPropertyChanged(102);
        super.requestRebind();
    }

    /**
     * Sets bit 0x20000 and announces id 71. The field reactModeDisabled of this model feeds
     * mainPageShortVideoToggle, passed as is without inversion.
     */
    @Override
    public void setReactModeModel(@Nullable com.tencent.now.app.developer.viewmodel.ReactModeModel ReactModeModel) {
        this.mReactModeModel = ReactModeModel;
        synchronized (this) {
            mDirtyFlags |= 0x20000L;
        }
        notifyPropertyChanged(71);
        super.requestRebind();
    }

    /**
     * Sets bit 0x40000 and announces id 79. The field yaoyiyaoTestEnabled of this model feeds
     * dataReportCheckToggle.
     */
    @Override
    public void setYaoyiyaoModel(@Nullable com.tencent.now.app.developer.viewmodel.YaoyiyaoModel YaoyiyaoModel) {
        this.mYaoyiyaoModel = YaoyiyaoModel;
        synchronized (this) {
            mDirtyFlags |= 0x40000L;
        }
        notifyPropertyChanged(79);
        super.requestRebind();
    }

    /**
     * Bit 0x80000, id 63, the highest per-variable bit. With null, freeFlow is hidden and the
     * toggle it feeds is unchecked.
     */
    @Override
    public void setPushAllModel(@Nullable com.tencent.now.app.developer.viewmodel.PushAllModel PushAllModel) {
        this.mPushAllModel = PushAllModel;
        synchronized (this) {
            mDirtyFlags |= 0x80000L;
        }
        notifyPropertyChanged(63);
        super.requestRebind();
    }

    /**
     * No fields are observed, so this reports that nothing became dirty and never triggers a
     * rebind by itself.
     */
    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    /**
     * Runs in two phases. It first reads the properties whose bit, or the full-rebind bit, is set,
     * then writes the results to their views. Each test masks the variable's bit together with
     * 0x100000, so 0x100040 covers the media-performance model. Example: after only
     * setFPSViewModel the mask is 0x800. Only the 0x100800 tests pass, fpsSettingItem is the
     * single view updated, and the GONE block is skipped.
     */
    @Override
    public void executeBindings() {
        // The mask is taken and zeroed in one locked step. A setter that runs during the rest of
        // this method sets its bit afresh and schedules another pass, so its change is not lost.
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Each model field is copied to a local once, so the whole pass works from one set of
        // models even if a setter replaces a field meanwhile.
        com.tencent.now.app.developer.viewmodel.DataReportCheckModel dataReportCheckModel = mDataReportCheckModel;
        // These defaults apply when a model is null: false for every boolean and null for every
        // listener. A missing model therefore passes false to setToggleCheck and detaches the
        // view's click listener.
        boolean pushAllModelIsPushAllTestEnv = false;
        int pushAllModelIsPushAllTestEnvViewVISIBLEViewGONE = 0;
        boolean yaoyiyaoModelYaoyiyaoTestEnabled = false;
        boolean reactModeModelReactModeDisabled = false;
        boolean devEnvViewModelEnabled = false;
        com.tencent.now.app.developer.viewmodel.PayEnvViewModel payEnvViewModel = mPayEnvViewModel;
        boolean payEnvViewModelGetSandboxEnabled = false;
        com.tencent.now.app.developer.viewmodel.LocalMainPageModel localMainPageModel = mLocalMainPageModel;
        boolean localMainPageModelEnabled = false;
        com.tencent.now.app.developer.viewmodel.WebDebugInfoViewModel webDebugInfoViewModel = mWebDebugInfoViewModel;
        boolean webDebugInfoViewModelEnabled = false;
        com.tencent.now.app.developer.viewmodel.WnsEnvViewModel wnsEnvViewModel = mWnsEnvViewModel;
        boolean wnsEnvViewModelGetTestEnv = false;
        com.tencent.now.app.developer.viewmodel.AvsdkEnvViewModel avsdkEnvViewModel = mAvsdkEnvViewModel;
        boolean avsdkEnvViewModelEnabled = false;
        com.tencent.now.app.developer.viewmodel.MediaPerformanceModel mediaPerformanceModel = mMediaPerformanceModel;
        com.tencent.now.app.developer.viewmodel.CommonTestViewModel commonTestViewModel = mCommonTestViewModel;
        com.tencent.now.app.developer.viewmodel.ForbiddenWebViewModel forbiddenWebViewModel = mForbiddenWebViewModel;
        boolean forbiddenWebViewModelFirstOptionChecked = false;
        boolean forbiddenWebViewModelSecondOptionChecked = false;
        android.view.View.OnClickListener dataReportCheckModelOnItemClickAndroidViewViewOnClickAndroidViewView = null;
        android.view.View.OnClickListener mediaPerformanceModelOnItemClickAndroidViewViewOnClickAndroidViewView = null;
        android.view.View.OnClickListener commonTestViewModelOnItemClickAndroidViewViewOnClickAndroidViewView = null;
        android.view.View.OnClickListener otherViewModelOpenQuickJumpAndroidViewViewOnClickAndroidViewView = null;
        android.view.View.OnClickListener otherViewModelRestartAppAndroidViewViewOnClickAndroidViewView = null;
        android.view.View.OnClickListener otherViewModelOpenRnDebugAndroidViewViewOnClickAndroidViewView = null;
        android.view.View.OnClickListener otherViewModelOpenConfigDebugAndroidViewViewOnClickAndroidViewView = null;
        android.view.View.OnClickListener otherViewModelOpenJsbridgeTestAndroidViewViewOnClickAndroidViewView = null;
        android.view.View.OnClickListener otherViewModelResetLbsAddressAndroidViewViewOnClickAndroidViewView = null;
        android.view.View.OnClickListener otherViewModelOpenJsbridgeTestRnAndroidViewViewOnClickAndroidViewView = null;
        android.view.View.OnClickListener otherViewModelClearCoverageTimestampAndroidViewViewOnClickAndroidViewView = null;
        android.view.View.OnClickListener otherViewModelCopyQimeiAndroidViewViewOnClickAndroidViewView = null;
        android.view.View.OnClickListener otherViewModelOpenPatchTestAndroidViewViewOnClickAndroidViewView = null;
        android.view.View.OnClickListener otherViewModelOpenOfflineWebAndroidViewViewOnClickAndroidViewView = null;
        android.view.View.OnClickListener otherViewModelClearFullScreenGuideAndroidViewViewOnClickAndroidViewView = null;
        android.view.View.OnClickListener otherViewModelOpenAppInformationAndroidViewViewOnClickAndroidViewView = null;
        android.view.View.OnClickListener otherViewModelShowLogSendDialogAndroidViewViewOnClickAndroidViewView = null;
        com.tencent.now.app.developer.viewmodel.OtherViewModel otherViewModel = mOtherViewModel;
        android.view.View.OnClickListener otherViewModelClearDeepLinkMarksAndroidViewViewOnClickAndroidViewView = null;
        com.tencent.now.app.developer.viewmodel.ReactNativeDevMode reactNativeDevMode = mReactNativeDevMode;
        boolean reactNativeDevModeDevModeEnabled = false;
        com.tencent.now.app.developer.viewmodel.FPSViewModel fPSViewModel = mFPSViewModel;
        boolean fPSViewModelEnabled = false;
        com.tencent.now.app.developer.viewmodel.WebViewProxyViewModel webViewProxyViewModel = mWebViewProxyViewModel;
        boolean webViewProxyViewModelWebProxyEnabled = false;
        android.view.View.OnClickListener otherViewModelOpenFreeFlowAndroidViewViewOnClickAndroidViewView = null;
        android.view.View.OnClickListener otherViewModelOpenFetchLogAndroidViewViewOnClickAndroidViewView = null;
        com.tencent.now.app.developer.viewmodel.HttpSwitchViewModel httpSwitchViewModel = mHttpSwitchViewModel;
        boolean httpSwitchViewModelEnabled = false;
        com.tencent.now.app.developer.viewmodel.PerformanceViewModel performanceViewModel = mPerformanceViewModel;
        boolean performanceViewModelPerformanceTest = false;
        com.tencent.now.app.developer.viewmodel.MainPageShortVideoModel mainPageShortVideoModel = mMainPageShortVideoModel;
        boolean mainPageShortVideoModelEnabled = false;
        com.tencent.now.app.developer.viewmodel.DevEnvViewModel devEnvViewModel = mDevEnvViewModel;
        com.tencent.now.app.developer.viewmodel.ReactModeModel reactModeModel = mReactModeModel;
        com.tencent.now.app.developer.viewmodel.YaoyiyaoModel yaoyiyaoModel = mYaoyiyaoModel;
        com.tencent.now.app.developer.viewmodel.PushAllModel pushAllModel = mPushAllModel;

        // The wrapper is created on first use. setValue returns null for a null model, so
        // webDebugItem then gets no listener at all rather than one that would dereference null.
        if ((dirtyFlags & 0x100001L) != 0) {
                if (dataReportCheckModel != null) {
                    // read dataReportCheckModel::onItemClick
                    dataReportCheckModelOnItemClickAndroidViewViewOnClickAndroidViewView = (((mOnClickListener3 == null) ? (mOnClickListener3 = new OnClickListenerImpl3()) : mOnClickListener3).setValue(dataReportCheckModel));
                }
        }
        // Values are only computed in this phase; the writes to views come later, after all reads.
        if ((dirtyFlags & 0x100002L) != 0) {
                if (payEnvViewModel != null) {
                    // read payEnvViewModel.getSandboxEnabled()
                    payEnvViewModelGetSandboxEnabled = payEnvViewModel.getSandboxEnabled();
                }
        }
        // Reads a public field directly, with no getter involved.
        if ((dirtyFlags & 0x100004L) != 0) {
                if (localMainPageModel != null) {
                    // read localMainPageModel.enabled
                    localMainPageModelEnabled = localMainPageModel.enabled;
                }
        }
        if ((dirtyFlags & 0x100008L) != 0) {
                if (webDebugInfoViewModel != null) {
                    // read webDebugInfoViewModel.webDebugInfoEnabled
                    webDebugInfoViewModelEnabled = webDebugInfoViewModel.webDebugInfoEnabled;
                }
        }
        if ((dirtyFlags & 0x100010L) != 0) {
                if (wnsEnvViewModel != null) {
                    // read wnsEnvViewModel.getTestEnv()
                    wnsEnvViewModelGetTestEnv = wnsEnvViewModel.getTestEnv();
                }
        }
        if ((dirtyFlags & 0x100020L) != 0) {
                if (avsdkEnvViewModel != null) {
                    // read avsdkEnvViewModel.isEnabled()
                    avsdkEnvViewModelEnabled = avsdkEnvViewModel.isEnabled();
                }
        }
        // Uses the cached wrapper with index 9. The wrapper numbers do not follow the order of the
        // views, so match them by the method each one calls.
        if ((dirtyFlags & 0x100040L) != 0) {
                if (mediaPerformanceModel != null) {
                    // read mediaPerformanceModel::onItemClick
                    mediaPerformanceModelOnItemClickAndroidViewViewOnClickAndroidViewView = (((mOnClickListener9 == null) ? (mOnClickListener9 = new OnClickListenerImpl9()) : mOnClickListener9).setValue(mediaPerformanceModel));
                }
        }
        if ((dirtyFlags & 0x100080L) != 0) {
                if (commonTestViewModel != null) {
                    // read commonTestViewModel::onItemClick
                    commonTestViewModelOnItemClickAndroidViewViewOnClickAndroidViewView = (((mOnClickListener10 == null) ? (mOnClickListener10 = new OnClickListenerImpl10()) : mOnClickListener10).setValue(commonTestViewModel));
                }
        }
        if ((dirtyFlags & 0x100000L) != 0) {
            dirtyFlags |= 0x800000L;
        }
        // Both options come from the same model under bit 0x100, so the two toggles always update
        // together.
        if ((dirtyFlags & 0x100100L) != 0) {
                if (forbiddenWebViewModel != null) {
                    // read forbiddenWebViewModel.isFirstOptionChecked()
                    forbiddenWebViewModelFirstOptionChecked = forbiddenWebViewModel.isFirstOptionChecked();
                    // read forbiddenWebViewModel.isSecondOptionChecked()
                    forbiddenWebViewModelSecondOptionChecked = forbiddenWebViewModel.isSecondOptionChecked();
                }
        }
        // Each wrapper is its own class because each calls a different OtherViewModel method; all
        // seventeen take the same model. With a null model all seventeen locals stay null, and
        // those views lose their click listeners in the write phase.
        if ((dirtyFlags & 0x100200L) != 0) {
                if (otherViewModel != null) {
                    // read otherViewModel::openAppInformation
                    otherViewModelOpenAppInformationAndroidViewViewOnClickAndroidViewView = (((mOnClickListener == null) ? (mOnClickListener = new OnClickListenerImpl()) : mOnClickListener).setValue(otherViewModel));
                    // read otherViewModel::showLogSendDialog
                    otherViewModelShowLogSendDialogAndroidViewViewOnClickAndroidViewView = (((mOnClickListener1 == null) ? (mOnClickListener1 = new OnClickListenerImpl1()) : mOnClickListener1).setValue(otherViewModel));
                    // read otherViewModel::openFetchLog
                    otherViewModelOpenFetchLogAndroidViewViewOnClickAndroidViewView = (((mOnClickListener2 == null) ? (mOnClickListener2 = new OnClickListenerImpl2()) : mOnClickListener2).setValue(otherViewModel));
                    // read otherViewModel::openQuickJump
                    otherViewModelOpenQuickJumpAndroidViewViewOnClickAndroidViewView = (((mOnClickListener4 == null) ? (mOnClickListener4 = new OnClickListenerImpl4()) : mOnClickListener4).setValue(otherViewModel));
                    // read otherViewModel::clearDeepLinkMarks
                    otherViewModelClearDeepLinkMarksAndroidViewViewOnClickAndroidViewView = (((mOnClickListener5 == null) ? (mOnClickListener5 = new OnClickListenerImpl5()) : mOnClickListener5).setValue(otherViewModel));
                    // read otherViewModel::clearFullScreenGuide
                    otherViewModelClearFullScreenGuideAndroidViewViewOnClickAndroidViewView = (((mOnClickListener6 == null) ? (mOnClickListener6 = new OnClickListenerImpl6()) : mOnClickListener6).setValue(otherViewModel));
                    // read otherViewModel::openOfflineWeb
                    otherViewModelOpenOfflineWebAndroidViewViewOnClickAndroidViewView = (((mOnClickListener7 == null) ? (mOnClickListener7 = new OnClickListenerImpl7()) : mOnClickListener7).setValue(otherViewModel));
                    // read otherViewModel::openFreeFlow
                    otherViewModelOpenFreeFlowAndroidViewViewOnClickAndroidViewView = (((mOnClickListener8 == null) ? (mOnClickListener8 = new OnClickListenerImpl8()) : mOnClickListener8).setValue(otherViewModel));
                    // read otherViewModel::openPatchTest
                    otherViewModelOpenPatchTestAndroidViewViewOnClickAndroidViewView = (((mOnClickListener11 == null) ? (mOnClickListener11 = new OnClickListenerImpl11()) : mOnClickListener11).setValue(otherViewModel));
                    // read otherViewModel::openJsbridgeTestRn
                    otherViewModelOpenJsbridgeTestRnAndroidViewViewOnClickAndroidViewView = (((mOnClickListener12 == null) ? (mOnClickListener12 = new OnClickListenerImpl12()) : mOnClickListener12).setValue(otherViewModel));
                    // read otherViewModel::openConfigDebug
                    otherViewModelOpenConfigDebugAndroidViewViewOnClickAndroidViewView = (((mOnClickListener13 == null) ? (mOnClickListener13 = new OnClickListenerImpl13()) : mOnClickListener13).setValue(otherViewModel));
                    // read otherViewModel::openRnDebug
                    otherViewModelOpenRnDebugAndroidViewViewOnClickAndroidViewView = (((mOnClickListener14 == null) ? (mOnClickListener14 = new OnClickListenerImpl14()) : mOnClickListener14).setValue(otherViewModel));
                    // read otherViewModel::openJsbridgeTest
                    otherViewModelOpenJsbridgeTestAndroidViewViewOnClickAndroidViewView = (((mOnClickListener15 == null) ? (mOnClickListener15 = new OnClickListenerImpl15()) : mOnClickListener15).setValue(otherViewModel));
                    // read otherViewModel::resetLbsAddress
                    otherViewModelResetLbsAddressAndroidViewViewOnClickAndroidViewView = (((mOnClickListener16 == null) ? (mOnClickListener16 = new OnClickListenerImpl16()) : mOnClickListener16).setValue(otherViewModel));
                    // read otherViewModel::clearCoverageTimestamp
                    otherViewModelClearCoverageTimestampAndroidViewViewOnClickAndroidViewView = (((mOnClickListener17 == null) ? (mOnClickListener17 = new OnClickListenerImpl17()) : mOnClickListener17).setValue(otherViewModel));
                    // read otherViewModel::copyQimei
                    otherViewModelCopyQimeiAndroidViewViewOnClickAndroidViewView = (((mOnClickListener18 == null) ? (mOnClickListener18 = new OnClickListenerImpl18()) : mOnClickListener18).setValue(otherViewModel));
                    // read otherViewModel::restartApp
                    otherViewModelRestartAppAndroidViewViewOnClickAndroidViewView = (((mOnClickListener19 == null) ? (mOnClickListener19 = new OnClickListenerImpl19()) : mOnClickListener19).setValue(otherViewModel));
                }
        }
        // devModeEnabled is read as a field, and later feeds logToggle.
        if ((dirtyFlags & 0x100400L) != 0) {
                if (reactNativeDevMode != null) {
                    // read reactNativeDevMode.devModeEnabled
                    reactNativeDevModeDevModeEnabled = reactNativeDevMode.devModeEnabled;
                }
        }
        if ((dirtyFlags & 0x100800L) != 0) {
                if (fPSViewModel != null) {
                    // read fPSViewModel.enabled
                    fPSViewModelEnabled = fPSViewModel.enabled;
                }
        }
        if ((dirtyFlags & 0x101000L) != 0) {
                if (webViewProxyViewModel != null) {
                    // read webViewProxyViewModel.webProxyEnabled
                    webViewProxyViewModelWebProxyEnabled = webViewProxyViewModel.webProxyEnabled;
                }
        }
        // isEnabled() is called on the model once per pass, and only when bit 0x2000 or the
        // full-rebind bit is set.
        if ((dirtyFlags & 0x102000L) != 0) {
                if (httpSwitchViewModel != null) {
                    // read httpSwitchViewModel.isEnabled()
                    httpSwitchViewModelEnabled = httpSwitchViewModel.isEnabled();
                }
        }
        if ((dirtyFlags & 0x104000L) != 0) {
                if (performanceViewModel != null) {
                    // read performanceViewModel.performanceTest
                    performanceViewModelPerformanceTest = performanceViewModel.performanceTest;
                }
        }
        if ((dirtyFlags & 0x108000L) != 0) {
                if (mainPageShortVideoModel != null) {
                    // read mainPageShortVideoModel.enabled
                    mainPageShortVideoModelEnabled = mainPageShortVideoModel.enabled;
                }
        }

        // The mask 0x110000 combines bit 0x10000 with the full-rebind bit.
        if ((dirtyFlags & 0x110000L) != 0) {
                if (devEnvViewModel != null) {
                    // read devEnvViewModel.isEnabled()
                    devEnvViewModelEnabled = devEnvViewModel.isEnabled();
                }
        }

        if ((dirtyFlags & 0x120000L) != 0) {
                if (reactModeModel != null) {
                    // read reactModeModel.reactModeDisabled
                    reactModeModelReactModeDisabled = reactModeModel.reactModeDisabled;
                }
        }

        // yaoyiyaoTestEnabled feeds dataReportCheckToggle, not yaoyiyaoItem; yaoyiyaoItem's click
        // comes from OtherViewModel.copyQimei.
        if ((dirtyFlags & 0x140000L) != 0) {
                if (yaoyiyaoModel != null) {
                    // read yaoyiyaoModel.yaoyiyaoTestEnabled
                    yaoyiyaoModelYaoyiyaoTestEnabled = yaoyiyaoModel.yaoyiyaoTestEnabled;
                }
        }
        // freeFlow's visibility and channelToggle's check both derive from
        // getPushAllTestEnv(). true gives VISIBLE; false or a null model gives GONE.
        if ((dirtyFlags & 0x180000L) != 0) {
                if (pushAllModel != null) {
                    // read pushAllModel.getPushAllTestEnv()
                    pushAllModelIsPushAllTestEnv = pushAllModel.getPushAllTestEnv();
                }
            if((dirtyFlags & 0x180000L) != 0) {
                if(pushAllModelIsPushAllTestEnv) {
                        dirtyFlags |= 0x400000L;
                }
                else {
                        dirtyFlags |= 0x200000L;
                }
            }
                // read pushAllModel.getPushAllTestEnv() ? View.VISIBLE : View.GONE
                pushAllModelIsPushAllTestEnvViewVISIBLEViewGONE = ((pushAllModelIsPushAllTestEnv) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
        }

        // The write phase starts here. Each write uses the same mask as its read, so a view is
        // only touched when its value was recomputed in this pass.
        if ((dirtyFlags & 0x100040L) != 0) {
            this.trxSwitchItem.setOnClickListener(mediaPerformanceModelOnItemClickAndroidViewViewOnClickAndroidViewView);
        }
        // The view-to-method pairing is fixed here, not by the view names. For example,
        // avsdkEnvItem opens app information, versionText restarts the app and fpsItem opens free
        // flow. Check this block before renaming views or methods.
        if ((dirtyFlags & 0x100200L) != 0) {
            this.avsdkEnvItem.setOnClickListener(otherViewModelOpenAppInformationAndroidViewViewOnClickAndroidViewView);
            this.dataReportItem.setOnClickListener(otherViewModelResetLbsAddressAndroidViewViewOnClickAndroidViewView);
            this.devEnvItem.setOnClickListener(otherViewModelClearDeepLinkMarksAndroidViewViewOnClickAndroidViewView);
            this.payEnvItem.setOnClickListener(otherViewModelClearFullScreenGuideAndroidViewViewOnClickAndroidViewView);
            this.httpSwitchItem.setOnClickListener(otherViewModelShowLogSendDialogAndroidViewViewOnClickAndroidViewView);
            this.fpsItem.setOnClickListener(otherViewModelOpenFreeFlowAndroidViewViewOnClickAndroidViewView);
            this.yaoyiyaoItem.setOnClickListener(otherViewModelCopyQimeiAndroidViewViewOnClickAndroidViewView);
            this.commonTestItem.setOnClickListener(otherViewModelOpenOfflineWebAndroidViewViewOnClickAndroidViewView);
            this.mediaPerformanceItem.setOnClickListener(otherViewModelOpenConfigDebugAndroidViewViewOnClickAndroidViewView);
            this.otherSettingsItem.setOnClickListener(otherViewModelOpenFetchLogAndroidViewViewOnClickAndroidViewView);
            this.mainPageVideoItem.setOnClickListener(otherViewModelOpenJsbridgeTestRnAndroidViewViewOnClickAndroidViewView);
            this.wnsEnvItem.setOnClickListener(otherViewModelOpenJsbridgeTestAndroidViewViewOnClickAndroidViewView);
            this.webViewProxyItem.setOnClickListener(otherViewModelOpenPatchTestAndroidViewViewOnClickAndroidViewView);
            this.performanceItem.setOnClickListener(otherViewModelOpenRnDebugAndroidViewViewOnClickAndroidViewView);
            this.settingsItem.setOnClickListener(otherViewModelOpenQuickJumpAndroidViewViewOnClickAndroidViewView);
            this.versionText.setOnClickListener(otherViewModelRestartAppAndroidViewViewOnClickAndroidViewView);
            this.cacheItem.setOnClickListener(otherViewModelClearCoverageTimestampAndroidViewViewOnClickAndroidViewView);
        }
        // Every toggle write goes through the static PushAllModel.setToggleCheck, whichever model
        // supplied the boolean. Here logToggle receives ReactNativeDevMode.devModeEnabled.
        if ((dirtyFlags & 0x100400L) != 0) {
            com.tencent.now.app.developer.viewmodel.PushAllModel.setToggleCheck(this.logToggle, reactNativeDevModeDevModeEnabled);
        }
        // webDebugItem's click comes from DataReportCheckModel, not from any web-debug model.
        if ((dirtyFlags & 0x100001L) != 0) {
            this.webDebugItem.setOnClickListener(dataReportCheckModelOnItemClickAndroidViewViewOnClickAndroidViewView);
        }
        // A null ForbiddenWebViewModel passes false to both forbiddenWebToggle and webProxyToggle.
        if ((dirtyFlags & 0x100100L) != 0) {
            com.tencent.now.app.developer.viewmodel.PushAllModel.setToggleCheck(this.forbiddenWebToggle, forbiddenWebViewModelFirstOptionChecked);
            com.tencent.now.app.developer.viewmodel.PushAllModel.setToggleCheck(this.webProxyToggle, forbiddenWebViewModelSecondOptionChecked);
        }
        if ((dirtyFlags & 0x180000L) != 0) {
            this.freeFlow.setVisibility(pushAllModelIsPushAllTestEnvViewVISIBLEViewGONE);
            com.tencent.now.app.developer.viewmodel.PushAllModel.setToggleCheck(this.channelToggle, pushAllModelIsPushAllTestEnv);
        }
        // reactNativeToggle is driven by DevEnvViewModel.isEnabled().
        if ((dirtyFlags & 0x110000L) != 0) {
            com.tencent.now.app.developer.viewmodel.PushAllModel.setToggleCheck(this.reactNativeToggle, devEnvViewModelEnabled);
        }
        if ((dirtyFlags & 0x100020L) != 0) {
            com.tencent.now.app.developer.viewmodel.PushAllModel.setToggleCheck(this.commonTestToggle, avsdkEnvViewModelEnabled);
        }
        if ((dirtyFlags & 0x100010L) != 0) {
            com.tencent.now.app.developer.viewmodel.PushAllModel.setToggleCheck(this.networkToggle, wnsEnvViewModelGetTestEnv);
        }
        // mainPageShortVideoToggle is driven by ReactModeModel.reactModeDisabled.
        if ((dirtyFlags & 0x120000L) != 0) {
            com.tencent.now.app.developer.viewmodel.PushAllModel.setToggleCheck(this.mainPageShortVideoToggle, reactModeModelReactModeDisabled);
        }
        if ((dirtyFlags & 0x102000L) != 0) {
            com.tencent.now.app.developer.viewmodel.PushAllModel.setToggleCheck(this.performanceToggle, httpSwitchViewModelEnabled);
        }
        if ((dirtyFlags & 0x100080L) != 0) {
            this.reactModeItem.setOnClickListener(commonTestViewModelOnItemClickAndroidViewViewOnClickAndroidViewView);
        }
        // pushAllSwitchToggle is driven by PerformanceViewModel.performanceTest.
        if ((dirtyFlags & 0x104000L) != 0) {
            com.tencent.now.app.developer.viewmodel.PushAllModel.setToggleCheck(this.pushAllSwitchToggle, performanceViewModelPerformanceTest);
        }
        // fpsToggle is driven by WebViewProxyViewModel.webProxyEnabled, while fpsSettingItem below
        // takes the FPS model's flag.
        if ((dirtyFlags & 0x101000L) != 0) {
            com.tencent.now.app.developer.viewmodel.PushAllModel.setToggleCheck(this.fpsToggle, webViewProxyViewModelWebProxyEnabled);
        }
        if ((dirtyFlags & 0x100800L) != 0) {
            com.tencent.now.app.developer.viewmodel.PushAllModel.setToggleCheck(this.fpsSettingItem, fPSViewModelEnabled);
        }
        if ((dirtyFlags & 0x140000L) != 0) {
            com.tencent.now.app.developer.viewmodel.PushAllModel.setToggleCheck(this.dataReportCheckToggle, yaoyiyaoModelYaoyiyaoTestEnabled);
        }
        if ((dirtyFlags & 0x100008L) != 0) {
            com.tencent.now.app.developer.viewmodel.PushAllModel.setToggleCheck(this.debugToggle, webDebugInfoViewModelEnabled);
        }
        // Runs only on a full rebind and sets these thirty-one views GONE. No other code here
        // makes them visible again, so a later per-variable pass leaves them hidden even though
        // their toggles and listeners still update. avsdkEnvItem, httpSwitchItem, webProxyToggle,
        // settingsItem and versionText are not in this list. freeFlow follows the push-all flag
        // instead.
        if ((dirtyFlags & 0x100000L) != 0) {
            this.commonTestToggle.setVisibility(android.view.View.GONE);
            this.dataReportItem.setVisibility(android.view.View.GONE);
            this.devEnvItem.setVisibility(android.view.View.GONE);
            this.payEnvItem.setVisibility(android.view.View.GONE);
            this.reactModeItem.setVisibility(android.view.View.GONE);
            this.reactNativeToggle.setVisibility(android.view.View.GONE);
            this.forbiddenWebToggle.setVisibility(android.view.View.GONE);
            this.fpsSettingItem.setVisibility(android.view.View.GONE);
            this.fpsItem.setVisibility(android.view.View.GONE);
            this.yaoyiyaoItem.setVisibility(android.view.View.GONE);
            this.localPageToggle.setVisibility(android.view.View.GONE);
            this.reportCheckToggle.setVisibility(android.view.View.GONE);
            this.trxSwitchItem.setVisibility(android.view.View.GONE);
            this.commonTestItem.setVisibility(android.view.View.GONE);
            this.mediaPerformanceItem.setVisibility(android.view.View.GONE);
            this.otherSettingsItem.setVisibility(android.view.View.GONE);
            this.mainPageVideoItem.setVisibility(android.view.View.GONE);
            this.wnsEnvItem.setVisibility(android.view.View.GONE);
            this.webViewProxyItem.setVisibility(android.view.View.GONE);
            this.webDebugItem.setVisibility(android.view.View.GONE);
            this.performanceItem.setVisibility(android.view.View.GONE);
            this.mainPageShortVideoToggle.setVisibility(android.view.View.GONE);
            this.mediaPerformanceToggle.setVisibility(android.view.View.GONE);
            this.pushAllSwitchToggle.setVisibility(android.view.View.GONE);
            this.channelToggle.setVisibility(android.view.View.GONE);
            this.logToggle.setVisibility(android.view.View.GONE);
            this.cacheItem.setVisibility(android.view.View.GONE);
            this.debugToggle.setVisibility(android.view.View.GONE);
            this.fpsToggle.setVisibility(android.view.View.GONE);
            this.networkToggle.setVisibility(android.view.View.GONE);
            this.dataReportCheckToggle.setVisibility(android.view.View.GONE);
        }
        // localPageToggle is written after being hidden above; the order does not matter because
        // the toggle value and the visibility are independent.
        if ((dirtyFlags & 0x100004L) != 0) {
            com.tencent.now.app.developer.viewmodel.PushAllModel.setToggleCheck(this.localPageToggle, localMainPageModelEnabled);
        }
        // reportCheckToggle is driven by MainPageShortVideoModel.enabled.
        if ((dirtyFlags & 0x108000L) != 0) {
            com.tencent.now.app.developer.viewmodel.PushAllModel.setToggleCheck(this.reportCheckToggle, mainPageShortVideoModelEnabled);
        }
        // mediaPerformanceToggle is driven by PayEnvViewModel.getSandboxEnabled().
        if ((dirtyFlags & 0x100002L) != 0) {
            com.tencent.now.app.developer.viewmodel.PushAllModel.setToggleCheck(this.mediaPerformanceToggle, payEnvViewModelGetSandboxEnabled);
        }
    }
    // Listener Stub Implementations
    public static class OnClickListenerImpl implements android.view.View.OnClickListener {
        /**
         * Holds the model from the latest setValue. As a static nested class it keeps no reference
         * to the binding. This wrapper is attached to avsdkEnvItem and forwards its clicks to
         * openAppInformation.
         */
        private OtherViewModel value;

        /**
         * Stores value and returns this, or null when value is null. The caller therefore attaches
         * either a working listener or none.
         */
        public OnClickListenerImpl setValue(OtherViewModel value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            // Reached only while attached, which setValue allows only for a non-null model. The
            // clicked view is passed through unchanged.
            this.value.openAppInformation(arg0);
        }
    }
    /**
     * Attached to httpSwitchItem; clicks go to OtherViewModel.showLogSendDialog with the clicked
     * view.
     */
    public static class OnClickListenerImpl1 implements android.view.View.OnClickListener {
        private OtherViewModel value;

        public OnClickListenerImpl1 setValue(OtherViewModel value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            this.value.showLogSendDialog(arg0);
        }
    }
    /**
     * Wraps CommonTestViewModel rather than OtherViewModel. It is attached to reactModeItem and
     * forwards to onItemClick.
     */
    public static class OnClickListenerImpl10 implements android.view.View.OnClickListener {
        private CommonTestViewModel value;

        public OnClickListenerImpl10 setValue(CommonTestViewModel value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            // The model is dereferenced without a check; setValue keeps this listener off the view
            // whenever the model is null.
            this.value.onItemClick(arg0);
        }
    }
    /**
     * Attached to webViewProxyItem; clicks go to OtherViewModel.openPatchTest.
     */
    public static class OnClickListenerImpl11 implements android.view.View.OnClickListener {
        private OtherViewModel value;

        public OnClickListenerImpl11 setValue(OtherViewModel value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            this.value.openPatchTest(arg0);
        }
    }
    /**
     * Attached to mainPageVideoItem; clicks go to OtherViewModel.openJsbridgeTestRn.
     */
    public static class OnClickListenerImpl12 implements android.view.View.OnClickListener {
        private OtherViewModel value;

        public OnClickListenerImpl12 setValue(OtherViewModel value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            this.value.openJsbridgeTestRn(arg0);
        }
    }
    /**
     * Attached to mediaPerformanceItem; clicks go to OtherViewModel.openConfigDebug. That row is
     * among the views hidden on a full rebind.
     */
    public static class OnClickListenerImpl13 implements android.view.View.OnClickListener {
        private OtherViewModel value;

        public OnClickListenerImpl13 setValue(OtherViewModel value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            this.value.openConfigDebug(arg0);
        }
    }
    /**
     * Attached to performanceItem; clicks go to OtherViewModel.openRnDebug.
     */
    public static class OnClickListenerImpl14 implements android.view.View.OnClickListener {
        private OtherViewModel value;

        public OnClickListenerImpl14 setValue(OtherViewModel value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            this.value.openRnDebug(arg0);
        }
    }
    /**
     * Attached to wnsEnvItem; clicks go to OtherViewModel.openJsbridgeTest, the variant without
     * the Rn suffix.
     */
    public static class OnClickListenerImpl15 implements android.view.View.OnClickListener {
        private OtherViewModel value;

        public OnClickListenerImpl15 setValue(OtherViewModel value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            this.value.openJsbridgeTest(arg0);
        }
    }
    /**
     * Attached to dataReportItem; clicks go to OtherViewModel.resetLbsAddress. That row is hidden
     * on a full rebind, so it receives no taps while GONE.
     */
    public static class OnClickListenerImpl16 implements android.view.View.OnClickListener {
        private OtherViewModel value;

        public OnClickListenerImpl16 setValue(OtherViewModel value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            this.value.resetLbsAddress(arg0);
        }
    }
    /**
     * Attached to cacheItem; clicks go to OtherViewModel.clearCoverageTimestamp.
     */
    public static class OnClickListenerImpl17 implements android.view.View.OnClickListener {
        private OtherViewModel value;

        public OnClickListenerImpl17 setValue(OtherViewModel value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            this.value.clearCoverageTimestamp(arg0);
        }
    }
    /**
     * Attached to yaoyiyaoItem; clicks go to OtherViewModel.copyQimei.
     */
    public static class OnClickListenerImpl18 implements android.view.View.OnClickListener {
        private OtherViewModel value;

        public OnClickListenerImpl18 setValue(OtherViewModel value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            this.value.copyQimei(arg0);
        }
    }
    /**
     * Attached to versionText, one of the views that stay visible after a full rebind; clicks go
     * to OtherViewModel.restartApp.
     */
    public static class OnClickListenerImpl19 implements android.view.View.OnClickListener {
        private OtherViewModel value;

        public OnClickListenerImpl19 setValue(OtherViewModel value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            this.value.restartApp(arg0);
        }
    }
    /**
     * Attached to otherSettingsItem; clicks go to OtherViewModel.openFetchLog.
     */
    public static class OnClickListenerImpl2 implements android.view.View.OnClickListener {
        private OtherViewModel value;

        public OnClickListenerImpl2 setValue(OtherViewModel value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            this.value.openFetchLog(arg0);
        }
    }
    /**
     * Wraps DataReportCheckModel. It is attached to webDebugItem and forwards to its onItemClick.
     */
    public static class OnClickListenerImpl3 implements android.view.View.OnClickListener {
        private DataReportCheckModel value;

        public OnClickListenerImpl3 setValue(DataReportCheckModel value) {
            this.value = value;
            // A null model yields null, so webDebugItem ends up with no click listener.
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            this.value.onItemClick(arg0);
        }
    }
    /**
     * Attached to settingsItem, which is not hidden on a full rebind; clicks go to
     * OtherViewModel.openQuickJump.
     */
    public static class OnClickListenerImpl4 implements android.view.View.OnClickListener {
        private OtherViewModel value;

        public OnClickListenerImpl4 setValue(OtherViewModel value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            this.value.openQuickJump(arg0);
        }
    }
    /**
     * Attached to devEnvItem; clicks go to OtherViewModel.clearDeepLinkMarks.
     */
    public static class OnClickListenerImpl5 implements android.view.View.OnClickListener {
        private OtherViewModel value;

        public OnClickListenerImpl5 setValue(OtherViewModel value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            this.value.clearDeepLinkMarks(arg0);
        }
    }
    /**
     * Attached to payEnvItem; clicks go to OtherViewModel.clearFullScreenGuide.
     */
    public static class OnClickListenerImpl6 implements android.view.View.OnClickListener {
        private OtherViewModel value;

        public OnClickListenerImpl6 setValue(OtherViewModel value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            this.value.clearFullScreenGuide(arg0);
        }
    }
    /**
     * Attached to commonTestItem; clicks go to OtherViewModel.openOfflineWeb.
     */
    public static class OnClickListenerImpl7 implements android.view.View.OnClickListener {
        private OtherViewModel value;

        public OnClickListenerImpl7 setValue(OtherViewModel value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            this.value.openOfflineWeb(arg0);
        }
    }
    /**
     * Attached to fpsItem; clicks go to OtherViewModel.openFreeFlow.
     */
    public static class OnClickListenerImpl8 implements android.view.View.OnClickListener {
        private OtherViewModel value;

        public OnClickListenerImpl8 setValue(OtherViewModel value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            this.value.openFreeFlow(arg0);
        }
    }
    /**
     * Wraps MediaPerformanceModel. It is attached to trxSwitchItem and forwards to its
     * onItemClick.
     */
    public static class OnClickListenerImpl9 implements android.view.View.OnClickListener {
        private MediaPerformanceModel value;

        public OnClickListenerImpl9 setValue(MediaPerformanceModel value) {
            this.value = value;
            // Returning this instead of a new object lets each pass reuse the same listener
            // instance on trxSwitchItem.
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            this.value.onItemClick(arg0);
        }
    }
}
