/*
 * Runs a share flow: it maps platform keys to share-mode objects, starts a share on the chosen one
 * and reports the outcome. The constructor copies builder options, then registers a broadcast
 * receiver for the share-result action and an activity lifecycle callback. When the result
 * broadcast arrives, the receiver unregisters itself, posts a ShareEvent bundle through the
 * multi-process event component and notifies the config. Activity results reach the current share
 * mode through a listener set on an AppActivity. Destroying an activity unregisters both the
 * receiver and the lifecycle callback.
 */
package com.tencent.now.share;

import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.tencent.component.core.log.LogUtil;
import com.tencent.now.app.AppRuntime;
import com.tencent.now.app.misc.ui.UIUtil;
import com.tencent.now.framework.baseactivity.ActivityResultListener;
import com.tencent.now.framework.baseactivity.AppActivity;
import com.tencent.now.framework.eventcenter.MultiProcessEvent;
import com.tencent.now.share.mode.AbsShare;
import com.tencent.now.share.mode.ShareLocalPoster;
import com.tencent.now.share.mode.ShareQQ;
import com.tencent.now.share.mode.ShareQQZone;
import com.tencent.now.share.mode.ShareSina;
import com.tencent.now.share.mode.ShareWX;
import com.tencent.now.share.mode.ShareWXMoments;
import com.tencent.now.share.ui.BaseShareFragment;
import com.tencent.now.share.ui.FinishProxyActivityCallback;
import com.tencent.now.share.ui.IconClickReportListener;
import com.tencent.now.share.ui.ShareContent;
import com.tencent.now.share.ui.ShareDialogDismissListener;
import com.tencent.now.share.ui.ShareTitle;
import com.tencent.now.share.ui.landscapeshare.LandscapeShareFragment;
import com.tencent.now.share.ui.normal.ShareFragment;
import com.tencent.now.share.utils.ShareResultUtil;
import com.tencent.now.share.utils.ShareUtils;

import java.util.HashMap;
import java.util.List;

public class ShareManager {
    /**
     * Keys are "qq", "qq_zone", "wx", "wx_moments", "sina_weibo" and "local_poster"; share() and
     * isPlatformAvailable look modes up by these exact strings.
     */
    private HashMap<String, AbsShare> shareModes = new HashMap<>();
    /**
     * Set by each share() call, to null for an unknown key; the broadcast receiver, activity
     * result dispatch and getCurrentShareFrom all read it.
     */
    private AbsShare currentShare;
    private BaseShareFragment shareFragment;
    // manager properties
    private IShareConfig shareConfig;
    private ShareDialogDismissListener dismissListener;
    private FinishProxyActivityCallback finishProxyCallback;
    private ShareTitle shareTitle;
    private ShareContent shareContent;
    private boolean showTitle;
    // fragment properties
    private boolean transparent;
    private boolean anim;
    private long autoDismissInterval = 0;
    private boolean canShare;
    private boolean dialogCancelable = false;
    /**
     * Once true it stays true for this manager, so only the first activity passed in can receive
     * the result listener.
     */
    private boolean listenerRegistered = false;
    private boolean landscape = false;

    private List<String> platforms;
    private boolean showSource;

    private String callback;
    private String activityName;
    private IconClickReportListener iconClickReportListener;

    ShareManager(ShareBuilder builder) {
        // With a null builder nothing is copied and no receiver or callback is registered, leaving
        // every field at its default.
        if (builder != null) {
            shareConfig = builder.shareConfig;
            dismissListener = builder.dismissListener;
            finishProxyCallback = builder.finishProxyCallback;
            iconClickReportListener = builder.iconClickReportListener;
            shareTitle = builder.title;
            shareContent = builder.content;
            showTitle = builder.showTitle;
            transparent = builder.transparent;
            anim = builder.anim;
            canShare = builder.canShare;
            dialogCancelable = builder.dialogCancelable;
            landscape = builder.landscape;
            autoDismissInterval = builder.autoDismissInterval;
            platforms = builder.platforms;
            showSource = builder.showSource;
            callback = builder.callback;
            activityName = builder.activityName;

            initShareModes();
            // shareReceiver and lifecycleCallbacks are field initializers, so they already exist
            // here; unregistering first keeps the receiver registered at most once, and the
            // exception for an unregistered receiver is caught and logged.
            unregisterShareReceiver();
            IntentFilter filter = new IntentFilter();
            filter.addAction("red_packet_share_receiver");
            AppRuntime.getContext().getApplicationContext().registerReceiver(shareReceiver, filter);
            AppRuntime.getActivityMgr().registerLifecycleCallbacks(lifecycleCallbacks);
        }
    }

