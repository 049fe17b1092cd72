// Stands in for the IM SDK's internal TIMCallBack (com.tencent.imsdk, the maker's SDK): the answer of a call without a value.
package com.tencent.imsdk;

public interface TIMCallBack {
    void onError(int code, String desc);

    void onSuccess();
}
