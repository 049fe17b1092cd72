package com.tencent.biz.common.util;

import com.tencent.mobileqq.utils.SvFileUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Zip helpers of the short-video module.
 */
public class SvZipUtils {

    /**
     * Unpacks zip into destDir, replacing files already there.
     */
    public static void unZipFile(File zip, String destDir) throws IOException {
        try (InputStream in = new FileInputStream(zip)) {
            SvFileUtils.uncompressZipFromStream(in, destDir, false);
        }
    }
}
