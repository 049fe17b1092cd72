/*
 * Uploads a local image file to a live-service endpoint on a background thread and hands the
 * outcome to a listener on the UI thread. uploadBase64Feed sends the whole file as base64 form
 * text. uploadPicFeed first redraws the image upright from its EXIF orientation into a temporary
 * JPEG, then sends it as multipart with a hex-encoded binary Comm block built from the file hash,
 * the header-detected type and account keys. Both try up to three times, stop at the first HTTP
 * success, and route every outcome through notifyResult. Helper methods sniff a file's first
 * bytes, save bitmaps and create files.
 */
package com.tencent.hy.kernel.account;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.util.Base64;
import android.util.Log;

import com.tencent.component.core.log.LogUtil;
import com.tencent.component.core.thread.ThreadCenter;
import com.tencent.component.utils.AppConfig;
import com.tencent.hy.common.DebugSwitch;
import com.tencent.hy.common.service.ProtocolContext;
import com.tencent.hy.common.utils.BasicUtils;
import com.tencent.hy.common.utils.FileUtils;
import com.tencent.hy.common.utils.OutBuffer;
import com.tencent.now.app.AppRuntime;
import com.tencent.now.app.common.utils.NowRequest;
import com.tencent.now.app.common.utils.OkHttpUtil;
import com.tencent.now.framework.login.LoginUtil;
import com.tencent.now.framework.report.ReportTask;
import com.tencent.od.common.util.ODFileUtil;
import com.tencent.qt.framework.network.HostNameResolver;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.TimeUnit;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONObject;

public class ImageUploader {
	/**
	 * Returns false without doing anything when no account service is registered; otherwise
	 * returns true at once and reports later. A null path is reported as code -2 with an empty
	 * string.
	 */
	public boolean uploadBase64Feed(final int accountType, final String filePath, final OnResultListener listener) {
		Account account = ((Account) ProtocolContext.getInstance().get("account_service"));
		if (account == null) {
			return false;
		}

		if (filePath == null) {
			notifyResult(listener, -2, "");
			return true;
		}

		ThreadCenter.postBackgroundTask(new Runnable()
		{
			public void run() {
				int errorCode = 0;
				// Up to three attempts. An HTTP failure stores its status code and an exception
				// stores -1, then the loop retries. An HTTP success, whatever its retcode,
				// notifies and returns, so only the last failure's code reaches the listener after
				// all three fail.
				for (int i = 0; i < 3; ++i) {
					try {
						int retcode = 0;
						String imageUrl = "";
						OkHttpClient client = OkHttpUtil.newClient();
						client.retryOnConnectionFailure();

						// The whole file is read and encoded before the request is built, so a
						// read error here counts as a failed attempt; bkn comes from computeBkn.
						FormBody body = new FormBody.Builder()
								.add("pic", encodeFileBase64(filePath))
								.add("bkn", String.valueOf(computeBkn()))
								.build();

						// The URL, Host and Referer all follow DebugSwitch.isTestEnv. The
						// unresolved URL is what the cookie provider matches against.
						String url = DebugSwitch.isTestEnv ? "https://test.live.service.example/cgi-bin/now/web/user/upload_feeds_base64" : "https://live.service.example/cgi-bin/now/web/user/upload_feeds_base64";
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

						// The body is read before the status check so it is logged either way.
						String responseBody = response.body().string();
						LogUtil.d("ImageUploader", "ImageUploader upload response body : " + responseBody);

						if (!response.isSuccessful()) {
							errorCode = response.code();
							LogUtil.i("ImageUploader", "UploadFail: upload_index=%d, errorCode=%d, url=%s, file=%s", i + 1, response.code(), HostNameResolver.resovleURL(DebugSwitch.isTestEnv ? "https://test.live.service.example/cgi-bin/now/web/user/upload_feeds_base64" : "https://live.service.example/cgi-bin/now/web/user/upload_feeds_base64"), filePath);
							NowRequest.reportErrorCode(response.code());
							response.body().close();
						} else {
							// A missing retcode throws and counts as a failed attempt; result.url
							// is optional and stays empty when absent.
							JSONObject jObj = new JSONObject(responseBody);
							retcode = jObj.getInt("retcode");

							if (jObj.has("result")) {
								JSONObject jsonResult = jObj.getJSONObject("result");
								if (jsonResult.has("url")) {
									imageUrl = jsonResult.getString("url");
								}
							}

							notifyResult(listener, retcode, imageUrl);
							return;
						}
					} catch (Exception e) {
						e.printStackTrace();
						errorCode = -1;
					}
				}

				if (errorCode != 0)
					notifyResult(listener, errorCode, "");
			}
		});
		return true;
	}

