/*
 * Gives every OkHttp client created through these factories the same static ConnectionPool, so
 * connections are reused across clients such as the one in DownloadUtil.
 */
package com.tencent.now.app.common.utils;

import okhttp3.ConnectionPool;
import okhttp3.OkHttpClient;

public class OkHttpUtil {

  private static ConnectionPool connectionPool = new ConnectionPool();

  public static ConnectionPool getConnectionPool() {
    return connectionPool;
  }

  public static OkHttpClient.Builder newClientBuilder() {
    return new OkHttpClient.Builder().connectionPool(getConnectionPool());
  }

  public static OkHttpClient newClient() {
    return new OkHttpClient.Builder().connectionPool(getConnectionPool()).build();
  }
}
