/*
 * Keeps a capped, shared list that pairs a tinyid with a string identifier, reached through a
 * lazily created singleton. Lookups by either key return the first match and refresh its
 * timestamp, so reads extend an entry's life. put validates its input, then drops any entry with
 * the same identifier (ignoring case) and any entry idle for the expiry time, then adds the new
 * pair only if fewer than 100 entries remain.
 */
package com.tencent.component.utils;

import com.tencent.component.core.log.LogUtil;

import java.util.ArrayList;
import java.util.List;

public class TinyidCacheService {

	private static String TAG = "AVTrace|TinyidCacheService|";
	private long maxSize = 100;
	/**
	 * Idle time in milliseconds, measured from creation or the last lookup; 60000 is one minute.
	 */
	private long expireMillis = 60000;
	private static TinyidCacheService instance = null;
	private static List<TinyidContext> cacheList;

	public static TinyidCacheService getInstance() {
		if (instance != null) {
			return instance;
		}

		instance = new TinyidCacheService();
		// The list is created only alongside the first instance, so the instance methods must be
		// reached through getInstance.
		cacheList = new ArrayList<TinyidCacheService.TinyidContext>();
		LogUtil.i(TAG, "Start Service TinyidCache.........");
		return instance;
	}

	public class TinyidContext {
		public long tinyid;
		public String identifier;
		public long timestamp;

		TinyidContext(long tinyid, String identifier) {
			this.tinyid = tinyid;
			this.identifier = identifier;
			this.timestamp = System.currentTimeMillis();
		}
	}

	/**
	 * Only identifiers are deduplicated, so two identifiers may share a tinyid, and this returns
	 * whichever comes first in list order.
	 */
	public TinyidContext getByTinyid(long tinyid) {
		try {
			int index = 0;
			for (index = 0; index < cacheList.size(); index++) {
				TinyidContext element = cacheList.get(index);
				if (element.tinyid == tinyid) {
					element.timestamp = System.currentTimeMillis();

					LogUtil.i(TAG, "TinyidContext get( long tinyid )"
							+ tinyid + " indentifier:" + element.identifier
							+ " index:" + index + " element.mTimestamp:"
							+ element.timestamp);
					return element;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return null;
	}

	public TinyidContext getByIdentifier(String ids) {
		try {
			int index = 0;
			for (index = 0; index < cacheList.size(); index++) {
				TinyidContext element = cacheList.get(index);
				// A null ids never matches, because equalsIgnoreCase returns false for null.
				if (element.identifier.equalsIgnoreCase(ids)) {
					element.timestamp = System.currentTimeMillis();

					LogUtil.i(TAG,
							"TinyidContext get( long tinyid )" + element.tinyid
									+ " indentifier:" + element.identifier
									+ " index:" + index + " element.mTimestamp:"
									+ element.timestamp);
					return element;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	public void put(String ids, long tinyid) {
		try {
			if (!isValidEntry(ids, tinyid)) {
				LogUtil.i(TAG, "put.isValidCheck failed.");
				return;
			}

			// Stale entries are pruned before the size check so they free room: with 100 entries
			// and 3 expired, 97 remain and the add succeeds.
			removeStale(ids);
			
			// When the list is full the new pair is dropped and the existing entries are kept.
			if (cacheList.size() >= maxSize) {
			    LogUtil.i(TAG, "insert indentifier :" + ids + " tinyid:"
                        + tinyid + " failed. list size is full.");
				return;
			}
		
			cacheList.add(new TinyidContext(tinyid, ids));
			LogUtil.i(TAG, "insert indentifier :" + ids + " tinyid:" + tinyid
					+ " ok.");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void removeStale(String ids) {
		// Remove previous, and any stale, entries
		int indexStale = cacheList.size() - 1;
		// Walking backwards means removing at an index never shifts entries that are still
		// unvisited.
		for (indexStale = cacheList.size() - 1; indexStale >= 0; indexStale--) {
			TinyidContext element = cacheList.get(indexStale);
			if (element.identifier.equalsIgnoreCase(ids)) {
				cacheList.remove(indexStale);
				LogUtil.i(TAG, "mCacheTable.remove(index):" + indexStale);

			} else if ((System.currentTimeMillis() - element.timestamp) >= expireMillis) {
				cacheList.remove(indexStale);
				LogUtil.i(TAG, "mCacheTable.remove(index);:" + indexStale);
			}
		}
	}

	private boolean isValidEntry(String ids, long tinyid) {
		// Accepts identifiers of 1 to 19 characters and a positive tinyid; a null ids throws, and
		// put catches it.
		return !ids.isEmpty() && tinyid > 0 && ids.length() < 20;
	}

}
