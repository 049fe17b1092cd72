package com.tencent.component.core.extension;

import android.content.Context;

import com.tencent.component.core.extension.impl.ExtensionImplLoader;

/**
 * 通用的一个数据处理中心
 * 
 */
public class ExtensionCenter
{
	static ExtensionImplLoader loader;

	/**
	 * 初始化扩展点
	 */
	public static void init(Context context, int xmlId)
	{
		// Only the first call's context and xmlId take effect; later calls are ignored.
		if (loader == null)
		{
			loader = new ExtensionImplLoader(context, xmlId);
		}
	}

	/**
	 * 分发一个数据到其所有处理接口实现上
	 * 
	 * @param pointName 扩展点名，包括包名
	 * @param data 待处理的数据
	 */
	public static void dispatch(String pointName, ExtensionData data)
	{
		// init must have run first, because loader stays null until then.
		loader.dispatch(pointName, data);
	}

	/**
	 * 往这个中心里增加一种处理数据的某种业务处理实现
	 * 
	 * @param ePointName 扩展点名，包括包名
	 * @param extension 一种数据处理的接口实现
	 */
	public static void addExtension(String ePointName, IExtension extension)
	{
		loader.addExtension(ePointName, extension);
	}

	/**
	 * 从中心里删除一个数据处理的接口
	 * 
	 * @param key 扩展点名
	 * @param process 待删除的处理实现接口
	 */
	public static void removeExtension(String key, IExtension process)
	{
		loader.removeExtension(key, process);
	}
}
