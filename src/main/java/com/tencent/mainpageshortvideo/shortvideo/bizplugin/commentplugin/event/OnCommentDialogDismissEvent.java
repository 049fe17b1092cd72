/*
 * Empty marker event with no fields; it carries only its type.
 */
package com.tencent.mainpageshortvideo.shortvideo.bizplugin.commentplugin.event;

public class OnCommentDialogDismissEvent {
}
