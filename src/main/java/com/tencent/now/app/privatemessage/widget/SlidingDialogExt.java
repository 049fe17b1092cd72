package com.tencent.now.app.privatemessage.widget;

import android.content.Context;

import com.tencent.component.core.extension.ExtensionData;
import com.tencent.component.core.extension.IExtension;

import talvarix.internal.SlidingDialogExt2;

// 这个类触发后会转发到kcsdkint中处理
@Deprecated
public class SlidingDialogExt implements IExtension
{
	@Override
	public void process(ExtensionData data)
	{
		// Each call makes a new SlidingDialogExt2 and hands it the data, so nothing is kept
		// between calls.
		new SlidingDialogExt2().handleCommand(data);
	}

	@Override
	public void onCreate(Context context)
	{
	}
	
	@Override
	public void onDestroy()
	{

	}
}
