/*
 * Streams a video to a client socket, or pre-fetches it into a FileCache, and reports each stage
 * to a Handler by message code: 0 for finished, 1 for file saved, 2 for error and 3 for progress.
 * With a socket, run() goes to processRequest, which writes HTTP headers. If the cache file name
 * ends in ".mp4", it then serves that file from the requested offset. Otherwise it replays cached
 * bytes and continues from the network, appending to the cache. Without a socket,
 * responseUseOnlyCache downloads toward the first 1,048,576 bytes. The inherited closed flag, set
 * by close() or terminate2(), stops every copy loop, and each path ends in close(), which posts
 * message 0.
 */
package com.danikula.videocache.http;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.danikula.videocache.cachefile.FileCache;
import com.danikula.videocache.http.source.GetRequest;
import com.danikula.videocache.http.source.HttpUrlSource;
import com.danikula.videocache.manager.BaseCacheTask;
import com.danikula.videocache.util.ProxyCacheException;
import com.danikula.videocache.util.ProxyCacheUtils;
import com.tencent.component.core.log.LogUtil;
import com.tencent.now.app.misc.StatisticsUtil;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.Socket;

public class HttpCacheTask extends BaseCacheTask {

	public final int taskIndex;

	/**
	 * The field initializer runs before the constructor body, and Object.toString() adds the
	 * identity hash, so log lines from concurrent tasks can be told apart.
	 */
	private final String tag = "video_cache_CacheTask " + this.toString();

	/**
	 * Payload of the progress message (what 3), built in notifyProgress.
	 */
	public class TaskObj {
		public String url;
		public double percent;
		public long totalLen;

		public TaskObj(String url, double percent, long totalLen) {
			this.url = url;
			this.percent = percent;
			this.totalLen = totalLen;
		}
	}

	/**
	 * Payload of the file-saved message (what 1), built in notifyFileSaved.
	 */
	public class FileObj {

		public FileObj(String url, File file) {
			super();
			this.url = url;
			this.file = file;
		}

		public String url;
		public File file;
	}

	private final FileCache cache;
	private final HttpUrlSource source;
	/**
	 * Set when the requested range start differs from the cached length, so responseWithHttp2's
	 * finally returns early and skips its completion check and its close().
	 */
	private volatile boolean hasPatialResponse = false;

	/**
	 * Cached length when serving began; the finally blocks compare cache growth against
	 * source.contentLength using it.
	 */
	private volatile long fileStartLengh;

	private final GetRequest request;

	private final Handler handler;
	private final Socket mSocket;

	/**
	 * Serves a client request: run() answers on socket, and the source is built from request.url.
	 */
	public HttpCacheTask(GetRequest request, FileCache cache, Socket socket, Handler handler, int index) {
		super();
		this.request = request;
		this.source = new HttpUrlSource(request.url);
		this.cache = cache;
		this.mSocket = socket;
		this.handler = handler;
		this.taskIndex = index;
	}

	/**
	 * Only raises closed, so running loops stop at their next check; unlike close(), it releases
	 * nothing and posts no message.
	 */
	public void terminate2() {
		LogUtil.i(tag, "terminate() this task: " + this.toString());
		closed = true;
	}

	/**
	 * Pre-fetch variant with no socket and no request, so run() takes responseUseOnlyCache.
	 */
	public HttpCacheTask(HttpUrlSource source, FileCache cache, Handler handler, int index) {
		super();
		this.cache = cache;
		this.source = source;
		this.mSocket = null;
		this.request = null;
		this.handler = handler;
		this.taskIndex = index;
	}

	/**
	 * 关闭socket、数据源和缓存，并通知handler任务结束
	 */
	@Override
	public void close() {
		LogUtil.i(tag, "close()");
		closed = true;
		try {
			if (mSocket != null) {
				mSocket.close();
			}
			source.close();
			cache.close();
		} catch (ProxyCacheException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			// Posting from finally means the handler gets message 0 even when closing the socket,
			// source or cache throws.
			Message msg = handler.obtainMessage();
			msg.obj = this;
			msg.what = 0; // 任务结束
			handler.sendMessage(msg);
		}
	}