	/**
	 * Reads the file into one array, looping because read may return fewer bytes than asked. Fails
	 * if the file is longer than Integer.MAX_VALUE bytes or ends early. Flag 0 is Base64.DEFAULT,
	 * which wraps output lines.
	 */
	private String encodeFileBase64(String filePath) throws IOException
	{
		File file = new File(filePath);
		InputStream inputStream = new FileInputStream(file);
		try {
		long length = file.length();
		if (length > 2147483647L)
			throw new IOException("Could not read too large file " + length);
		byte[] bytes = new byte[(int)length];

		int offset = 0; int numRead = 0;
		while ((offset < bytes.length) && ((numRead = inputStream
				.read(bytes, offset, bytes.length - offset)) >= 0))
		{
			offset += numRead;

		}

		if (offset < bytes.length) {
			throw new IOException("Could not completely read file " + file.getName());
		}

		String str = Base64.encodeToString(bytes, 0);

		return str;
		} finally {
			inputStream.close();
		}
	}

	/**
	 * Hex-encodes the session signature and hashes it starting at 5381; hash += (hash << 5) + c is
	 * hash*33 + c. Int overflow wraps, and the mask clears the sign bit so the result is
	 * non-negative. For a one-character string "a" (97) this gives 5381*33 + 97 = 177670. Returns
	 * null when there is no signature.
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

	/**
	 * Same return contract as uploadBase64Feed. The current user's uin and the signature key are
	 * read on the calling thread and captured for the background task.
	 */
	public boolean uploadPicFeed(final int accountType, final String filePath, final OnResultListener listener) {
		Account account = (Account) ProtocolContext.getInstance().get("account_service");
		if (account == null) {
			return false;
		}

		if (filePath == null) {
			notifyResult(listener, -2, "");
			return true;
		}

		User user = UserManager.getInstance().getCurrentUser();
		final byte[] sigKey = AppRuntime.getAccountInfo().getSigKey();
		final long userId = user.getUin();

		ThreadCenter.postBackgroundTask(new Runnable()
		{
			public void run() {
				int errorCode = 0;
				// The temporary JPEG goes into photo/ under the app temp dir, named by the current
				// millisecond time.
				String folder = ODFileUtil.getTempDir() + "/photo/";
				File file = new File(folder);
				if (!file.exists())
					file.mkdirs();
				String newHeadFilePath = folder + "photo_" + System.currentTimeMillis() + ".jpg";

				String errorMessage = "";
				try
				{
					ExifInterface exif = new ExifInterface(filePath);
					// A missing Orientation tag yields 0, which, like 1, matches no case and
					// leaves the identity matrix.
					int orientation = exif.getAttributeInt("Orientation", 0);

					Matrix m = new Matrix();
					switch (orientation) {
					case 3://ExifInterface.ORIENTATION_ROTATE_180:

						m.postRotate(180.0F);
						break;
					case 6://ExifInterface.ORIENTATION_ROTATE_90:

						m.postRotate(90.0F);
						break;
					case 8://ExifInterface.ORIENTATION_ROTATE_270:

						m.postRotate(270.0F);
						break;
					case 2://ExifInterface.ORIENTATION_FLIP_HORIZONTAL:
						m.postScale(-1.0F, 1.0F);
						break;
					case 5://ExifInterface.ORIENTATION_TRANSPOSE:

						m.postRotate(90.0F);
						m.postScale(-1.0F, 1.0F);
						break;
					case 7://ExifInterface.ORIENTATION_TRANSVERSE:

						m.postRotate(270.0F);
						m.postScale(-1.0F, 1.0F);
						break;
					case 4://ExifInterface.ORIENTATION_FLIP_VERTICAL:

						// Rotating 180 and then mirroring horizontally amounts to a vertical flip.
						m.postRotate(180.0F);
						m.postScale(-1.0F, 1.0F);
					}

					// If decoding fails, src is null and the resulting exception lands in the
					// catch below, which falls back to the original file.
					Bitmap src = BitmapFactory.decodeFile(filePath);
					Bitmap rotatingBitmap = Bitmap.createBitmap(src, 0, 0,
							src.getWidth(), src.getHeight(), m, true);
					// A null from saveBitmapAsJpeg is turned into an exception so the same
					// fallback runs.
					if (ImageUploader.this.saveBitmapAsJpeg(rotatingBitmap, newHeadFilePath) == null)
						throw new IOException("Could not save " + newHeadFilePath);
				} catch (Exception e1) {
					LogUtil.e("ImageUploader", "upload image error " + e1);
					try {
						// A partly written temp file is removed before switching to the original
						// path.
						File tempFile = new File(newHeadFilePath);
						if (tempFile.exists())
							tempFile.delete();
					}
					catch (Exception e2) {
						e2.printStackTrace();
					}
					// fall back to uploading the original file
					newHeadFilePath = filePath;
				}

				// Up to three multipart attempts; the Comm block and the client are rebuilt on
				// each one.
				for (int i = 0; i < 3; ++i) {
					try {
						LogUtil.i("ImageUploader", "newHeadFilePath = " + filePath + " targetFilePath = " + newHeadFilePath);

						String buildCommParam = buildCommParam(accountType, newHeadFilePath, userId, sigKey);

						File targetFile = new File(newHeadFilePath);
						String mimeType = getMimeType(newHeadFilePath);
						OkHttpClient.Builder builder = new OkHttpClient.Builder();
						builder.connectTimeout(60000L, TimeUnit.MILLISECONDS);
						builder.writeTimeout(60000L, TimeUnit.MILLISECONDS);
						builder.readTimeout(60000L, TimeUnit.MILLISECONDS);
						OkHttpClient client = builder.build();

						// The MIME type comes from the file's header bytes, not its name. When the
						// header is unrecognised, the file part has no media type.
						MultipartBody body = new MultipartBody.Builder()
								.setType(MediaType.parse("multipart/form-data; charset=utf-8"))
								.addFormDataPart("Version", "1")
								.addFormDataPart("Cmd", "1")
								.addFormDataPart("Uin", String.valueOf(userId))
								.addFormDataPart("FileName", targetFile.getName())
								.addFormDataPart("Comm", buildCommParam)
								.addFormDataPart("versioncode", String.valueOf(AppConfig.getVersionCode()))
								.addFormDataPart("client_type", String.valueOf(AppConfig.getClientType()))
								.addFormDataPart("pic", targetFile.getName(), RequestBody.create(mimeType == null ? null : MediaType.parse(mimeType), targetFile))
								.build();

						LogUtil.i("ImageUploader", "RequestBody = " + body.toString());

						long uin = AppRuntime.getAccountInfo().getUin();
						long tinyId = AppRuntime.getAccountInfo().getUserId();
						// A zero tiny id falls back to the uin in the cookie.
						if (tinyId == 0L) {
							tinyId = uin;
						}

						String cookie = "ilive_uin=" + uin +
								";ilive_tinyid=" + tinyId +
								";ilive_a2=" + LoginUtil.toHexString(AppRuntime.getAccountInfo().getSigB());

						Request request = new NowRequest.Builder().header("Cookie", cookie)
								.header("Referer", "https://live.service.example")
								.url(HostNameResolver.resovleURL("https://live.service.example/cgi-bin/now/web/picfeeds/upload"))
								.post(body)
								.build();

						LogUtil.i("ImageUploader", "Request = " + request.toString());

						Response response = client.newCall(request)
								.execute();

						// Any HTTP success ends the task. Retcode 0 delivers result.url and
						// reports success; any other retcode is passed to the listener and
						// reported as a failure. In both cases the temp JPEG is deleted unless the
						// upload fell back to the original file.
						if (response.isSuccessful()) {
							String responseBody = new String(response.body().bytes());
							JSONObject jObj = new JSONObject(responseBody);
							int retcode = jObj.getInt("retcode");
							if (retcode == 0) {
								JSONObject jsonResult = jObj.getJSONObject("result");
								notifyResult(listener, 0, jsonResult.getString("url"));
								new ReportTask()
										.setModule("picture")
										.setAction("upload_image_success")
										.put("obj1", retcode)
										.send();
							} else {
								notifyResult(listener, retcode, "");
								new ReportTask()
										.setModule("picture")
										.setAction("upload_image_failure")
										.put("obj1", retcode)
										.send();
							}

							if (newHeadFilePath.equals(filePath)) return;
							File tempFile = new File(newHeadFilePath);
							if (!tempFile.exists()) return;

							tempFile.delete();
							return;
						}
						else {
							errorCode = response.code();
							LogUtil.i("ImageUploader", "UploadFail: upload_index=%d, errorCode=%d, url=%s, file=%s", i + 1, response.code(), HostNameResolver.resovleURL(DebugSwitch.isTestEnv ? "https://test.live.service.example/cgi-bin/now/web/user/upload_feeds_base64" : "https://live.service.example/cgi-bin/now/web/user/upload_feeds_base64"), filePath);
							NowRequest.reportErrorCode(response.code());
							response.body().close(); } 
					} catch (Exception e) {
						// Only exceptions fill errorMessage, so after HTTP-status failures alone
						// the failure report carries an empty message.
						errorMessage = e.toString();
						LogUtil.e("ImageUploader", "upload image error\uFF1A" + e);
						errorCode = -1;
					}
				}

				// Reached only after three failed attempts: the temp file is removed, then the
				// last code is notified and reported.
				if (errorCode != 0) {
					try {
						if (!newHeadFilePath.equals(filePath)) {
							File tempFile = new File(newHeadFilePath);
							if (tempFile.exists()) {
								tempFile.delete();
							}
						}
					} catch (Exception e) {
						e.printStackTrace();
					}

					notifyResult(listener, errorCode, "");

					new ReportTask()
					.setModule("picture")
					.setAction("upload_image_failure")
					.put("obj1", errorCode)
					.put("obj2", errorMessage)
					.send();
				}
			}
		});
		return true;
	}

