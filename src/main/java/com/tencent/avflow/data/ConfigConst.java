/*
 * Holds the path of the blackbox directory under external storage; the field is public, static and
 * not final, so any code can reassign it.
 */
package com.tencent.avflow.data;

import android.os.Environment;

import java.io.File;

public class ConfigConst {
	public static   String blackBoxPath = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "tencent" + File.separator + "blackbox";
}
