/*
 * Declares an empty event type with no fields, so receivers react only to its type.
 */
package com.tencent.now.app.room.bizplugin.linkmicplugin.biz.truth;

public class EndQuestionEvent {
}
