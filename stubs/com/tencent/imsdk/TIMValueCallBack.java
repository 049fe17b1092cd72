// Stands in for the IM SDK's internal TIMValueCallBack (com.tencent.imsdk, the maker's SDK): the answer of a call with a value.
package com.tencent.imsdk;

public interface TIMValueCallBack<T> {
    void onError(int code, String desc);

    void onSuccess(T value);
}
