// Stand-in for the EventCon SDK's process helper.
package com.tencent.eventcon.util;

import android.app.ActivityManager;
import android.content.Context;

import java.util.List;

public class ProcessUtils2 {

	/** True when this process's name is the package name. */
	public static boolean isMainProcess(Context context) {
		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningAppProcessInfo> list = am == null ? null : am.getRunningAppProcesses();
		if (list != null) {
			int pid = android.os.Process.myPid();
			for (ActivityManager.RunningAppProcessInfo info : list) {
				if (info.pid == pid) {
					return context.getPackageName().equals(info.processName);
				}
			}
		}
		return false;
	}
}