	/**
	 * Serialises a binary block and returns it as upper-case hex. The order is: a picture type
	 * byte from accountType (2 gives 4, 1 gives 5, anything else 18), userId, a zero int, the
	 * signature-key length byte and bytes, the file MD5 twice, two shorts of 641, the
	 * header-derived image type code, the length-prefixed file name in the default charset, 641
	 * and 0.
	 */
	private String buildCommParam(int accountType, String filePath, long userId, byte[] sigkey) throws IOException {
		byte picType = 0;

		byte[] md5 = FileUtils.computeMd5(new File(filePath));
		getImageSize(filePath);
		OutBuffer out = new OutBuffer();

		if (2 == accountType) {
			picType = 4;
		}
		else if (1 == accountType) {
			picType = 5;
		} else {
			picType = 18;
		}

		out.writeByte(picType);
		out.writeInt(userId);
		out.writeInt(0L);
		out.writeByte(sigkey.length);
		out.writeBytes(sigkey);

		out.writeBytes(md5);
		out.writeBytes(md5);
		out.writeShort(641);
		out.writeShort(641);
		out.writeByte(getImageTypeCode(filePath));

		out.writeLengthPrefixedBytes(new File(filePath).getName().getBytes());
		out.writeShort(641);
		out.writeShort(0);

		return BasicUtils.bytesToHex(out.toByteArray()).toUpperCase();
	}

