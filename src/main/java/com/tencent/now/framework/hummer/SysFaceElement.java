/*
 * Models a system-face unit decoded from a field stream. readField stores field type 1 as a
 * one-byte face index and field type 255 as raw face bytes; other types are skipped. toString
 * renders the stored index as "[:name:]" through SystemFaces.getFaceName, so an unset index of -1
 * still gives "[:" plus ":]" when no name is found.
 */
package com.tencent.now.framework.hummer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 系统表情单元
 */
public class SysFaceElement extends HummerElement {

  /**
   * 表情图标标识
   */
  int faceIndex = -1;

  /**
   * 表情内容数据
   */
  byte[] faceData;

  /**
   * constructor
   */
  public SysFaceElement() {
    super(2);
  }

  /**
   * 转为字符串显示
   */
  @Override
  public String toString() {
    StringBuilder stringBuilder = new StringBuilder("[:");
    // When the lookup returns null, for example for the default index -1, the result is "[::]".
    String name = SystemFaces.getFaceName(faceIndex);
    if (name != null) {
      stringBuilder.append(name);
    }
    stringBuilder.append(":]");
    return stringBuilder.toString();
  }

  /**
   * 设置表情图标
   */
  public void setFaceIndex(int index) {
    this.faceIndex = index;
  }

  /**
   * 获取表情图标索引
   *
   * @return 系统表情索引
   */
  public int getFaceIndex() {
    return faceIndex;
  }

  /**
   * 设置表情数据
   */
  public void setFaceData(byte[] data) {
    this.faceData = data;
  }

  @Override
  protected int readField(InputStream is, int fieldType, int length) throws IOException {
    int totalReadLen = 0;

    switch (fieldType) {
      case 1: {
        // 读取表情索引
        int faceIndex = is.read();
        setFaceIndex(faceIndex);
        // The declared field length is reported as consumed, although only one byte was read here.
        totalReadLen = length;
        break;
      }
      case 255: {
        byte[] faceData = readBytes(is, length);
        setFaceData(faceData);
        totalReadLen = length;
        break;
      }
    }

    // Unknown field types read nothing and return 0.
    return totalReadLen;
  }

  /**
   * Copies up to length bytes in chunks of at most 1024 and stops early at end of stream, so the
   * array can be shorter than length. For example, length 2500 reads 1024, 1024, then 452 when
   * each read is full. Length 0 gives an empty array, and a negative length throws.
   */
  private static byte[] readBytes(InputStream is, int length) throws IOException {
    if (length < 0) {
      throw new IOException("invalid field length: " + length);
    }
    ByteArrayOutputStream out = new ByteArrayOutputStream(Math.min(length, 1024));
    byte[] buffer = new byte[Math.min(length, 1024)];
    int remaining = length;
    while (remaining > 0) {
      int n = is.read(buffer, 0, Math.min(remaining, buffer.length));
      if (n < 0) {
        break;
      }
      out.write(buffer, 0, n);
      remaining -= n;
    }
    return out.toByteArray();
  }
}
