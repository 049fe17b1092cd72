/*
 * Computes MD5 digests of byte ranges, strings, streams and files, returning the 16 raw bytes or,
 * through fileMd5Hex, an uppercase hex string. The static entry points create a fresh instance or
 * call the static helpers computeMd5 and computeStreamMd5, which do the MessageDigest work. An
 * instance remembers its last successful digest and returns that when a new computation yields
 * null. A length of zero, or one beyond what the source holds, means "hash everything available",
 * and most failures print a stack trace and return null.
 */
package com.tencent.hy.module.room.bizplugin.giftplugin.h264gift.utils;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import org.apache.commons.io.IOUtils;

public class MD5Utils {
	private byte[] buffer = new byte[64];
	/**
	 * Last non-null digest computed by this instance; it is returned in place of a null result.
	 */
	private byte[] digest = null;

	public byte[] digestBytes(byte[] in, int off, int len)
	{
		byte[] result = null;

		// Null input, zero length or a negative offset returns null without touching the
		// remembered digest.
		if(in == null || len == 0 || off < 0)
		{
			return null;
		}

		// If this yields null, the previous digest of this instance is returned instead, or null
		// on a fresh instance.
		result = computeMd5(in, off, len);

		if(result != null)
		{
			digest = result;
		}
		else
		{
			result = digest;
		}

		return result;
	}

	public byte[] digestStream(InputStream fis, long length)
	{
		byte[] result = null;

		if (fis == null || length < 0) {
			return null;
		}

		long len = length;
		try{
			// available() gives an estimate of readable bytes, not necessarily the stream's full
			// size.
			long fileLength = fis.available();

			// a zero length, or one beyond what is available, means the whole stream
			if(length == 0 || (fileLength != 0 && fis.available() < length))
			{
				// Examples: length 0 with 1000 bytes available hashes 1000, and length 5000 with
				// 1000 available also hashes 1000. If available() reports 0, a nonzero length is
				// kept as given.
				len = fis.available();
			}

			// With nothing to hash, this returns null and leaves the stream open for the caller.
			if (len == 0)
		    	{
				return result;
		    	}
		}
		catch (Exception e)
	    	{
			ThrowableExtension.printStackTrace(e);
			// On an exception while sizing, the stream is closed here before returning null.
			if (fis != null) {
				try {
					fis.close();
				} catch (IOException e1) {
					ThrowableExtension.printStackTrace(e1);
				}
			}
			return result;
	    	}

		// computeStreamMd5 closes the stream on every path, so the caller must not read from it
		// afterwards.
		result = computeStreamMd5(fis, len);

		if(result != null)
		{
			digest = result;
		}
		else
		{
			result = digest;
		}

		return result;
	}

