/*
 * Callback that receives the reply Bundle for a sent request.
 */
package com.tencent.lcs.ipc;

import android.os.Bundle;

/**
 * 
 * 该接口是lcs对接收的数据进行回调
 * 
 */
public interface OnLcsRecv {

	public void onRecv(Bundle data);
}
