// Stand-in for the webank HTTP library (wehttp, the maker's, served by no registry) over the served
// OkHttp: a() is the config (a(baseUrl), a(log level)); a(path) starts a request to baseUrl + path.
package com.webank.mbank.wehttp;

import okhttp3.OkHttpClient;

public class WeOkHttp {
    final Config config = new Config();
    private OkHttpClient client;

    public Config a() {
        return config;
    }

    public WeReq a(String path) {
        return new WeReq(this, config.baseUrl + path);
    }

    OkHttpClient client() {
        if (client == null) {
            client = new OkHttpClient();
        }
        return client;
    }

    public static class Config {
        String baseUrl = "";
        WeLog.Level level = WeLog.Level.NONE;

        public Config a(String baseUrl) {
            this.baseUrl = baseUrl;
            return this;
        }

        public Config a(WeLog.Level level) {
            this.level = level;
            return this;
        }
    }
}
