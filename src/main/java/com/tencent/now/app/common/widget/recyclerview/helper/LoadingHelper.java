/*
 * Deprecated abstract class with no members, adding no behaviour.
 */
package com.tencent.now.app.common.widget.recyclerview.helper;

@Deprecated
public abstract class LoadingHelper {
}
