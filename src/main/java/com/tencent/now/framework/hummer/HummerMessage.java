/*
 * A chat message made of elements (text, system faces, images) plus style, TLVs, a timestamp and a
 * sequence number. parse builds one from a string, splitting it on face codes into text and face
 * elements. readFrom and parseBytes decode the binary form in a fixed order: header, style, TLVs,
 * elements. A type-0 TLV that yields a client type replaces the AppConfig default instead of being
 * stored. toString joins the elements' strings.
 */
package com.tencent.now.framework.hummer;

import android.text.TextUtils;

import com.tencent.component.core.log.LogUtil;
import com.tencent.component.utils.AppConfig;
import com.tencent.hy.kernel.protocol.TLV;
import com.tencent.qt.framework.util.IOUtils;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 魔法字符串的消息格式
 *
 */
public class HummerMessage {
    private int seqNo;
    /**
     * Starts as the AppConfig value; readTlvs overwrites it when a type-0 TLV carries a valid
     * client type.
     */
    private int clientType = AppConfig.getClientType();//客户端类型


    public int getClientType() {
        return clientType;
    }

    /** TX */
    public final static byte[] tdMagic = {'T', 'D'};
    private List<TLV> tlvs;
    private List<HummerElement> elements;

    private HummerStyle style;
    private long timestamp;

    public final static byte[] clientTypeKey = {'w', 0, 'C', 0, 'l', 0, 'i', 0, 'e', 0, 'n', 0, 't', 0, 'T', 0, 'y', 0, 'p', 0, 'e', 0};

    /**
     * Returns -1 unless the value starts with tdMagic followed by two version bytes both equal to
     * 1. It then scans field records (a type byte, a length-prefixed block that is skipped, and a
     * 4-byte length), and the two-byte value of the first field with type 4 and length 2 is the
     * result. Other payloads are skipped by their length, and IO errors are logged and give -1.
     */
    public static int parseClientType(TLV tlv) {
        int ret = -1;
        try {
            ByteArrayInputStream bais = new ByteArrayInputStream(tlv.value);
            byte magic[] = new byte[2];
            bais.read(magic);
            if (!Arrays.equals(magic, tdMagic)) {
                LogUtil.d("HummerMessage", "parse client type failed!tx data header not match");
                return ret;
            } else {
                int version = bais.read();
                int version2 = bais.read();
                if (version != 1 || version2 != 1) {
                    LogUtil.d("HummerMessage", "parse client type failed! version not match");
                    return ret;
                }
            }

            int fieldCnt = IOUtils.readShort(bais, false);
            if (fieldCnt <= 0) {
                LogUtil.d("HummerMessage", "parse client type failed! fieldCount is empty");
                return ret;
            }
            int t, l;
            for (int i = 0; i < fieldCnt; i++) {
                t = bais.read();
                IOUtils.readWLenData(bais, false);
                l = (int) IOUtils.readInt(bais, false);
                if (t == 0x04 && l == 2) {
                    ret = IOUtils.readShort(bais, false);
                    break;
                }
                if (l > 0) {
                    bais.skip(l);
                }
            }

        } catch (IOException e) {
            LogUtil.logException(e);
        }
        return ret;
    }

    /**
     * 将魔法字符串转换为HummerMessage对象 <br>
     * [:233:]作为表情代码的开始和结束标志; <br>
     * 正则式：\[:([^(:\])]+):\] <br>
     * 不认识的表情代码按普通文本处理。
     *
     * @param khummer
     *            魔法字符串
     * @return
     */
    public static HummerMessage parse(String khummer) {

        // Empty input throws instead of returning an empty message.
        if (TextUtils.isEmpty(khummer))
            throw new IllegalArgumentException("text is empty!");

        HummerMessage msg = new HummerMessage();

        Pattern p = Pattern.compile("\\[:([^(:\\])]+):\\]");

        Matcher m = p.matcher(khummer);
        int begin = 0;

        while (m.find()) {

            String faceCode = m.group(1);
            SystemFaces.getFaceIndex(faceCode, 0);

            int idx = SystemFaces.getFaceIndex(faceCode, 0);
            // An unknown code leaves begin unmoved, so its text stays inside the next text
            // element; for example "a[:x:]b" with x unknown gives one text element "a[:x:]b".
            if (idx == -1)
                continue;
            int start = m.start(0);

            // Text between the previous match end and this face becomes a text element; for
            // example "hi[:c:]!" with c known gives text "hi", a face, then text "!".
            if (begin < start) {
                String text = khummer.substring(begin, start);
                TextElement textEle = new TextElement();
                textEle.setWord(text);
                msg.addElement(textEle);
            }
            if (idx != -1) {
                SysFaceElement sfe = new SysFaceElement();
                sfe.setFaceIndex(idx);
                msg.addElement(sfe);
            }
            begin = m.end(0);

        }

        // Any text after the last recognised face becomes the final text element.
        if (begin < khummer.length()) {
            String text = khummer.substring(begin);
            TextElement textEle = new TextElement();
            textEle.setWord(text);
            msg.addElement(textEle);
        }

        return msg;
    }

