// Stand-in for the ttpic effect SDK's file helpers (com.tencent.ttpic.baseutils.io.FileUtils, not served):
// loadAssetsString reads an asset as UTF-8 text, null when there is no context or no such asset.
package com.tencent.ttpic.baseutils.io;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class FileUtils {

    public static String loadAssetsString(Context context, String path) {
        if (context == null || path == null) {
            return null;
        }
        try (InputStream in = context.getAssets().open(path)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int n;
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
            return out.toString("UTF-8");
        } catch (IOException e) {
            return null;
        }
    }
}
