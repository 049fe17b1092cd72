/*
 * Anchor-side limited-time link-mic view that implements ILinkMicViewPresent by fanning each call
 * out to three components held in a fixed list. attachLayout inflates the anchor layout into the
 * given LinearLayout once, then passes the same layout to every component. Lifecycle, state and
 * data calls go to each non-null component in list order, while the Rect getters return the first
 * non-null answer. setBiz, setUserInfo and setTitle also keep the value locally, onStart refreshes
 * the anchor queue through the biz view model before the components start, and onClose clears
 * ThreadCenter work keyed to this object after closing the components.
 */
package com.tencent.now.app.room.bizplugin.linkmicplugin.biz.autolimit.widget.view;

import android.content.Context;
import android.graphics.Rect;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.tencent.component.core.log.LogUtil;
import com.tencent.component.core.thread.ThreadCenter;
import com.tencent.linkmic.LinkMicProto;
import com.tencent.now.app.AppRuntime;
import com.tencent.now.app.room.bizplugin.linkmicplugin.biz.ILinkMicBiz;
import com.tencent.now.app.room.bizplugin.linkmicplugin.data.LinkUserInfo;
import com.tencent.now.app.room.bizplugin.linkmicplugin.view.BaseLinkMicViewComponent;
import com.tencent.now.app.room.bizplugin.linkmicplugin.view.ILinkMicViewPresent;
import com.tencent.nowod.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 限时连麦主播端视图, 将调用分发给各组件
 */
public class LimitLinkMicAnchorView implements ThreadCenter.HandlerKeyable, ILinkMicViewPresent {
    protected View rootView;
    protected FrameLayout leftContainer;
    protected FrameLayout bottomContainer;
    protected FrameLayout bottomExtraContainer;
    protected Context context;
    /**
     * Default title from the app context's string resource, read when the object is built and
     * replaced by setTitle.
     */
    protected String title = AppRuntime.getContext().getString(R.string.limit_link_mic);
    protected LimitLinkAnchorMicContainerView micContainerView;
    /**
     * List order decides both the order in which components receive forwarded calls and which
     * component's rect wins in the Rect getters.
     */
    protected List<BaseLinkMicViewComponent> components = new ArrayList<>();
    public ILinkMicBiz linkMicBiz;
    /**
     * Set by the first initLinkMicView call, so later attachLayout calls skip re-inflating but
     * still re-attach every component.
     */
    protected boolean initialized = false;
    protected LinkUserInfo userInfo;

    {
        components.add(new LimitLinkVideoRenderComponent());
        components.add(new LimitLinkVideoRequestZoneComponent());
        components.add(new LimitLinkVideoZoneComponent());
        for(BaseLinkMicViewComponent component : components) {
            if(component != null) {
                component.setPosition(0);
            }
        }
    }

    @Override
    public void attachLayout(LinearLayout rootLayout) {
        if (rootLayout == null) {
            return;
        }

        // Taken from the layout and returned by getContext; it stays null until a non-null layout
        // is attached.
        context = rootLayout.getContext();
        // Inflation comes first so the anchor layout is in place before the components attach to
        // rootLayout.
        initLinkMicView(rootLayout);
        for (BaseLinkMicViewComponent component : components) {
            if (component != null) {
                component.attachLayout(rootLayout);
            }
        }
    }

