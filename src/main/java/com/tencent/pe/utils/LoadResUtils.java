/*
 * Small file helpers: reading a text asset into one string, checking a path's existence and
 * length, and computing a file's MD5 as a hex string. getFileMd5 chains fileExists,
 * computeMd5Digest and bytesToHex. The closeQuietly overloads release streams on each exit path
 * and ignore close errors. Failures are logged or printed and become empty or sentinel results
 * rather than exceptions.
 */
package com.tencent.pe.utils;

import android.content.Context;

import java.io.BufferedReader;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.math.BigInteger;
import java.security.MessageDigest;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class LoadResUtils
{
    private static Logger logger = LoggerFactory.getLogger("MediaPESdk|" + LoadResUtils.class.getName());

    public static String readAsset(Context context, String fileName)
    {
        StringBuffer sbFile = new StringBuffer();
        InputStream is = null;
        BufferedReader reader = null;
        try
        {
            is = context.getAssets().open(fileName);

            reader = new BufferedReader(new InputStreamReader(is));

            String line = null;
            while (true)
            {
                line = reader.readLine();
                if (line == null)
                {
                    break;
                }
                // Lines are appended without separators, so an asset with the lines "a" and "b"
                // reads back as "ab".
                sbFile.append(line);
            }
        }
        catch (Exception e)
        {
            // On failure the text read so far is still returned, which is an empty string if the
            // open itself failed.
            logger.error("getStringBufferFromAsset FileName=" + fileName + " Exception=:", e);
        }
        finally
        {
            closeQuietly(reader);
            closeQuietly(is);
        }

        return sbFile.toString();
    }

    public static boolean fileExists(String filePath)
    {
        File file = new File(filePath);
        return file.exists();
    }

    public static long fileLength(String filePath)
    {
        long len = 0;
        // A missing path reports length 0, the same as an existing empty file.
        if (fileExists(filePath))
        {
            File file = new File(filePath);
            len = file.length();
        }
        return len;
    }

    // 将字节数组转成16进制字符串
    public static String bytesToHex(byte[] bytes)
    {
        String md5 = "md5 is null";
        if (bytes != null && bytes.length != 0)
        {
            // Signum 1 reads the bytes as a positive number, and toString(16) drops leading zeros,
            // so {0x00, 0x0f} gives "f" and an MD5 result is not always 32 characters long.
            BigInteger bigInteger = new BigInteger(1, bytes);
            md5 = bigInteger.toString(16);
        }
        return md5;
    }

    public static String getFileMd5(String filePath)
    {
        // The sentinel also comes back when the path is a directory or reading fails, because
        // computeMd5Digest then returns null.
        String md5 = "md5 is null";
        if (fileExists(filePath))
        {
            byte[] bytes = computeMd5Digest(new File(filePath));
            md5 = bytesToHex(bytes);
        }
        return md5;
    }

    public static byte[] computeMd5Digest(File file)
    {
        byte[] digest = null;
        if (file.isFile())
        {
            int BUFFERSIZE = 1024;
            byte buffer[] = new byte[BUFFERSIZE];
            FileInputStream fin = null;
            try
            {
                MessageDigest messagedigest = MessageDigest.getInstance("MD5");
                fin = new FileInputStream(file);
                // 读入字节数组
                int len = -1;
                // The file goes into the digest in chunks of up to 1024 bytes, and only the first
                // len bytes of each read are used.
                while ((len = fin.read(buffer, 0, BUFFERSIZE)) != -1)
                {
                    // 读入字节缓冲
                    messagedigest.update(buffer, 0, len);
                }
                fin.close();
                digest = messagedigest.digest();
                return digest;
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
            finally
            {
                closeQuietly(fin);
            }
        }
        return digest;

    }

    public static void closeQuietly(final InputStream input)
    {
        closeQuietly((Closeable) input);
    }

    public static void closeQuietly(final Closeable closeable)
    {
        try
        {
            if (closeable != null)
            {
                closeable.close();
            }
        }
        catch (IOException ioe)
        {
        }
    }
}
