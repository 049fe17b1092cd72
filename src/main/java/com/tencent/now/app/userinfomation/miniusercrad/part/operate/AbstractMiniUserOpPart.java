/*
 * Shared base for the mini user card's action row: the main-page, private-message and follow
 * buttons, plus the follow state behind them. For any user other than self, construction
 * subscribes to follow-change events and starts a query for whether self follows that user. The
 * query goes either through the main process's AnchorService or by sending a GetFansNumberReq
 * directly, and its reply is listened for as a QueryAnchorSubscriberEvent that sets followState
 * and the follow button. bindView wires the buttons to abstract handlers, which subclasses fill in
 * with the final helpers here. applyInfo records the fan group id and nick, and release drops both
 * subscriptions.
 */
package com.tencent.now.app.userinfomation.miniusercrad.part.operate;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.CallSuper;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torbenex.Outsource;
import com.tencent.base.Global;
import com.tencent.component.core.log.LogUtil;
import com.tencent.component.core.runtime.RuntimeCenter;
import com.tencent.component.utils.AppConfig;
import com.tencent.component.utils.notification.NotificationCenter;
import com.tencent.component.utils.notification.Subscriber;
import com.tencent.hy.common.service.ProtocolContext;
import com.tencent.hy.module.room.AnchorService;
import com.tencent.hy.module.room.AnchorSubscribeEvent;
import com.tencent.hy.module.room.QueryAnchorSubscriberEvent;
import com.tencent.ilive_new_anchor_follow_interface;
import com.tencent.newuserinfo.NewUserCenterInfo;
import com.tencent.now.app.AppRuntime;
import com.tencent.now.app.userinfomation.logic.JumpQQUtil;
import com.tencent.now.app.userinfomation.miniusercrad.NewMiniUserInfoDialog;
import com.tencent.now.app.userinfomation.miniusercrad.part.AbstractMiniUserPart;
import com.tencent.now.app.userverify.PhoneCertificationMgr;
import com.tencent.now.app.userverify.PhoneCertificationText;
import com.tencent.now.framework.channel.CsTask;
import com.tencent.now.framework.channel.OnCsRecv;
import com.tencent.room.R;

import java.io.IOException;

public abstract class AbstractMiniUserOpPart extends AbstractMiniUserPart {
    protected LinearLayout operationLayout;
    protected View mainPageView;
    protected View privateMessageView;
    protected View followView;
    protected TextView followStatusView;
    protected TextView privateMessageText;
    // 0 未关注 1 已关注
    protected int followState = -1;

    /**
     * Read from the constructor bundle, and empty when absent. Subclasses attach it to follow
     * reports.
     */
    protected String advertisingSign = "";

    /**
     * Fan group id taken from applyInfo, and -1 before any info arrives. It stays positive only
     * when the user has a group and self is not an anchor; otherwise it is forced to 0. Subclasses
     * use it to choose between joining the group and private chat.
     */
    protected long fanQunId = -1;
    protected String userNick = "";

    public AbstractMiniUserOpPart(Bundle data) {
        super(data);
        advertisingSign = data.getString("advertising_sign", "");

        // No follow state is tracked on one's own card, so neither the subscription nor the query
        // happens.
        if (uin != selfUin) {
            NotificationCenter.getInstance().subscribe(AnchorSubscribeEvent.class, anchorSubscribeSubscriber);
            queryFollowState(uin);
        }
    }

    protected Subscriber<QueryAnchorSubscriberEvent> queryAnchorSubscriber = new Subscriber<QueryAnchorSubscriberEvent>() {
        public void onEvent(QueryAnchorSubscriberEvent ev) {
            // Failed results and events for other users are ignored, and the listener stays
            // subscribed. The first successful matching reply unsubscribes it.
            if (ev.resultCode == 0 && uin == ev.anchorUin) {
                NotificationCenter.getInstance().unsubscribe(QueryAnchorSubscriberEvent.class, this);

                updateFollowState(ev);
            }
        }
    };

