/*
 * Static logger that writes through the Logs API. It is active only while enabled is true, and
 * enabled is read back from multi-process storage in init and written there by setEnabled, so the
 * switch persists and is shared. Every message is built as a prefix, a process tag and a thread
 * tag followed by the text, for example "[normal][P_app][T_main]hello". upload flushes pending
 * logs first and then submits an upload setting with a callback that reports the result code.
 */
package com.tencent.component.core.log;

import android.content.Context;
import android.util.Log;

import com.tencent.component.core.multiprocessstorage.MultiProcessStorageCenter;
import com.tencent.component.utils.DeviceUtils;
import com.tencent.component.utils.Utils;
import com.tencent.mtt.log.access.LogSdkExt;
import com.tencent.mtt.log.access.Logs;
import com.tencent.mtt.log.access.UploadCallback;
import com.tencent.mtt.log.access.UploadSetting;
import com.tencent.wns.client.WnsClientLog;

import java.io.File;
import java.util.Date;
import java.util.List;

public class LogMgr
{
	private static String prefix = "[normal]";
	/**
	 * Stays empty until init succeeds, so messages logged earlier carry no process tag.
	 */
	private static String processTag = "";
	private static boolean enabled = false;

	private static String monitorLogName = "monitorLog";

	private static String[] keywords = new String[]{"nowloginlog", "send_gift", "mul_link_mic"};

	public static void setEnabled(boolean enable)
	{
		LogMgr.enabled = enable;
		// Persisting the switch lets other processes pick it up in their own init.
		MultiProcessStorageCenter.putBoolean("log_sdk_switch_on", enabled);
	}

	public static boolean isEnabled()
	{
		return enabled;
	}

	public static String getMonitorLogName()
	{
		return monitorLogName;
	}

	public static boolean init(Context context)
	{
		final String versionCode = DeviceUtils.getVersionName();
		final String packageName = context.getPackageName();
		boolean result = true;
		final String qimei = DeviceUtils.getQimei();
		// If any step throws, the remaining steps are skipped, so enabled and processTag keep
		// their earlier values and init returns false.
		try
		{
			LogSdkExt.a(true);
			Logs.a(context, packageName, versionCode, qimei);

			Logs.a(monitorLogName, keywords);

			Logs.a();

			// Defaults to off when no switch was ever stored.
			enabled = MultiProcessStorageCenter.getBoolean("log_sdk_switch_on", false);
			processTag = "[P_" + Utils.Process.getProcessName(context) + "]";
		}
		catch (Exception e)
		{
			Log.e("LogMgr", e.getMessage());
			result = false;
		}
		return result;
	}

	public static void flush()
	{
		if (isEnabled())
		{
			final String qimei = DeviceUtils.getQimei();
			Logs.a(qimei);

			Logs.a((Runnable) null);
		}
	}

	public static final int v(String module, String format, Object... args)
	{
		if (isEnabled())
		{
			Logs.a(module, formatMessage(format, args));
		}
		// Every level method returns 0, logged or not.
		return 0;
	}

	public static final int d(String module, String format, Object... args)
	{
		if (isEnabled())
		{
			Logs.b(module, formatMessage(format, args));
		}
		return 0;
	}

	public static final int i(String module, String format, Object... args)
	{
		if (isEnabled())
		{
			Logs.c(module, formatMessage(format, args));
		}
		return 0;
	}

	public static final int w(String module, String format, Object... args)
	{
		if (isEnabled())
		{
			Logs.d(module, formatMessage(format, args));
		}
		return 0;
	}

	public static final int iPlain(String tag, String module, String message)
	{
		if (isEnabled())
		{
			// The tag argument becomes the log tag and the module is bracketed into the text:
			// iPlain("T", "Net", "ok") on thread main gives "[Net][P_app][T_main]ok".
			Logs.c(tag, formatTagged(module, message));
		}
		return 0;
	}

	public static final int e(String module, String format, Object... args)
	{
		if (isEnabled())
		{
			Logs.e(module, formatMessage(format, args));
		}
		return 0;
	}

	public static final int eThrowable(String tag, Throwable tr, String prefix)
	{
		if (isEnabled())
		{
			Logs.e(tag, LogUtil.throwableToString(tr, prefix));
		}
		return 0;
	}

	/**
	 * 包装打印信息
	 * 
	 * @param format
	 * @param args
	 * @return
	 */
	private static String formatMessage(String format, Object... args)
	{
		// Without args the format is kept verbatim, so a stray '%' as in "100%" cannot make
		// String.format throw.
		if (args == null || args.length == 0)
		{
			return prefix + processTag + threadTag() + format;
		}
		else
		{
			return prefix + processTag + threadTag() + String.format(format, args);
		}
	}
	
	/**
	 * 包装打印信息，用[tag]包装
	 * 
	 * @param tag 类TAG
	 * @param msg 信息
	 * @return
	 */
	private static String formatTagged(String tag, String msg)
	{
		return "[" + tag + "]" + processTag + threadTag() + msg;
	}
	
	private static String threadTag()
	{
		return "[T_" + Thread.currentThread().getName() + "]";
	}

	public static void upload(long aid, float percent, Date date, List<File> file)
	{
		if (LogMgr.isEnabled())
		{
			UploadSetting us = new UploadSetting();
			us.a(percent);
			us.a(true);
			us.a(String.valueOf(aid));
			// Date and files are set only when supplied, so leaving them out keeps the setting's
			// own defaults.
			if (date != null)
			{
				us.a(date);
			}
			if (file != null && file.size() > 0)
			{
				us.a(file);
			}
			// Flushes before the upload starts.
			flush();
			Logs.a(us, new UploadCallback()
			{
				@Override
				public void a(int i, String s)
				{
					WnsClientLog.c("LogMgr", "LogMgr.upload code=" + i + ";msg=" + s);
				}
			});
		}
	}
}
