/*
 * Presents the audience side of a limited link-mic session by passing each presenter call on to
 * three view components, in the fixed order render, request zone, video zone, and skipping null
 * entries. attachLayout inflates the audience layout once into the given container and only then
 * attaches the components. Most lifecycle callbacks also log and send an action report, and
 * onResume records the link start time that updateUserInfo later turns into an on-mic duration
 * report. A camera-switch event received through the eventor ends the link through biz, until
 * onClose clears the eventor.
 */
package com.tencent.now.app.room.bizplugin.linkmicplugin.biz.autolimit.widget.view;

import android.content.Context;
import android.graphics.Rect;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.tencent.component.core.event.Eventor;
import com.tencent.component.core.event.impl.OnEvent;
import com.tencent.component.core.log.LogUtil;
import com.tencent.component.core.report.report.Report;
import com.tencent.component.core.thread.ThreadCenter;
import com.tencent.linkmic.LinkMicProto;
import com.tencent.now.app.AppRuntime;
import com.tencent.now.app.room.bizplugin.linkmicplugin.biz.ILinkMicBiz;
import com.tencent.now.app.room.bizplugin.linkmicplugin.data.LinkUserInfo;
import com.tencent.now.app.room.bizplugin.linkmicplugin.statusmachine.CameraSwitchEvent;
import com.tencent.now.app.room.bizplugin.linkmicplugin.utils.LinkMicUtils;
import com.tencent.now.app.room.bizplugin.linkmicplugin.view.BaseLinkMicViewComponent;
import com.tencent.now.app.room.bizplugin.linkmicplugin.view.ILinkMicViewPresent;
import com.tencent.now.framework.report.ReportTask;
import com.tencent.nowod.R;

import java.util.ArrayList;
import java.util.List;

/**
 文件说明：连麦观众端 视图实现类
 */

public class LimitLinkMicAudienceView implements ThreadCenter.HandlerKeyable, ILinkMicViewPresent
{
    /**
     * Wall-clock milliseconds set by onResume; updateUserInfo subtracts it to report on-mic
     * seconds, so it expects onResume to have run first.
     */
    private long linkStartTime = 0;
    /**
     * Set by setBiz; while it is null, the camera-switch handler and the biz-dependent reports do
     * nothing.
     */
    public ILinkMicBiz biz;

    protected String title = AppRuntime.getContext().getString(R.string.limit_link_mic);
    protected View rootView;
    protected LimitLinkAudienceMicContainerView micContainerView;
    protected LinkUserInfo linkUserInfo;
    protected FrameLayout leftContainer;
    protected FrameLayout bottomContainer;
    protected FrameLayout bottomExtraContainer;
    /**
     * Order matters: the rect getters return the first non-null rect, so the render component,
     * added first, wins whenever it has one.
     */
    protected List<BaseLinkMicViewComponent> components = new ArrayList<>();
    protected Context context;
    protected boolean initialized = false;

    // 视频区域
    protected LimitLinkVideoZoneComponent videoZoneComponent;

    /**
     * Treats each notice it receives as a CameraSwitchEvent and answers it by finishing the link
     * through biz; onClose removes its handlers and nulls this field.
     */
    public Eventor eventor = new Eventor().addOnEvent(new OnEvent()
    {
        @Override
        public void onRecv(Object notice)
        {
            onCameraSwitch((CameraSwitchEvent) notice);
        }

        public void onCameraSwitch(CameraSwitchEvent event)
        {
            if (biz != null)
            {
                biz.onLinkFinish();
            }
        }
    });

    public LimitLinkMicAudienceView()
    {
        components.add(new LimitLinkVideoRenderComponent());
        components.add(new LimitLinkVideoRequestZoneComponent());
        // 初始化视频区域
        videoZoneComponent = new LimitLinkVideoZoneComponent();
        components.add(videoZoneComponent);

        for (BaseLinkMicViewComponent component : components)
        {
            if (component != null)
            {
                // Every component gets position 1; the render component's getInfoRect lifts the
                // video only at position 1.
                component.setPosition(1);
            }
        }
    }

