/*
 * Callback interface that receives event notifications with a context dictionary.
 */
package com.tencent.pe.core.Interface;

import com.tencent.pe.core.MediaDictionary;

public interface IMediaEventDelegate {
	public void onEvent(int notificationName, MediaDictionary context);
}
