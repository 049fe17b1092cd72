package com.tencent.component.core.extension;

/**
 * 回调接口
 * 
 */
public interface Callback
{
	/**
	 * 回调函数
	 * 
	 * @param data 回调数据
	 */
	void call(ExtensionData data);
}
