/*
 * Builds and drives one link-mic view. setRootViews must run first to supply the context and root
 * containers. createLinkMicView then sizes a container with calculateLayout, inflates the layout
 * into it, and returns an Observable that forwards throttled clicks as LinkMicBizViewEvent values
 * once subscribed. The setters share the view references found there and do nothing while the
 * matching view is still null.
 */
package com.tencent.now.multiplelinkmic.user.UI;

import android.content.Context;
import android.graphics.Rect;
import android.support.annotation.VisibleForTesting;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.tencent.component.appx.utils.AppUtils;
import com.tencent.component.core.log.LogUtil;
import com.tencent.misc.rxviews.RxView;
import com.tencent.now.app.AppRuntime;
import com.tencent.now.app.misc.ui.UIUtil;
import com.tencent.now.multiplelinkmic.R;
import com.tencent.now.multiplelinkmic.util.LinkMicUIUtil;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.functions.Consumer;

import java.util.concurrent.TimeUnit;

public class LinkMicUIComponentImpl implements ILinkMicUIComponent {

    Context context;
    @VisibleForTesting
    ViewGroup parentView;
    @VisibleForTesting
    ViewGroup bizRootView;
    FrameLayout bizContainer;
    RelativeLayout linkMicView;

    @VisibleForTesting
    ImageView muteButton;
    TextView nickNameView;
    View loadingView;
    TextView promptTipsView;
    LinkMicMediaInfo mediaInfo;
    /**
     * Screen bounds of the container, rewritten in place by calculateLayout; getLinkMicRect
     * returns this same instance each time.
     */
    Rect linkMicRect = new Rect(0, 0, 0, 0);

    /**
     * Must run before createLinkMicView or getLinkMicRect, since both read the context and
     * bizRootView set here.
     */
    public void setRootViews(ViewGroup rootView, ViewGroup bizRootView) {
        this.context = rootView.getContext();
        this.parentView = rootView;
        this.bizRootView = bizRootView;
    }

    @Override
    public Observable<LinkMicBizViewEvent> createLinkMicView(final LinkMicMediaInfo mediaInfo) {
        this.mediaInfo = mediaInfo;
        // Runs before inflation so that bizContainer exists when linkMicView is added to it; the
        // first call creates it and attaches it to bizRootView.
        calculateLayout();
        linkMicView = (RelativeLayout) LayoutInflater.from(this.bizRootView.getContext())
                .inflate(R.layout.link_mic_anchoruser_layout, null);
        bizContainer.addView(linkMicView);
        muteButton = linkMicView.findViewById(R.id.link_mic_mute_btn);
        nickNameView = linkMicView.findViewById(R.id.link_mic_name_view);
        loadingView = linkMicView.findViewById(R.id.link_mic_loading_view);
        promptTipsView = linkMicView.findViewById(R.id.link_mic_prompt_tips);

        bizRootView.setVisibility(View.VISIBLE);
        setNickName(mediaInfo.nickName);
        LogUtil.i("LinkMicUIComponentImpl", "createLinkMicView nickNameView = " + nickNameView);
        // Click wiring happens only when a subscriber arrives; a Throwable thrown while wiring is
        // printed, not passed to the emitter, so the stream then emits nothing.
        return Observable.create(new ObservableOnSubscribe<LinkMicBizViewEvent>() {
            @Override
            public void subscribe(ObservableEmitter<LinkMicBizViewEvent> e) {
                try {
                    subscribeClicks(e);
                } catch (Throwable throwable) {
                    ThrowableExtension.printStackTrace(throwable);
                }
            }
        });
    }

