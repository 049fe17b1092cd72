/*
 * Empty interface with no members, for media event types.
 */
package com.tencent.pe.core.Interface;

public interface MediaEventType {
}
