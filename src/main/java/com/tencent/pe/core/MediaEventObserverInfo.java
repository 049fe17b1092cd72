package com.tencent.pe.core;

import com.tencent.pe.core.Interface.IMediaEventDelegate;

import java.util.List;

/**
 * One registered observer and the event ids it wants.
 */
public class MediaEventObserverInfo {
	public IMediaEventDelegate observer;
	public List<Integer> interestedEvents;

	public boolean isObserver(IMediaEventDelegate delegate) {
		return observer == delegate;
	}
}