    public void onScaleChanged(float scale)
    {
    }

    @Override
    public void attachLayout(LinearLayout container)
    {
        // A null container is ignored, so context stays unset.
        if (container != null)
        {
            context = container.getContext();
            // Inflation comes before the components attach, so their lookups in the container find
            // the inflated views.
            initLinkMicView(container);
            for (BaseLinkMicViewComponent component : components)
            {
                if (component != null)
                {
                    component.attachLayout(container);
                }
            }
        }
    }

    /**
     * Only the video zone component is refreshed; the other components are not notified.
     */
    public void refreshVideoZone()
    {
        for (BaseLinkMicViewComponent component : components)
        {
            if (component != null && component instanceof LimitLinkVideoZoneComponent)
            {
                ((LimitLinkVideoZoneComponent) component).onRefresh();
            }
        }
    }

    private void initLinkMicView(LinearLayout root)
    {
        // The initialized flag limits inflation to once per instance, even across repeated
        // attachLayout calls.
        if (root == null || initialized)
        {
            return;
        }
        LogUtil.e("LinkMicAutoAudienceView", "audinecView:initLinkMicView");
        initialized = true;

        if (micContainerView != null)
        {
            LogUtil.e("LinkMicAutoAudienceView", "mLimitLinkAudienceMicContainerView finished");
        }
        else
        {
            // These parent checks only log; inflation goes ahead either way.
            ViewParent parent = root.getParent();
            if (parent == null)
            {
                LogUtil.i("LinkMicAutoAudienceView", "viewStub parent is null");
            }
            if (!(parent instanceof ViewGroup))
            {
                LogUtil.i("LinkMicAutoAudienceView", "viewStub parent is not ViewGroup");
            }

            // Clears the container first so that the inflated layout is its only content.
            root.removeAllViews();

            // With attachToRoot true, inflate returns the container itself, so the lookups below
            // search the whole container.
            rootView = LayoutInflater.from(root.getContext()).inflate(R.layout.layout_limit_link_audience_view, root, true);
            micContainerView = (LimitLinkAudienceMicContainerView) rootView.findViewById(R.id.limit_linkmic_container_view);
            leftContainer = (FrameLayout) rootView.findViewById(R.id.fl_left_container);
            bottomContainer = (FrameLayout) rootView.findViewById(R.id.fl_bottom_container);
            bottomExtraContainer = (FrameLayout) rootView.findViewById(R.id.fl_bottom_container_extra);

            root.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public Rect getVideoRect()
    {
        // The first non-null rect in component order wins; the result is null if every component
        // returns null.
        Rect rect = null;
        for (BaseLinkMicViewComponent component : components)
        {
            if (component == null)
            {
                continue;
            }

            rect = component.getVideoRect();
            if (rect != null)
            {
                break;
            }
        }
        return rect;
    }

    @Override
    public Rect getInfoRect()
    {
        // Same first-non-null rule as getVideoRect.
        Rect rect = null;
        for (BaseLinkMicViewComponent component : components)
        {
            if (component == null)
            {
                continue;
            }

            rect = component.getInfoRect();
            if (rect != null)
            {
                break;
            }
        }
        return rect;
    }

    @Override
    public Rect getClipRect(float y)
    {
        // y is passed unchanged to each component; the render component reads it as dp.
        Rect rect = null;
        for (BaseLinkMicViewComponent component : components)
        {
            if (component == null)
            {
                continue;
            }

            rect = component.getClipRect(y);
            if (rect != null)
            {
                break;
            }
        }
        return rect;
    }

    @Override
    public void updateState(boolean show, int y, boolean animatedTraceLayout)
    {
        for (BaseLinkMicViewComponent component : components)
        {
            if (component != null)
            {
                component.updateState(show, y, animatedTraceLayout);
            }
        }
    }

    @Override
    public void setCallBack(ILinkMicViewPresent.CallBack callBack)
    {
        for (BaseLinkMicViewComponent component : components)
        {
            if (component != null)
            {
                component.setCallBack(callBack);
            }
        }
    }

    @Override
    public void setBiz(ILinkMicBiz biz)
    {
        // Kept here as well for the camera-switch handler and the reports in onPause and
        // updateUserInfo.
        this.biz = biz;
        for (BaseLinkMicViewComponent component : components)
        {
            if (component != null)
            {
                component.setBiz(biz);
            }
        }
    }

    @Override
    public void setTitle(String title)
    {
        for (BaseLinkMicViewComponent component : components)
        {
            if (component != null)
            {
                component.setTitle(title);
            }
        }
    }

    @Override
    public void reset()
    {
        for (BaseLinkMicViewComponent component : components)
        {
            if (component != null)
            {
                component.reset();
            }
        }
    }

    @Override
    public Context getContext()
    {
        return context;
    }

    @Override
    public void setUserInfo(LinkUserInfo user)
    {
        // Stored for the onmic_time report in updateUserInfo.
        linkUserInfo = user;
        for (BaseLinkMicViewComponent component : components)
        {
            if (component != null)
            {
                component.setUserInfo(user);
            }
        }
    }

    @Override
    public void setProtoUserInfo(LinkMicProto.LinkUserInfo user)
    {

    }

    @Override
    public void setStatus(int status)
    {
        for (BaseLinkMicViewComponent component : components)
        {
            if (component != null)
            {
                component.setStatus(status);
            }
        }
    }

    @Override
    public void showTip(int errCode, String errMsg)
    {
        // Tips are dropped until initLinkMicView has inflated the layout and found the container
        // view.
        if (micContainerView != null)
        {
            LogUtil.e("LinkMicAutoAudienceView", "showErrorView:" + errCode + ",errMsg:" + errMsg);
            for (BaseLinkMicViewComponent component : components)
            {
                if (component != null)
                {
                    component.showTip(errCode, errMsg);
                }
            }
        }
    }

    @Override
    public void onStart()
    {
        // Each lifecycle callback logs and reports its own action name, which differs from the
        // method name.
        LogUtil.e("LinkMicAutoAudienceView", "linkSwitchOn");
        for (BaseLinkMicViewComponent component : components)
        {
            if (component != null)
            {
                component.onStart();
            }
        }
        Report.getInstance().report("action", "linkSwitchOn");
    }

    @Override
    public void onHide()
    {
        LogUtil.e("LinkMicAutoAudienceView", "linkSwitchOff");
        for (BaseLinkMicViewComponent component : components)
        {
            if (component != null)
            {
                component.onHide();
            }
        }
        Report.getInstance().report("action", "linkSwitchOff");
    }

    @Override
    public void onStop()
    {
        LogUtil.e("LinkMicAutoAudienceView", "linkRequesting");
        for (BaseLinkMicViewComponent component : components)
        {
            if (component != null)
            {
                component.onStop();
            }
        }
        Report.getInstance().report("action", "linkRequesting");
    }

    @Override
    public void onPause()
    {
        LogUtil.e("LinkMicAutoAudienceView", "linkCancelRequest");
        for (BaseLinkMicViewComponent component : components)
        {
            if (component != null)
            {
                component.onPause();
            }
        }
        if (biz != null)
        {
            // When identity returns -1 for the link business id, no user_close report is sent.
            int isLinkFrame = LinkMicUtils.identity(biz.getLinkConfig().business.business_id.get());
            if (isLinkFrame != -1)
            {
                new ReportTask().setModule("video")
                        .setAction("user_close")
                        .put("obj1", 0)
                        .put("obj2", isLinkFrame)
                        .send();
            }
        }
        Report.getInstance().report("action", "linkCancelRequest");
    }

    @Override
    public void onResume()
    {
        LogUtil.e("LinkMicAutoAudienceView", "linking");
        for (BaseLinkMicViewComponent component : components)
        {
            if (component != null)
            {
                component.onResume();
            }
        }

        // Recorded after the components resume; a later updateUserInfo measures the on-mic time
        // from here.
        linkStartTime = System.currentTimeMillis();

        Report.getInstance().report("action", "linking");
    }

    @Override
    public void onAttach()
    {
        LogUtil.e("LinkMicAutoAudienceView", "showLinkVideo");
        for (BaseLinkMicViewComponent component : components)
        {
            if (component != null)
            {
                component.onAttach();
            }
        }
        Report.getInstance().report("action", "showLinkVideo");
    }

    @Override
    public void onDetach()
    {
        LogUtil.e("LinkMicAutoAudienceView", "linkVideoPause");
        for (BaseLinkMicViewComponent component : components)
        {
            if (component != null)
            {
                component.onDetach();
            }
        }
        Report.getInstance().report("action", "linkVideoPause");
    }

    @Override
    public void onRefresh()
    {
        LogUtil.e("LinkMicAutoAudienceView", "linkAnchorPause");
        for (BaseLinkMicViewComponent component : components)
        {
            if (component != null)
            {
                component.onRefresh();
            }
        }
        Report.getInstance().report("action", "linkAnchorPause");
    }

    @Override
    public void updateUserInfo(LinkUserInfo user, boolean isCurrent)
    {
        LogUtil.e("LinkMicAutoAudienceView", "linkClose");
        for (BaseLinkMicViewComponent component : components)
        {
            if (component != null)
            {
                component.updateUserInfo(user, isCurrent);
            }
        }

        // Needs both biz and stored user info. Example: start 1,000,000 ms and call at 1,045,500
        // ms give obj1 45.5 seconds; obj3 is 1 only when micIndex is 1.
        if (biz != null && linkUserInfo != null)
        {
            new ReportTask().setModule("video").setAction("onmic_time")
                    .put("obj1", (System.currentTimeMillis() - linkStartTime) / 1000f)
                    .put("obj2", LinkMicUtils.identity(biz.getLinkConfig().business.business_id.get()))
                    .put("obj3", linkUserInfo.micIndex == 1 ? 1 : 0)
                    .send();
        }

        Report.getInstance().report("action", "linkClose");
    }

    @Override
    public void onDismiss()
    {
        LogUtil.i("LinkMicAutoAudienceView", "Audience hideVideoViewArea!");
        if (biz != null)
        {
            // Reads the uin from biz's own link user info, not from the stored linkUserInfo.
            LogUtil.i("LinkMicAutoAudienceView", "hideVideo user uin: " + biz.getLinkUserInfo().uin);
        }
        for (BaseLinkMicViewComponent component : components)
        {
            if (component != null)
            {
                component.onDismiss();
            }
        }
    }

    @Override
    public void onClose()
    {
        for (BaseLinkMicViewComponent component : components)
        {
            if (component != null)
            {
                component.onClose();
            }
        }
        // After this, camera-switch events no longer finish the link; a second onClose skips this
        // step because the field is null.
        if (eventor != null)
        {
            eventor.removeAll();
            eventor = null;
        }
    }

    @Override
    public void setUserId(long id)
    {
        for (BaseLinkMicViewComponent component : components)
        {
            if (component != null)
            {
                component.setUserId(id);
            }
        }
    }

    @Override
    public void release()
    {
        for (BaseLinkMicViewComponent component : components)
        {
            if (component != null)
            {
                component.release();
            }
        }
    }


    @Override
    public void setSelected(boolean selected)
    {
        for (BaseLinkMicViewComponent component : components)
        {
            if (component != null)
            {
                component.setSelected(selected);
            }
        }

    }
}
