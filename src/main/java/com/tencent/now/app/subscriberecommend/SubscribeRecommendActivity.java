/*
 * Full-screen anchor recommendation list whose behaviour comes from the
 * "recommend_subscribe_scene" extra, defaulting to 3. Scene 1 hides the back button; its right
 * text opens LiveMainActivity, and the follow button follows the selection, then opens the main
 * page and finishes. Scene 3 adds a refresh action and enables the follow button by selection, and
 * every follow result, success or failure, reloads the list with refresh set to true. Load errors
 * other than 10002 swap contentView for an empty view whose retry button reloads in scene 3, and
 * new data swaps it back.
 */
package com.tencent.now.app.subscriberecommend;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.component.core.event.Eventor;
import com.tencent.component.core.event.impl.OnEvent;
import com.tencent.component.core.log.LogUtil;
import com.tencent.component.core.runtime.RuntimeCenter;
import com.tencent.hy.common.utils.StringUtil;
import com.tencent.misc.utils.DeviceManager;
import com.tencent.now.app.AppRuntime;
import com.tencent.now.app.activity.LiveCommonTitleActivity;
import com.tencent.now.app.misc.ui.UIUtil;
import com.tencent.now.app.subscriberecommend.data.RecommendSubscribeAnchorListData;
import com.tencent.now.app.subscriberecommend.logic.RecommedAnchorDataManager;
import com.tencent.now.app.subscriberecommend.logic.RecommendAnchorClickEvent;
import com.tencent.now.app.subscriberecommend.logic.RecommendSubscribeAdapter;
import com.tencent.now.app.userverify.PhoneCertificationMgr;
import com.tencent.now.app.userverify.PhoneCertificationText;
import com.tencent.now.framework.report.ReportTask;
import com.tencent.now.mainpage.activity.LiveMainActivity;
import com.tencent.nowod.R;

import java.util.ArrayList;

