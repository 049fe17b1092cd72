/*
 * Sets the app's storage root and declares its fixed set of subdirectories for the framework's
 * directory context. The root is under external app files when storage is mounted, otherwise under
 * internal files. The directory and a .nomedia marker inside it are created before the base
 * context is given the path. initDirectories lists the tree: the top-level folders, with history
 * nested under user. Only the cache folder is marked as cache and gets an expiry. getDirectoryPath
 * looks paths up later through the "dir" DirectoryManager held by ProtocolContext.
 */
package com.tencent.hy.common.utils;

import android.content.Context;
import android.os.Environment;
import android.util.Log;

import com.tencent.component.core.log.LogUtil;
import com.tencent.hy.common.service.ProtocolContext;
import com.tencent.qt.framework.fs.Directory;
import com.tencent.qt.framework.fs.DirectoryManager;
import com.tencent.qt.framework.fs.DirectroyContext;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class QTDirectoryContext extends DirectroyContext {
  /**
   * Assigned before initContext runs, which reads it to find the files directories.
   */
  Context context;

  public QTDirectoryContext(Context context, String rootPath) {
    this.context = context;
    initContext(rootPath);
  }

  @Override
  public void initContext(String rootPath) {
    String path;
    if (Environment.getExternalStorageState().equalsIgnoreCase(Environment.MEDIA_MOUNTED)) {
      File file = context.getExternalFilesDir(null);
      path = file.getAbsolutePath() + File.separator + rootPath;

      super.initContext(path);
    } else {
      path = context.getFilesDir().getAbsolutePath() + File.separator + rootPath;
    }
    File dir = new File(path);
    if (!dir.exists()) {
      // The mkdirs result is not checked, so a failed create goes on to the .nomedia step.
      dir.mkdirs();
    }


    Log.i("QTDirectoryContext", "initContext: rootPath is " + path);

    // 创建.nomedia文件
    String noMediaPath = path + File.separator + ".nomedia";
    Log.i("QTDirectoryContext", "initContext: noMediaPath is " + noMediaPath);

    // A .nomedia file tells the Android media scanner to skip this folder's images and media.
    File nomedia = new File(path + File.separator + ".nomedia");
    if (!nomedia.exists()) {
      try {
        nomedia.createNewFile();
      } catch (Exception e) {
        LogUtil.logException(e);
      }
    }

    super.initContext(path);
  }



  @Override
  public Collection<Directory> initDirectories() {
    List<Directory> directories = new ArrayList<Directory>();
    directories.add(createDirectory(DirType.log));
    directories.add(createDirectory(DirType.cache));
    directories.add(createDirectory(DirType.image));
    directories.add(createDirectory(DirType.search));
    directories.add(createDirectory(DirType.skin));
    directories.add(createDirectory(DirType.crash));

    Directory user = createDirectory(DirType.user);
    directories.add(user);
    // History is registered only as a child of user, not as its own top-level entry.
    user.addChild(createDirectory(DirType.history));
    directories.add(createDirectory(DirType.account));
    return directories;
  }

  private Directory createDirectory(DirType type) {
    Directory dir = new Directory(type.toString(), null);
    dir.setType(type.value());

    if (type.equals(DirType.cache)) {
      dir.setForCache(true);
      // 24 * 60 * 60 * 1000 = 86,400,000 ms, one day.
      dir.setExpiredTime(24 * 60 * 60 * 1000);
    }

    return dir;
  }

  /**
   * 获取指定文件夹路径
   */
  public static String getDirectoryPath(DirType type) {
    if (null == ProtocolContext.getInstance()) {
      // Returns "" before the protocol context exists. After that it returns the manager's path,
      // which may be null.
      return "";
    }
    DirectoryManager dirManager = (DirectoryManager) ProtocolContext.getInstance().get("dir");
    String path = dirManager.getDirPath(type.value());
    if (null == path)
      return null;

    return path;
  }
}
