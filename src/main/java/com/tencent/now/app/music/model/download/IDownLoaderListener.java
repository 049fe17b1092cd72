package com.tencent.now.app.music.model.download;

import com.tencent.now.app.music.model.data.MusicItem;

/**
 * Told how a song's download goes. On completion: the accompaniment file and its URL, the original (vocal)
 * file and its URL. On failure: the URL that failed and its error code (the HTTP status for HTTP errors).
 */
public interface IDownLoaderListener {

    void onDownLoadFailed(MusicItem music, String url, int errCode, String originMsg);

    void onDownLoadComplete(MusicItem music, String accompanyPath, String accompanyUrl, String originPath, String originUrl);

    void onDownLoadProgress(MusicItem music, String url, int current, int total);
}