	/**
	 * Reports the exception as message 2 but does not close the task itself.
	 */
	private void notifyError(Exception e) {
		Message msg = handler.obtainMessage();
		msg.obj = e;
		msg.what = 2; // 任务出错
		handler.sendMessage(msg);
	}

	@Override
	public void run() {
		// 没有客户端socket时，只预下载到缓存
		if (this.mSocket != null) {
			LogUtil.i(tag, "run() mSocket != null mSocket.isConnected() is: " + mSocket.isConnected()
					+ " \n mSocket is: " + mSocket.toString());
			processRequest(request, mSocket);
		} else {
			responseUseOnlyCache();
		}
	}

	/**
	 * 分析request，交给相应的方法来处理
	 * 
	 * @param request
	 * @param socket
	 */
	public void processRequest(GetRequest request, Socket socket) {
		OutputStream out = null;
		// Once true, the chosen responder owns the call to close(); this finally calls close()
		// only for failures before that point.
		boolean responding = false;
		try {
			// Headers and body share one buffered stream, so the headers always precede the body
			// bytes.
			out = new BufferedOutputStream(socket.getOutputStream());
			String responseHeaders = buildResponseHeaders(request);
			out.write(responseHeaders.getBytes("UTF-8"));

			fileStartLengh = cache.a();
			long offset = request.rangeOffset;
			LogUtil.i(tag, "cache.file.getName() is : " + cache.a.getName());

			// 缓存文件以.mp4结尾时直接从缓存返回
			responding = true;
			if (isMp4Cache()) {
				LogUtil.i(tag, " responseWithCache(out, offset)");
				responseWithCache2(out, offset);
			} else {
				LogUtil.i(tag, " responseWithHttp(out)");
				responseWithHttp2(out);
			}
		} catch (UnsupportedEncodingException e) {
			notifyError(e);
			LogUtil.logException(e);
		} catch (IOException e) {
			notifyError(e);
			LogUtil.logException(e);
		} catch (ProxyCacheException e) {
			notifyError(e);
			LogUtil.logException(e);
		} finally {
			// The socket is closed here after the responder returns, including when the responder
			// already closed the stream.
			if (socket != null) {
				try {
					socket.close();
				} catch (IOException e) {
					LogUtil.logException(e);
				}
			}
			if (!responding) {
				close();
			}
		}
	}

	private boolean isMp4Cache() {
		// Only the suffix is checked and the match is case-sensitive, so "video.MP4" returns
		// false.
		String cachePath = cache.c().getName();
		if (cachePath.endsWith(".mp4")) {
			return true;
		}
		return false;
	}

	/**
	 * 生成响应头
	 * 
	 * @param request
	 * @return
	 * @throws IOException
	 * @throws ProxyCacheException
	 */
	private String buildResponseHeaders(GetRequest request) throws IOException, ProxyCacheException {

		String mime = source.getMime();
		LogUtil.i(tag, "newResponseHeaders mime is: " + mime);
		boolean mimeKnown = !TextUtils.isEmpty(mime);
		LogUtil.i(tag, "newResponseHeaders mimeKnown is: " + mimeKnown);
		boolean addRange = request.partial;
		LogUtil.i(tag, "newResponseHeaders addRange is: " + addRange + " request.partial is: " + request.partial);
		// A range request gets 206 with an open-ended Content-Range from request.rangeOffset, e.g. rangeOffset 500
		// gives "bytes 500-"; the blank line ends the headers.
		String requestHearders = new StringBuilder().append((request.partial ? "HTTP/1.1 206 PARTIAL CONTENT\n" : "HTTP/1.1 200 OK\n")).append("Accept-Ranges: bytes\n")
				.append(addRange ? String.format("Content-Range: bytes %d-\n", request.rangeOffset) : "")
				.append(mimeKnown ? String.format("Content-Type: %s\n", mime) : "").append("\n") // headers
				// end
				.toString();

		LogUtil.i(tag, "response header is: \n"+requestHearders);
		return requestHearders;
	}

