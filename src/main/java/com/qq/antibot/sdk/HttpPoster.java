/*
 * Sends text as a gzip-compressed POST body and collects the response into the caller's
 * StringBuilder, reporting most failures as a return code rather than an exception. For https it
 * installs a TlsSocketFactory over a fresh TLS context, plus a HostnameVerifierImpl. Results: 0
 * for HTTP 200, -7003 for any other status, -7000 for a bad URL, -7001 for an unknown encoding,
 * -7002 for other failures, and -300 if a ProtocolException occurs. IOExceptions from closing
 * streams in finally still propagate to the caller.
 */
package com.qq.antibot.sdk;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.URL;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.util.zip.GZIPOutputStream;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;

import talvarix.internal.HostnameVerifierImpl;

public class HttpPoster {
    private static String TAG = HttpPoster.class.getSimpleName();

    public static int post(String strUrl, String type, String encoding, String text,
                    StringBuilder rsp) throws IOException {
        URL url = null;
        HttpURLConnection urlConnection = null;
        BufferedReader reader = null;
        DataOutputStream wr = null;
        // Stays -300 only when the ProtocolException handler runs, since it sets no code.
        int errCode = -300;

        try {
            url = new URL(strUrl);
            urlConnection = (HttpURLConnection) url.openConnection();
            if(urlConnection instanceof HttpsURLConnection){
                TlsSocketFactory sslSocketFactory = createTlsSocketFactory(true);
                ((HttpsURLConnection)urlConnection).setSSLSocketFactory(sslSocketFactory);
                ((HttpsURLConnection) urlConnection).setHostnameVerifier(new HostnameVerifierImpl());
            }
            urlConnection.setRequestMethod("POST");
            urlConnection.setReadTimeout(15000);
            urlConnection.setConnectTimeout(15000);

            urlConnection.setRequestProperty("User-Agent", "antibot sdk");
            urlConnection.setDoInput(true);
            urlConnection.setDoOutput(true);
            urlConnection.setUseCaches(false);
            // Declares the body compressed; gzipCompress on the write below must stay in step with
            // this header.
            urlConnection.setRequestProperty("Content-Encoding", "gzip");
            urlConnection.setRequestProperty("Content-Type",
                    String.format("%s; charset=%s", type, encoding));
            wr = new DataOutputStream(urlConnection.getOutputStream());
            // The body is encoded with the charset named in Content-Type, e.g. "application/json"
            // and "UTF-8" give "application/json; charset=UTF-8". An unknown charset throws
            // UnsupportedEncodingException, giving -7001.
            wr.write(gzipCompress(text.getBytes(encoding)));
            wr.flush();
            wr.close();
            int responseCode = urlConnection.getResponseCode();
            String.format("Response Code = %d", responseCode);

            if (HttpURLConnection.HTTP_OK == responseCode) {

                String line;

                String.format("Prepare read response data");
                // Reads with the default charset; readLine drops line breaks, so "a\nb" arrives in
                // rsp as "ab".
                reader = new BufferedReader(new InputStreamReader(urlConnection.getInputStream()));
                while ((line = reader.readLine()) != null) {
                    rsp.append(line);
                }
                // Set only after the whole body is read; a failure midway gives -7002 while rsp
                // keeps the lines already appended.
                errCode = 0;

                String.format("Response Data = %s", rsp.toString());
            } else {
                errCode = -7003;
            }
        } catch (MalformedURLException e) {
            errCode = -7000;
        } catch (UnsupportedEncodingException e) {
            errCode = -7001;
        } catch (ProtocolException e) {
            // 协议异常时保留当前错误码
        } catch (IOException e) {
            errCode = -7002;
        } catch (Exception e) {
            errCode = -7002;
        } finally {
            if (urlConnection != null) {
                urlConnection.disconnect();
            }

            if (reader != null) {
                reader.close();
            }
            if (wr != null) {
                wr.close();
            }
        }

        return errCode;
    }

    private static TlsSocketFactory createTlsSocketFactory(boolean verify)
    {
        SSLContext context = null;

        try
        {
            context = SSLContext.getInstance("TLS");

            // Null key managers, trust managers and random source make SSLContext use the platform
            // defaults.
            context.init(null, null, null);
        }
        catch (NoSuchAlgorithmException nae)
        {
            // Thrown inside post's try block, so post turns it into -7002.
            throw new IllegalArgumentException(nae);
        }
        catch (KeyManagementException ke)
        {
            throw new IllegalArgumentException(ke);
        }
        return new TlsSocketFactory(context.getSocketFactory(), true);
    }


    private static byte[] gzipCompress(byte[] body) throws IOException {
        GZIPOutputStream gzip = null;

        try {
            ByteArrayOutputStream bos = new ByteArrayOutputStream();

            gzip = new GZIPOutputStream(bos);
            gzip.write(body);
            gzip.flush();
            // Closing before toByteArray writes the gzip trailer; the second close in finally does
            // nothing more.
            gzip.close();

            return bos.toByteArray();
        } catch (IOException e) {
            throw e;
        } finally {
            if (gzip != null) {
                try {
                    gzip.close();
                } catch (Exception e) {
                }
            }
        }
    }
}
