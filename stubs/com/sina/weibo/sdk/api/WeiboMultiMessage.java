// Stand-in for the Weibo share SDK (com.sina.weibo.sdk): what one Weibo share sends.
package com.sina.weibo.sdk.api;

public class WeiboMultiMessage {
    public TextObject textObject;
    public ImageObject imageObject;
}
