// Stands in for the QQ open SDK's IUiListener (com.tencent.tauth, the maker's SDK, served by no registry): the
// answer of a login or share call.
package com.tencent.tauth;

public interface IUiListener {
    void onComplete(Object response);

    void onError(UiError error);

    void onCancel();
}
