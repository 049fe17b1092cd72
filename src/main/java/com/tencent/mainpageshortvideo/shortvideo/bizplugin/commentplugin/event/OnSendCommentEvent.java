/*
 * Fields posted when a comment is sent: the feed id, the typed text, the hint shown at send time
 * and the chosen label, if any.
 */
package com.tencent.mainpageshortvideo.shortvideo.bizplugin.commentplugin.event;

import com.tencent.shortvideoplayer.comments.entity.InputLableData;

/**
 * 点击发送后的事件
 */
public class OnSendCommentEvent {
    public long videoId;
    public String content;
    public String hint;
    public InputLableData inputLabel; // 输入标签
}