    private void initLinkMicView(LinearLayout linearLayout) {
        // A null layout or a repeat call returns at once. The flag is set before the
        // micContainerView check, so even that early return counts as initialized.
        if (linearLayout == null || initialized) {
            return;
        }
        LogUtil.e("LinkMicAutoAnchorView", "audinecView:initLinkMicView");
        initialized = true;
        if (micContainerView != null) {
            LogUtil.e("LinkMicAutoAnchorView", "initLinkMicView: mLimitLinkAnchorMicContainerView is not null");
            return;
        }

        // The parent checks only log; inflation goes ahead whatever the parent is.
        ViewParent viewParent = linearLayout.getParent();
        if (viewParent == null) {
            Log.i("LinkMicAutoAnchorView", "viewStub parent is null");
        }
        if (!(viewParent instanceof ViewGroup)) {
            Log.i("LinkMicAutoAnchorView", "viewStub parent is not ViewGroup");
        }

        // Old children are removed so the anchor layout replaces whatever the LinearLayout held.
        linearLayout.removeAllViews();
        // With attachToRoot true, inflate returns the root itself, so rootView is the passed
        // LinearLayout and the lookups below search within it.
        rootView = LayoutInflater.from(linearLayout.getContext()).inflate(R.layout.layout_limit_link_anchor_view, linearLayout, true);

        micContainerView = rootView
                .findViewById(R.id.limit_linkmic_container_view);

        leftContainer
                = rootView.findViewById(R.id.fl_left_container);

        bottomContainer
                = rootView.findViewById(R.id.fl_bottom_container);

        bottomExtraContainer
                = rootView.findViewById(R.id.fl_bottom_container_extra);

        // Made visible once the anchor layout is inside it, whatever its visibility was before.
        linearLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void setProtoUserInfo(LinkMicProto.LinkUserInfo info) {
        for (BaseLinkMicViewComponent component : components) {
            if (component != null) {
                component.setProtoUserInfo(info);
            }
        }
    }

    @Override
    public void setStatus(int status) {
        for (BaseLinkMicViewComponent component : components) {
            if (component != null) {
                component.setStatus(status);
            }
        }
    }

    @Override
    public Rect getVideoRect() {
        for (BaseLinkMicViewComponent component : components) {
            if (component != null) {
                Rect rect = component.getVideoRect();
                if (rect != null) {
                    return rect;
                }
            }
        }
        return null;
    }

    @Override
    public Rect getInfoRect() {
        for (BaseLinkMicViewComponent component : components) {
            if (component != null) {
                Rect rect = component.getInfoRect();
                if (rect != null) {
                    return rect;
                }
            }
        }
        return null;
    }

    @Override
    public Rect getClipRect(float bgBottomHeight) {
        for (BaseLinkMicViewComponent component : components) {
            if (component != null) {
                Rect rect = component.getClipRect(bgBottomHeight);
                if (rect != null) {
                    return rect;
                }
            }
        }
        return null;
    }

    @Override
    public void setBiz(ILinkMicBiz biz) {
        // Kept locally because onStart reads linkMicBiz for the anchor queue refresh.
        this.linkMicBiz = biz;
        for (BaseLinkMicViewComponent component : components) {
            if (component != null) {
                component.setBiz(biz);
            }
        }
    }

    @Override
    public void updateState(boolean isLocal, int roleState, boolean startLinkMic) {
        for (BaseLinkMicViewComponent component : components) {
            if (component != null) {
                component.updateState(isLocal, roleState, startLinkMic);
            }
        }
    }

    @Override
    public void setCallBack(CallBack callBack) {
        for (BaseLinkMicViewComponent component : components) {
            if (component != null) {
                component.setCallBack(callBack);
            }
        }
    }

    @Override
    public Context getContext() {
        return context;
    }

    @Override
    public void setUserInfo(LinkUserInfo info) {
        // Stored first, then the stored object is handed to every component.
        this.userInfo = info;
        for (BaseLinkMicViewComponent component : components) {
            if (component != null) {
                component.setUserInfo(userInfo);
            }
        }
    }

    @Override
    public void showTip(int tipType, String msg) {
        // Skipped until initLinkMicView has found the container, so tips sent before attachLayout
        // are dropped.
        if (micContainerView == null) {
            return;
        }
        LogUtil.e("LinkMicAutoAnchorView", "showErrorView:" + tipType + ",errMsg:" + msg);
        for (BaseLinkMicViewComponent component : components) {
            if (component != null) {
                component.showTip(tipType,msg);
            }
        }
    }

    @Override
    public void onStart() {
        LogUtil.i("LinkMicAutoAnchorView", "linkSwitchOn");
        // Both the biz and its view model may be null; the queue refresh happens before the
        // components start.
        if (linkMicBiz != null && linkMicBiz.getLinkViewModel() != null) {
            linkMicBiz.getLinkViewModel().refreshAnchorQueue();
        }

        for (BaseLinkMicViewComponent component : components) {
            if (component != null) {
                component.onStart();
            }
        }
    }



    @Override
    public void onHide() {
        LogUtil.i("LinkMicAutoAnchorView", "linkSwitchOff");
        for (BaseLinkMicViewComponent component : components) {
            if (component != null) {
                component.onHide();
            }
        }
    }

    @Override
    public void onStop() {
        for (BaseLinkMicViewComponent component : components) {
            if (component != null) {
                component.onStop();
            }
        }
        LogUtil.i("LinkMicAutoAnchorView", "linkRequesting");
    }

    @Override
    public void onPause() {
        LogUtil.i("LinkMicAutoAnchorView", "linkCancelRequest");
        for (BaseLinkMicViewComponent component : components) {
            if (component != null) {
                component.onPause();
            }
        }
    }

    @Override
    public void onResume() {
        LogUtil.i("LinkMicAutoAnchorView", "linking");
        for (BaseLinkMicViewComponent component : components) {
            if (component != null) {
                component.onResume();
            }
        }
    }

    @Override
    public void onAttach() {
        LogUtil.i("LinkMicAutoAnchorView", "showLinkVideo");
        for (BaseLinkMicViewComponent component : components) {
            if (component != null) {
                component.onAttach();
            }
        }
    }

    @Override
    public void onDetach() {
        LogUtil.i("LinkMicAutoAnchorView", "linkVideoPause");
        for (BaseLinkMicViewComponent component : components) {
            if (component != null) {
                component.onDetach();
            }
        }
    }

    @Override
    public void onRefresh() {

    }

    @Override
    public void updateUserInfo(LinkUserInfo info, boolean isBuffering) {
        LogUtil.i("LinkMicAutoAnchorView", "linkClose");
        for (BaseLinkMicViewComponent component : components) {
            if (component != null) {
                component.updateUserInfo(info, isBuffering);
            }
        }
    }

    @Override
    public void onClose() {
        // Components close before the ThreadCenter queue is cleared.
        for (BaseLinkMicViewComponent component : components) {
            if (component != null) {
                component.onClose();
            }
        }
        // Clears ThreadCenter work registered under this object, which implements HandlerKeyable
        // to serve as that key.
        ThreadCenter.clear(this);
    }

    @Override
    public void setUserId(long id) {
        for (BaseLinkMicViewComponent component : components) {
            if (component != null) {
                component.setUserId(id);
            }
        }
    }

    @Override
    public void setTitle(String title) {
        // Replaces the default title taken from the string resource.
        this.title = title;
        for (BaseLinkMicViewComponent component : components) {
            if (component != null) {
                component.setTitle(title);
            }
        }
    }

    @Override
    public void reset() {
        for (BaseLinkMicViewComponent component : components) {
            if (component != null) {
                component.reset();
            }
        }
    }

    @Override
    public void release() {
        // Only forwarded; unlike onClose, this does not clear ThreadCenter work.
        for (BaseLinkMicViewComponent component : components) {
            if (component != null) {
                component.release();
            }
        }
    }

    @Override
    public void setSelected(boolean isSelected) {
        for (BaseLinkMicViewComponent component : components) {
            if (component != null) {
                component.setSelected(isSelected);
            }
        }
    }

    @Override
    public void onDismiss() {
        LogUtil.i("LinkMicAutoAnchorView", "Anchor hideVideoViewArea!");
        for (BaseLinkMicViewComponent component : components) {
            if (component != null) {
                component.onDismiss();
            }
        }
    }
}
