/*
 * Writes one error-level "APM" log line joining two local flags, both fixed at false, with the
 * test-environment check, for example "falsefalsetrue".
 */
package com.tencent.now.app.launcher;

import android.content.Context;

import com.tencent.component.core.log.LogUtil;
import com.tencent.hy.common.utils.BasicUtils;
import com.tencent.now.framework.launcher.Launcher;

public class APMTask implements Launcher.Task{
	@Override
	public void execute(Context context) {
		boolean debug=false;
		boolean benchmark=false;
		LogUtil.e("APM", String.valueOf(debug)+String.valueOf(benchmark)+String.valueOf(BasicUtils.isTestEnvironment()));
	}
}
