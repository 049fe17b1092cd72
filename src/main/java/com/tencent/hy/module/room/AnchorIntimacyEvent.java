/*
 * Declares an empty event type with no fields or methods.
 */
package com.tencent.hy.module.room;

public class AnchorIntimacyEvent {
}
