package com.tencent.component.appx.utils;

/**
 * The shown implementation returns lowercase hex, or an empty string on failure.
 */
public interface IAppMisc {

    /**
     * 获取指定文本的 SHA1 散列
     */
    String sha1(String text);
}