    private void sendShareResult(boolean shareSuccess, int shareType) {
        Bundle bundle = new Bundle();
        int shareSource = ShareUtils.getShareChannel(shareType);
        // A channel of -1 leaves share_source out of the bundle entirely.
        if (shareSource != -1) {
            bundle.putInt("share_source", shareSource);
        }
        // The value is inverted: 0 means success and 1 means failure, so a failed share posts
        // share_success = 1.
        if (shareSuccess) {
            bundle.putInt("share_success", 0);
        } else {
            bundle.putInt("share_success", 1);
        }
        bundle.putString("callback", callback);
        //分享的客户端页面
        bundle.putString("acitivity_name", activityName);
        // Posted under the event name "ShareEvent" with the source, result, callback string and
        // activity name.
        AppRuntime.getComponent(MultiProcessEvent.class)
                .post("ShareEvent", bundle);
    }

    private BroadcastReceiver shareReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            LogUtil.i("ShareManager", "receive share broadcast");
            // 只需要注销一次就可以了
            unregisterShareReceiver();
            // A missing extra counts as a failed share.
            boolean success = intent.getBooleanExtra("share_success", false);
            if (currentShare == null) {
                LogUtil.e("ShareManager", "current share mode is null");
                return;
            }

            int shareFrom = currentShare.getShareType();
            LogUtil.i("ShareManager", "share broadcast, success is " + success + ", " +
                    "mCurrentShareFrom is " + shareFrom);
            // A share type of 0 or below stops here, before success handling, the ShareEvent post
            // and the config callback.
            if (shareFrom <= 0) {
                LogUtil.e("ShareManager", "current share from < 0");
                return;
            }
            // Only the success hook depends on the result; the event post and config callback run
            // for both success and failure.
            if (success) {
                ShareResultUtil.onShareSuccess();
            }
            sendShareResult(success, shareFrom);

