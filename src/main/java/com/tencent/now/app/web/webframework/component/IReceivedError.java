package com.tencent.now.app.web.webframework.component;

/**
 * Reports a page load failure with its code, description and url.
 */
public interface IReceivedError
{
    /**
     * receives a load error
     */
    void onReceivedError(int errCode, String desc, String url);
}