    protected void subscribeClicks(final ObservableEmitter<LinkMicBizViewEvent> e) {
        // throttleFirst passes the first click and drops further clicks on the same view for one
        // second, so a double tap yields a single event.
        RxView.clicks(muteButton).throttleFirst(1, TimeUnit.SECONDS).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object object) {
                e.onNext(new LinkMicBizViewEvent().setMediaInfo(mediaInfo).setEventType(1));
            }
        });
        //not myself
        if (AppRuntime.getAccountInfo().getUid() != mediaInfo.anchorUid) {
            // The layout-click event, type 2, is wired only when the shown anchor is not the
            // logged-in account, so tapping one's own view emits nothing.
            RxView.clicks(linkMicView).throttleFirst(1, TimeUnit.SECONDS).subscribe(new Consumer<Object>() {
                @Override
                public void accept(Object object) {
                    e.onNext(new LinkMicBizViewEvent().setMediaInfo(mediaInfo).setEventType(2));
                }
            });
        }
        RxView.clicks(nickNameView).throttleFirst(1, TimeUnit.SECONDS).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object object) {
                e.onNext(new LinkMicBizViewEvent().setMediaInfo(mediaInfo).setEventType(3));
            }
        });
    }

    @Override
    public void setNickName(String name) {
        if (nickNameView != null) {
            nickNameView.setText(name);
        }
    }

    @Override
    public void setLoadingVisible(boolean isVisible) {
        if (loadingView != null) {
            loadingView.setVisibility(isVisible ? View.VISIBLE : View.GONE);
        }
        // Showing the loader hides the prompt; passing empty text stops setPromptTips from calling
        // back here, so the two methods cannot recurse.
        if (isVisible) {
            setPromptTips(false, "");
        }
    }

    @Override
    public void setMuted(boolean isMuted) {
        if (muteButton != null) {
            muteButton.setImageResource(isMuted ? R.drawable.mute_close : R.drawable.mute_open);
            int stringResId = isMuted ? R.string.audio_close : R.string.audio_open;
            // The toast text is read through bizRootView, and it appears only once muteButton
            // exists.
            UIUtil.showToast(bizRootView.getContext().getString(stringResId), false, 1);
        }
    }

    @Override
    public ViewGroup getParentView() {
        return parentView;
    }

    /**
     * get current LinkMic Rect on SCREEN
     * @return Rect
     */
    @Override
    public Rect getLinkMicRect() {
        // Recomputes first, so the rect follows the current display metrics and notch margin; this
        // can also create and attach bizContainer.
        calculateLayout();
        return linkMicRect;
    }

    @Override
    public void setPromptTips(boolean isVisible, String text) {
        if (promptTipsView != null) {
            promptTipsView.setVisibility(isVisible ? View.VISIBLE : View.GONE);
            // Non-empty text replaces the shown text and hides the loader; empty text only toggles
            // visibility and keeps the previous text.
            if (!TextUtils.isEmpty(text)) {
                promptTipsView.setText(text);
                setLoadingVisible(false);
            }
        }
    }

    @Override
    public void removeLinkMicView() {
        // Only the container is detached; linkMicView, bizContainer and the other fields keep
        // their references.
        bizRootView.removeView(bizContainer);
    }

    protected void calculateLayout() {
        int screenWidth = AppUtils.ui.getDisplayMetrics().widthPixels;
        int screenHeight = AppUtils.ui.getDisplayMetrics().heightPixels;
        // Integer division halves the width before it is widened. On a 1080x2340 screen the width
        // is 540 and, since the height exceeds 2000, the height is 1.78*540 = 961.2, cut to 961.
        // On 1080x1920 it is 1.44*540 = 777.6, cut to 777.
        double linkMicWidth = screenWidth / 2;
        double linkMicHeight = 0;
        //roughly 16:9 on tall screens
        if (screenHeight > 2000) {
            linkMicHeight = 1.78 * linkMicWidth;
        } else {
            linkMicHeight = 1.44 * linkMicWidth;
        }
        FrameLayout.LayoutParams layoutParams =
                new FrameLayout.LayoutParams((int) linkMicWidth, (int) linkMicHeight);
        layoutParams.topMargin = LinkMicUIUtil.getTopMarginWithNotch(context);
        // The left margin equals the width, which puts the box on the right half of the screen:
        // with a width of 540 it spans x 540 to 1080.
        layoutParams.leftMargin = (int) linkMicWidth;
        if (bizContainer == null) {
            bizContainer = new FrameLayout(context);
            bizRootView.addView(bizContainer);
            LogUtil.i("LinkMicUIComponentImpl", "caculateUI bizRootView.addView(linkMicBizContainer)");
        }
        bizContainer.setLayoutParams(layoutParams);
        linkMicRect.top = layoutParams.topMargin;
        linkMicRect.left = (int) linkMicWidth;
        linkMicRect.right = linkMicRect.left + (int) linkMicWidth;
        linkMicRect.bottom = linkMicRect.top + (int) linkMicHeight;
    }
}
