/*
 * Sends the recommend-subscribe requests over the CS channel and turns the replies into list data.
 * sendRecommedAnchorReq maps each response group to one RecommendSubscribeAnchorListData row of
 * RecommendAnchorInfo entries, in response order. sendFollowAnchorReq sends the uins of the
 * anchors it is given. Each failure path reaches the listener's error method: a parse failure or
 * timeout as (-1, null), a channel error with its own code and message, and a non-zero result with
 * the server's code and message. The manager keeps no state between calls.
 */
package com.tencent.now.app.subscriberecommend.logic;

import android.content.Context;

import com.tencent.component.core.event.EventCenter;
import com.tencent.component.core.log.LogUtil;
import com.tencent.component.core.runtime.impl.RuntimeComponent;
import com.tencent.ilive_recommend_subscribe.RecommendSubscribeProto;
import com.tencent.misc.event.BatchSubscribeEvent;
import com.tencent.mobileqq.pb.InvalidProtocolBufferMicroException;
import com.tencent.now.app.subscriberecommend.data.RecommendAnchorInfo;
import com.tencent.now.app.subscriberecommend.data.RecommendSubscribeAnchorListData;
import com.tencent.now.framework.channel.CsTask;
import com.tencent.now.framework.channel.OnCsError;
import com.tencent.now.framework.channel.OnCsRecv;
import com.tencent.now.framework.channel.OnCsTimeout;

import java.util.ArrayList;
import java.util.List;

/**
 * The recommended anchors of a scene (21251/1: 1 new user, 2 the follow tab's floating view, 3 the
 * recommend page), each group a row of the list, and following the ticked ones at once (21251/2).
 * A follow that went through posts BatchSubscribeEvent.
 */
public class RecommedAnchorDataManager implements RuntimeComponent {

    private static final String TAG = "RecommedAnchorDataManager";
    /**
     * Both requests share this command; sub-command 1 fetches recommendations and sub-command 2
     * follows.
     */
    private static final int CMD = 21251;

    /**
     * Callback for sendRecommedAnchorReq; onError also covers parse failure and timeout, both as
     * errCode -1 with a null message.
     */
    public interface RecommedAnchorDataListener {
        void onReceiveData(ArrayList<RecommendSubscribeAnchorListData> data);

        void onError(int errCode, String errString);
    }

    /**
     * Callback for sendFollowAnchorReq; subRet and followUserNum pass on the response's sub_ret
     * and follow_num unchanged.
     */
    public interface FollowAnchorListener {
        void onSuccess(String subRet, int followUserNum);

        void onFollowError(int errCode, String errString);
    }

    @Override
    public void onCreate(Context context) {
    }

    @Override
    public void onDestroy() {
    }

    /**
     * The scene selects which recommendation set the server returns; refresh is sent as 1 or 0.
     */
    public void sendRecommedAnchorReq(int scene, boolean refresh, final RecommedAnchorDataListener listener) {
        RecommendSubscribeProto.GetRecommendAnchorReq req = new RecommendSubscribeProto.GetRecommendAnchorReq();
        req.scene.set(scene);
        req.refresh.set(refresh ? 1 : 0);
        new CsTask().setCmd(CMD).setSubCmd(1)
                .setRecvCallback(new OnCsRecv() {
                    @Override
                    public void onRecv(byte[] data) {
                        RecommendSubscribeProto.GetRecommendAnchorRsp rsp = new RecommendSubscribeProto.GetRecommendAnchorRsp();
                        try {
                            // A body that fails to parse is reported the same way as a timeout,
                            // (-1, null), and no rows are built.
                            rsp.mergeFrom(data);
                        } catch (InvalidProtocolBufferMicroException e) {
                            LogUtil.e(TAG, "recommend anchors parse error");
                            listener.onError(-1, null);
                            return;
                        }
                        // Any non-zero result ends here with the server's error text, before any
                        // row is built.
                        if (rsp.result.get() != 0) {
                            listener.onError(rsp.result.get(), rsp.err_msg.get());
                            return;
                        }
                        ArrayList<RecommendSubscribeAnchorListData> rows = new ArrayList<>();
                        // Each group becomes one row with its title. A group with no anchors still
                        // yields a row with an empty list, and a response with no groups passes an
                        // empty list to onReceiveData.
                        for (RecommendSubscribeProto.RecommendAnchorGroup group : rsp.groups.get()) {
                            List<RecommendAnchorInfo> anchors = new ArrayList<>();
                            for (RecommendSubscribeProto.RecommendAnchor anchor : group.anchors.get()) {
                                // Every new RecommendAnchorInfo starts selected, so all received
                                // anchors count as ticked until the user unticks them.
                                anchors.add(new RecommendAnchorInfo(anchor.uin.get(), anchor.nick_name.get(),
                                        anchor.head_url.get(), anchor.extra_info.get()));
                            }
                            rows.add(new RecommendSubscribeAnchorListData(group.title.get(), anchors));
                        }
                        listener.onReceiveData(rows);
                    }
                })
                .setErrorCallback(new OnCsError() {
                    @Override
                    public void onError(int code, String msg) {
                        listener.onError(code, msg);
                    }
                })
                .setTimeoutCallback(new OnCsTimeout() {
                    @Override
                    public void onTimeout() {
                        listener.onError(-1, null);
                    }
                })
                .sendMessage(req);
    }

    /**
     * Sends the uins of all given anchors, whatever their selected flag; callers pass the ticked
     * ones, e.g. from RecommendSubscribeAdapter.getSelectedAnchors. An empty list sends a request
     * with no uins.
     */
    public void sendFollowAnchorReq(ArrayList<RecommendAnchorInfo> anchors, final FollowAnchorListener listener) {
        RecommendSubscribeProto.BatchFollowReq req = new RecommendSubscribeProto.BatchFollowReq();
        for (RecommendAnchorInfo anchor : anchors) {
            req.anchor_uins.add(anchor.getUin());
        }
        new CsTask().setCmd(CMD).setSubCmd(2)
                .setRecvCallback(new OnCsRecv() {
                    @Override
                    public void onRecv(byte[] data) {
                        RecommendSubscribeProto.BatchFollowRsp rsp = new RecommendSubscribeProto.BatchFollowRsp();
                        try {
                            rsp.mergeFrom(data);
                        } catch (InvalidProtocolBufferMicroException e) {
                            LogUtil.e(TAG, "follow anchors parse error");
                            listener.onFollowError(-1, null);
                            return;
                        }
                        if (rsp.result.get() != 0) {
                            listener.onFollowError(rsp.result.get(), rsp.err_msg.get());
                            return;
                        }
                        // The event is posted before onSuccess is called, and it is not posted on
                        // any error path.
                        EventCenter.post(new BatchSubscribeEvent());
                        listener.onSuccess(rsp.sub_ret.get(), rsp.follow_num.get());
                    }
                })
                .setErrorCallback(new OnCsError() {
                    @Override
                    public void onError(int code, String msg) {
                        listener.onFollowError(code, msg);
                    }
                })
                .setTimeoutCallback(new OnCsTimeout() {
                    @Override
                    public void onTimeout() {
                        listener.onFollowError(-1, null);
                    }
                })
                .sendMessage(req);
    }
}
