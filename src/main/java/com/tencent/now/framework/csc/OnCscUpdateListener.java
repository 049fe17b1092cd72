/*
 * Callback that CscMgr invokes after each full configuration push replaces its model.
 */
package com.tencent.now.framework.csc;

public interface OnCscUpdateListener {
  void onUpdate();
}
