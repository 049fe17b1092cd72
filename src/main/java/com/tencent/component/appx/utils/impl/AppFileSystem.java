/*
 * Builds app storage paths and writes a file or a whole directory tree into one zip archive. Paths
 * prefer the external files directory and fall back to internal storage, and each returned path
 * ends with a separator. zipFile opens the output chain and hands the source to addToZip. addToZip
 * sends directories to addDirToZip, which recurses, and sends files to addFileEntry, which writes
 * the bytes.
 */
package com.tencent.component.appx.utils.impl;

import android.content.Context;

import com.tencent.component.appx.utils.IAppFileSystem;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.zip.CRC32;
import java.util.zip.CheckedOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class AppFileSystem implements IAppFileSystem {

    Context context;

    public AppFileSystem(Context context) {
        this.context = context;
    }

    @Override
    public String getExternalFilesDir() {
        File dir = context.getExternalFilesDir(null);
        if (dir != null) {
            // The trailing separator lets callers append a file name directly. The method returns
            // null when there is no external storage.
            return dir.getAbsolutePath() + File.separator;
        } else {
            return null;
        }
    }

    @Override
    public String getNowDir() {
        String base = getExternalFilesDir();
        // Falls back to the internal files directory, so the result is never null.
        if (base == null) {
            base = context.getFilesDir().getAbsolutePath() + File.separator;
        }
        // Example: an internal base of "/data/x/files/" gives "/data/x/files/tencent/now/".
        return base + "tencent" + File.separator + "now" + File.separator;
    }

    @Override
    public boolean zipFile(String srcPath, String desPath) {
        boolean bRet = false;
        FileOutputStream fos = null;

        try {
            File file = new File(srcPath);
            File zipFile = new File(desPath);
            // The missing source is thrown and then caught below. The result is false and no
            // archive is created, because the output is not opened yet.
            if (!file.exists()) {
                throw new FileNotFoundException(srcPath + "不存在！");
            }
            // Opening the output truncates any existing file at desPath.
            fos = new FileOutputStream(zipFile);
            // Bytes flow from the zip stream through the CRC32 checksum stream into the file.
            CheckedOutputStream csum = new CheckedOutputStream(fos, new CRC32());
            ZipOutputStream zos = new ZipOutputStream(csum);
            // An empty prefix makes a source file a top-level entry. A source directory "logs"
            // yields entries such as "logs/a.txt" and "logs/sub/b.txt".
            addToZip(file, zos, "");
            if (zos != null) {
                // Closing the zip stream finishes the last entry and closes the whole chain. fos
                // is cleared so it is not closed a second time.
                zos.close();
                fos = null;
            }
            if (fos != null) {
                fos.close();
            }
            bRet = true;
        } catch (Exception ex) {
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                }
            }
        }
        return bRet;
    }

    void addToZip(File file, ZipOutputStream zos, String dir)
            throws IOException {
        /* 如果当前的是文件夹，则进行进一步处理 */
        if (file.isDirectory()) {
            addDirToZip(file, zos, dir);
        } else { /* 如果是文件，则调用文件的压缩方法 */
            addFileEntry(file, zos, dir);
        }
    }

    void addDirToZip(File file, ZipOutputStream zos, String dir)
            throws IOException {
        File fileList[] = file.listFiles();
        /*文件列表为空*/
        if (fileList.length == 0) {
            return;
        } else {/*压缩文件列表中的文件或子文件夹*/
            for (int i = 0; i < fileList.length; i++) {
                /*递归压缩*/
                addToZip(fileList[i], zos, dir + file.getName() + "/");
            }
        }
    }

    void addFileEntry(File file, ZipOutputStream zos, String dir)
            throws IOException {
        if (!file.exists()) {
            return;
        }
        BufferedInputStream bi = null;
        try {
            bi = new BufferedInputStream(new FileInputStream(file));
            ZipEntry entry = new ZipEntry(dir + file.getName());
            // putNextEntry also closes the previous entry, so no explicit closeEntry is needed
            // between files.
            zos.putNextEntry(entry);
            int count = 0;
            byte data[] = new byte[8192];
            // Copies the file in 8 KB chunks until the end of the stream.
            while ((count = bi.read(data, 0, 8192)) != -1) {
                zos.write(data, 0, count);
            }
        } finally {
            // Only the input is closed here. The zip stream stays open for later entries.
            if (bi != null) {
                bi.close();
            }
        }
    }
}
