/*
 * Base for message elements read from a binary stream. readElement reads a one-byte type and
 * creates the matching element: 1 is text, 2 a system face, 100 an image. read then takes a
 * two-byte body length and walks fields, each a type byte, a two-byte length and a payload,
 * passing each to the subclass's readField. An unknown type returns null after only its type byte
 * has been read.
 */
package com.tencent.now.framework.hummer;

import com.tencent.qt.framework.util.IOUtils;

import java.io.IOException;
import java.io.InputStream;

public abstract class HummerElement
{
	private int type;
	protected HummerElement(int type)
	{
		this.type = type;
	}
	
	public int getType(){
		return type;
	}
	 
	@SuppressWarnings("unused")
	protected void readBody(InputStream ins, int contentLen) throws IOException{
		// A field length of 0 or less ends the loop. Example: contentLen 10 and a 4-byte field
		// leave 10-3-4=3, so the loop runs once more.
		if(contentLen > 0)
		{
			int t,l;
			do
			{
				t = ins.read();
				l = IOUtils.readShort(ins, false);
				if(l <= 0)
					break;
				contentLen -= 3;
				int len = readField(ins,t,l);
				// When readField reports 0 or less, the payload is skipped so the next field
				// starts at the right byte.
				if(len <= 0)
					IOUtils.skip(ins, l);
				contentLen -= l;
			}while(contentLen >= 3);
		}
	}
	
	protected abstract int readField(InputStream ins, int fieldType, int length) throws IOException;
			
	public void read(InputStream ins) throws IOException{
		int bodyLen = IOUtils.readShort(ins, false);
		readBody(ins,bodyLen);
	}
	
	public static HummerElement readElement(InputStream ins) throws IOException {
		int type = ins.read(); 
		HummerElement ret = null;
		switch(type){
		case 1:
			TextElement te = new TextElement();
			ret = te;
			te.read(ins);
			break;
		case 2:
			SysFaceElement sfe = new SysFaceElement();
			ret = sfe;
			sfe.read(ins);
			break;
		case 100:
			ImageElement ie = new ImageElement();
			ret = ie;
			ie.read(ins);
			break;
		}
		return ret;
	}

}
