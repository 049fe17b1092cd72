/*
 * Collects share-dialog options through chained setters and hands them to a ShareManager, whose
 * constructor copies every field once when build() runs. Defaults give a cancelable, animated,
 * non-transparent, portrait dialog with an auto-dismiss interval of 0. Changing the builder
 * afterwards does not affect a manager already built, though objects such as the platforms list
 * are shared by reference.
 */
package com.tencent.now.share;

import com.tencent.now.share.ui.FinishProxyActivityCallback;
import com.tencent.now.share.ui.IconClickReportListener;
import com.tencent.now.share.ui.ShareContent;
import com.tencent.now.share.ui.ShareDialogDismissListener;
import com.tencent.now.share.ui.ShareTitle;

import java.util.List;

public class ShareBuilder {

    ShareDialogDismissListener dismissListener;

    FinishProxyActivityCallback finishProxyCallback;

    IconClickReportListener iconClickReportListener;

    IShareConfig shareConfig;

    ShareTitle title;

    ShareContent content;

    boolean showTitle;

    boolean canShare;

    boolean dialogCancelable;

    boolean transparent = false;

    boolean anim = true;

    long autoDismissInterval = 0;

    boolean showSource;

    String callback;

    String activityName;

    List<String> platforms;

    boolean landscape = false;

    /**
     * The config may be null; ShareManager hands it to every share mode and checks it for null
     * only before calling onReceiveShareBroadcast.
     */
    public ShareBuilder(IShareConfig config) {
        shareConfig = config;
        dialogCancelable = true;
    }

    /**
     * 分享框隐藏监听器
     */
    public ShareBuilder setDismissListener(ShareDialogDismissListener listener) {
        dismissListener = listener;
        return this;
    }

    public ShareBuilder setFinishProxyCallback(
            FinishProxyActivityCallback callback) {
        finishProxyCallback = callback;
        return this;
    }

    public ShareBuilder setShowTitle(boolean showTitle) {
        this.showTitle = showTitle;
        return this;
    }

    public ShareBuilder setTransparent(boolean transparent) {
        this.transparent = transparent;
        return this;
    }

    public ShareBuilder setAnim(boolean anim) {
        this.anim = anim;
        return this;
    }

    public ShareBuilder setTitle(ShareTitle title) {
        this.title = title;
        return this;
    }

    public ShareBuilder setContent(ShareContent content) {
        this.content = content;
        return this;
    }

    public ShareBuilder setCanShare(boolean canShare) {
        this.canShare = canShare;
        return this;
    }

    public ShareBuilder setPlatforms(List<String> platforms) {
        this.platforms = platforms;
        return this;
    }

    public ShareBuilder setShowSource(boolean showSource) {
        this.showSource = showSource;
        return this;
    }

    /**
     * This string is copied into the ShareEvent bundle under "callback" whenever a share result
     * broadcast is handled.
     */
    public ShareBuilder setCallback(String callback) {
        this.callback = callback;
        return this;
    }

    /**
     * Sent back in the ShareEvent bundle under the key "acitivity_name".
     */
    public ShareBuilder setActivityName(String activityName) {
        this.activityName = activityName;
        return this;
    }

    public ShareBuilder setIconClickReportListener(IconClickReportListener listener) {
        this.iconClickReportListener = listener;
        return this;
    }

    public ShareBuilder setLandscape(boolean landscape) {
        this.landscape = landscape;
        return this;
    }

    /**
     * Each call creates a new ShareManager, and each one registers its own broadcast receiver and
     * lifecycle callbacks in its constructor.
     */
    public ShareManager build() {
        return new ShareManager(this);
    }
}
