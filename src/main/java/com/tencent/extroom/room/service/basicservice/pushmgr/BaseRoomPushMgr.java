/*
 * Routes raw push payloads to receivers grouped by sub-type. init must run first, because
 * addReceiver and dispatch both return at once while the map is still null. addReceiver files each
 * receiver under its own getPushType() value. dispatch(subType, data) then hands the same byte
 * array to every receiver in that list, in the order they were added. clear empties the map and
 * resets pushType to -1 but keeps the map, so receivers can be added again without another init.
 */
package com.tencent.extroom.room.service.basicservice.pushmgr;

import com.tencent.component.core.log.LogUtil;
import com.tencent.extroom.room.service.basicservice.pushmgr.push.IPushReceiver;

import java.util.ArrayList;
import java.util.HashMap;

public abstract class BaseRoomPushMgr
{
	/**
	 * Keyed by each receiver's getPushType(). The lists allow duplicates, so a receiver added
	 * twice is called twice per dispatch.
	 */
	protected HashMap<Integer, ArrayList<IPushReceiver>> receivers;
	/**
	 * Set by init and put back to -1 by clear.
	 */
	protected int pushType = -1;

	/**
	 * 分发PUSH
	 * 
	 * @param subType
	 *            小类
	 * @param data
	 *            自定义数据
	 */
	public void dispatch(int subType, byte[] data)
	{
		if (receivers == null) return;
		if (receivers.containsKey(subType))
		{
			ArrayList<IPushReceiver> l = receivers.get(subType);
			if (l != null)
			{
				for (IPushReceiver r : l)
				{
					r.onPush(data);
				}
			}
		}
	}

	/**
	 * 初始化
	 */
	public void init(int pushType)
	{
		this.pushType = pushType;
		receivers = new HashMap<Integer, ArrayList<IPushReceiver>>();
	}

	/**
	 * 清除资源
	 */
	public void clear()
	{
		receivers.clear();
		pushType = -1;
	}

	/**
	 * 注册PUSH监听
	 */
	public void addReceiver(final IPushReceiver obj)
	{
		if (receivers == null || obj == null) return;
		if (receivers.containsKey(obj.getPushType()))
		{
			ArrayList<IPushReceiver> l = receivers.get(obj.getPushType());
			if (l != null)
			{
				l.add(obj);
			} else
			{
				// Covers a key that is present but mapped to null: a fresh list replaces the null
				// entry.
				l = new ArrayList<IPushReceiver>();
				l.add(obj);
				receivers.put(obj.getPushType(), l);
			}
		} else
		{
			ArrayList<IPushReceiver> l = new ArrayList<IPushReceiver>();
			l.add(obj);
			receivers.put(obj.getPushType(), l);
		}
	}

	/**
	 * 取消注册PUSH监听
	 */
	public void removeReceiver(final IPushReceiver obj)
	{
		if (receivers == null || obj == null) return;
		if (receivers.containsKey(obj.getPushType()))
		{
			ArrayList<IPushReceiver> l = receivers.get(obj.getPushType());
			if (l != null)
			{
				// ArrayList.remove(Object) drops only the first equal entry, so a receiver added
				// twice stays registered once.
				l.remove(obj);
			}
		}
	}

	public static void log(String msg)
	{
		LogUtil.d("BaseRoomPushMgr", msg);
	}
}
