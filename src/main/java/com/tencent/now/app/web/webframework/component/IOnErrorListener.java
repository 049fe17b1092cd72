package com.tencent.now.app.web.webframework.component;

/**
 * error listener
 */
public interface IOnErrorListener
{
    /**
     * on Error
     */
    void onError(String desc);
}
