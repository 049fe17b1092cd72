/*
 * Declares list operations for a K-song room: rank, order-list, stage and mic-list queries, each
 * answered through an IProtoRspCallback, plus joining and leaving the order list. Rank, stage and
 * mic-list callbacks are typed, while the order-list ones are raw. Its push listener reports order
 * entries added, updated and removed as KLinkMicUserInfo, a change with no payload, and an order
 * state int.
 */
package com.tencent.extroom.ksong.service.basicservice.interfaces;

import com.tencent.extroom.ksong.service.basicservice.logic.listop.MicListInfo;
import com.tencent.extroom.ksong.service.basicservice.model.ksong.KLinkMicUserInfo;
import com.tencent.extroom.ksong.service.basicservice.model.ksong.KRoomStageInfo;
import com.tencent.extroom.ksong.service.basicservice.model.ksong.RankUserInfo;
import com.tencent.extroom.room.service.basicservice.IProtoRspCallback;
import com.tencent.extroom.room.service.basicservice.IServices;

import java.util.List;

/**
 * K歌-赛圈服务，连麦列表、点歌列表操作
 */
public interface IListOperationService<T> extends IServices {


    // 查询房间排行
    void queryRankList(long ts, long uin, int type, int num, IProtoRspCallback<List<RankUserInfo>> callBack);

    // 查询点歌列表
    void queryOrderList(long uin, long roomId, IProtoRspCallback callBack);

    // 查询舞台信息
    void queryStageInfo(long uin, IProtoRspCallback<KRoomStageInfo> callBack);

    // 加入点歌列表
    void updateOrderList(long roomId, long ts, IProtoRspCallback callBack);

    /**
     * Fetches the mic list of one room and returns it as a MicListInfo through the callback.
     */
    void queryMicList(long roomId, IProtoRspCallback<MicListInfo> callBack);

    // 退出点歌列表
    void removeFromOrderList(long roomId, long ts, IProtoRspCallback callBack);

    interface IOrderLinkMicPushListener extends IServices.OnPushListener {

        void onOrderAdded(KLinkMicUserInfo addOrder);

        void onOrderUpdated(KLinkMicUserInfo updateOrder);

        void onOrderChanged();

        void onOrderRemoved(KLinkMicUserInfo removeOrder);

        void onOrderStateChanged(int state);
    }
}
