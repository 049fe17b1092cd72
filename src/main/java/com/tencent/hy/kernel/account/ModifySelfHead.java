/*
 * Uploads a new profile picture as base64 form text on a background thread and reports one result
 * code to the listener. The form carries the encoded file, a bkn hash of the session signature, an
 * optional album flag and a sync_check_face flag of 1 or 0. It is posted once, with no retry, to
 * the test or production endpoint chosen by DebugSwitch.isTestEnv.
 */
package com.tencent.hy.kernel.account;

import android.util.Base64;

import com.tencent.component.core.log.LogUtil;
import com.tencent.component.core.thread.ThreadCenter;
import com.tencent.hy.common.DebugSwitch;
import com.tencent.now.app.AppRuntime;
import com.tencent.now.app.common.utils.NowRequest;
import com.tencent.now.app.common.utils.OkHttpUtil;
import com.tencent.now.framework.login.LoginUtil;
import com.tencent.qt.framework.network.HostNameResolver;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Response;

import org.json.JSONObject;

public class ModifySelfHead {
	/**
	 * Returns immediately. The listener runs on the background thread itself, not the UI thread,
	 * and is called directly, so it must be non-null.
	 */
	public void uploadSelfHead(final String filePath, final OnModifyHeadListener listener, final boolean isAlbum, final boolean syncCheckFace) {
		ThreadCenter.postBackgroundTask(new Runnable()
		{
			public void run() {
				try {
					OkHttpClient client = OkHttpUtil.newClient();
					client.retryOnConnectionFailure();

					FormBody.Builder bodyBuilder = new FormBody.Builder()
					.add("pic", encodeFileBase64(filePath))
					.add("bkn", String.valueOf(computeBkn()));

					// is_album is sent only when true, while sync_check_face is always sent.
					if (isAlbum) {
						bodyBuilder.add("is_album", String.valueOf(1));
					}

					if (syncCheckFace) {
						bodyBuilder.add("sync_check_face", String.valueOf(1));
					} else {
						bodyBuilder.add("sync_check_face", String.valueOf(0));
					}

					FormBody body = bodyBuilder.build();

					String url = DebugSwitch.isTestEnv ? "https://test.live.service.example/cgi-bin/now/web/user/upload_pic_base64" : 
						"https://live.service.example/cgi-bin/now/web/user/upload_pic_base64";
					String host = DebugSwitch.isTestEnv ? "test.live.service.example" : "live.service.example";
					String referer = DebugSwitch.isTestEnv ? "https://test.live.service.example" : "https://live.service.example";

					Response response = client.newCall(new NowRequest.Builder()
					.url(HostNameResolver.resovleURL(url))
					.header("Content-Type", "application/x-www-form-urlencoded")
					.header("Referer", referer)
					.header("Host", host)
					.header("Cookie", AppRuntime.getCookieProvider().buildCookieHeader(url, "service.example"))
					.post(body)
					.build())
					.execute();

					String responseBody = response.body().string();
					LogUtil.d("ModifySelfHead", "ModifySelfHead response body : " + responseBody);

					// On HTTP success the JSON retcode goes to both the listener and
					// reportErrorCode; otherwise the HTTP status goes to both. A missing retcode
					// or any I/O failure ends in the catch with -1.
					if (response.isSuccessful()) {
						JSONObject jObj = new JSONObject(responseBody);
						int retCode = jObj.getInt("retcode");
						listener.onModifyResult(retCode);
						NowRequest.reportErrorCode(retCode);
					} else {
						listener.onModifyResult(response.code());
						NowRequest.reportErrorCode(response.code());
					}

					response.body().close();
				} catch (Exception e) {
					e.printStackTrace();
					listener.onModifyResult(-1);
				}
			}
		});
	}

	/**
	 * Same whole-file read as the uploader's, but the stream is closed before encoding.
	 */
	private String encodeFileBase64(String filePath) throws IOException
	{
		File file = new File(filePath);
		InputStream inputStream = new FileInputStream(file);
		byte[] bytes;
		try {
		long length = file.length();
		if (length > 2147483647L)
			throw new IOException("Could not read too large file " + length);
		bytes = new byte[(int)length];

		int offset = 0;
		int numRead = 0;
		while ((offset < bytes.length) && ((numRead = inputStream
				.read(bytes, offset, bytes.length - offset)) >= 0))
		{
			offset += numRead;

		}

		if (offset < bytes.length) {
			throw new IOException("Could not completely read file " + file.getName());
		}

		} finally {
		inputStream.close();
		}

		String str = Base64.encodeToString(bytes, 0);

		return str;
	}

	/**
	 * Same 33-multiplier hash seeded with 5381 over the hex signature, masked to non-negative;
	 * returns null when there is no signature.
	 */
	private String computeBkn() {
		String skey = null;
		byte[] bytes = AppRuntime.getAccountInfo().getSigB();
		if (bytes != null) {
			skey = LoginUtil.toHexString(bytes);
			int hash = 5381;
			for (int i = 0; i < skey.length(); ++i) {
				hash += (hash << 5) + skey.charAt(i);
			}
			return String.valueOf(hash & 0x7FFFFFFF);
		}

		return skey;
	}

	public static abstract interface OnModifyHeadListener
	{
		public abstract void onModifyResult(int errorCode);
	}
}
