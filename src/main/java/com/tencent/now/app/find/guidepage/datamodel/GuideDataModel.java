/*
 * Fetches guide-page recommendations over the CS channel and converts the protobuf reply into
 * PopularRankData and RecommendAnchorData for a single listener. requestRecommend builds a
 * RecommendReq from a caller type code and sends it. handleResponse parses the bytes, sets
 * dataReceived on a zero error code, and notifies the listener once for each section present.
 * Errors, timeouts and parse failures are only logged and leave dataReceived unchanged, so the
 * caller can ask again.
 */
package com.tencent.now.app.find.guidepage.datamodel;

import com.tencent.component.core.log.LogUtil;
import com.tencent.litefind.NewLiteFind;
import com.tencent.mobileqq.pb.InvalidProtocolBufferMicroException;
import com.tencent.now.framework.channel.CsTask;
import com.tencent.now.framework.channel.OnCsError;
import com.tencent.now.framework.channel.OnCsRecv;
import com.tencent.now.framework.channel.OnCsTimeout;

public class GuideDataModel {

    private OnDataReadyListener listener;
    /**
     * Set true only by a parsed reply with error code 0, and never reset, so one success stops
     * GuidePageFragment from refetching for this model's lifetime.
     */
    private boolean dataReceived;

    public GuideDataModel() {
        dataReceived = false;
    }

    public void setOnDataReadyListener(OnDataReadyListener listener) {
        this.listener = listener;
    }

    public boolean isDataReceived() {
        return dataReceived;
    }

    public void requestRecommend(int type) {

        NewLiteFind.RecommendReq recommendReq = new NewLiteFind.RecommendReq();
        // Type codes map as follows: 2 sends data type 16; 3 sends data type 1 plus
        // change_new_batch; any other value, including 1, sends 17.
        if (2 == type) {
            recommendReq.uint32_data_type.set(16);
        } else if (3 == type) {
            recommendReq.uint32_data_type.set(1);
            recommendReq.uint32_change_new_batch.set(1);
        }else {
            recommendReq.uint32_data_type.set(17);
        }

        // The reply bytes go to handleResponse. Error and timeout only log, so no listener call is
        // made on failure.
        new CsTask().setCmd(0x4004).setSubCmd(102).setRecvCallback(new OnCsRecv() {
            @Override
            public void onRecv(byte[] data) {

                handleResponse(data);
            }
        }).setErrorCallback(new OnCsError() {
            @Override
            public void onError(int errorType, String msg) {

                LogUtil.e("GuideDataModel", "send error, code=" + errorType + ", msg=" + msg);
            }
        }).setTimeoutCallback(new OnCsTimeout() {
            @Override
            public void onTimeout() {

                LogUtil.e("GuideDataModel", "send timeout!");
            }
        }).sendMessage(recommendReq);
    }

    private void handleResponse(byte[] data) {

        // A null payload is logged and dropped without touching dataReceived.
        if (data == null) {
            LogUtil.e("GuideDataModel", "data is null");
            return;
        }

        try {
            NewLiteFind.RecommendRsp recommendRsp = new NewLiteFind.RecommendRsp();
            recommendRsp.mergeFrom(data);

            if (recommendRsp.msg_retinfo.uint32_err_code.get() == 0) {
                // This flag is set before the sections are checked, so a successful reply with no
                // ranks and no users still counts as received.
                dataReceived = true;

                // The rank callback needs at least one entry; otherwise the popular view keeps its
                // previous state.
                if (recommendRsp.rpt_rank_list.has() && recommendRsp.rpt_rank_list.size() > 0) {
                    PopularRankData rankData = new PopularRankData();
                    for (int i = 0; i < recommendRsp.rpt_rank_list.size(); i++) {
                        PopularRankData.RankInfo rankInfo = new PopularRankData.RankInfo();
                        rankInfo.category = recommendRsp.rpt_rank_list.get(i).category.get();
                        rankInfo.categoryName = recommendRsp.rpt_rank_list.get(i).category_name.get();
                        rankInfo.categoryDesc = recommendRsp.rpt_rank_list.get(i).category_desc.get();
                        rankInfo.jumpUrl = recommendRsp.rpt_rank_list.get(i).jump_url.get();

                        // Anchor pictures are copied in the order the server sent them.
                        for (int j = 0; j < recommendRsp.rpt_rank_list.get(i).rank_mem.size(); j++) {
                            rankInfo.anchorPics.add(recommendRsp.rpt_rank_list.get(i).rank_mem.get(j).anchor_pic.get());
                        }

                        rankData.rankInfos.add(rankInfo);
                    }

                    if (listener != null) {
                        listener.onPopularRankReady(rankData);
                    }
                }

                // Unlike the rank section, this branch checks only has() and not a positive size.
                if (recommendRsp.rpt_rcm_users.has()) {
                    RecommendAnchorData anchorData = new RecommendAnchorData();
                    for (int i = 0, size = recommendRsp.rpt_rcm_users.size(); i < size; i++) {
                        NewLiteFind.RcmUserInfo userInfo = recommendRsp.rpt_rcm_users.get(i);
                        // Null entries are skipped, so anchorList can hold fewer rooms than the
                        // reply lists.
                        if (userInfo != null) {
                            RecommendAnchorData.RoomInfo roomInfo = new RecommendAnchorData.RoomInfo();
                            roomInfo.id = userInfo.string_id.get();
                            roomInfo.roomName = userInfo.string_name.get();
                            roomInfo.logoUrl = userInfo.string_img_url.get();
                            roomInfo.nickname = userInfo.string_user_nickname.get();
                            roomInfo.location = userInfo.string_location.get();
                            roomInfo.userCount = userInfo.uint32_watch_count.get();   // 观看人数
                            roomInfo.jumpUrl = userInfo.string_jump_url.get(); // 跳转url
                            roomInfo.type = userInfo.uint32_is_operation.get(); // 是否运营数据
                            anchorData.anchorList.add(roomInfo);
                        }
                    }

                    if (listener != null) {
                        listener.onRecommendAnchorReady(anchorData);
                    }
                }

            } else {
                LogUtil.e("GuideDataModel", "svr return error, code=" + recommendRsp.msg_retinfo.uint32_err_code.get());
            }
        } catch (InvalidProtocolBufferMicroException e) {
            LogUtil.logException(e);
        }
    }

    public interface OnDataReadyListener {
        void onPopularRankReady(PopularRankData data);

        void onRecommendAnchorReady(RecommendAnchorData data);
    }
}
