package com.tencent.now.share;

/**
 * 带纯文字内容的分享
 */
public interface IShareWithPureText {
    /**
     * 得到纯文字的分享内容
     */
    String getPlainText();
}
