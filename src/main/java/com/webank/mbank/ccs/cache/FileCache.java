/*
 * Stores named files in one directory with least-recently-used eviction, bounded by total bytes
 * and file count. getInstance keeps one FileCache per absolute directory path within a process.
 * The inner LruStore tracks a last-access time per file plus atomic byte and count totals, which
 * are seeded by a background scan of files already present. Each save first drops any registered
 * file of the same name, then writes and registers it, evicting the oldest files until the new one
 * fits. getFile refreshes a file's access time.
 */
package com.webank.mbank.ccs.cache;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;

/**
 * 文件缓存管理器
 */
public class FileCache {
    private LruStore store;
    /**
     * Keyed by the absolute directory path followed by an underscore and the process id.
     */
    private static Map<String, FileCache> instances = new HashMap<>();

    /**
     * 获取文件缓存管理器
     * @param cacheDir 文件缓存目录
     */
    public static FileCache getInstance(File cacheDir) {
        // The defaults are 50,000,000 bytes and, in effect, no limit on the number of files.
        return getInstance(cacheDir,50 * 1000 * 1000, Integer.MAX_VALUE);
    }

    /**
     * 获取文件缓存管理器
     * @param cacheDir 文件缓存目录
     * @param maxSize 最大缓存字节
     * @param maxCount 最大缓存项
     */
    public static FileCache getInstance(File cacheDir, long maxSize, int maxCount) {
        // Concatenating getAbsoluteFile() uses File.toString(), which equals getAbsolutePath(), so
        // the lookup and the put share one key. A later call with different limits returns the
        // existing instance with its original limits.
        FileCache cache = instances.get(cacheDir.getAbsoluteFile() + pidSuffix());
        if (cache == null) {
            cache = new FileCache(cacheDir, maxSize, maxCount);
            instances.put(cacheDir.getAbsolutePath() + pidSuffix(), cache);
        }
        return cache;
    }

    private static String pidSuffix() {
        return "_" + android.os.Process.myPid();
    }

    private FileCache(File cacheDir, long maxSize, int maxCount) {
        // Make sure directory exists
        if (!cacheDir.exists() && !cacheDir.mkdirs()) {
            // Construction fails with an unchecked exception only when the directory is missing
            // and cannot be created.
            throw new RuntimeException("can't make cache dirs in " + cacheDir.getAbsolutePath());
        }

        store = new LruStore(cacheDir, maxSize, maxCount);
    }

