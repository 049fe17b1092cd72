package com.telrezo.sampling;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

public final class FileUtils {
    /**
     * The whole file.
     */
    public static byte[] readFile(String path) throws IOException {
        return RiskChecker.readFileContent(path);
    }

    public static byte[] readAllBytes(String path) throws IOException {
        return RiskChecker.readFileContent(path);
    }

    /**
     * At most max bytes from the start of the file; null when it cannot be read.
     */
    public static byte[] readBytes(String path, int max) {
        FileInputStream in = null;
        try {
            in = new FileInputStream(path);
            byte[] buf = new byte[max];
            int n = 0;
            int r;
            while (n < max && (r = in.read(buf, n, max - n)) > 0) {
                n += r;
            }
            byte[] result = new byte[n];
            System.arraycopy(buf, 0, result, 0, n);
            return result;
        } catch (IOException e) {
            return null;
        } finally {
            com.qq.antibot.sdk.DeviceChecker.closeQuietly(in);
        }
    }

    /**
     * True when the file is an ELF executable (starts with 0x7F 'E' 'L' 'F').
     */
    public static boolean isValid(String path) throws IOException {
        if (!new File(path).isFile()) {
            throw new IOException("not a file: " + path);
        }
        byte[] head = readBytes(path, 4);
        return head != null && head.length == 4 && head[0] == 0x7F && head[1] == 'E' && head[2] == 'L' && head[3] == 'F';
    }
}
