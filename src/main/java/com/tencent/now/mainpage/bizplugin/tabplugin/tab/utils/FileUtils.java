/*
 * Reads a whole asset file into a string, and returns an empty string when opening or reading
 * throws or the reader yields null.
 */
package com.tencent.now.mainpage.bizplugin.tabplugin.tab.utils;

import android.content.Context;
import android.content.res.AssetManager;

import com.tencent.biz.common.util.Util;
import com.tencent.component.core.log.LogUtil;
import com.tencent.util.IOUtils;

import java.io.InputStream;

public class FileUtils {

  public static String readAssetFile(Context context, String fileName) {
    String result = "";
    InputStream fis = null;
    try {
      AssetManager assetManager = context.getAssets();
      fis = assetManager.open(fileName);
      result = Util.readStream(fis);
      if (result == null) {
        result = "";
      }
    } catch (Exception e) {
      LogUtil.logException(e);
    } finally {
      // Closes the stream whether or not reading succeeded; fis is still null here if open threw.
      IOUtils.closeQuietly(fis);
    }
    return result;
  }
}
