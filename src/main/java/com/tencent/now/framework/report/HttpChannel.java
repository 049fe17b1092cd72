/*
 * Posts a byte array over HTTP with Apache HttpClient and reports the outcome to a listener. A 200
 * response body goes to onSuccess as a string, and a thrown exception goes to onFailure. A new
 * client is built for each call and shut down in finally.
 */
package com.tencent.now.framework.report;

import com.tencent.component.core.log.LogUtil;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.impl.client.DefaultHttpClient;

public class HttpChannel {
    public String  TAG           = getClass().getSimpleName();
    /**
     * Sent as the Content-type header; it stays an empty string unless setContentType is called
     * first.
     */
    private String contentType = "";

    public HttpChannel setContentType(String contentType) {
        this.contentType = contentType;
        return this;
    }

    public boolean postRequest(String url, byte[] param, OnResponseListner listener) {
        long result = 0;
        LogUtil.v(TAG, url);
        HttpClient httpclient = new DefaultHttpClient();
        try {
            HttpPost httpPost = new HttpPost(url);
            HttpEntity entity = new ByteArrayEntity(param);
            httpPost.setEntity(entity);
            httpPost.setHeader("Content-type", contentType);

            HttpResponse response = httpclient.execute(httpPost);
            // Any other status code has its entity consumed and calls neither listener method.
            if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
                readResponse(response, listener);
            } else if (response.getEntity() != null) {
                response.getEntity().consumeContent();
            }

            LogUtil.i(TAG, "postRequest.ResponseCode." + result);
        } catch (Exception exception) {
            // The listener must be non-null, because notifyError calls onFailure on it directly.
            notifyError(listener,exception);
        } finally {
            // Shutting down the connection manager releases this call's connections whether or not
            // the request failed.
            httpclient.getConnectionManager().shutdown();
        }
        return true;
    }



    private void notifyError(OnResponseListner listener,Exception exception ){
        listener.onFailure(exception.toString());
    }

    private void readResponse(HttpResponse response , OnResponseListner listener) throws IOException {
        InputStream responseContent = response.getEntity().getContent();
        ByteArrayOutputStream bs = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024];
        int readsize;
        if (responseContent != null) {
            try {
                // Reads 1024 bytes at a time until end of stream, and the stream is closed even if
                // a read throws.
                while ((readsize = responseContent.read(buffer)) != -1) {
                    bs.write(buffer, 0, readsize);
                }
            } finally {
                responseContent.close();
            }
            // Decoded with the platform default charset; a null content stream produces no
            // callback.
            listener.onSuccess(new String(bs.toByteArray()));
        }
    }

    public interface OnResponseListner{
        void onSuccess(String response);
        void onFailure(String response );
    }

}