	/**
	 * Returns {width, height}, or {-1, -1} for a null, missing or directory path or when reading
	 * throws. inJustDecodeBounds makes BitmapFactory fill only the sizes in Options without
	 * allocating pixels.
	 */
	public static int[] getImageSize(String imgPath) {
		int[] wh = { -1, -1 };

		if ((imgPath == null) || (!new File(imgPath).exists()) || (new File(imgPath).isDirectory())) {
			return wh;
		}

		try {
			BitmapFactory.Options opts = new BitmapFactory.Options();
			opts.inJustDecodeBounds = true;

			InputStream stream = new FileInputStream(imgPath);
			BitmapFactory.decodeStream(stream, null, opts);

			wh[0] = opts.outWidth;
			wh[1] = opts.outHeight;
			stream.close();
		}
		catch (Exception e) {
			Log.w("get", "getImageWH Exception.", e);
		}

		return wh;
	}

	/**
	 * Maps the header-detected extension through the two parallel arrays by index, ignoring case.
	 * For example, "png" matches index 3 and yields image/png. Returns null when the header is
	 * unrecognised.
	 */
	private String getMimeType(String path) {
		String[] imgSuffix = { "JPG", "JPEG", "GIF", "PNG", "BMP" };
		String[] mime = { "image/jpeg", "image/jpeg", "image/gif", "image/png", "image/x-ms-bmp" };

		String ext = detectImageExtension(path);
		if (ext == null)
			return null;
		int n = imgSuffix.length;
		for (int i = 0; i < n; ++i) {
			if (imgSuffix[i].compareToIgnoreCase(ext) == 0) {
				return mime[i];
			}
		}
		return null;
	}

