/*
 * Issues HTTP GET requests to CGI endpoints, appending params as a URL-encoded query string, and
 * hands the results to callbacks. requestCgi runs on a ThreadCenter background task, sends the
 * cookie from buildCookieHeader through OkHttp and parses the body as JSON. requestCgiPB returns
 * the raw body bytes instead. requestCgiSync builds its request on the calling thread: below API
 * 28 it blocks on the Apache client and calls back on that thread, while from 28 on it enqueues
 * with OkHttp. buildCookieHeader reads the current account from AppRuntime on every call.
 */
package com.tencent.hy.common.utils;

import android.os.Build;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.tencent.component.core.log.LogUtil;
import com.tencent.component.core.thread.ThreadCenter;
import com.tencent.component.utils.AppConfig;
import com.tencent.hy.common.thread.ThreadMgr;
import com.tencent.now.app.AppRuntime;
import com.tencent.now.app.common.utils.NowRequest;
import com.tencent.now.app.common.utils.OkHttpUtil;
import com.tencent.now.framework.login.LoginUtil;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLEncoder;
import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Headers;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicHeader;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class CgiHelper {
  /**
   * requestCgi calls onError with -100 for a network failure, a JSON parse failure or an exception
   * while building the request. requestCgiSync only ever calls onSuccess.
   */
  public interface OnCgiResponse {
    public void onSuccess(JSONObject resp);

    public void onError(int errcode);
  }

  /**
   * errcode 0 comes with the body bytes. errcode -1 with null data is sent when an exception is
   * thrown while building or sending the request.
   */
  public interface onCgiResponseByPB {
    public void onResult(int errcode, byte[] data);
  }

  public static void requestCgi(final String url, final Map<String, String> params, final OnCgiResponse cb) {
    ThreadCenter.postBackgroundTask(new Runnable() {
      @Override
      public void run() {
        try {
          String req_url = url;
          LogUtil.v("cgihelper_log", req_url);
          // Each value is URL-encoded as UTF-8 and pairs are joined with '&', after which the
          // trailing '&' is removed, e.g. {a: "x y"} yields url?a=x+y. Keys are not encoded. A
          // null value makes URLEncoder throw, and the outer catch turns that into onError(-100).
          if (params != null && !params.isEmpty()) {
            String param = "";
            String url_temp = req_url;
            for (Entry<String, String> entry : params.entrySet()) {
              param += entry.getKey() + "=" + URLEncoder.encode(entry.getValue(), "UTF-8") + "&";
            }
            req_url = url_temp + "?" + param.substring(0, param.length() - 1);
          }
          OkHttpClient okHttpClient = OkHttpUtil.newClient();
          String cookie_str = buildCookieHeader();
          // Every request from this method carries the account cookie and a fixed Referer header.
          Request request =
              new NowRequest.Builder().url(req_url).headers(
                  new Headers.Builder().add("Cookie", cookie_str).add("Referer", "https://portal.example").build()).build();
          Call call = okHttpClient.newCall(request);
          //异步调用并设置回调函数
          call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
              LogUtil.w("cgihelper_log", "cgi onFailure" + e.toString());
              if (null != cb) {
                ThreadCenter.postUITask(() -> cb.onError(-100));
              }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
              //response即OkHttp返回的响应,response.body()获得输入流,可以用以解析(json,xml等)
              String response_text = response.body().string();
              LogUtil.v("cgihelper_log", response_text);
              try {
                final JSONObject ret = new JSONObject(response_text);
                if (null != cb) {
                  ThreadMgr.getInstance().post(new Runnable() {
                    @Override
                    public void run() {
                      cb.onSuccess(ret);
                    }
                  });
                }
              } catch (JSONException e) {
                ThrowableExtension.printStackTrace(e);
                LogUtil.w("cgihelper_log", "cgi error" + e.toString());
                if (null != cb) {
                  ThreadCenter.postUITask(() -> cb.onError(-100));
                }
              }
            }
          });
        } catch (Exception ex) {
          ThrowableExtension.printStackTrace(ex);
          LogUtil.w("cgihelper_log", "cgi error" + ex.toString());
          if (null != cb) {
            ThreadCenter.postUITask(() -> cb.onError(-100));
          }
        }
      }
    });
  }

  public static void requestCgiPB(final String url, final Map<String, String> params, final onCgiResponseByPB callback) {
    ThreadCenter.postBackgroundTask(new Runnable() {
      @Override
      public void run() {
        try {
          String req_url = url;
          LogUtil.v("cgihelper_log", req_url);
          if (params != null && !params.isEmpty()) {
            String param = "";
            String url_temp = req_url;
            for (Entry<String, String> entry : params.entrySet()) {
              param += entry.getKey() + "=" + URLEncoder.encode(entry.getValue(), "UTF-8") + "&";
            }
            req_url = url_temp + "?" + param.substring(0, param.length() - 1);
          }

          // API 28 and above use OkHttp without cookie or Referer headers. Lower levels use the
          // Apache client, which blocks this background thread.
          if (Build.VERSION.SDK_INT >= 28){
            OkHttpClient okHttpClient = OkHttpUtil.newClient();
            Request request = new NowRequest.Builder().url(req_url).build();
            Call call = okHttpClient.newCall(request);
            //异步调用并设置回调函数
            call.enqueue(new Callback() {
              @Override
              public void onFailure(Call call, IOException e) {

              }
              @Override
              public void onResponse(Call call, Response response) throws IOException {
                // In this branch, a network failure or a non-successful status never reaches the
                // callback.
                if (response.isSuccessful()) {
                  // The body is copied into memory in 1024-byte chunks, and the UI thread then
                  // receives it with code 0.
                  InputStream in = response.body().byteStream();
                  ByteArrayOutputStream output = new ByteArrayOutputStream();
                  byte[] buffer = new byte[1024];
                  int n;
                  while (-1 != (n = in.read(buffer))) {
                    output.write(buffer, 0, n);
                  }
                  output.close();
                  in.close();
                  ThreadCenter.postUITask(new Runnable() {
                    @Override
                    public void run() {
                      callback.onResult(0, output.toByteArray());
                    }
                  });
                } else {
                  response.close();
                }
              }
            });
          }else{
            HttpGet request = new HttpGet(req_url);
            HttpClient httpClient = new DefaultHttpClient();
            try {
              HttpResponse response = httpClient.execute(request);
              int stateCode = response.getStatusLine().getStatusCode();

              // Only status 200 invokes the callback. Any other status returns without a callback.
              if (stateCode == HttpStatus.SC_OK) {
                HttpEntity entity = response.getEntity();
                InputStream in = entity.getContent();
                ByteArrayOutputStream output = new ByteArrayOutputStream();
                byte[] buffer = new byte[1024];
                int n;
                while (-1 != (n = in.read(buffer))) {
                  output.write(buffer, 0, n);
                }
                output.close();
                in.close();
                ThreadCenter.postUITask(new Runnable() {
                  @Override
                  public void run() {
                    callback.onResult(0, output.toByteArray());
                  }
                });
              }
            } finally {
              // Shuts down this one-off client's connection manager whether the request succeeded
              // or threw.
              httpClient.getConnectionManager().shutdown();
            }
          }
        } catch (Exception ex) {
          ThrowableExtension.printStackTrace(ex);
          ThreadCenter.postUITask(new Runnable() {
            @Override
            public void run() {
              callback.onResult(-1, null);
            }
          });
        }
      }
    });
  }


  public static void requestCgiSync(String url, Map<String, String> params, final OnCgiResponse cb) {
    // Exceptions are only printed here, and cb.onSuccess is called without a null check, so cb
    // must be non-null for a success to be delivered.
    try {
      String roomCgi = url;

      LogUtil.v("cgihelper_log", roomCgi);
      if (params != null && !params.isEmpty()) {
        String param = "";
        String url_temp = roomCgi;
        // The query is built the same way as in requestCgi, through a raw Iterator with casts.
        for (Iterator iter = params.entrySet().iterator(); iter.hasNext(); ) {
          Entry element = (Entry) iter.next();
          param += (String) element.getKey() + "=" + URLEncoder.encode((String) element.getValue(), "UTF-8") + "&";
        }

        roomCgi = url_temp + "?" + param.substring(0, param.length() - 1);
      }
      if (Build.VERSION.SDK_INT >= 28){
        OkHttpClient okHttpClient = OkHttpUtil.newClient();
        String cookie_str = buildCookieHeader();
        Request request =
            new NowRequest.Builder().url(roomCgi).headers(
               new Headers.Builder().add("Cookie", cookie_str).add("Referer", "https://portal.example").build()).build();
        Call call = okHttpClient.newCall(request);
        //异步调用并设置回调函数
        call.enqueue(new Callback() {
          @Override
          public void onFailure(Call call, IOException e) {

          }

          @Override
          public void onResponse(Call call, Response response) throws IOException {
            //response即OkHttp返回的响应,response.body()获得输入流,可以用以解析(json,xml等)
            if (response.isSuccessful()) {
              String response_text = response.body().string();
              LogUtil.v("cgihelper_log", response_text);
              try {
                final JSONObject ret = new JSONObject(response_text);
                cb.onSuccess(ret);
              } catch (JSONException e) {
                ThrowableExtension.printStackTrace(e);
              }
            } else {
              response.close();
            }
          }
        });
      }else{
        HttpGet httpRequest = new HttpGet(roomCgi);
        HttpClient httpclient = new DefaultHttpClient();
        String coookie_str = buildCookieHeader();
        httpRequest.setHeader(new BasicHeader("Referer", "https://portal.example"));
        httpRequest.setHeader(new BasicHeader("Cookie", coookie_str));
        try {
          // Below API 28 the request runs on the caller's thread and onSuccess fires there before
          // the method returns. Only status 200 is parsed.
          HttpResponse httpResponse = httpclient.execute(httpRequest);
          int stateCode = httpResponse.getStatusLine().getStatusCode();
          if (stateCode == 200) {
            String strResults = EntityUtils.toString(httpResponse.getEntity());
            LogUtil.v("cgihelper_log", strResults);
            try {
              final JSONObject ret = new JSONObject(strResults);
              cb.onSuccess(ret);
            } catch (JSONException e) {
              ThrowableExtension.printStackTrace(e);
            }
          }
        } finally {
          httpclient.getConnectionManager().shutdown();
        }
      }

    } catch (Exception ex) {
      ThrowableExtension.printStackTrace(ex);
    }
  }

  static String buildCookieHeader() {
    // Fields are joined with ';' and no spaces. uin is prefixed with "o", and skey is the SigC
    // bytes decoded with the default charset, or "" when SigC is null. The version code and client
    // type come from AppConfig.
    String cookie_str = "uin=o" + AppRuntime.getAccountInfo().getUin() + ";skey=" +
        (AppRuntime.getAccountInfo().getSigC() == null ? "" : new String(AppRuntime.getAccountInfo().getSigC()));
    cookie_str += ";versioncode=" + AppConfig.getVersionCode();
    cookie_str += ";__client_type=" + AppConfig.getClientType();
    int type = AppRuntime.getAccountInfo().getAccountType();
    // ilive_type is 1 for account type 18 and type + 1 otherwise, e.g. type 0 gives 1 and type 2
    // gives 3. Type 18 also appends original_id, an original_key taken from SigA and a fixed
    // original_key_type.
    cookie_str += ";ilive_type=" + ((18 == AppRuntime.getAccountInfo().getAccountType()) ? (1) : (AppRuntime.getAccountInfo().getAccountType() + 1));
    if (18 == type) {
      cookie_str += ";original_id=" + AppRuntime.getAccountInfo().getUin();
      cookie_str += ";original_key=" + AppRuntime.getAccountInfo().getSigA();
      cookie_str += ";original_key_type=37";
    }
    // ilive_uin and ilive_tinyid both carry the user id. ilive_a2 is SigB converted to hex and is
    // left out when SigB is null.
    cookie_str += ";ilive_uin=" + AppRuntime.getAccountInfo().getUserId();
    cookie_str += ";ilive_tinyid=" + AppRuntime.getAccountInfo().getUserId();
    byte[] pcByte = AppRuntime.getAccountInfo().getSigB();
    if (pcByte != null) {
      cookie_str += ";ilive_a2=" + LoginUtil.toHexString(pcByte);
    }

    return cookie_str;
  }
}