	/**
	 * 使用缓存，直到缓存结束
	 * 
	 * @param out
	 * @param offset
	 * @throws ProxyCacheException
	 * @throws IOException
	 */
	private void responseWithCache2(OutputStream out, long offset)
			throws ProxyCacheException, IOException {
		LogUtil.i(tag, "responseWithCache offset is: " + offset);
		// 8 KB read buffer.
		byte[] buffer = new byte[8192];
		int readBytes;
		try {
			LogUtil.i(tag, "responseWithCache readFromCache");
			// Each pass reads before checking closed, so when closed is seen, the chunk just read
			// is not written.
			while ((readBytes = readFromCache(buffer, offset, buffer.length)) != -1) {
				if (closed) {
					break;
				}
				out.write(buffer, 0, readBytes);
				offset += readBytes;

				notifyProgress(offset);
			}
			// Runs however the loop ended, including a stop caused by closed.
			notifyFileSaved(cache.a);
			out.flush();
		} finally {
			close(); // 关闭此任务，Tast完成
		}
	}

	/**
	 * 先从本地缓存返回数据，再从网络读取剩余部分并写入缓存
	 * 
	 * @param out
	 */
	private void responseWithHttp2(OutputStream out) {

		try {

			// The local fileStartLength is copied into the field fileStartLengh so the finally
			// block can measure growth.
			long offset = 0, fileStartLength = 0;
			byte[] buffer = null;
			int readBytes;

			LogUtil.i(tag, "responseWithHttp this.source.open() cache.available() is " + cache.a()
					+ " \n start file length is: " + fileStartLengh);
			fileStartLength = cache.a();
			fileStartLengh = fileStartLength;
			// Cache-then-network is used when there is no request, the request has no range, or
			// the range starts exactly at the cached length. For example, cache 1,048,576 with
			// rangeOffset 1,048,576 stays here, while a ranged request at 0 goes to
			// responseWithPartialRequest.
			if (request == null || !request.partial || fileStartLengh == request.rangeOffset) {
				buffer = new byte[8 * 1024];

				LogUtil.i(tag, "responseWithHttp readFromCache cache.available() is: " + cache.a()
						+ " \n start file length is: " + fileStartLengh);
				if (fileStartLength > 0) {
					// Buckets around 1,048,576 ±100: 1,048,500 gives 2, 2,000,000 gives 3 and
					// 500,000 gives 4; an empty cache gives 1.
					if (fileStartLengh >= (1048576 - 100) && fileStartLengh <= (1048576 + 100)) {
						// 1048476 <= length <= 1048576
						// + 100
						StatisticsUtil.cacheType = 2;
					} else if (fileStartLengh > (1048576 + 100)) {
						StatisticsUtil.cacheType = 3;
					} else if (fileStartLengh < (1048576 - 100)) {
						StatisticsUtil.cacheType = 4;
					}
					// 如果本地缓存文件大于0，则先从本地缓存中读取
					if (request != null && request.partial) {
						// For a range starting at the cached length, offset jumps to the end, so
						// the cache loop is skipped and only network bytes are sent.
						offset = fileStartLength;
					}
					while (offset < fileStartLength
							&& (readBytes = readFromCache(buffer, offset, buffer.length)) != -1 && !closed) {

						out.write(buffer, 0, readBytes);
						offset += readBytes;

						notifyProgress(offset);

						// Clamping keeps later cache writes starting exactly at fileStartLength.
						if (offset > fileStartLength) {
							offset = fileStartLength;
						}
					}
				} else {
					// 本地缓存文件为空
					StatisticsUtil.cacheType = 1;
				}

				// Opening at fileStartLength makes the network continue where the cached bytes
				// end.
				source.open(fileStartLength);
				LogUtil.i(tag, "this.source.read(buffer)) stopped is: " + closed);

				// mSocket is dereferenced here; this method is reached only through
				// processRequest, which runs only when a socket exists.
				LogUtil.i(tag, "this.source.read(buffer)) mSocket.isOutputShutdown() : "
						+ mSocket.isOutputShutdown() + "\n mSocket.isConnected() : " + mSocket.isConnected()
						+ " \n  mSocket.isClosed(): " + mSocket.isClosed());

				LogUtil.i(tag, " cache file name is: " + cache.a.getName() + " file size is: "
						+ cache.a());

				if (fileStartLength < cache.a()) {
					LogUtil.i(tag, "responseWithHttp file length changed!");
				}

				LogUtil.i(tag, "before source read");
				// Each chunk goes to the client and is written into the cache at offset with
				// ".mp4", then offset advances.
				while ((readBytes = source.read(buffer)) != -1 && !closed) {
					out.write(buffer, 0, readBytes);
					this.cache.a(buffer, offset, readBytes, ".mp4");
					offset += readBytes;
				}

				LogUtil.i(tag, "responseWithHttp while complete");
				out.flush();
				// Closing the socket's output stream also closes the socket.
				out.close();
			} else {
				// 请求的起点与本地缓存长度不一致时，单独请求该区间
				hasPatialResponse = true;
				responseWithPartialRequest(out);
			}
		} catch (ProxyCacheException e) {
			notifyError(e);
			LogUtil.i(tag, "exception: " + (e.getCause() != null ? e.getCause().getMessage() : e.getMessage()));
			e.printStackTrace();
		} catch (IOException e) {
			notifyError(e);
			LogUtil.i(tag, "exception: " + (e.getCause() != null ? e.getCause().getMessage() : e.getMessage()));
			e.printStackTrace();
		} finally {
			LogUtil.i(tag, "finally close stopped is: " + closed);
			// 部分请求的任务已在responseWithPartialRequest中关闭
			if (hasPatialResponse) {
				LogUtil.i(tag, "finally hasResponseWithPatialRequest");
				return;
			}
			try {
				LogUtil.i(tag, "(cache.available() is: " + cache.a() + " \nfileStartLengh is: "
						+ fileStartLengh + "\nsource.httpContentLenth is: " + source.contentLength
						+ " \n(cache.available() - fileStartLengh) == source.httpContentLenth is: "
						+ ((cache.a() - fileStartLengh) == source.contentLength));

				// The file counts as complete only when source.contentLength is not negative and the
				// cache grew by exactly source.contentLength, e.g. start 1,048,576 plus 3,000,000
				// requires cache.a() 4,048,576.
				if (source.contentLength > -1
						&& cache.a() - fileStartLengh == source.contentLength) {
					// Registers a callback that forwards the given file to notifyFileSaved as
					// message 1.
					cache.a(new FileCache.FileSaveCompleteListener() {
						@Override
						public void a(File file) {
							notifyFileSaved(file);
						}
					});
					cache.a(".mp4");
				}
			} catch (ProxyCacheException e) {
				notifyError(e);
				e.printStackTrace();
			}
			// Runs after the completion check, whether or not it passed.
			close();
		}
	}