	public static String byteToHex(byte b)
	{
		// High nibble first, in uppercase: byte -1 (0xFF) gives "FF" and 0x0A gives "0A"; the &
		// 0x0F drops the sign bits that the shift keeps.
		char Digit[] = { '0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'A', 'B','C', 'D', 'E', 'F' };
		char[] ob = new char[2];
		ob[0] = Digit[(b >>> 4) & 0X0F];
		ob[1] = Digit[b & 0X0F];
		return new String(ob);
	}


	public static byte[] digestFile(String file)
    	{
		byte[] result = null;

		// A null or empty path returns null, and so does a path to a nonexistent file.
		if(file == null || file.length() == 0)
		{
			return result;
		}

		try{

			File f = new File(file);

			// Passing the full length hashes the whole file. An empty file gives length 0, which
			// leads to len 0 in digestStream and so returns null.
			if(f.exists())
				result = digestFile(file, f.length());

		}
		catch (Exception e)
		{
			ThrowableExtension.printStackTrace(e);
		}

		return result;
    	}

	public static String fileMd5Hex(String file)
	{
		// A null digest gives an empty string, and a 16-byte digest gives 32 uppercase hex
		// characters.
		byte[] fileMD5 = digestFile(file);
		StringBuilder fileMd5String = new StringBuilder();
		if(null != fileMD5)
		{
			for(byte value : fileMD5)
			{
				fileMd5String.append(byteToHex(value));
			}
		}
		return fileMd5String.toString();
	}

	public static byte[] digestFile(String file, long length)
    	{
	    byte[] result = null;

	    if(file == null || file.length() == 0 || length < 0)
	    {
	    	return result;
	    }

	    FileInputStream fileInStream = null;

	    try{

	    	// The stream opens before the existence check, so a missing file throws
	    	// FileNotFoundException here, which is caught and returns null.
	    	fileInStream = new FileInputStream(file);

		File f = new File(file);

		if(!f.exists())
		{
			return result;
		}

		long fileLength = f.length();

		long len = length;
		// For a 100-byte file, length 0 or 500 hashes all 100 bytes, while length 40 hashes only
		// the first 40.
		if(length == 0 || fileLength < length)
		{
			len = fileLength;
		}

		result = digestInputStream(fileInStream, len);

	    }
	    catch (Exception e)
	    {
	    	ThrowableExtension.printStackTrace(e);
	    }
	    finally
	    {
	    	if (fileInStream != null) {
				try {
					fileInStream.close();
				} catch (IOException e) {
					ThrowableExtension.printStackTrace(e);
				}
	    	}
	    }

	    return result;
    	}

	
	public static byte[] digestString(String data)
	{
		byte[] result = null;
		byte[] binary = null;
		if(data == null)
		{
			return null;
		}
		
		try
		{
			// ISO-8859-1 gives one byte per char; characters above 255 cannot be mapped and become
			// '?'.
			binary = data.getBytes("ISO8859_1");
		}
		catch(UnsupportedEncodingException e)
		{
			binary = data.getBytes();
		}

		// An empty string gives a zero-length array, so the result is null rather than the MD5 of
		// empty input.
		result = (new MD5Utils()).digestBytes(binary, 0, binary.length);
			
		return result;
			
	}


	public static byte[] digestInputStream(InputStream fis, long length)
    	{
		// A fresh instance has no remembered digest, so a failed computation here returns null.
		MD5Utils md5 = new MD5Utils();
		return md5.digestStream(fis, length);

    	}

	public static byte[] computeStreamMd5(InputStream stream, long length)
	{
		MessageDigest messageDigest = null;
		long total = 0;
		// Reads in 32 KiB chunks, and total counts the bytes fed to the digest so far.
		byte[] buffer = new byte[32*1024];
		int readed = buffer.length;

		if (stream == null || length == 0) {
			return null;
		}

		try {
			messageDigest = MessageDigest.getInstance("MD5");
			while(total < length )
			{
			
				// Trims the last read so it stops at length: for 70,000 bytes, the reads are
				// 32768, 32768 and then 4464.
				if(buffer.length + total > length)
			 	{
					readed = (int) (length - total);
				}


				readed = stream.read(buffer, 0, readed);

				// If the stream ends before length bytes are read, the result is null rather than
				// a digest of the partial data.
				if (readed < 0)
		     		{
					return null;
				}

				total += readed;

				messageDigest.update(buffer, 0, readed);	
			}

			try {
				stream.close();
			} catch (Exception e) {
			}

			return messageDigest.digest();
					
		} catch (NoSuchAlgorithmException e) {
			ThrowableExtension.printStackTrace(e);
		}catch (IOException e)
		{
			ThrowableExtension.printStackTrace(e);
			return null;
		}finally{
			// Closes the stream on every exit path, including the early returns.
			IOUtils.closeQuietly(stream);
		}

		// Reached only when MD5 is unavailable.
		return null;

	}


	public static byte[] computeMd5(byte[] data, int offset, int strLen){
    		byte[] digest = null;
		MessageDigest messageDigest = null;

		// Null data or zero length returns null; only this check guards the arguments before
		// update.
		if (data == null || strLen == 0) {
			return null;
		}
		
		try {
			messageDigest = MessageDigest.getInstance("MD5");
			messageDigest.update(data, offset, strLen);
			digest = messageDigest.digest();
		} catch (NoSuchAlgorithmException e) {
			ThrowableExtension.printStackTrace(e);
		}

		// The result is null only when MD5 is unavailable, and otherwise holds 16 bytes.
		return digest;
	}

}
