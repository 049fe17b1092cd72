/*
 * Fetches the room's recharge promotions, picks the one whose time window contains the current
 * server time, and reports it to a listener. queryPayInfo sends the request, and a successful
 * response replaces the stored list through handlePayInfo. When that list has more than one entry,
 * an hourly UI-thread task rescans it and keeps rescheduling itself until release cancels it and
 * drops the listener.
 */
package com.tencent.now.app.charge;

import com.tencent.component.core.log.LogUtil;
import com.tencent.component.core.thread.ThreadCenter;
import com.tencent.misc.utils.TimeUtil;
import com.tencent.mobileqq.pb.InvalidProtocolBufferMicroException;
import com.tencent.now.framework.channel.CsTask;
import com.tencent.now.framework.channel.OnCsRecv;
import com.tencent.pay_info.pay_info;

import java.util.ArrayList;
import java.util.List;

public class RechargeHelper implements ThreadCenter.HandlerKeyable {
    /**
     * Entries are scanned in list order, and the first whose window contains the current time
     * wins.
     */
    private List<pay_info.PayInfo> payInfos = new ArrayList<pay_info.PayInfo>();
    /**
     * A single instance updated in place and passed to the listener each time, so a held reference
     * sees later changes.
     */
    private RechargeInfo rechargeInfo = new RechargeInfo();
    private IPayInfoChangeListener listener;
    public static class RechargeInfo {
        public int iconType = -1;
        public String jumpUrl;
        @Override
        public boolean equals(Object o) {
            if(o == null || !(o instanceof RechargeInfo)){
                return false;
            }
            RechargeInfo other = (RechargeInfo) o;
            return other.iconType == iconType;
        }
    }
    public interface IPayInfoChangeListener{
        void onRechargeInfoChanged(RechargeInfo rechargeInfo);
    }
    /**
     * Unlike handlePayInfo, this task always reschedules itself, so once started it repeats hourly
     * until release.
     */
    Runnable refreshTask = new Runnable() {
        @Override
        public void run() {
            for(pay_info.PayInfo payInfo: payInfos){
                if(payInfo == null) {
                    continue;
                }
                long timestamp = TimeUtil.getServerCurTime();
                //大于bg_time， 且小于end_time
                if(timestamp > payInfo.bg_time.get() * 1000L && timestamp < payInfo.end_time.get() * 1000L){
                    rechargeInfo.iconType = payInfo.icon_type.get();
                    rechargeInfo.jumpUrl = payInfo.jump_url.get().toStringUtf8();
                    if(listener != null) {
                        listener.onRechargeInfoChanged(rechargeInfo);
                    }
                    break;
                }
            }
            scheduleRefresh();
        }
    };

    /**
     * ThreadCenter.clear drops every task keyed to this helper, not just the refresh.
     */
    public void release() {
        cancelRefresh();
        listener = null;
        ThreadCenter.clear(this);
    }

    /**
     * 设置监听器
     */
    public void setListener(IPayInfoChangeListener listener){
        this.listener = listener;
    }
    /**
     * 查询充值信息，返回结果为拉取最新充值信息列表， 激活定时器
     */
    public void queryPayInfo(long room_id, long anchor_uid) {
        pay_info.PayInfoReq req = new pay_info.PayInfoReq();
        req.room_id.set(room_id);
        req.anchor_uid.set(anchor_uid);
        new CsTask()
        .setCmd(657).setSubCmd(1)
        .setRecvCallback(new OnCsRecv() {
            @Override
            public void onRecv(byte[] data) {
                // A non-zero result or a parse error leaves the previous list, the recharge info
                // and any pending refresh untouched.
                try {
                    pay_info.PayInfoRsp rsp = new pay_info.PayInfoRsp();
                    rsp.mergeFrom(data);
                    if (rsp.result.get() != 0) {
                        LogUtil.e("RechargeHelper", "result = " + rsp.result.get());
                        return;
                    }
                    handlePayInfo(rsp);
                }
                catch (InvalidProtocolBufferMicroException e) {e.printStackTrace();}
            }
        }).sendMessage(req);
    }


    private void handlePayInfo(pay_info.PayInfoRsp rsp) {
        if(rsp == null) {
            return;
        }
        // The list is replaced as a whole; when no entry matches, the listener is not called and
        // rechargeInfo keeps its last values.
        payInfos.clear();
        payInfos.addAll(rsp.pay_info.get());
        for(pay_info.PayInfo payInfo: payInfos) {
            if(payInfo == null) {
                continue;
            }
            long timestamp = TimeUtil.getServerCurTime();
            long bgTimeMs = payInfo.bg_time.get() * 1000L;
            long endTimeMs = payInfo.end_time.get() * 1000L;
            //大于bg_time， 且小于end_time
            if(timestamp > bgTimeMs && timestamp < endTimeMs){
                rechargeInfo.iconType = payInfo.icon_type.get();
                rechargeInfo.jumpUrl = payInfo.jump_url.get().toStringUtf8();
                if(listener != null) {
                    listener.onRechargeInfoChanged(rechargeInfo);
                }
                break;
            }
        }
        // With zero or one entry no timer is started here, though one already pending from an
        // earlier response keeps running.
        if(payInfos.size() > 1){
            scheduleRefresh();
        }
    }
    private void scheduleRefresh() {
        // Removing before posting keeps at most one refreshTask pending.
        ThreadCenter.removeUITask(this, refreshTask);
        ThreadCenter.postDelayedUITask(this, refreshTask, 60 * 60 * 1000L);    //一小时后重试
    }

    private void cancelRefresh() {
        ThreadCenter.removeUITask(this, refreshTask);
    }
}
