/*
 * Defines a business helper: attach receives a non-null root ViewGroup and an outside flag. It is
 * given a UI controller and a helper proxy, and it exposes a JS sender.
 */
package com.tencent.now.app.web.webframework.helper;

import android.support.annotation.NonNull;
import android.view.ViewGroup;

import com.tencent.now.app.web.webframework.adapter.WebUiController;
import com.tencent.now.app.web.webframework.calljs.IJsSender;

/**
 * 代表一个业务的对应实现的helper，还是将同一个业务下不同的实现做接口上抽象，
 */
public interface IHelper {


    void attach(@NonNull ViewGroup root, boolean outside);

    void setUiController(WebUiController uiController);

    IJsSender getJsSender();

    void setHelperProxy(IHelperProxy helperProxy);

}
