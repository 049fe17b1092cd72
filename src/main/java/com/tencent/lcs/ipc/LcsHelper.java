/*
 * Packs and unpacks the four result fields of an LCS reply Bundle: two int codes, an optional
 * error message and optional bytes. Each reader takes a null bundle and falls back to -1, an empty
 * string or null.
 */
package com.tencent.lcs.ipc;

import android.os.Bundle;

/**
 *
 * 该类是lcs客户端设置发送数据格式的辅助类
 * 
 */
public class LcsHelper {
	
	/**
	 * A null message or null data leaves that key out, so the readers return their fallback value.
	 */
	public static Bundle buildBundle(int bizCode1, int bizCode2, String errMsg, byte[] data){
		Bundle bundle = new Bundle();
		bundle.putInt("KEY_BIZ_CODE_1", bizCode1);
		bundle.putInt("KEY_BIZ_CODE_2", bizCode2);
		if(errMsg!=null) bundle.putString("KEY_BIZ_ERR_MSG", errMsg);
		if(data!=null) bundle.putByteArray("KEY_BIZ_DATA", data);
		return bundle;
	}

	/**
	 * 从Bundle中获取业务错误码1
	 * 
	 */
	public static int getBizCode1(Bundle bundle) {
		if (bundle != null) {
			try {
				return bundle.getInt("KEY_BIZ_CODE_1", -1);
			} catch (Exception e) {

			}
		}
		return -1;
	}
	
	/**
	 * 从Bundle中获取业务错误码2
	 * 
	 */
	public static int getBizCode2(Bundle bundle) {
		if (bundle != null) {
			return bundle.getInt("KEY_BIZ_CODE_2", -1);
		}
		return -1;
	}

	/**
	 * 从Bundle中获取业务错误信息
	 * 
	 */
	public static String getBizErrMsg(Bundle bundle) {
		if (bundle == null)
			return "";
		return bundle.getString("KEY_BIZ_ERR_MSG", "");
	}
	
	/**
	 * 从Bundle中获取业务二进制数据
	 * 
	 */
	public static byte[] getBizData(Bundle bundle) {
		if (bundle == null) return null;
		return bundle.getByteArray("KEY_BIZ_DATA");
	}

}