	private void notifyFileSaved(File file) {
		Message msg = handler.obtainMessage();
		msg.what = 1; // 文件已保存
		msg.obj = new FileObj(source.getUrl(), file);
		handler.sendMessage(msg);
	}

	/**
	 * 通过原有缓存无法满足用户request要求时，临时建立新的source来请求
	 * 
	 * @param out
	 */
	private void responseWithPartialRequest(OutputStream out) {
		LogUtil.i(tag, "responseWithPatialRequest");
		hasPatialResponse = true;
		try {
			StatisticsUtil.cacheType = 1;
			// request is non-null here, because a null request takes the other branch in
			// responseWithHttp2.
			source.open(request.rangeOffset);
			LogUtil.i(tag, "responseWithPatialRequest before source read");
			byte[] buffer = new byte[8192];
			int readBytes = 0;
			while ((readBytes = source.read(buffer)) != -1 && !closed) {
				out.write(buffer, 0, readBytes);
			}
			LogUtil.i(tag, "responseWithPatialRequest while complete");
			out.flush();
			out.close();
		} catch (ProxyCacheException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			LogUtil.i(tag, "responseWithPatialRequest finaly close()");
			// Closing here is why responseWithHttp2's finally returns early once hasPatialResponse
			// is set.
			close();
		}
	}

