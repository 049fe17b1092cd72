package com.tencent.pe.core;

import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * One stage of a pipeline. Elements are linked previous to next; data sent out of an element is
 * received by each next element. The element's methods go under several names: each name calls
 * the next one of its group, so a subclass may override any of them and is reached.
 */
public class MediaElement extends MediaBase {
	protected Logger log = LoggerFactory.getLogger("MediaPESdk|" + getClass().getName());
	/** The element's class name; pipelines and receivers look elements up by it. */
	protected String name;
	protected String elementName;
	/** The values set on and asked of the element, under the names its subclasses use. */
	protected MediaDictionary values = metaData;
	protected MediaDictionary dictionary = metaData;
	protected MediaDictionary descriptionResult = metaData;

	protected MediaElement previous;
	protected List<MediaElement> nextElements = new ArrayList<MediaElement>();

	public MediaElement() {
		name = getClass().getName();
		elementName = name;
	}

	public boolean start() {
		return true;
	}

	public boolean stop() {
		return true;
	}

	public boolean pause() {
		return true;
	}

	public boolean resume() {
		return true;
	}

	public boolean destroy() {
		return true;
	}

	public String getName() {
		return name;
	}

	public String getElementName() {
		return elementName;
	}

	// linking: connect -> setDstElement -> setNext; setSrcElement -> setPrevious

	public void connect(MediaElement next) {
		setDstElement(next);
	}

	public void setDstElement(MediaElement dstElement) {
		setNext(dstElement);
	}

	public void setNext(MediaElement next) {
		if (next != null && !nextElements.contains(next)) {
			nextElements.add(next);
			next.setSrcElement(this);
		}
	}

	public void setSrcElement(MediaElement srcElement) {
		setPrevious(srcElement);
	}

	public void setPrevious(MediaElement element) {
		previous = element;
	}

	public void disconnect(MediaElement element) {
		if (nextElements.remove(element)) {
			element.setPrevious(null);
		}
	}

	// data in: receive -> process -> receiveData -> process(in, out) -> doProcess -> processData

	public int receive(MediaBuffer inbuf) {
		return process(inbuf);
	}

	public int process(MediaBuffer inbuf) {
		return receiveData(inbuf);
	}

	public int receiveData(MediaBuffer inbuf) {
		return process(inbuf, new MediaBuffer());
	}

	public int process(MediaBuffer inbuf, MediaBuffer outbuf) {
		return doProcess(inbuf, outbuf);
	}

	public int doProcess(MediaBuffer inbuf, MediaBuffer outbuf) {
		return processData(inbuf, outbuf);
	}

	/**
	 * Passes the data on unchanged.
	 */
	public int processData(MediaBuffer inbuf, MediaBuffer outbuf) {
		return sendData(inbuf);
	}

	// data out: sendData -> deliver -> postOutput -> next elements

	public int sendData(MediaBuffer outbuf) {
		return deliver(outbuf);
	}

	public int deliver(MediaBuffer outbuf) {
		return postOutput(outbuf);
	}

	public int postOutput(MediaBuffer outbuf) {
		for (MediaElement next : new ArrayList<MediaElement>(nextElements)) {
			next.receive(outbuf);
		}
		return 0;
	}

	// settings: setDescription -> applyDictionary (kept) -> each entry: setParam -> execute ->
	// handleMessage -> putValue

	public boolean setDescription(MediaDictionary dict) {
		return applyDictionary(dict);
	}

	@Override
	public boolean applyDictionary(MediaDictionary dict) {
		super.applyDictionary(dict);
		if (dict != null) {
			for (String key : new ArrayList<String>(dict.keySet())) {
				setParam(key, dict.get(key));
			}
		}
		return true;
	}

	public boolean setParam(String key, Object value) {
		return execute(key, value);
	}

	public boolean execute(String command, Object value) {
		return handleMessage(command, value);
	}

	public boolean handleMessage(String key, Object value) {
		return putValue(key, value);
	}

	public boolean putValue(String key, Object value) {
		return false;
	}

	// queries: getDescription -> queryDictionary -> getMetaData -> getValues

	public MediaDictionary getDescription(MediaArray keys) {
		return queryDictionary(keys);
	}

	@Override
	public MediaDictionary queryDictionary(MediaArray keys) {
		return getMetaData(keys);
	}

	public MediaDictionary getMetaData(MediaArray keys) {
		return getValues(keys);
	}

	/**
	 * The element's dictionary: what was set on it and what it put there for the keys asked.
	 */
	public MediaDictionary getValues(MediaArray keys) {
		return values;
	}
}