    /**
     * 保存一个文件从输入流
     * @param name 文件名
     * @param is 文件输入流
     */
    public File saveStream(String name, InputStream is) {
        File file = store.resolve(name);
        // Unregistering before the FileOutputStream truncates the file lets forget subtract the
        // old on-disk length rather than 0.
        store.forget(file);
        FileOutputStream os = null;
        boolean saved = false;
        // Errors are logged and swallowed. The file is registered with the store and returned
        // only if writing completed; otherwise it is deleted and null is returned.
        try {
            os = new FileOutputStream(file);
            byte[] buffer = new byte[1024];
            // Copying stops when read returns 0 or -1.
            int len = is.read(buffer, 0, buffer.length);
            while (len > 0) {
                os.write(buffer, 0, len);
                len = is.read(buffer, 0, buffer.length);
            }
            saved = true;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (os != null) {
                try {
                    os.flush();
                    os.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            // 添加文件到管理器中
            if (saved) {
                store.addFile(file);
            } else {
                // A partly written file is removed so it is neither counted nor returned.
                file.delete();
            }
        }

        return saved ? file : null;
    }

    /**
     * 保存一个文件从字节流
     * @param name 文件名
     * @param bytes 文件字节流
     */
    public File saveBytes(String name, byte[] bytes) {
        // Unlike saveStream, a write failure is only logged; the file is still registered and
        // returned. This includes null bytes, which saveBitmap passes for a null bitmap.
        File file = store.resolve(name);
        store.forget(file);
        FileOutputStream os = null;
        try {
            os = new FileOutputStream(file);
            os.write(bytes);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (os != null) {
                try {
                    os.flush();
                    os.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            // 添加文件到管理器中
            store.addFile(file);
        }

        return file;
    }

    /**
     * 读取一个文件
     * @param name 文件名
     */
    public File getFile(String name) {
        // The access time is refreshed before the existence check, and the map entry changes only
        // if the file is already registered.
        File file = store.touch(name);

        if (!file.exists()) {
            return null;
        }

        return file;
    }

    public File saveBitmap(String key, Bitmap original) {
        byte[] bytes = PngEncoder.toPngBytes(original);
        return saveBytes(key, bytes);
    }

    static class PngEncoder {
        private static byte[] toPngBytes(Bitmap bitmap) {
            byte[] data = null;
            if (bitmap != null) {
                ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
                // PNG is lossless, so Android ignores the quality value of 100.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, outputStream);
                data = outputStream.toByteArray();
            }
            return data;
        }
    }

    public class LruStore {
        protected File directory;
        private final long maxSize;
        private final int maxCount;
        private final AtomicLong totalSize;
        private final AtomicInteger count;
        /**
         * Maps each registered file to its last-access time in milliseconds. Iterating the
         * synchronized map needs a lock on the map itself, which the scan and evictOldest take.
         */
        private final Map<File, Long> modifiedTimes = Collections.synchronizedMap(new HashMap<File, Long>());

        private LruStore(File directory, long maxSize, int maxCount) {
            this.directory = directory;
            this.maxSize = maxSize;
            this.maxCount = maxCount;
            totalSize = new AtomicLong();
            count = new AtomicInteger();
            scanExisting();
        }

        /**
         * The scan runs on its own thread, so totalSize and count stay zero until it finishes.
         * Its totals are then added to whatever addFile had counted meanwhile, skipping files
         * already registered.
         */
        private void scanExisting() {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    File[] files = directory.listFiles();
                    if (files != null) {
                        int size = 0, count = 0;
                        for (File file : files) {
                            synchronized (modifiedTimes) {
                                // Skips files that addFile registered before the scan reached
                                // them, so they are not counted twice.
                                if (modifiedTimes.containsKey(file)) {
                                    continue;
                                }
                                modifiedTimes.put(file, file.lastModified());
                                size += fileSize(file);
                            }
                            count += 1;
                        }

                        totalSize.addAndGet(size);
                        FileCache.LruStore.this.count.addAndGet(count);
                    }
                }
            }).start();
        }

        /**
         * 增加文件到管理器中
         */
        private void addFile(File file) {
            // 检查文件数
            for (int c = count.get(); c + 1 > maxCount; c = count.addAndGet(-1)) {
                // Each pass evicts the oldest file, and the loop update lowers count. For example,
                // with maxCount 3 and count 3, one file is evicted, leaving 2 before the increment
                // below.
                long size = this.evictOldest();
                totalSize.addAndGet(-size);
            }

            count.addAndGet(1);

            // 加入文件后超出最大大小，则淘汰最老的文件
            long fileSize = fileSize(file);
            long size = totalSize.get();

            // For example, with maxSize 100, total 90 and a 30-byte file, evicting a 40-byte file
            // leaves 50 + 30 = 80, which fits. The loop also stops once the map is empty, so a
            // single file larger than maxSize is still added.
            while (size + fileSize > maxSize && !modifiedTimes.isEmpty()) {
                long deleteSize = this.evictOldest();
                count.addAndGet(-1);
                // 扣除被淘汰文件的大小
                size = totalSize.addAndGet(-deleteSize);
            }

            totalSize.addAndGet(fileSize);

            // The same timestamp goes to the file on disk and into the map, so a later scan or
            // eviction sees the same order.
            Long now = System.currentTimeMillis();
            // 更新文件最近修改时间
            file.setLastModified(now);
            modifiedTimes.put(file, now);
        }

        /**
         * 从管理器中移除已登记的同名文件
         */
        private void forget(File file) {
            // Only registered files change the totals, using their current on-disk length.
            if (modifiedTimes.remove(file) != null) {
                count.addAndGet(-1);
                totalSize.addAndGet(-fileSize(file));
            }
        }

        /**
         * 读取文件并更新最近修改时间
         */
        private File touch(String name) {
            File file = resolve(name);

            Long now = System.currentTimeMillis();
            // 更新文件最近修改时间
            file.setLastModified(now);
            synchronized (modifiedTimes) {
                if (modifiedTimes.containsKey(file)) {
                    modifiedTimes.put(file, now);
                }
            }

            return file;
        }

        /**
         * 获取缓存目录下的文件
         */
        private File resolve(String name) {
            // Concatenating with an empty string turns a null name into the file name "null".
            return new File(directory, "" + name);
        }

        /**
         * 淘汰最老文件
         */
        private long evictOldest() {
            // A linear scan picks the entry with the smallest time. Ties keep the first one found
            // in the map's iteration order.
            long size = 0;
            if (!(modifiedTimes.isEmpty())) {
                File oldest = null;
                Set<Map.Entry<File, Long>> entries = modifiedTimes.entrySet();
                synchronized (modifiedTimes) {
                    Long oldestTime = null;
                    for (Map.Entry<File, Long> entry : entries) {
                        if (oldest == null) {
                            oldest = entry.getKey();
                            oldestTime = entry.getValue();
                        } else {
                            Long fileModifyTime = entry.getValue();
                            if (fileModifyTime < oldestTime) {
                                oldest = entry.getKey();
                                oldestTime = fileModifyTime;
                            }
                        }
                    }
                }

                // The size is read before deleting, since File.length returns 0 for a file that no
                // longer exists.
                size = fileSize(oldest);
                if (oldest.delete()) {
                    modifiedTimes.remove(oldest);
                }
            }

            return size;
        }

        /**
         * 获取文件大小方法
         *
         * @param file 文件
         */
        private long fileSize(File file) {
            // File.length returns 0 for a missing file, so missing files add nothing to the
            // totals.
            return file.length();
        }
    }
}
