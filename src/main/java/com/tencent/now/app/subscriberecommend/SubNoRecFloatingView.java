/*
 * Floating panel that recommends anchors and lets the user follow them. Building it inflates the
 * layout, creates a RecommendSubscribeAdapter and requests recommendations for scene 2 from
 * RecommedAnchorDataManager, which answers through the listener callbacks this class implements. A
 * follow request sends the adapter's selected anchors, closes the panel through the event listener
 * and reports a click. Results then arrive in onSuccess or onFollowError. An Eventor tracks anchor
 * clicks to enable the action button, and release() unregisters it.
 */
package com.tencent.now.app.subscriberecommend;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.component.core.event.Eventor;
import com.tencent.component.core.event.impl.OnEvent;
import com.tencent.component.core.log.LogUtil;
import com.tencent.component.core.runtime.RuntimeCenter;
import com.tencent.hy.common.utils.StringUtil;
import com.tencent.now.app.AppRuntime;
import com.tencent.now.app.misc.ui.UIUtil;
import com.tencent.now.app.subscriberecommend.data.RecommendAnchorInfo;
import com.tencent.now.app.subscriberecommend.data.RecommendSubscribeAnchorListData;
import com.tencent.now.app.subscriberecommend.logic.RecommedAnchorDataManager;
import com.tencent.now.app.subscriberecommend.logic.RecommendAnchorClickEvent;
import com.tencent.now.app.subscriberecommend.logic.RecommendSubscribeAdapter;
import com.tencent.now.app.userverify.PhoneCertificationMgr;
import com.tencent.now.app.userverify.PhoneCertificationText;
import com.tencent.now.framework.report.ReportTask;
import com.tencent.nowod.R;

import java.util.ArrayList;

