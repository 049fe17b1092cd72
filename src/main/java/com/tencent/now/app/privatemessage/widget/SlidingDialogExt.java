package com.tencent.now.app.privatemessage.widget;

import android.content.Context;

import com.tencent.component.core.extension.ExtensionData;
import com.tencent.component.core.extension.IExtension;

import talvarix.internal.SlidingDialogExtImpl;

// 这个类触发后会转发到kcsdkint中处理
@Deprecated
public class SlidingDialogExt implements IExtension
{
	@Override
	public void process(ExtensionData data)
	{
		// Each call makes a new SlidingDialogExtImpl and hands it the data, so nothing is kept
		// between calls.
		new SlidingDialogExtImpl().handleCommand(data);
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
