/*
 * Fetches one resource type's zip on a background thread and reports the unpacked directory on the
 * UI thread. checkFile posts fetch to ThreadCenter's background queue, then posts the callback
 * with the type turned into a string. fetch reuses the directory when its .md5 mark matches the
 * expected digest. Otherwise it downloads into a cache zip, checks the digest, unzips into the
 * directory and writes the mark. Subclasses supply only the kind name that keeps their directories
 * apart.
 */
package com.tencent.now.app.game.resource;

import android.text.TextUtils;

import com.tencent.biz.common.util.ZipUtils;
import com.tencent.component.core.log.LogUtil;
import com.tencent.component.core.thread.ThreadCenter;
import com.tencent.now.app.AppRuntime;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.security.MessageDigest;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * One kind of a game's files (resources, libraries or filters): the zip the config names is
 * downloaded once, checked against its md5 and unpacked to files/game/KIND/TYPE. The directory is
 * reported on the UI thread; an empty url or a failed fetch reports "".
 */
abstract class GameFileChecker {

  interface OnCheckedCallback {
    void onChecked(String resType, String path);
  }

  private final String kind;
  protected GameResConfig config;

  GameFileChecker(String kind) {
    this.kind = kind;
  }

  public void init(GameResConfig config) {
    this.config = config;
  }

  /**
   * The callback always runs on the UI thread, whether fetch succeeded or returned "".
   */
  void checkFile(final int resType, final String url, final String md5, final OnCheckedCallback callback) {
    ThreadCenter.postBackgroundTask(new Runnable() {
      @Override
      public void run() {
        final String path = fetch(resType, url, md5);
        ThreadCenter.postUITask(new Runnable() {
          @Override
          public void run() {
            callback.onChecked(String.valueOf(resType), path);
          }
        });
      }
    });
  }

  private String fetch(int resType, String url, String md5) {
    if (TextUtils.isEmpty(url)) {
      return "";
    }
    File dir = new File(AppRuntime.getContext().getFilesDir(), "game/" + kind + "/" + resType);
    File mark = new File(dir, ".md5");
    // A matching mark skips the download entirely; a null md5 never matches, so such a type is
    // downloaded every time.
    if (mark.exists() && md5 != null && md5.equalsIgnoreCase(readText(mark))) {
      return dir.getAbsolutePath();
    }
    File zip = new File(AppRuntime.getContext().getCacheDir(), "game_" + kind + "_" + resType + ".zip");
    try {
      Response response = new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute();
      if (!response.isSuccessful() || response.body() == null) {
        LogUtil.e("GameRes", kind + " " + resType + " download failed: " + response.code());
        if (response.body() != null) {
          response.close();
        }
        return "";
      }
      InputStream in = response.body().byteStream();
      try {
        OutputStream out = new FileOutputStream(zip);
        try {
          byte[] buffer = new byte[8192];
          int n;
          while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
          }
        } finally {
          out.close();
        }
      } finally {
        response.close();
      }
      String fileMd5 = md5Of(zip);
      // An empty expected md5 skips the check and accepts any download.
      if (!TextUtils.isEmpty(md5) && !md5.equalsIgnoreCase(fileMd5)) {
        LogUtil.e("GameRes", kind + " " + resType + " md5 mismatch");
        return "";
      }
      if (ZipUtils.unzip(zip.getAbsolutePath(), dir.getAbsolutePath()) != 0) {
        return "";
      }
      // The mark is written only after unzip succeeds, so an interrupted unpack is never taken as
      // complete on the next check.
      OutputStream markOut = new FileOutputStream(mark);
      markOut.write(fileMd5.getBytes("UTF-8"));
      markOut.close();
      return dir.getAbsolutePath();
    } catch (Exception e) {
      LogUtil.e("GameRes", kind + " " + resType + " fetch error " + e.getMessage());
      return "";
    } finally {
      // The cached zip is deleted on every path, success or failure, once fetch returns.
      zip.delete();
    }
  }

  private static String readText(File file) {
    try {
      InputStream in = new FileInputStream(file);
      byte[] bytes = new byte[(int) file.length()];
      int n = in.read(bytes);
      in.close();
      // read gives -1 for an empty file, so the length is clamped to 0 to yield "".
      return new String(bytes, 0, Math.max(n, 0), "UTF-8");
    } catch (Exception e) {
      return "";
    }
  }

  private static String md5Of(File file) throws Exception {
    MessageDigest digest = MessageDigest.getInstance("MD5");
    InputStream in = new FileInputStream(file);
    byte[] buffer = new byte[8192];
    int n;
    while ((n = in.read(buffer)) > 0) {
      digest.update(buffer, 0, n);
    }
    in.close();
    // %032x keeps leading zeros, so a digest starting with byte 0x0a gives "0a…" and still
    // compares equal to a 32-character md5 text.
    return String.format("%032x", new BigInteger(1, digest.digest()));
  }
}