public class SubscribeRecommendActivity extends LiveCommonTitleActivity implements View.OnClickListener,
        RecommedAnchorDataManager.FollowAnchorListener, RecommedAnchorDataManager.RecommedAnchorDataListener{

    private final String logTag = "SubscribeRecommendActivity";

    private ListView listView;
    private View actionButton;
    private View listContainer;
    private RecommendSubscribeAdapter adapter;

    /**
     * Replaced in initUI with the intent extra; only values 1 and 3 have dedicated handling.
     */
    private int scene = 3;

    /**
     * The follow button tracks the selection only in scene 3; in scene 1 its enabled state is left
     * unchanged.
     */
    private Eventor anchorClickEventor = new Eventor().addOnEvent(new OnEvent() {
        @Override
        public void onRecv(Object arg) {
            handleAnchorClick((RecommendAnchorClickEvent) arg);
        }

        public void handleAnchorClick(RecommendAnchorClickEvent recommendAnchorClickEvent) {
            if (recommendAnchorClickEvent != null) {
                if (SubscribeRecommendActivity.this.scene == 3) {
                    if (adapter.getSelectedAnchors().size() == 0) {
                        actionButton.setEnabled(false);
                    } else {
                        actionButton.setEnabled(true);
                    }
                }
            }
        }
    });

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.layout_new_user_recommend_subscribe);

        initUI();
    }

    @Override
    public void onDestroy() {
        // Unregisters the click handler before the base class tears down.
        anchorClickEventor.removeAll();

        super.onDestroy();
    }

    public void initUI() {
        Intent intent = getIntent();
        scene = intent.getIntExtra("recommend_subscribe_scene", 3);

        // The request scene is 1 only for scene 1. Any other value, for example 2, queries scene 3
        // without the title setup or the view report.
        int querySceneValue = 3;
        if (scene == 1) {
            actionBar.hideLeftButton();

            actionBar.setTitle(getString(R.string.subscribe_recommend_title));
            actionBar.setRightText("跳过", com.tencent.av.R.color.gray_7);

            querySceneValue = 1;

        } else if (scene == 3) {
            actionBar.setTitle(getString(R.string.subscribe_recommend_title));

            actionBar.showRightView();

            actionBar.setRightTextWithDrawables("换一批", com.tencent.av.R.color.gray_7, getResources().getDrawable(R.drawable.refresh_anchors), null);

            new ReportTask()
                    .setModule("recommend")
                    .setAction("view")
                    .send();
        }

        // One listener handles both the action bar buttons and this screen's own buttons, told
        // apart by view id in onClick.
        actionBar.setClickListener(this);

        TextView triggerText = (TextView) findViewById(R.id.btn_action_text);
        if (triggerText != null) {
            if (scene == 1) {
                triggerText.setText(AppRuntime.getContext().getString(R.string.new_user_recommend_subscribe_tips));
            } else if (scene == 3) {
                triggerText.setCompoundDrawablePadding(DeviceManager.dip2px(this, 3));
                triggerText.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.add_anchor_white), null, null, null);
                triggerText.setText("关注");
            }
        }

        listContainer = findViewById(R.id.list_container);
        // This listener is never removed, so adjustLayout(height, 19) runs on every layout pass.
        // Those passes come after the adapter is assigned below.
        listContainer.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            @Override
            public void onGlobalLayout() {
                int height = listContainer.getMeasuredHeight();
                adapter.adjustLayout(height, 19);
            }
        });

        listView = (ListView) findViewById(R.id.list_view);
        adapter = new RecommendSubscribeAdapter(SubscribeRecommendActivity.this);
        listView.setAdapter(adapter);

        actionButton = findViewById(R.id.btn_action_background);
        actionButton.setOnClickListener(this);

        // contentView
        contentView = (RelativeLayout) findViewById(R.id.content_view);

        // emptyView
        emptyView = findViewById(com.tencent.av.R.id.empty_view);
        tipsView = (TextView) emptyView.findViewById(com.tencent.av.R.id.tips);
        emptyActionButton = emptyView.findViewById(com.tencent.av.R.id.btn_action);
        emptyActionButton.setOnClickListener(this);

        // The first load uses refresh false; reloads after follows, refresh taps and retries use
        // true.
        RecommedAnchorDataManager manager = RuntimeCenter.getComponent(RecommedAnchorDataManager.class);
        manager.sendRecommedAnchorReq(querySceneValue, false, this);
    }

    @Override
    public void onReceiveData(ArrayList<RecommendSubscribeAnchorListData> data) {
        // Data arriving after an error view hid the content restores the list and hides the empty
        // view.
        if (adapter != null) {
            adapter.setData(data);
            // emptyView不是为空的情况
            if (contentView.getVisibility() == View.GONE) {
                contentView.setVisibility(View.VISIBLE);
                emptyView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onError(int errCode, String errString) {
        // For code 10002, the error view is not shown and the current content stays visible.
        if(errCode == 10002) {
            // 用户已关注主播
            LogUtil.e(logTag, "query recommend subscribe return ENUM_RET_CODE_HAS_ANCHOR_FOLLOW:" + errCode);
        } else {
            showErrorView(errCode, errString);
            LogUtil.e(logTag, "query recommend subscribe error error code = " + errCode + " message = " + errString);
        }
    }

    @Override
    public void onSuccess(String subRet, int followUserNum) {
        // The toast rule matches the floating panel: a non-blank server text and a nonzero count
        // are required, and a count of 1 selects the single-anchor string.
        if (!StringUtil.isBlank(subRet)) {
            if(followUserNum != 0) {
                String tips;
                if(followUserNum == 1) {
                    tips = getString(R.string.subscribe_recommend_one_anchor_success_tips, subRet);
                } else {
                    tips = getString(R.string.subscribe_recommend_anchors_success_tips, subRet);
                }
                UIUtil.showToast(tips, false, 2);
            }
        }

        // In scene 3 the list is reloaded with refresh true after every follow, so followed
        // anchors are replaced by a new batch.
        if(scene == 3) {
            RecommedAnchorDataManager manager = RuntimeCenter.getComponent(RecommedAnchorDataManager.class);
            manager.sendRecommedAnchorReq(3, true, this);
        }
    }

    @Override
    public void onFollowError(int errCode, String errString) {
        // In scene 1 this only shows the toast; the reload below applies to scene 3.
        final String errStr = StringUtil.isBlank(errString) ? "关注失败" : errString;
        UIUtil.showToast(errStr, false, 1);

        if(scene == 3) {
            RecommedAnchorDataManager manager = RuntimeCenter.getComponent(RecommedAnchorDataManager.class);
            manager.sendRecommedAnchorReq(3, true, this);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case com.tencent.av.R.id.leftImage:
            case com.tencent.av.R.id.leftText:
                new ReportTask()
                        .setModule("recommend")
                        .setAction("back")
                        .send();
                finish();
                break;
            // The right action means refresh in scene 3 and skip to the main page in scene 1,
            // which also finishes this screen.
            case com.tencent.av.R.id.rightText:
            case com.tencent.av.R.id.rightImage:
                if(scene == 3) {
                    RecommedAnchorDataManager manager = RuntimeCenter.getComponent(RecommedAnchorDataManager.class);
                    manager.sendRecommedAnchorReq(3, true, this);
                    new ReportTask()
                            .setModule("follow_recommend")
                            .setAction("change_click")
                            .send();
                } else if(scene == 1){
                    Intent intent = new Intent(SubscribeRecommendActivity.this, LiveMainActivity.class);
                    startActivity(intent);
                    new ReportTask()
                            .setModule("follow_recommend")
                            .setAction("pass")
                            .send();
                    finish();
                }
                break;
            // The empty view's retry button reloads only in scene 3; in scene 1 it does nothing.
            case com.tencent.av.R.id.btn_action:
                if(scene == 3) {
                    RecommedAnchorDataManager manager = RuntimeCenter.getComponent(RecommedAnchorDataManager.class);
                    manager.sendRecommedAnchorReq(3, true, this);
                }
                break;
            // Only scene 3 checks certification before sending; scene 1 relies on the server's
            // 9901 error instead.
            case R.id.btn_action_background:
                if(scene == 3) {
                    Activity activity = AppRuntime.getActivityMgr().getTopVisibleActivity();
                    if((activity != null) && RuntimeCenter.getComponent(PhoneCertificationMgr.class).isForbidden()) {
                        RuntimeCenter.getComponent(PhoneCertificationMgr.class).showAlertWarning(activity, PhoneCertificationText.followAlertWarning, -1);
                        break;
                    }
                    RecommedAnchorDataManager manager = RuntimeCenter.getComponent(RecommedAnchorDataManager.class);
                    // The selection is sent without a size check here; the button's enabled state,
                    // driven by anchorClickEventor, is the only guard.
                    manager.sendFollowAnchorReq(adapter.getSelectedAnchors(), this);
                    adapter.onFollowAnchors(3);
                    new ReportTask()
                            .setModule("recommend")
                            .setAction("click")
                            .send();
                } else if (scene == 1) {
                    new ReportTask()
                            .setModule("follow_recommend")
                            .setAction("click")
                            .send();
                    RecommedAnchorDataManager manager = RuntimeCenter.getComponent(RecommedAnchorDataManager.class);
                    // Scene 1 uses its own listener, so success opens the main page and finishes
                    // instead of reloading.
                    manager.sendFollowAnchorReq(adapter.getSelectedAnchors(), new RecommedAnchorDataManager.FollowAnchorListener() {
                        @Override
                        public void onSuccess(String roomId, int followNumber) {
                            Intent intent = new Intent(SubscribeRecommendActivity.this, LiveMainActivity.class);
                            startActivity(intent);
                            adapter.onFollowAnchors(1);
                            SubscribeRecommendActivity.this.finish();
                        }

                        @Override
                        public void onFollowError(int errCode, String errString) {
                            // Error 9901 shows the certification warning instead of a toast; every
                            // other code goes through the shared toast handler.
                            if(errCode != 9901) {
                                SubscribeRecommendActivity.this.onFollowError(errCode, errString);
                            } else {
                                RuntimeCenter.getComponent(PhoneCertificationMgr.class).showAlertWarning(SubscribeRecommendActivity.this, PhoneCertificationText.followAlertWarning, -1);

                            }
                        }
                    });
                }
                break;
            default:
                break;
        }
    }

    /**
     * Set in initUI; the error and data paths toggle contentView and emptyView in opposite
     * directions.
     */
    RelativeLayout contentView;
    private View emptyView = null;
    private View emptyActionButton;
    private TextView tipsView;
    /**
     * Shows the empty view with its retry button and hides the content. Code 10003 shows the "all
     * recommended anchors followed" tip and hides the refresh action in scene 3, without a toast.
     * Any other code shows the network-error tip and a toast, using a built-in message when
     * errorInfo is empty.
     */
    private void showErrorView(int errorCode, String errorInfo) {
        emptyView.setVisibility(View.VISIBLE);
        if(errorCode == 10003) {
            Drawable icon = getResources().getDrawable(com.tencent.room.R.drawable.prompt_goto);
            tipsView.setCompoundDrawablesWithIntrinsicBounds(null, icon, null, null);
            tipsView.setText(R.string.have_subscribed_all_recommend_anchors_tips);

            emptyActionButton.setVisibility(View.VISIBLE);
            contentView.setVisibility(View.GONE);
            if(scene == 3) {
                actionBar.setRightVisible(false);
            }
        } else {
            Drawable errorIcon = getResources().getDrawable(com.tencent.av.R.drawable.prompt_error);
            tipsView.setCompoundDrawablesWithIntrinsicBounds(null, errorIcon, null, null);
            tipsView.setText(R.string.net_work_exception_please_click);

            emptyActionButton.setVisibility(View.VISIBLE);
            contentView.setVisibility(View.GONE);
            if(TextUtils.isEmpty(errorInfo)) {
                errorInfo = "网络异常，请稍后重试";
            }
            UIUtil.showToast(errorInfo, false, 1);
        }
    }
}
