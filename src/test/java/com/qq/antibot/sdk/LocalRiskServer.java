/*
 * Starts a JDK HttpServer on a free loopback port with one handler for every path. The handler
 * records the decoded request body and query, then replies with that path's answer, or a 404 when
 * there is none. The server thread writes the maps while test threads read them.
 */
package com.qq.antibot.sdk;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.zip.GZIPInputStream;

/**
 * A server on 127.0.0.1 for the risk SDK's tests: answers each path with a fixed text and keeps
 * the last (un-gzipped) body and query posted to it.
 */
public class LocalRiskServer {
    /**
     * Keyed by path; a later request to the same path overwrites the earlier one, so only the last
     * is kept.
     */
    public final Map<String, String> bodies = new ConcurrentHashMap<>();
    public final Map<String, String> queries = new ConcurrentHashMap<>();
    private final HttpServer server;

    public LocalRiskServer(final Map<String, String> answers) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange ex) throws IOException {
                String path = ex.getRequestURI().getPath();
                // Bodies are gunzipped only when the request says Content-Encoding: gzip.
                InputStream in = "gzip".equals(ex.getRequestHeaders().getFirst("Content-Encoding"))
                        ? new GZIPInputStream(ex.getRequestBody()) : ex.getRequestBody();
                ByteArrayOutputStream body = new ByteArrayOutputStream();
                DeviceChecker.copyStream(in, body);
                bodies.put(path, body.toString("UTF-8"));
                // A request without a query is stored as the text "null".
                queries.put(path, String.valueOf(ex.getRequestURI().getQuery()));
                String answer = answers.get(path);
                byte[] out = (answer == null ? "" : answer).getBytes("UTF-8");
                // For a 404 the body is empty, and a length of 0 tells HttpServer to use chunked
                // encoding, with nothing then written.
                ex.sendResponseHeaders(answer == null ? 404 : 200, out.length);
                OutputStream os = ex.getResponseBody();
                os.write(out);
                os.close();
            }
        });
        server.start();
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }
}
