/*
 * Type-length-value record: readFrom reads a one-byte type, a short length and that many value
 * bytes from a stream, and the accessors view the value as text, a boolean or a number. When the
 * value is null or empty, every accessor returns a fallback: null, false or -1.
 */
package com.tencent.hy.kernel.protocol;

import android.util.Log;

import com.tencent.qt.framework.util.IOUtils;

import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;

public class TLV {
	public TLV()
	{
		super();
	}

	public TLV(int type, byte[] value)
	{
		super();
		this.type = type;
		this.value = value;
	}

	public int type;
	public byte[] value;

	public int length()
	{
		// Size of the value array, 0 when null; not taken from the length field read off the
		// stream.
		return (value == null) ? 0 : value.length;
	}

	@Override
	public String toString()
	{
		String ret = null;
		// Returns null, not an empty string, when there is no value.
		if (value != null && value.length > 0)
		{
			try
			{
				ret = new String(value, "utf-8");
			} catch (UnsupportedEncodingException ignore)
			{
			}
		}
		return ret;
	}

	public boolean asBoolean()
	{
		return (value != null && value.length > 0 && value[0] != 0);
	}

	public int asUnsignedByte()
	{
		// Masking yields 0 to 255, so a value byte of 0xFF gives 255 and -1 can only mean an empty
		// value.
		return (value != null && value.length > 0) ? (value[0] & 0xFF) : -1;
	}

	public int asShort()
	{
		return (value != null && value.length > 0) ? IOUtils.parseShort(value, true) : -1;
	}

	public long asLong()
	{
		return (value != null && value.length > 0) ? IOUtils.parseInteger(value, true) : -1;
	}

	public TLV readFrom(InputStream is, boolean nonet) throws IOException
	{
		// InputStream.read returns -1 at end of stream, and that -1 is stored as the type.
		type = is.read();
		Log.i("tlv", "readFrom: "+type);
		int length = IOUtils.readShort(is, nonet);
		// For a length of zero or less the value field is left untouched, so a reused TLV keeps
		// whatever value it held before.
		if (length > 0)
		{
			value = IOUtils.readBytes(is, length);
		}
		return this;
	}

	public static TLV parseFrom(InputStream is, boolean nonet) throws IOException
	{
		TLV result = new TLV();
		return (result.readFrom(is, nonet));
	}

}
