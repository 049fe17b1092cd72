// Stand-in for the webank SDK's repackaged okhttp3 MediaType (served only inside the maker's SDK):
// a(type) parses a content type (okhttp3's parse) and keeps the served okhttp3 type.
package com.webank.mbank.okhttp3;

public final class MediaType {
    final okhttp3.MediaType type;

    private MediaType(okhttp3.MediaType type) {
        this.type = type;
    }

    public static MediaType a(String type) {
        okhttp3.MediaType parsed = okhttp3.MediaType.parse(type);
        return parsed == null ? null : new MediaType(parsed);
    }

    public okhttp3.MediaType toOkHttp() {
        return type;
    }
}
