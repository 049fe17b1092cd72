/*
 * Implements the SDK extra-info provider interface, declaring no members itself.
 */
package com.tencent.now.od.logic.core.av.impl;

import com.tencent.ilivesdk.core.impl.ExtraInfoProvider;

public class ODExtInfoProvider implements ExtraInfoProvider {
}
