package com.tencent.now.app.music.model.download;

import android.net.Uri;

import com.nostra13.universalfileloader.cache.disc.naming.FileNameGenerator;
import com.nostra13.universalfileloader.cache.disc.naming.Md5FileNameGenerator;

/**
 * Names a downloaded file by the MD5 of its URI and keeps the URI's file extension, so players
 * and decoders can tell the type of the cached file.
 */
public class FileLoaderNameGenerator implements FileNameGenerator {

    private final Md5FileNameGenerator md5 = new Md5FileNameGenerator();

    @Override
    public String generate(String uri) {
        String name = md5.generate(uri);
        String last = Uri.parse(uri).getLastPathSegment();
        int dot = last == null ? -1 : last.lastIndexOf('.');
        return dot > 0 && dot < last.length() - 1 ? name + last.substring(dot) : name;
    }
}
