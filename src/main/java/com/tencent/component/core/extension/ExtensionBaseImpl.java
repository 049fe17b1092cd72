/*
 * Base for extensions that register themselves under a point name; register keeps the name so
 * unRegister removes the same entry, and both need ExtensionCenter.init to have run first.
 */
package com.tencent.component.core.extension;

/**
 * 扩展点实现的基类，可通过扩展点名注册到扩展中心
 * 
 */
public abstract class ExtensionBaseImpl implements IExtension
{
	String name;

	/**
	 * 注册一个扩展点的实现
	 * 
	 * @param ePointName 扩展点的全路径名，包括包名
	 */
	public void register(String ePointName)
	{
		this.name = ePointName;
		ExtensionCenter.addExtension(ePointName, this);
	}

	/**
	 * 注销这个扩展点
	 * 
	 */
	public void unRegister()
	{
		ExtensionCenter.removeExtension(name, this);
	}
}
