// Stands in for the IM SDK's TIMValueCallBack (com.tencent, the maker's SDK): the answer of a call with a value.
package com.tencent;

public interface TIMValueCallBack<T> {
    void onError(int code, String desc);

    void onSuccess(T value);
}