	/**
	 * Type code for the Comm block: jpg 1, gif 2, png 3, and 0 for anything else.
	 */
	private int getImageTypeCode(String path) {
		String ext = detectImageExtension(path);
		if (ext == null)
			return 0;
		if (ext.compareToIgnoreCase("jpg") == 0)
			return 1;
		if (ext.compareToIgnoreCase("gif") == 0)
			return 2;
		if (ext.compareToIgnoreCase("png") == 0)
			return 3;
		return 0;
	}

	/**
	 * Reads the first three bytes, hex-encodes them and compares them with header2EXT, returning
	 * the extension at the same index. An unmatched header or any exception gives null, and the
	 * stream is closed quietly in finally.
	 */
	private String detectImageExtension(String path)
	{
		FileInputStream is = null;
		String[] header2EXT = { "FFD8FF", "89504E", "474946" };
		String[] ext = { "jpg", "png", "gif" };
		try
		{
			is = new FileInputStream(path);

			byte[] magics = new byte[3];
			is.read(magics, 0, magics.length);
			String imgHeader = BasicUtils.bytesToHex(magics);
			if (imgHeader == null) {
				return null;
			}

			int n = header2EXT.length;
			for (int i = 0; i < n; ++i)
				if (header2EXT[i].compareToIgnoreCase(imgHeader) == 0)
					return ext[i];
		}
		catch (Exception e)
		{
			return null;
		}
		finally {
			try {
				if (is != null)
					is.close();
			}
			catch (IOException e) {
			}
		}
		return null;
	}

	/**
	 * Null listeners are skipped. The callback is posted to the UI thread, so background tasks
	 * never invoke the listener directly.
	 */
	private void notifyResult(final OnResultListener listener, final int errorCode, final String arg) {
		if (listener == null)
			return;
		ThreadCenter.postUITask(new Runnable()
		{
			public void run() {
				listener.onResult(errorCode, arg);
			}
		});
	}

	/**
	 * Writes the bitmap as JPEG at quality 70 to a freshly created file and returns the path.
	 * Returns null for a null bitmap or an IOException.
	 */
	private String saveBitmapAsJpeg(Bitmap bitmap, String filePath) {
		if (bitmap == null) {
			return null;
		}
		File f = new File(filePath);
		FileOutputStream fOut = null;
		String path = null;
		try {
			if (!f.exists()) {
				createFileIfAbsent(filePath);
			}
			fOut = new FileOutputStream(f);

			bitmap.compress(Bitmap.CompressFormat.JPEG, 70, fOut);
			path = filePath;
		} catch (IOException e) {
			e.printStackTrace();
			path = null;
		} finally {
			try {
				if (fOut != null)
					fOut.close();
			} catch (IOException e) {
			}
		}
		return path;
	}

	/**
	 * Leaves an empty file at path: an existing file is deleted and recreated, and a missing one
	 * gets its parent folders first. For "/a/b/c.jpg" the last slash is at index 4, so "/a/b" is
	 * created; a slash at index 0 or at the end creates no folder. Returns null for a null path or
	 * on IOException.
	 */
	public static File createFileIfAbsent(String path) {
		if (path == null) {
			return null;
		}
		File file = null;
		try {
			file = new File(path);
			if (!file.exists()) {
				int idx = path.lastIndexOf('/');

				if (idx > 0 && idx < path.length() - 1) {
					String dir = path.substring(0, idx);
					File folder = new File(dir);
					if (!folder.exists()) {
						folder.mkdirs();
					}
				}
			} else {
				file.delete();
			}
			file.createNewFile();
		} catch (IOException e) {
			file = null;
		}

		return file;
	}

	/**
	 * Receives a code (server retcode, HTTP status, -1 for an exception or -2 for a null path) and
	 * the image URL, or an empty string when there is none.
	 */
	public static abstract interface OnResultListener
	{
		public abstract void onResult(int errorCode, String result);
	}
}