            if (shareConfig != null) {
                shareConfig.onReceiveShareBroadcast(success, shareFrom);
            }
        }
    };

    private void unregisterShareReceiver() {
        try {
            // Android throws when the receiver is not registered, and the catch logs that, so this
            // method can be called any number of times.
            AppRuntime.getContext().getApplicationContext()
                    .unregisterReceiver(shareReceiver);
        } catch (Exception exp) {
            LogUtil.logException("ShareManager", exp);
        }
    }

    private void initShareModes() {
        shareModes.put("qq", new ShareQQ(shareConfig));
        shareModes.put("qq_zone", new ShareQQZone(shareConfig));
        shareModes.put("wx", new ShareWX(shareConfig));
        shareModes.put("wx_moments", new ShareWXMoments(shareConfig));
        shareModes.put("sina_weibo", new ShareSina(shareConfig));
        shareModes.put("local_poster", new ShareLocalPoster(shareConfig));
    }

    public void showShareDialog(final Activity activity, @NonNull String tag) {
        // sharing through the dialog is currently disabled
        boolean realActivity = false;

        // With realActivity fixed at false, every call shows a toast saying sharing is not
        // supported for now and returns, so none of the steps below run.
        if (!realActivity) {
            UIUtil.showToast("暂时不支持分享", true, 0);
            return;
        }

        // If a fragment with this tag is already in the manager, a second call adds nothing.
        if (activity.getFragmentManager().findFragmentByTag(tag) != null) {
            return;
        }

        if (landscape) {
            shareFragment = new LandscapeShareFragment();
        } else {
            shareFragment = new ShareFragment();
        }

        Bundle args = new Bundle();
        args.putBoolean("transparent", transparent);
        args.putBoolean("anim", anim);
        args.putLong("auto_dismiss_interval", autoDismissInterval);
        args.putBoolean("dialog_canelable", dialogCancelable);
        shareFragment.setArguments(args);

        // shareContent must be non-null here; it receives a reference to this manager before the
        // fragment is shown.
        shareContent.bindManager(this);

        shareFragment.setShareTitle(shareTitle);
        shareFragment.setShareContent(shareContent);
        shareFragment.show(activity.getFragmentManager(), tag);
        registerActivityResultListener(activity);
    }

    public boolean share(String shareTo, Activity activity) {
        // A null or empty key returns false without touching currentShare, while an unknown key
        // below returns false and clears currentShare.
        if (TextUtils.isEmpty(shareTo)) {
            return false;
        }
        currentShare = shareModes.get(shareTo);
        if (currentShare == null) {
            return false;
        }
        // The listener goes in before the share starts, so any activity result that the mode
        // triggers can be forwarded to it.
        registerActivityResultListener(activity);
        // The return value is whatever the chosen mode's own share reports.
        return currentShare.share(activity);
    }

    private void registerActivityResultListener(Activity activity) {
        if (listenerRegistered) {
            return;
        }
        listenerRegistered = true;
        // For an activity that is not an AppActivity no listener is attached, yet the flag is
        // already set, so later calls attach none either.
        if (activity instanceof AppActivity) {
            ((AppActivity) activity).setActivityResultListener(activityResultListener);
        }
    }

    private ActivityResultListener activityResultListener =
            new ActivityResultListener() {
                @Override
                public void onActivityResult(
                        int requestCode, int resultCode, Intent data) {
                    dispatchActivityResult(requestCode, resultCode, data);
                }
            };

    private void dispatchActivityResult(int reqeustCode, int resultCode, Intent data) {
        // Results that arrive when no mode is selected are logged and dropped.
        if (currentShare == null) {
            LogUtil.e("ShareManager", "onActivityResult: current share mode is null");
            return;
        }
        currentShare.onActivityResult(reqeustCode, resultCode, data);
    }

    public IShareConfig getShareConfig() {
        return shareConfig;
    }

    public boolean isShowTitle() {
        return showTitle;
    }

    public boolean canShare() {
        return canShare;
    }

    /**
     * Returns -1 when no share has run yet or the last key was unknown.
     */
    public int getCurrentShareFrom() {
        return currentShare == null ? -1 : currentShare.getShareType();
    }

    public int getCurrentShareSource() {
        return ShareUtils.getShareChannel(getCurrentShareFrom());
    }

    public BaseShareFragment getShareFragment() {
        return shareFragment;
    }

    public ShareDialogDismissListener getDismissListener() {
        return this.dismissListener;
    }

    public FinishProxyActivityCallback getFinishProxyCallback() {
        return this.finishProxyCallback;
    }

    public IconClickReportListener getIconClickReportListener() {
        return this.iconClickReportListener;
    }

    Application.ActivityLifecycleCallbacks lifecycleCallbacks =
            new Application.ActivityLifecycleCallbacks() {
                @Override
                public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

                }

                @Override
                public void onActivityStarted(Activity activity) {

                }

                @Override
                public void onActivityResumed(Activity activity) {

                }

                @Override
                public void onActivityPaused(Activity activity) {

                }

                @Override
                public void onActivityStopped(Activity activity) {

                }

                @Override
                public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

                }

                // Fires for any activity reported to these callbacks, not only the one that
                // shared, so the first such destroy ends broadcast handling for this manager.
                @Override
                public void onActivityDestroyed(Activity activity) {
                    unregisterShareReceiver();
                    AppRuntime.getActivityMgr().unregisterLifecycleCallbacks(lifecycleCallbacks);
                }
            };

    public List<String> getPlatforms() {
        return platforms;
    }

    public boolean getShowSource() {
        return showSource;
    }

    public boolean isPlatformAvailable(String platform) {
        // A null or unknown key gives false; otherwise the mode's own isAvailable decides.
        if (platform == null) {
            return false;
        }
        AbsShare platform_share = shareModes.get(platform);
        return platform_share != null && platform_share.isAvailable();
    }
}