    public String toString() {
        if (elements == null || elements.size() == 0) {
            return "";
        }
        StringBuilder content = new StringBuilder();

        for (HummerElement curEle : elements) {
            content.append(curEle);
        }
        return content.toString();
    }

    public void setStyle(HummerStyle style) {
        this.style = style;
    }

    public void setTlvs(List<TLV> tlvs) {
        this.tlvs = tlvs;
    }

    public List<TLV> getTlvs() {
        return tlvs;
    }

    public void addTlv(TLV tlv) {
        if (tlvs == null)
            tlvs = new ArrayList<TLV>();
        tlvs.add(tlv);
    }

    public List<HummerElement> getElements() {
        return elements;
    }

    /**
     * An element that is already in the list, as judged by equals, is not added again.
     */
    public void addElement(HummerElement ele) {
        if (elements == null)
            elements = new ArrayList<HummerElement>();
        if (!elements.contains(ele))
            elements.add(ele);
    }

    /**
     * Swaps each adjacent byte pair in place and leaves an odd trailing byte alone, so {1,2,3}
     * becomes {2,1,3}. This puts the bytes in the big-endian order that Java's "utf-16" decoder
     * assumes when no byte-order mark is present.
     */
    public static void swapBytePairs(byte[] bytes) {
        for (int i = 0; i < bytes.length - 1; i += 2) {
            byte t = bytes[i];
            bytes[i] = bytes[i + 1];
            bytes[i + 1] = t;
        }
    }

    public static String readString(InputStream ins, boolean naturalOrder)
            throws IOException {
        // The length prefix is 1 byte when naturalOrder is true, else 2 bytes; it counts bytes,
        // and 0 or less returns null without reading any data.
        int len = (int) IOUtils.readNumber(ins, naturalOrder ? 1 : 2, false);
        if (len <= 0)
            return null;
        // 取字节数组string
        byte data[] = new byte[len];
        // readFully throws EOFException if fewer than len bytes remain.
        new DataInputStream(ins).readFully(data);
        swapBytePairs(data);
        return new String(data, "utf-16");
    }

    /**
     * 从二进制流中读取HummerMessage对象
     *
     * @param ins
     *            二进制流
     * @throws IOException
     */
    public void readFrom(InputStream ins) throws IOException {
        // The order matters: each reader consumes exactly its own part of the stream, so the next
        // one starts at its own data.
        readHeader(ins);
        style = new HummerStyle();
        style.readFrom(ins);
        readTlvs(ins);
        readElements(ins);

    }

    public void parseBytes(byte[] data) {
        ByteArrayInputStream bais = new ByteArrayInputStream(data);
        try {
            // On failure the exception is only logged, and the message keeps whatever parts were
            // read before it.
            readFrom(bais);
        } catch (IOException e) {
            LogUtil.logException(e);
        }
    }

    protected void readHeader(InputStream ins) throws IOException {
        byte magicBuffer[] = new byte[3];
        // Header layout: 3 magic bytes, 1 version byte, then 4-byte service type, timestamp in
        // seconds, and sequence number.
        ins.read(magicBuffer);

        if (!Arrays.equals(magicBuffer, HummerDefines.MAGIC))
            throw new IOException("hummer magic invalid!");
        int protocolVersion = ins.read();

        int serviceType = (int) IOUtils.readInt(ins, false);
        long timestamp = IOUtils.readInt(ins, false);
        // Seconds become milliseconds; for example 1000 becomes 1000000.
        this.timestamp = timestamp * 1000;
        int seq = (int) IOUtils.readInt(ins, false);
        seqNo = seq;
    }

    protected void readTlvs(InputStream ins) throws IOException {
        int tlvs_len = IOUtils.readShort(ins, false);
        // tlvs_len counts the bytes left in the TLV section. Each TLV uses its value length plus 3
        // header bytes, and the loop stops once 3 or fewer bytes remain.
        while (tlvs_len > 3) {
            TLV tlv = new TLV();
            tlv.readFrom(ins, false);
            tlvs_len -= (tlv.length() + 3);
            if (tlv.type == 0) {
                int type = parseClientType(tlv);
                if (type != -1) {
                    clientType = type;
                    // continue skips addTlv, so a TLV that gave a client type is not kept in tlvs.
                    continue;
                }
            }
            addTlv(tlv);
        }
    }

    protected void readElements(InputStream ins) throws IOException {
        // For a ByteArrayInputStream, available() is the exact number of bytes left, so elements
        // are read while more than 3 remain.
        while (ins.available() > 3) {
            HummerElement element = HummerElement.readElement(ins);
            if (element == null) {
                // An unknown element has only had its type byte read, so its two-byte body length
                // is read here and the body is skipped.
                IOUtils.skip(ins, IOUtils.readShort(ins, false));
                continue;
            }
            addElement(element);
        }
    }
}
