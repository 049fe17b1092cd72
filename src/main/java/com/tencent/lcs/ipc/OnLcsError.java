package com.tencent.lcs.ipc;

/**
 * 
 * 该接口是lcs对发送的数据请求失败时进行的回调
 * 
 */
public interface OnLcsError {

	/**
	 * 回调 errType -- 错误类型
	 * errMsg -- error msg
	 */
	public void onError(int errType, String errMsg);

}