	/**
	 * Pre-fetch path: when cache.b() is false and cache.a() is below 1,048,576, it opens the
	 * source with cache.a() and 1,048,576 and appends each chunk via cache.a with ".download".
	 */
	private void responseUseOnlyCache() {
		try {
			int readBytes = 0;
			long offset = 0;
			LogUtil.i(tag, "responseUseOnlyCache cache.available() is: " + cache.a());
			if (!cache.b()) {
				// 本地缓存不足1MB时，从网络补足前1MB
				if (cache.a() < 1048576) {
					// For example, cache.a() of 300,000 gives source.open(300000, 1048576).
					source.open(cache.a(), 1048576);
					byte[] buffer = new byte[8192];
					while ((readBytes = source.read(buffer)) != -1 && !closed) {
						cache.a(buffer, readBytes, ".download");
						offset += readBytes;
					}
				}
			}
		} catch (Exception e) {
			notifyError(e);
			LogUtil.i(tag, "responseUseOnlyCache: " + (e.getCause() != null ? e.getCause().getMessage() : e.getMessage()));
		} finally {
			try {
				LogUtil.i(tag, "finally close stopped is: " + closed);
				LogUtil.i(tag, "(cache.available() is: " + cache.a() + " \nfileStartLengh is: "
						+ fileStartLengh + "\nsource.httpContentLenth is: " + source.contentLength
						+ " \n(cache.available() - fileStartLengh) == source.httpContentLenth is: "
						+ ((cache.a() - fileStartLengh) == source.contentLength));
				// fileStartLengh is never written on this path, so it keeps its value from
				// construction. With 0, cache.a() of 1,048,576 and contentLength 1,048,576 pass.
				if ((cache.a() - fileStartLengh) == source.contentLength) {
					cache.a(".download");
				}
			} catch (ProxyCacheException e) {
				notifyError(e);
				LogUtil.i(tag, "ProxyCacheException responseUseOnlyCache: "
						+ (e.getCause() != null ? e.getCause().getMessage() : e.getMessage()));
				e.printStackTrace();
			} finally {
				// Nested finally, so close() runs even when the completion step throws.
				close();
			}
		}
	}

	/**
	 * A length of 0 returns 0 without touching the cache; otherwise the result of cache.a is
	 * returned as is, and the callers' loops stop on -1.
	 */
	public int readFromCache(byte[] buffer, long offset, int length) throws ProxyCacheException {
		if (length == 0) {
			return 0;
		}
		ProxyCacheUtils.a(buffer, offset, length);
		int total = cache.a(buffer, offset, length);
		return total;
	}

	private void notifyProgress(long offset) {
		Message msg = handler.obtainMessage();
		msg.what = 3; // 进度
		// Percent is offset / source.length() * 100, e.g. 2,500,000 of 10,000,000 gives 25.0; a
		// source.length() of 0 gives Infinity, or NaN when offset is also 0.
		msg.obj = new TaskObj(source.getUrl(), (double) offset / source.length() * 100, source.length());
		handler.sendMessage(msg);
	}
}
