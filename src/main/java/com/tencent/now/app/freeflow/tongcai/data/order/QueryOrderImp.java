package com.tencent.now.app.freeflow.tongcai.data.order;

import com.tencent.component.core.log.LogUtil;

/**
 * Looks up the carrier free-flow order. The carrier's order service is not reachable from this
 * build, so a query answers null ("query failed", which keeps the current state), and stream URLs
 * are used as they are.
 */
public class QueryOrderImp {

    public interface OnQueryResult {
        void onResult(Order order);
    }

    public void query(OnQueryResult callback) {
        LogUtil.i("FreeFlow_TongCai", "order service not available, query gives no order");
        callback.onResult(null);
    }

    public String buildTongCaiUrl(String src) {
        return src;
    }
}
