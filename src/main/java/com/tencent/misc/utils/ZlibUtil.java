/*
 * Compresses and inflates byte arrays with the zlib deflate streams from java.util.zip, and packs
 * a file or directory tree into a zip archive. The byte-array forms wrap the stream forms and
 * collect output in a ByteArrayOutputStream. zipFolder opens the archive and hands it to the
 * recursive zipFiles, which adds one entry per file and per empty directory.
 */
package com.tencent.misc.utils;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.tencent.component.core.log.LogUtil;
import com.tencent.util.IOUtils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.zip.DeflaterOutputStream;
import java.util.zip.InflaterInputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class ZlibUtil
{
  public static byte[] compress(byte[] data, int offset, int length)
    throws IOException
  {
    ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
    compress(data, offset, length, outputStream);
    return outputStream.toByteArray();
  }

  public static void compress(byte[] data, int offset, int length, OutputStream outputStream)
    throws IOException
  {
    // Closing the deflater stream finishes the compressed data and also closes the caller's
    // outputStream, so that stream cannot be written to after this call.
    DeflaterOutputStream deflaterStream = new DeflaterOutputStream(outputStream);
    try
    {
      deflaterStream.write(data, offset, length);
    }
    finally
    {
      deflaterStream.close();
    }
  }

  // Inflates into the given array until it is full or the input ends; returns the bytes written.
  public static int uncompress(byte[] data, byte[] output)
  {
    int total = 0;
    // A null or empty output array returns 0 without reading any data.
    if ((output == null) || (output.length == 0))
      return total;
    InflaterInputStream inflaterStream = new InflaterInputStream(new ByteArrayInputStream(data));
    byte[] buffer = new byte[2048];
    try
    {
      int count;
      for (; total < output.length; total += count)
      {
        int read = inflaterStream.read(buffer);
        if (read < 0)
          break;
        // Output beyond the array's capacity is dropped. Example: a 3000-byte output takes 2048
        // bytes from the first read and 952 from the second, then the loop stops at total 3000.
        count = Math.min(read, output.length - total);
        System.arraycopy(buffer, 0, output, total, count);
      }
    }
    catch (IOException e)
    {
      // A corrupt or truncated stream is logged, and the count copied so far is returned without
      // throwing to the caller.
      LogUtil.e("ZlibUtil", "uncompress fail", e);
    }
    finally
    {
      try
      {
        inflaterStream.close();
      }
      catch (IOException e)
      {
        // ignored
      }
    }
    return total;
  }

  public static byte[] uncompress(byte[] data, int offset, int length)
    throws IOException
  {
    ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
    uncompress(data, offset, length, outputStream);
    return outputStream.toByteArray();
  }

  /**
   * Inflates data from offset for length bytes into outputStream in 2048-byte chunks and returns
   * the total bytes written. Errors propagate to the caller, and the caller's stream is left open.
   */
  public static int uncompress(byte[] data, int offset, int length, OutputStream outputStream)
    throws IOException
  {
    int total = 0;
    InflaterInputStream inflaterStream = new InflaterInputStream(new ByteArrayInputStream(data, offset, length));
    byte[] buffer = new byte[2048];
    try
    {
      while (true)
      {
        int read = inflaterStream.read(buffer);
        if (read < 0)
          return total;
        outputStream.write(buffer, 0, read);
        total += read;
      }
    }
    finally
    {
      inflaterStream.close();
    }
  }

  /**
   * Entry names are relative to the source's parent directory, so the source's own name is the
   * first path part. Example: "/sdcard/log" holding a.txt gives the entry "log/a.txt", and a plain
   * file source gives an entry with just its name.
   */
  public static void zipFolder(String sourcePath, String zipPath)
    throws Exception
  {
    ZipOutputStream zipStream = new ZipOutputStream(new FileOutputStream(zipPath));
    try
    {
      File sourceFile = new File(sourcePath);
      zipFiles(sourceFile.getAbsoluteFile().getParent() + File.separator, sourceFile.getName(), zipStream);
      // finish writes the archive's closing data before close, and the finally block closes the
      // archive file even if zipping fails.
      zipStream.finish();
    }
    finally
    {
      zipStream.close();
    }
  }

  private static void zipFiles(String basePath, String relativePath, ZipOutputStream zipStream)
    throws Exception
  {
    if (zipStream == null)
      return;
    // Each call rebuilds the full path from the fixed base and the growing relative path, and the
    // relative path becomes the entry name.
    File file = new File(basePath + relativePath);
    if (file.isFile())
    {
      FileInputStream fileStream = null;
      try
      {
        ZipEntry entry = new ZipEntry(relativePath);
        fileStream = new FileInputStream(file);
        zipStream.putNextEntry(entry);
        byte[] buffer = new byte[100000];
        while (true)
        {
          int read = fileStream.read(buffer);
          if (read == -1)
            break;
          zipStream.write(buffer, 0, read);
        }
      }
      finally
      {
        // The entry is closed in finally so the archive is not left with an open entry after a
        // read failure, though that failure still propagates.
        IOUtils.closeQuietly(fileStream);
        try
        {
          zipStream.closeEntry();
        }
        catch (IOException e)
        {
          ThrowableExtension.printStackTrace(e);
        }
      }
    }
    else
    {
      String[] children = file.list();
      if (children == null)
        throw new IOException("Cannot list " + file);
      if (children.length <= 0)
      {
        // An empty directory gets its own entry ending in the separator. Non-empty directories are
        // implied only by their children's entries.
        zipStream.putNextEntry(new ZipEntry(relativePath + File.separator));
        zipStream.closeEntry();
      }
      for (int j = 0; j < children.length; j++)
        zipFiles(basePath, relativePath + File.separator + children[j], zipStream);
    }
  }
}
