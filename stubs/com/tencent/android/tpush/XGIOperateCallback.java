// Stands in for the push SDK's (com.tencent.android.tpush, the maker's SDK, served by no registry) operation
// callback: told how a registration ended.
package com.tencent.android.tpush;

public interface XGIOperateCallback {
    void onSuccess(Object data, int flag);

    void onFail(Object data, int errCode, String msg);
}
