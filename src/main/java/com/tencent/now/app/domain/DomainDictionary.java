/*
 * Maps string keys to URL or host strings. It prefers a dictionary that is replaced wholesale from
 * JSON and falls back to a fixed built-in table. updateFromJson swaps in a freshly parsed map
 * under a lock. getDomainUrl reads without locking through a single read of the volatile field, so
 * a lookup sees either the old map or the new one, never a partly built one.
 */
package com.tencent.now.app.domain;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.tencent.component.core.log.LogUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 管理domain的字典
 *
 */
@SuppressWarnings("unchecked")
public class DomainDictionary {
	private static final Object lock = new Object();

	/**
	 * Empty body: calling it only forces class initialization, which runs the static block that
	 * fills defaultDomains.
	 */
	public static void init() {
	}

	/**
	 * Fallback table, consulted only when the key is absent from domains; the gift_logo_pic entry
	 * is a format pattern with %s and %d placeholders.
	 */
	public static Map<String, String> defaultDomains = new HashMap<>();
	static {
		defaultDomains.put("od_share_pic", "https://pic.cdn.example/feeds_pic/ajNVdqHZLLC0m7ok8vwHz7ToXkjBWIia62icddMxXjcrjjr1iaOlxdcHA/");
		defaultDomains.put("gift_logo_pic", "https://static.cdn.example/huayang/resource/%s?timastamp=%d");
		defaultDomains.put("medal_pic", "https://static.cdn.example/huayang/resource/now/medal_info/");
		defaultDomains.put("short_video_pic", "static.cdn.example/now/mobile/introduction/video/");
		defaultDomains.put("pic_common_pic", "static.cdn.example");
		defaultDomains.put("person_room_head_pic", "https://avatar.example/hy_personal_room/");
		defaultDomains.put("person_room_head_test_pic", "https://avatar-staging.example/hy_personal_room/");
		defaultDomains.put("person_head_pic", "https://avatar.example/hy_personal/");
		defaultDomains.put("person_head_test_pic", "https://avatar-staging.example/hy_personal/");
		defaultDomains.put("ksong_secret_pic", "https://avatar.example/hy_personal_room/0/feeds_secret/");
		defaultDomains.put("homepage_rcmd_pic", "https://assets.example/pc/misc/homepage/index_rcmd.");
		defaultDomains.put("host_qq_image_pic", "assets.example");
		defaultDomains.put("dc_report","https://metrics.example:8082/cgi-bin/data-report/dc");
		defaultDomains.put("http_report","https://stats.example/cgi-bin/tdbank");
	}

	/**
	 * Starts empty, so every lookup falls back to defaultDomains until the first successful
	 * update.
	 */
	public static volatile Map<String, String> domains = new HashMap<>();
	/**
	 * update
	 */
	public static void updateFromJson(String json) {
		if(TextUtils.isEmpty(json)) {
			LogUtil.e("Domain|Dictionary", "update json is null");
			return;
		}
		synchronized (lock) {
			Gson gson = new Gson();
			try {
				// Assigned only after parsing succeeds; if parsing throws, the previous map stays
				// in place. An empty object such as {} installs an empty map, so every key then
				// falls back to defaultDomains.
				domains = gson.fromJson(json,
						new TypeToken<Map<String, String>>() {
						}.getType());
				if(domains.isEmpty()){
					LogUtil.e("Domain|Dictionary", "dic size is 0");
				}
			} catch (Exception e) {
				LogUtil.logException(e);
				LogUtil.e("Domain|Dictionary", "parse json is failed");
			}
		}
	}

	/**
	 * 获取
	 */
	public static String getDomainUrl(String urlKey) {
		String str = "";
		if (TextUtils.isEmpty(urlKey)) {
			LogUtil.e("Domain|Dictionary", "get url key is null");
			return str;
		}
		// The volatile field is read once so that containsKey and get act on the same map even if
		// an update swaps it in between; an empty or unknown key yields an empty string rather
		// than null.
		Map<String, String> current = domains;
		if (current != null && current.containsKey(urlKey)) {
			LogUtil.i("Domain|Dictionary", "get from domain dict");
			return current.get(urlKey);
		}
		if (defaultDomains != null && defaultDomains.containsKey(urlKey)) {
			LogUtil.i("Domain|Dictionary", "get from default domain dict");
			return defaultDomains.get(urlKey);
		}
		LogUtil.e("Domain|Dictionary", "error not url in domain dict");
		return str;
	}

}
