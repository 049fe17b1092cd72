/*
 * Runs the implementations of named extension points. On the first dispatch an XML resource is
 * parsed into points, which maps each point id to class names. The first dispatch of a point
 * resolves those names to constructors, caches them in constructors and drops the point from
 * points. Each later dispatch builds fresh instances from the cache, and every such instance lives
 * for one call: onCreate, process, onDestroy. Instances given to addExtension instead stay in
 * extensions and process every dispatch of their point, after the short-lived ones.
 */
package com.tencent.component.core.extension.impl;

import android.content.Context;
import android.content.res.XmlResourceParser;
import android.util.Log;

import com.tencent.component.core.extension.ExtensionData;
import com.tencent.component.core.extension.IExtension;
import com.tencent.component.core.log.LogUtil;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class ExtensionImplLoader
{
	final String tag = "ExtensionParser";

	Context context;
	int xmlResId;
	/**
	 * Set by dispatch, the only method that parses; addExtension and removeExtension work before
	 * any parse.
	 */
	boolean parsed = false;

	/**
	 * Point id to class names not yet resolved; an entry is removed once createExtensions has
	 * tried its names.
	 */
	ConcurrentHashMap<String, Set<String>> points = new ConcurrentHashMap<String, Set<String>>();
	/**
	 * Point id to the public no-argument constructors of its resolved classes; once present, it
	 * replaces points for that id.
	 */
	ConcurrentHashMap<String, Set<Constructor<?>>> constructors = new ConcurrentHashMap<String, Set<Constructor<?>>>();
	/**
	 * Point id to long-lived instances from addExtension.
	 */
	ConcurrentHashMap<String, Set<IExtension>> extensions = new ConcurrentHashMap<String, Set<IExtension>>();

	public ExtensionImplLoader(Context context, int xmlResId)
	{
		super();
		this.context = context;
		this.xmlResId = xmlResId;
	}

	public void dispatch(String ePoint, ExtensionData data)
	{
		if (!parsed)
		{
			parseXml(xmlResId);
			parsed = true;
		}

		Set<IExtension> _extensions = createExtensions(ePoint);
		if (_extensions != null)
		{
			Iterator<IExtension> iterator = _extensions.iterator();
			while (iterator.hasNext())
			{
				IExtension extension = iterator.next();
				if (extension != null)
				{
					extension.process(data);
					extension.onDestroy();
					// Each temporary instance is destroyed and removed right after processing, so
					// none outlives the dispatch.
					iterator.remove();
				}
			}
		}

		Set<IExtension> s = this.extensions.get(ePoint);
		// Iterates over a copy, so a process call that adds or removes extensions for this point
		// does not disturb the loop.
		Set<IExtension> s2 = s != null ? new HashSet<IExtension>(s) : null;
		if (s2 != null)
		{
			for (IExtension extension : s2)
			{
				if (extension != null)
				{
					extension.process(data);
				}
			}
		}
	}

	void parseXml(int xmlResId)
	{
		XmlResourceParser xmlParser = null;
		try
		{
			xmlParser = context.getResources().getXml(xmlResId);

			while (xmlParser.getEventType() != XmlResourceParser.END_DOCUMENT)
			{
				// Only Point elements count, for example a Point element with id set to the point
				// and a class name as its text content.
				if (xmlParser.getEventType() == XmlResourceParser.START_TAG && "Point".equals(xmlParser.getName()))
				{
					String epName = xmlParser.getAttributeValue(null, "id");
					// nextText leaves the parser on the end tag, so the following next() moves
					// past this element.
					String value = xmlParser.nextText();
					// Empty text is skipped. Repeated ids collect their names in one set, where
					// duplicate names collapse.
					if (value != null && !"".equals(value))
					{
						Set<String> impls = points.get(epName);
						if (impls == null)
						{
							impls = new HashSet<String>();
							points.put(epName, impls);
						}

						impls.add(value);
					}
				}

				xmlParser.next();
			}
		}
		catch (Exception e)
		{
			// Any exception ends parsing, but the points read before it stay in the map.
			Log.e(tag, e.getMessage());
		}
		finally
		{
			if (xmlParser != null)
			{
				xmlParser.close();
			}
		}

		LogUtil.e(tag, "total points " + points.size());

	}

	Set<IExtension> createExtensions(String ePoint)
	{
		Set<IExtension> _extensions = null;

		// Cached constructors mean the names were already resolved, so only new instances are
		// built here.
		Set<Constructor<?>> ctrs = this.constructors.get(ePoint);
		if (ctrs != null)
		{
			for (Constructor<?> constructor : ctrs)
			{
				IExtension extension = newExtension(constructor);
				if (extension != null)
				{
					extension.onCreate(this.context);

					if (_extensions == null)
					{
						_extensions = new HashSet<IExtension>();
					}
					_extensions.add(extension);
				}
			}
		}
		else
		{
			Set<String> set = points.get(ePoint);
			if (set != null)
			{
				for (String impl : set)
				{
					IExtension extension = createExtension(ePoint, impl);
					if (extension != null)
					{
						extension.onCreate(this.context);

						if (_extensions == null)
						{
							_extensions = new HashSet<IExtension>();
						}
						_extensions.add(extension);
					}
				}

				// Resolution happens once per point. If every name failed, neither map has the
				// point afterwards, so later dispatches create nothing for it.
				points.remove(ePoint);
			}
		}

		return _extensions;
	}

	IExtension createExtension(String epName, String impl)
	{
		IExtension extension = null;

		if (impl != null && epName != null)
		{
			try
			{
				Class<?> cls = Class.forName(impl);
				if (cls != null)
				{
					// Requires a public no-argument constructor, which is cached before any
					// instance is built.
					Constructor<?> constructor = cls.getConstructor();
					Set<Constructor<?>> ctrs = this.constructors.get(epName);
					if (ctrs == null)
					{
						ctrs = new HashSet<Constructor<?>>();
						this.constructors.put(epName, ctrs);
					}
					ctrs.add(constructor);

					extension = newExtension(constructor);
					return extension;
				}
			}
			catch (Exception e)
			{
				LogUtil.e(tag, e.getMessage());
			}

			// Reached only when loading the class or finding its constructor throws; the method
			// then returns null.
			LogUtil.e(tag, "create extension impl: " + impl + "fail");
		}

		return extension;
	}

	IExtension newExtension(Constructor<?> constructor)
	{
		if (constructor != null)
		{
			try
			{
				Object o = constructor.newInstance();
				if (o != null)
				{
					return (IExtension) o;
				}
			}
			catch (IllegalAccessException e)
			{
				LogUtil.e(tag, e.getLocalizedMessage());
			}
			catch (InstantiationException e)
			{
				LogUtil.e(tag, e.getLocalizedMessage());
			}
			catch (InvocationTargetException e)
			{
				LogUtil.e(tag, e.getLocalizedMessage());
			}
			catch (ClassCastException e)
			{
				// Thrown when the class does not implement IExtension; like the other failures
				// here, it yields null.
				LogUtil.e(tag, e.getLocalizedMessage());
			}
		}

		return null;
	}

	/**
	 * 往这个中心里增加一种处理数据的某种业务处理实现
	 * 
	 * @param ePoint 扩展点名，包括包名
	 * @param extension 一种数据处理的接口实现
	 */
	public void addExtension(String ePoint, IExtension extension)
	{
		if (ePoint != null && extension != null)
		{
			LogUtil.v(tag, "add extension: " + extension.getClass());
			Set<IExtension> extensions = this.extensions.get(ePoint);
			if (extensions == null)
			{
				extensions = new HashSet<IExtension>();
				this.extensions.put(ePoint, extensions);
			}

			// onCreate runs on every add, even for an instance already in the set, although the
			// set keeps it only once.
			extension.onCreate(this.context);
			extensions.add(extension);
		}
	}

	/**
	 * 从中心里删除一个数据处理的接口
	 * 
	 * @param ePoint 扩展点名
	 * @param extension 待删除的处理实现接口
	 */
	public void removeExtension(String ePoint, IExtension extension)
	{
		if (ePoint != null && extension != null)
		{
			Set<IExtension> s = this.extensions.get(ePoint);
			if (s != null)
			{
				// onDestroy runs whenever the point has a set, whether or not this instance is in
				// it.
				extension.onDestroy();
				s.remove(extension);
			}
		}
	}

}
