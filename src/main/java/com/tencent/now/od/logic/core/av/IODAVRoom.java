/*
 * Marker interface extending IODState with no methods of its own.
 */
package com.tencent.now.od.logic.core.av;

import com.tencent.now.od.logic.common.IODState;

@SuppressWarnings("unused")
public interface IODAVRoom extends IODState {
}
