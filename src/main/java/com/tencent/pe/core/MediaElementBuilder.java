package com.tencent.pe.core;

import android.content.Context;

import com.tencent.pe.utils.JsonUtils;
import com.tencent.pe.utils.LoadResUtils;

import java.lang.ref.WeakReference;
import java.util.HashMap;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Process-wide holder of the PE config (assets/pe_config.json: the rooms, their users, the
 * pipelines and the role strategies) and the factory of the elements it names.
 */
public class MediaElementBuilder {
	private static final String CONFIG_ASSET = "pe_config.json";
	private static MediaElementBuilder instance = new MediaElementBuilder();
	private Logger logger = LoggerFactory.getLogger("MediaPESdk|" + MediaElementBuilder.class.getName());
	private WeakReference<Context> context;
	private HashMap<String, Object> elements;

	public static MediaElementBuilder instance() {
		return instance;
	}

	public static MediaElementBuilder getInstance() {
		return instance;
	}

	public void setContext(WeakReference<Context> context) {
		this.context = context;
	}

	public Context getContext() {
		return context != null ? context.get() : null;
	}

	/**
	 * Loads the config once, when it was not loaded yet.
	 */
	public void initMedia() {
		if (elements == null) {
			loadConfigFromAsset();
		}
	}

	/**
	 * False when there is no context or the asset is missing or not a JSON object; the config
	 * loaded before stays.
	 */
	public boolean loadConfigFromAsset() {
		Context ctx = getContext();
		if (ctx == null) {
			logger.error("loadConfigFromAsset no context");
			return false;
		}
		HashMap<String, Object> map = JsonUtils.parseMap(LoadResUtils.readAsset(ctx, CONFIG_ASSET));
		if (map == null) {
			logger.error("loadConfigFromAsset parse failed");
			return false;
		}
		elements = map;
		return true;
	}

	/**
	 * The whole config map (keys lower-cased), empty before it is loaded.
	 */
	public HashMap<String, Object> getElements() {
		if (elements == null) {
			return new HashMap<String, Object>();
		}
		return elements;
	}

	/**
	 * Creates the element of the given class, or null when it is not a MediaElement.
	 */
	public MediaElement createElement(String className) {
		try {
			Object element = Class.forName(className).newInstance();
			if (element instanceof MediaElement) {
				return (MediaElement) element;
			}
		} catch (Exception e) {
			logger.error("createElement " + className, e);
		}
		return null;
	}
}
