/*
 * File helpers that copy a file, read a text file into a string, test whether a path exists and
 * resolve storage paths. Streams are closed with IOUtils.closeQuietly in finally blocks. Copy and
 * read report failure through a false return or an empty or partial string instead of throwing.
 */
package com.tencent.component.utils;

import android.content.Context;
import android.os.Environment;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.tencent.util.IOUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public final class FileUtils
{
  /**
   * Copies in 1024-byte chunks and creates missing parent directories; FileOutputStream truncates
   * an existing destination. Returns false if the source is absent or any exception occurs. A
   * destination path with no parent makes getParentFile null, and the resulting exception also
   * returns false.
   */
  public static boolean copyFile(String fromPath, String toPath)
  {
    InputStream is = null;
    FileOutputStream fos = null;
    try
    {
      File to = new File(toPath);
      if (!to.getParentFile().exists()) {
        to.getParentFile().mkdirs();
        if (to.exists()) {
          to.delete();
        }
      }
      File from = new File(fromPath);
      if (!from.exists()) {
        return false;
      }
      is = new FileInputStream(fromPath);
      fos = new FileOutputStream(to);
      byte[] buffer = new byte[1024];
      int count = 0;
      while ((count = is.read(buffer)) != -1)
      {
        fos.write(buffer, 0, count);
      }
      fos.flush();
    } catch (Exception e) {
      ThrowableExtension.printStackTrace(e);
      return false;
    }
    finally {
      IOUtils.closeQuietly(is);
      IOUtils.closeQuietly(fos);
    }

    return true;
  }

  public static String getExternalStoragePath()
  {
    return Environment.getExternalStorageDirectory().getPath();
  }

  /**
   * getExternalFilesDir(null) is the root of the app's external files directory.
   */
  public static String getAppFilesDirPath(Context context) {
    return context.getExternalFilesDir(null).getPath();
  }

  public static boolean fileExists(String path) {
    File file = new File(path);
    return file.exists();
  }

  /**
   * Joins lines without line separators, so a file holding "a" and "b" on separate lines yields
   * "ab". On an IOException it returns the lines read so far, or "" if opening the file failed.
   */
  public static String readFileToString(String fileName) {
    StringBuilder strbuilder = new StringBuilder();
    FileInputStream fileInputStream = null;
    BufferedReader bufferedReader = null;
    try {
      fileInputStream = new FileInputStream(fileName);
      bufferedReader = new BufferedReader(new InputStreamReader(fileInputStream));
      String str;
      while ((str = bufferedReader.readLine()) != null)
        strbuilder.append(str);
    }
    catch (IOException e) {
      ThrowableExtension.printStackTrace(e);
    }
    finally {
      IOUtils.closeQuietly(bufferedReader);
      IOUtils.closeQuietly(fileInputStream);
    }
    return strbuilder.toString();
  }

  public static abstract interface OnCleanDirectoryAsyncCallback
  {
  }

  public static abstract interface OnGetDirectorySizeCallback
  {
  }
}