public class SubNoRecFloatingView extends RelativeLayout implements View.OnClickListener,
        RecommedAnchorDataManager.FollowAnchorListener, RecommedAnchorDataManager.RecommedAnchorDataListener{

    /**
     * Callbacks through which the host learns that data arrived, that a follow succeeded, or that
     * the panel should close.
     */
    public interface SubscribedNothingRecommendFloatingViewEventListener {

        void onDataLoaded();

        void onFollowSuccess();

        void onCloseClicked();
    }

    private final String logTag = SubNoRecFloatingView.class.getSimpleName();

    private View actionButton;

    ListView listView;
    private ImageView closeButton;
    private TextView moreAnchorsView;
    private View listContainer;
    private RecommendSubscribeAdapter adapter;

    // set once the list container height has been handed to the adapter
    private boolean layoutInitialized = false;

    /**
     * May be null; every callback is guarded. The request is sent from the constructor, before
     * this can be set, so onDataLoaded reaches it only if data arrives after setEventListener.
     */
    private SubscribedNothingRecommendFloatingViewEventListener eventListener;

    /**
     * Enables the action button only while at least one anchor is selected in the adapter, for
     * example 0 selected disables it and 2 enables it; null events change nothing.
     */
    private Eventor anchorClickEventor = new Eventor().addOnEvent(new OnEvent() {
        @Override
        public void onRecv(Object arg) {
            handleAnchorClick((RecommendAnchorClickEvent) arg);
        }

        public void handleAnchorClick(RecommendAnchorClickEvent recommendAnchorClickEvent) {
            if (recommendAnchorClickEvent != null) {
                if (adapter.getSelectedAnchors().size() == 0) {
                    actionButton.setEnabled(false);
                } else {
                    actionButton.setEnabled(true);
                }
            }
        }
    });

    public SubNoRecFloatingView(Context context) {
        super(context);
        View view = LayoutInflater.from(context).inflate(R.layout.layout_subscribed_nothing_recommend_fragment, this);
        initViews(view);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // The container height is passed to the adapter only on the first measure pass; a later
        // size change is not re-applied.
        if (!layoutInitialized) {
            layoutInitialized = true;

            int height = listContainer.getMeasuredHeight();
            adapter.adjustLayout(height, 20);
        }
    }

    /**
     * Drops the click handler from anchorClickEventor; hosts should call it when the panel goes
     * away.
     */
    public void release() {
        anchorClickEventor.removeAll();
    }

    public void setEventListener(SubscribedNothingRecommendFloatingViewEventListener eventListener) {
        this.eventListener = eventListener;
    }

    /**
     * The request is sent last, after the adapter exists, so onReceiveData always has an adapter
     * to fill.
     */
    public void initViews(View rootView) {
        listView = (ListView) rootView.findViewById(R.id.list_view);

        // title
        closeButton = (ImageView) rootView.findViewById(com.tencent.av.R.id.close_btn);
        closeButton.setOnClickListener(this);
        moreAnchorsView = (TextView) rootView.findViewById(R.id.more_anchors);
        moreAnchorsView.setOnClickListener(this);

        // action button
        actionButton = rootView.findViewById(R.id.btn_action_background);
        actionButton.setOnClickListener(this);

        adapter = new RecommendSubscribeAdapter(getContext());
        listContainer = findViewById(R.id.list_container);

        listView.setAdapter(adapter);

        requestRecommendAnchors();
    }

    /**
     * Scene 2 identifies this panel to the data manager; the false argument is passed where
     * SubscribeRecommendActivity passes true for its refreshes.
     */
    public void requestRecommendAnchors() {
        RecommedAnchorDataManager manager = RuntimeCenter.getComponent(RecommedAnchorDataManager.class);
        manager.sendRecommedAnchorReq(2, false, this);
    }

    @Override
    public void onReceiveData(ArrayList<RecommendSubscribeAnchorListData> data) {
        if (adapter != null) {
            adapter.setData(data);

            if (eventListener != null) {
                eventListener.onDataLoaded();
            }
        }
    }

    @Override
    public void onError(int errCode, String errString) {
        // Codes 10002 and 10003 are only logged; any other error shows a toast, and only when the
        // server gave a non-blank message.
        if (errCode == 10002
                || errCode == 10003) {
            // 用户已关注主播
            LogUtil.e(logTag, "query recommend subscribe return ENUM_RET_CODE_HAS_ANCHOR_FOLLOW:" + errCode);
        } else {
            if (!StringUtil.isBlank(errString)) {
                UIUtil.showToast(errString, false, 1);
            }
        }
    }

    @Override
    public void onFollowError(int errCode, String errString) {
        // A blank server message falls back to a built-in failure text.
        final String errStr = StringUtil.isBlank(errString) ? "关注失败" : errString;
        UIUtil.showToast(errStr, false, 1);
    }

    @Override
    public void onSuccess(String subRet, int followUserNum) {
        // Nothing happens unless the server text is non-blank and the count is nonzero. A count of
        // 1 selects the single-anchor string, while any other count, for example 3, selects the
        // plural one. onFollowSuccess fires only on this path.
        if (!StringUtil.isBlank(subRet)) {
            if(followUserNum != 0) {
                String tips;
                if(followUserNum == 1) {
                    tips = getContext().getString(R.string.subscribe_recommend_one_anchor_success_tips, subRet);
                } else {
                    tips = getContext().getString(R.string.subscribe_recommend_anchors_success_tips, subRet);
                }
                UIUtil.showToast(tips, false, 2);

                if(eventListener != null) {
                    eventListener.onFollowSuccess();
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case com.tencent.av.R.id.close_btn:
                if (eventListener != null) {
                    eventListener.onCloseClicked();
                }
                break;
            // Opens the full recommendation screen in scene 3, its refreshable mode, and reports
            // the tap.
            case R.id.more_anchors: {
                    Intent intent = new Intent(getContext(), SubscribeRecommendActivity.class);
                    intent.putExtra("recommend_subscribe_scene", 3);
                    new ReportTask()
                            .setModule("recommend_pop")
                            .setAction("more")
                            .send();
                    getContext().startActivity(intent);
            }
            break;
            case R.id.btn_action_background:
                // The certification check runs only when a top visible activity exists to host the
                // warning; a forbidden account gets the warning and no request is sent.
                Activity activity = AppRuntime.getActivityMgr().getTopVisibleActivity();
                if((activity != null) && RuntimeCenter.getComponent(PhoneCertificationMgr.class).isForbidden()) {
                    RuntimeCenter.getComponent(PhoneCertificationMgr.class).showAlertWarning(activity, PhoneCertificationText.followAlertWarning, 0);
                    break;
                }
                ArrayList<RecommendAnchorInfo> subscribedAnchors = adapter.getSelectedAnchors();
                // With nothing selected, the tap does nothing: no request, no close and no report.
                if(subscribedAnchors.size() > 0) {
                    RecommedAnchorDataManager manager = RuntimeCenter.getComponent(RecommedAnchorDataManager.class);
                    manager.sendFollowAnchorReq(subscribedAnchors, this);

                    // The panel asks to close right after sending, before the follow result
                    // arrives; success or failure is shown later as a toast.
                    if (eventListener != null) {
                        eventListener.onCloseClicked();
                    }

                    // Tells the adapter that the selected anchors were followed from scene 2.
                    adapter.onFollowAnchors(2);
                    new ReportTask()
                            .setModule("recommend_pop")
                            .setAction("click")
                            .send();
                }
                break;
            default:
                break;
        }
    }
}
