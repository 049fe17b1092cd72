// Stand-in for the outside download SDK (tmdownloader): downloads a url into a file on a background thread and reports state and
// progress to the registered listeners.
package com.tencent.tmdownloader;

import com.tencent.tmassistant.aidl.TMAssistantDownloadTaskInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class TMAssistantDownloadClient {
  private final File dir;
  private final List<ITMAssistantDownloadClientListener> listeners = new CopyOnWriteArrayList<>();
  private final Map<String, TMAssistantDownloadTaskInfo> tasks = new ConcurrentHashMap<>();
  private final Map<String, Thread> threads = new ConcurrentHashMap<>();

  TMAssistantDownloadClient(File dir) {
    this.dir = dir;
  }

  public void registerDownloadTaskListener(ITMAssistantDownloadClientListener l) {
    if (!listeners.contains(l)) {
      listeners.add(l);
    }
  }

  public void unRegisterDownloadTaskListener(ITMAssistantDownloadClientListener l) {
    listeners.remove(l);
  }

  /** 0 when the task starts, 4 when the file is already downloaded. */
  public int startDownloadTask(final String url, int priority, String contentType, String fileName, Map<String, String> headers) {
    final File file = new File(dir, fileName);
    TMAssistantDownloadTaskInfo done = tasks.get(url);
    if (done != null && done.mState == 4 && file.exists()) {
      return 4;
    }
    tasks.put(url, new TMAssistantDownloadTaskInfo(url, file.getPath(), 1, 0, 0));
    state(url, 1, 0, null);
    Thread t = new Thread(() -> download(url, file, headers), "tmdownload");
    threads.put(url, t);
    t.start();
    return 0;
  }

  private void download(String url, File file, Map<String, String> headers) {
    try {
      dir.mkdirs();
      HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
      if (headers != null) {
        for (Map.Entry<String, String> h : headers.entrySet()) {
          conn.setRequestProperty(h.getKey(), h.getValue());
        }
      }
      int code = conn.getResponseCode();
      if (code != 200) {
        fail(url, code, "http " + code);
        return;
      }
      long total = conn.getContentLength();
      long received = 0;
      state(url, 2, 0, null);
      try (InputStream in = conn.getInputStream(); OutputStream out = new FileOutputStream(file)) {
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) {
          if (Thread.currentThread().isInterrupted()) {
            return;
          }
          out.write(buf, 0, n);
          received += n;
          for (ITMAssistantDownloadClientListener l : listeners) {
            l.OnDownloadSDKTaskProgressChanged(this, url, received, total);
          }
        }
      }
      tasks.put(url, new TMAssistantDownloadTaskInfo(url, file.getPath(), 4, received, total));
      state(url, 4, 0, null);
    } catch (Exception e) {
      fail(url, 605, e.toString());
    } finally {
      threads.remove(url);
    }
  }

  private void fail(String url, int code, String msg) {
    TMAssistantDownloadTaskInfo old = tasks.get(url);
    tasks.put(url, new TMAssistantDownloadTaskInfo(url, old == null ? null : old.mSavePath, 5, 0, 0));
    state(url, 5, code, msg);
  }

  private void state(String url, int state, int code, String msg) {
    for (ITMAssistantDownloadClientListener l : listeners) {
      l.OnDownloadSDKTaskStateChanged(this, url, state, code, msg);
    }
  }

  public TMAssistantDownloadTaskInfo getDownloadTaskState(String url) {
    return tasks.get(url);
  }

  public void cancelDownloadTask(String url) {
    Thread t = threads.remove(url);
    if (t != null) {
      t.interrupt();
    }
    tasks.remove(url);
  }
}
