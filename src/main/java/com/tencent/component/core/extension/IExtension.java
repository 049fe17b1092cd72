/*
 * Contract for an extension: onCreate before use, process for each dispatched data, onDestroy when
 * discarded.
 */
package com.tencent.component.core.extension;

import android.content.Context;

/**
 * 
 * 业务处理接口
 * 
 */
public interface IExtension
{
	public void onCreate(Context context);

	/**
	 * 对数据进行一种业务处理
	 * 
	 * @param data 待执行业务处理的数据
	 */
	public void process(ExtensionData data);

	public void onDestroy();
}