    protected Subscriber<AnchorSubscribeEvent> anchorSubscribeSubscriber = new Subscriber<AnchorSubscribeEvent>() {
        public void onEvent(AnchorSubscribeEvent ev) {
            // Keeps the follow button in step with every successful follow or unfollow result for
            // this user, from any sender; failed results change nothing. The follow view's tag
            // stores the new subscribed flag as a Boolean.
            if (ev.anchorUin == uin) {
                if (ev.resultCode == 0) {
                    if (ev.subscribed) {
                        followStatusView.setText(R.string.followed_user);
                        followStatusView.setTextColor(Global.getResources().getColorStateList(R.color.button_text));
                        followStatusView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_followed, 0, 0, 0);
                        followState = 1;
                    } else {
                        followStatusView.setText(R.string.follow_user);
                        followStatusView.setTextColor(Global.getResources().getColorStateList(R.color.button_submit));
                        followStatusView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_follow, 0, 0, 0);
                        followState = 0;
                    }

                    followView.setTag(ev.subscribed);
                }
            }
        }
    };

    protected abstract void onMainPageClick();
    protected abstract void onPrivateMessageClick();
    protected abstract void onFollowClick();

    /**
     * Applies the same two button looks as the follow-change listener, chosen by the query reply's
     * isFans flag.
     */
    protected void updateFollowState(QueryAnchorSubscriberEvent e){
        if (e.isFans) {
            followStatusView.setText(R.string.followed_user);
            followStatusView.setTextColor(Global.getResources().getColorStateList(R.color.button_text));
            followStatusView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_followed, 0, 0, 0);
            followState = 1;
        } else {
            followStatusView.setText(R.string.follow_user);
            followStatusView.setTextColor(Global.getResources().getColorStateList(R.color.button_submit));
            followStatusView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_follow, 0, 0, 0);
            followState = 0;
        }
    }

    @Override
    @CallSuper
    public void bindView(NewMiniUserInfoDialog dlg, View parent) {
        super.bindView(dlg, parent);

        operationLayout = (LinearLayout) contentView.findViewById(R.id.new_mini_user_operation);
        mainPageView = contentView.findViewById(R.id.new_mini_user_action_main_page);
        privateMessageView = contentView.findViewById(R.id.new_mini_user_action_private_message);
        followView = contentView.findViewById(R.id.new_mini_user_action_follow);
        // The follow listener is set for every card, including one's own, where the whole row is
        // hidden below.
        followView.setOnClickListener(followClickListener);
        followStatusView = (TextView) contentView.findViewById(R.id.new_mini_user_follow_status);
        privateMessageText = (TextView) contentView.findViewById(R.id.new_mini_user_action_private_message_tv);

        // On another user's card, the main-page entry is hidden when self is an anchor. On one's
        // own card the whole row is hidden and no other listeners are set.
        if (uin != selfUin) {
            if (isAnchor(selfUin)) {
                mainPageView.setVisibility(View.GONE);
            } else {
                mainPageView.setVisibility(View.VISIBLE);
                mainPageView.setOnClickListener(mainPageClickListener);
            }

            privateMessageView.setOnClickListener(privateMessageClickListener);
        } else {
            operationLayout.setVisibility(View.GONE);
        }
    }

    private void queryFollowState(final long anchorId) {
        // Subscribes before sending so that a fast reply is not missed.
        NotificationCenter.getInstance().subscribe(QueryAnchorSubscriberEvent.class, queryAnchorSubscriber);

        // In the main process the registered AnchorService sends the query, and if it reports the
        // request was not sent, the listener is removed at once. When no service is registered,
        // the listener stays until a reply arrives or release is called.
        if(AppRuntime.isMainProcess()) {
            AnchorService service = (AnchorService) ProtocolContext.getInstance().get("anchor_service");
            if (service != null) {
                boolean isSucc = service.fetchFansNumber(anchorId, 0L);
                if (!isSucc) {
                    NotificationCenter.getInstance().unsubscribe(QueryAnchorSubscriberEvent.class, queryAnchorSubscriber);
                }
            }
        } else {
            // Outside the main process the request goes straight over the channel, carrying the
            // user id and the client type.
            ilive_new_anchor_follow_interface.GetFansNumberReq req = new ilive_new_anchor_follow_interface.GetFansNumberReq();
            req.anchor_uid.set(anchorId);
            req.client_type.set(AppConfig.getClientType());

            new CsTask()
                    .setCmd(536)
                    .setSubCmd(65)
                    .setRecvCallback(new OnCsRecv() {
                        @Override
                        public void onRecv(byte[] result) {
                            final ilive_new_anchor_follow_interface.GetFansNumberRsp rsp = new ilive_new_anchor_follow_interface.GetFansNumberRsp();

                            final QueryAnchorSubscriberEvent event = new QueryAnchorSubscriberEvent();

                            // The event is posted even when ret is nonzero, but then only
                            // resultCode is set, so the listener above ignores it. A parse failure
                            // posts nothing and leaves the listener subscribed.
                            try {
                                rsp.mergeFrom(result);

                                event.resultCode = rsp.ret.get();

                                if (event.resultCode == 0) {
                                    event.anchorUin = rsp.anchor_uid.get();
                                    event.fansCount = rsp.fans_count.get();
                                    // is_fans equal to 1 means self follows the user; any other
                                    // value reads as not following.
                                    event.isFans = rsp.is_fans.get() == 1;
                                }
                                NotificationCenter.getInstance().post(event);
                            } catch (IOException e) {
                                //忽略
                            }
                        }
                    }).sendMessage(req);
        }
    }

    @Override
    @CallSuper
    public void applyInfo(NewUserCenterInfo.GetPersonalInfoRsp rsp) {
        // Expects a non-null response. Example: fan_qun 12345 viewed by a non-anchor keeps 12345
        // and relabels the message button to ask to join the group. fan_qun 0, or any value when
        // self is an anchor, resets fanQunId to 0 and leaves the label alone.
        if (rsp.user_basic_info.has()) {
            NewUserCenterInfo.UserBasicInfo basicInfo = rsp.user_basic_info.get();
            if(basicInfo != null){
                fanQunId = basicInfo.fan_qun.get();
                userNick = basicInfo.user_nick.get();
                if (fanQunId > 0 && !isAnchor(selfUin)) {
                    privateMessageText.setText("申请加群");
                } else {
                    fanQunId = 0;
                }
            }
        }
    }

    @Override
    public void applyExtraInfo(NewUserCenterInfo.GetPersonalInfoRsp rsp) {

    }

    @Override
    @CallSuper
    public void release() {
        super.release();
        // Subclasses that override release must call super so that both listeners are dropped.
        NotificationCenter.getInstance().unsubscribe(QueryAnchorSubscriberEvent.class, queryAnchorSubscriber);
        NotificationCenter.getInstance().unsubscribe(AnchorSubscribeEvent.class, anchorSubscribeSubscriber);
    }

    protected View.OnClickListener mainPageClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // 打开个人主页
            onMainPageClick();
        }
    };

    protected View.OnClickListener privateMessageClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // 私信或加群
            onPrivateMessageClick();
        }
    };

    protected View.OnClickListener followClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // 关注
            onFollowClick();
        }
    };

    /**
     * The default follow and unfollow bundles are null. Subclasses return the data that
     * toggleFollow hands to AnchorService.
     */
    protected Bundle createFollowBundle() {
        return null;
    }

    protected Bundle createUnfollowBundle() {
        return null;
    }

    @CallSuper
    public void openUserPage() {
        // Both target activities are resolved by class name, and a failed lookup is silently
        // swallowed. Another user's card opens ClientCenterActivity, and one's own card opens
        // MineActivity.
        if (dialog != null && dialog.getActivity() != null) {
            Class<?> mine = null;
            Class<?> client = null;
            try {
                mine = Class.forName("com.tencent.now.app.userinfomation.userpage.MineActivity");
            } catch (Exception e) {

            }
            try {
                client = Class.forName("com.tencent.now.app.userinfomation.userpage.ClientCenterActivity");
            } catch (Exception e) {

            }
            try {
                Intent intent = new Intent(AppRuntime.getContext(), this.uin != selfUin ? client : mine);
                intent.putExtra("uin", this.uin);
                // The "from" extra tells the page whether the viewed user is this room's anchor or
                // a viewer.
                intent.putExtra("from", this.uin == this.anchorUin ? "live_anchor" : "live_viewer");
                intent.putExtra("mainRoomId", mainRoomId);
                intent.putExtra("subRoomId", roomId);
                // NEW_TASK is required because the activity is started from the application
                // context rather than from an Activity.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                AppRuntime.getContext().startActivity(intent);
            } catch (Exception e) {
                LogUtil.logException(e);
            }
        }
    }

    public final void followAnchor(boolean follow) {
        if (dialog != null && dialog.getActivity() != null) {
            // Needs a live dialog activity. It passes the viewed user, the anchor, the follow
            // flag, the nick saved by applyInfo and the current followState to Outsource's
            // private-chat opener.
            Outsource.IMiniCardApiDef.openPrivateChat(uin, anchorUin, follow, userNick, followState);
        }
    }

    //打开QQ资料卡
    public final void openQQProfile(long qqUin) {
        if (dialog != null) {
            FragmentActivity activity = dialog.getActivity();
            if (activity != null) {
                JumpQQUtil.openQQCard(activity, qqUin);
            }
        }
    }

    //处理点击关注
    public final void handleFollowClick() {
        // Guests are sent to the login page instead of following.
        if (AppRuntime.getLoginManager().isGuest()) {
            AppRuntime.getNowHandler().dispatch(Uri.parse("tnow://openpage/login"), null);
            return;
        }
        // 关注 or 取消关注
        boolean isAlreadyFollowed = followState == 1;
        Activity activity = AppRuntime.getActivityMgr().getTopAliveActivity();
        // Only a follow attempt is checked against phone certification, and when it is forbidden a
        // warning is shown instead; unfollowing always goes through. Example: followState -1 or 0
        // makes this a follow attempt, and 1 an unfollow.
        if (!isAlreadyFollowed && contentView != null && activity != null && RuntimeCenter.getComponent(PhoneCertificationMgr.class).isForbidden()) {
            RuntimeCenter.getComponent(PhoneCertificationMgr.class).showAlertWarning(activity, PhoneCertificationText.followAlertWarning, 2);
        } else {
            toggleFollow(!isAlreadyFollowed);
        }
    }

    private void toggleFollow(boolean needFollow) {
        // Reuses the AnchorService registered under "anchor_service", creating and registering one
        // if absent. queryFollowState in the main process then finds that same instance.
        AnchorService service = (AnchorService) ProtocolContext.getInstance().get("anchor_service");
        if (service == null) {
            service = new AnchorService();
            ProtocolContext.getInstance().set("anchor_service", service);
        }

        // The result is not handled here; the button changes only when an AnchorSubscribeEvent for
        // this user reaches the listener above.
        if (needFollow) {
            Bundle data = createFollowBundle();
            service.subscribeAnchor(uin, 1, data);
        } else {
            Bundle data = createUnfollowBundle();
            service.unsubscribeAnchor(uin, 1, data);
        }
    }
}
