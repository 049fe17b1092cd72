package com.danikula.videocache.http.source;

import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URLDecoder;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * A player's GET request to the proxy: the video URL (the request path, URL-encoded), the range
 * offset and whether a range was asked for.
 */
public class GetRequest {

    private static final Pattern RANGE_HEADER_PATTERN = Pattern.compile("[R,r]ange:[ ]?bytes=(\\d*)-");
    private static final Pattern URL_PATTERN = Pattern.compile("GET /(.*) HTTP");

    public final String url;
    /** Range offset. */
    public final long rangeOffset;
    /** Whether the request asks for a range. */
    public final boolean partial;

    public GetRequest(String request) {
        Matcher range = RANGE_HEADER_PATTERN.matcher(request);
        String offset = range.find() ? range.group(1) : null;
        rangeOffset = TextUtils.isEmpty(offset) ? 0 : Long.parseLong(offset);
        partial = offset != null;
        Matcher path = URL_PATTERN.matcher(request);
        if (!path.find()) {
            throw new IllegalArgumentException("Invalid request `" + request + "`: url not found!");
        }
        String decoded;
        try {
            decoded = URLDecoder.decode(path.group(1), "UTF-8");
        } catch (java.io.UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
        url = decoded;
    }

    /** Reads the request's head from the player's socket. */
    public static GetRequest read(InputStream in) throws IOException {
        BufferedReader reader = new BufferedReader(new InputStreamReader(in, "UTF-8"));
        StringBuilder request = new StringBuilder();
        String line;
        while (!TextUtils.isEmpty(line = reader.readLine())) {
            request.append(line).append('\n');
        }
        return new GetRequest(request.toString());
    }
}
