/*
 * Fetches a song's two files one after the other on a background thread, saving them in the
 * cache's music folder as "<songId>_<name>" and reusing any file already there. running holds the
 * songIds with a job in flight and canceled the ones asked to stop; both are synchronized sets
 * because cancel runs on the caller's thread while the job and fetch read them in the background.
 * Listener calls are posted to the UI thread through post, and after a cancel the job ends without
 * calling the listener at all.
 */
package com.tencent.now.app.music.model.download;

import com.tencent.component.core.log.LogUtil;
import com.tencent.component.core.thread.ThreadCenter;
import com.tencent.now.app.AppRuntime;
import com.tencent.now.app.music.model.data.MusicItem;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * Downloads a song's two files (accompaniment and original) from the music file server (music_file_url,
 * "<base><songId>/accompany.m4a" and ".../origin.m4a") into the cache, once; the listener hears back on the
 * UI thread.
 */
public class MusicDownLoader {

    private static final String TAG = "MusicDownLoader";

    /**
     * Cleared for the song when each download starts, so a cancel from an earlier run does not
     * stop a new one.
     */
    private final Set<String> canceled = Collections.synchronizedSet(new HashSet<String>());
    private final Set<String> running = Collections.synchronizedSet(new HashSet<String>());

    public void download(final MusicItem music, final IDownLoaderListener listener) {
        final String base = AppRuntime.getContext().getString(com.tencent.room.R.string.music_file_url) + music.songId + "/";
        final File dir = new File(AppRuntime.getContext().getCacheDir(), "music");
        canceled.remove(music.songId);
        // Marked before the task is posted, so a cancel made right after download returns still
        // finds the song running.
        running.add(music.songId);
        ThreadCenter.postBackgroundTask(new Runnable() {
            @Override
            public void run() {
                String[] names = {"accompany.m4a", "origin.m4a"};
                String[] paths = new String[2];
                for (int i = 0; i < names.length; i++) {
                    String url = base + names[i];
                    File file = new File(dir, music.songId + "_" + names[i]);
                    // A file already present is taken as complete and skips the network; fetch
                    // renames its temp file into place only after the read loop ends, so a
                    // download cut off by an error or cancel is not left under this name.
                    int code = file.isFile() ? 0 : fetch(music, url, file, i, listener);
                    // Checked after each part, so a cancel during the accompaniment stops the job
                    // before the original is fetched.
                    if (canceled.contains(music.songId)) {
                        running.remove(music.songId);
                        return;
                    }
                    if (code != 0) {
                        running.remove(music.songId);
                        post(new Runnable() {
                            @Override
                            public void run() {
                                listener.onDownLoadFailed(music, url, code, "下载失败");
                            }
                        });
                        return;
                    }
                    paths[i] = file.getAbsolutePath();
                }
                running.remove(music.songId);
                post(new Runnable() {
                    @Override
                    public void run() {
                        // URLs are rebuilt from base the same way they were fetched: index 0 is
                        // the accompaniment, 1 the original.
                        listener.onDownLoadComplete(music, paths[0], base + names[0], paths[1], base + names[1]);
                    }
                });
            }
        });
    }

    /** Stops the song's download; false when it is not downloading. */
    public boolean cancel(String songId) {
        if (!running.contains(songId)) {
            return false;
        }
        canceled.add(songId);
        return true;
    }

    /** 0 when the file is saved, else the HTTP status (or -1 for a network error). */
    private int fetch(final MusicItem music, final String url, File file, int part, final IDownLoaderListener listener) {
        HttpURLConnection conn = null;
        // The thread id in the temp name keeps two jobs for the same song from writing into one
        // temp file.
        File temp = new File(file.getPath() + "." + Thread.currentThread().getId() + ".temp");
        try {
            file.getParentFile().mkdirs();
            conn = (HttpURLConnection) new URL(url).openConnection();
            int status = conn.getResponseCode();
            if (status != HttpURLConnection.HTTP_OK) {
                return status;
            }
            final int total = conn.getContentLength();
            InputStream in = conn.getInputStream();
            OutputStream out = new FileOutputStream(temp);
            try {
                byte[] buf = new byte[8192];
                int read;
                int done = 0;
                while ((read = in.read(buf)) > 0) {
                    if (canceled.contains(music.songId)) {
                        // Returning here still runs both finally blocks: streams closed, temp
                        // deleted, connection dropped.
                        return -1;
                    }
                    out.write(buf, 0, read);
                    done += read;
                    final int current = done;
                    // Only the accompaniment (part 0) reports progress; total is -1 when the
                    // server sends no content length.
                    if (part == 0) {
                        post(new Runnable() {
                            @Override
                            public void run() {
                                listener.onDownLoadProgress(music, url, current, total);
                            }
                        });
                    }
                }
            } finally {
                out.close();
                in.close();
            }
            return temp.renameTo(file) ? 0 : -1;
        } catch (Exception e) {
            LogUtil.e(TAG, "download " + url + " failed: " + e);
            return -1;
        } finally {
            // After a successful rename the temp file no longer exists, so this only removes what
            // a failed or canceled download left.
            temp.delete();
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    private void post(Runnable r) {
        ThreadCenter.postUITask(r);
    }
}
