// Stands in for the IM SDK's TIMCallBack (com.tencent, the maker's SDK, served by no registry): the answer of a call without a value.
package com.tencent;

public interface TIMCallBack {
    void onError(int code, String desc);

    void onSuccess();
}
