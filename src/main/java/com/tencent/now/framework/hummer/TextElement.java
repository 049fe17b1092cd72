/*
 * Decodes a text unit from a field stream. Each field is first read fully into bytes, then handled
 * by type. Types 1 (word), 4 (tip) and 3 (link) are byte-pair swapped and decoded as UTF-16. Type
 * 2 is split into a 16-byte key and any remaining payload. setWord and setTip each also set the
 * text type, so toString returns whichever of the two was set last.
 */
package com.tencent.now.framework.hummer;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 文本单元
 */
public class TextElement extends HummerElement {
  /**
   * 文本内容
   */
  private String word;

  /**
   * 提示语内容
   */
  private String tip;

  /**
   * 文本的类型
   */
  private TextType type = TextType.none;

  /**
   * 链接地址
   */
  private String link;

  /**
   * KEY数据的前16字节
   */
  private byte[] key;

  /**
   * KEY数据中剩余的扩展内容
   */
  private byte[] payload;

  /**
   * constructor
   */
  public TextElement() {
    super(1);
  }

  /**
   * 获取文字
   *
   * @return 文字
   */
  public String getWord() {
    return this.word;
  }

  /**
   * 设置文字内容
   *
   * @param word 文字
   */
  public void setWord(String word) {
    // Overwrites a type set earlier by setTip, so the later call decides what toString shows.
    this.type = TextType.word;
    this.word = word;
  }

  /**
   * 设置提醒文字
   *
   * @param tip 提醒文字
   */
  public void setTip(String tip) {
    this.type = TextType.tip;
    this.tip = tip;
  }

  @Override
  public String toString() {
    if (this.type.equals(TextType.none)) {
      return "";
    } else if (this.type.equals(TextType.word)) {
      return word;
    } else if (this.type.equals(TextType.tip)) {
      return tip;
    }
    // Reached only for the link type, which nothing here assigns.
    return super.toString();
  }

  @Override
  protected int readField(InputStream is, int fieldType, int length) throws IOException {
    byte[] fieldData = readBytes(is, length);
    // Returns the bytes actually read, which can be fewer than length if the stream ended early.
    int totalReadLen = fieldData.length;

    switch (fieldType) {
      case 1:
        // 交换字节序，再字符串解码
        HummerMessage.swapBytePairs(fieldData);
        // Java's "utf-16" charset reads big-endian when no byte-order mark is present, so the swap
        // turns little-endian pairs into the order it expects.
        setWord(new String(fieldData, "utf-16"));
        break;
      case 4:
        // 交换字节序，再字符串解码
        HummerMessage.swapBytePairs(fieldData);
        setTip(new String(fieldData, "utf-16"));
        break;
      case 3:
        // 交换字节序，再字符串解码
        HummerMessage.swapBytePairs(fieldData);
        link = new String(fieldData, "utf-16");
        break;
      case 2:
        // KEY 数据是字节流
        ByteArrayInputStream bais = new ByteArrayInputStream(fieldData);
        // A 20-byte field gives a 16-byte key and a 4-byte payload. A field shorter than 16 bytes
        // leaves zeros at the end of key and does not touch payload.
        key = new byte[16];
        bais.read(key);
        if (bais.available() > 0) {
          payload = new byte[bais.available()];
          bais.read(payload);
        }

        break;
      // Unknown types are still consumed from the stream and then discarded.
      default:
        break;
    }

    return totalReadLen;
  }

  /**
   * Reads in chunks of at most 1024 bytes and stops at end of stream. A negative length throws,
   * and 0 gives an empty array.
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
