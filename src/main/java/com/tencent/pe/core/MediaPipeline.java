/*
 * Builds a chain of elements from one pipeline entry of the config and then drives them as a unit.
 * create makes each element through MediaElementBuilder, makes the pipeline its parent so events
 * rise through it, and links each element to the one before it. Lifecycle calls go to every
 * element in list order and report false if any fails, settings go to every element, and queries
 * merge the elements' answers.
 */
package com.tencent.pe.core;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * A chain of elements built from one pipeline entry of the PE config: "elements" lists the elements
 * in order (each a class name or an object with "classname"), each element is connected to the one after it.
 */
public class MediaPipeline extends MediaBase {
	private Logger logger = LoggerFactory.getLogger("MediaPESdk|" + MediaPipeline.class.getName());
	private ArrayList<MediaElement> elements = new ArrayList<MediaElement>();

	public static MediaPipeline create(HashMap<String, Object> pipelineInfo) {
		MediaPipeline pipeline = new MediaPipeline();
		// pipelineInfo must not be null; a missing name or type key leaves that field null.
		Object name = pipelineInfo.get("elementname");
		if (name != null) {
			pipeline.virtualName = name.toString();
		}
		Object type = pipelineInfo.get("pipelinetype");
		if (type != null) {
			pipeline.elementType = type.toString();
		}
		Object list = pipelineInfo.get("elements");
		if (list instanceof ArrayList) {
			MediaElement last = null;
			for (Object entry : (ArrayList) list) {
				// A map entry without classname gives the text null, which no class matches, so
				// that element is skipped.
				Object className = entry instanceof Map ? ((Map) entry).get("classname") : entry;
				MediaElement element = MediaElementBuilder.getInstance().createElement(String.valueOf(className));
				if (element == null) {
					continue;
				}
				element.setParent(pipeline);
				pipeline.elements.add(element);
				// last moves on only for a created element, so a skipped entry is bridged: A, bad,
				// C links A to C.
				if (last != null) {
					last.connect(element);
				}
				last = element;
			}
		}
		return pipeline;
	}

	public ArrayList<MediaElement> getElements() {
		return elements;
	}

	public boolean start() {
		boolean ok = true;
		for (MediaElement element : elements) {
			if (!element.start()) {
				logger.error("element start error {}", element.getName());
				ok = false;
			}
		}
		return ok;
	}

	public boolean stop() {
		boolean ok = true;
		for (MediaElement element : elements) {
			if (!element.stop()) {
				logger.error("element stop error {}", element.getName());
				ok = false;
			}
		}
		return ok;
	}

	public boolean pause() {
		boolean ok = true;
		for (MediaElement element : elements) {
			// &= does not short-circuit, so every element is paused even after one fails.
			ok &= element.pause();
		}
		return ok;
	}

	public boolean resume() {
		boolean ok = true;
		for (MediaElement element : elements) {
			ok &= element.resume();
		}
		return ok;
	}

	public boolean release() {
		boolean ok = true;
		for (MediaElement element : elements) {
			ok &= element.destroy();
			element.setParent(null);
		}
		elements.clear();
		return ok;
	}

	@Override
	public boolean applyDictionary(MediaDictionary mediaDict) {
		for (MediaElement element : elements) {
			element.setDescription(mediaDict);
		}
		return true;
	}

	/**
	 * The answers of all elements merged; null when the pipeline has no elements.
	 */
	@Override
	public MediaDictionary queryDictionary(MediaArray keyList) {
		MediaDictionary merged = null;
		for (MediaElement element : elements) {
			MediaDictionary answer = element.getDescription(keyList);
			if (answer == null) {
				continue;
			}
			if (merged == null) {
				merged = new MediaDictionary();
			}
			// keyList must not be null once an element answers. A later element overwrites an
			// earlier one's key, so A {w:1} followed by B {w:2} gives w 2.
			for (String key : keyList) {
				if (answer.containsKey(key)) {
					merged.put(key, answer.get(key));
				}
			}
		}
		return merged;
	}
}
