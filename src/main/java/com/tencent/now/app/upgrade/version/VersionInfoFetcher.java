/*
 * Queries an upgrade server and returns the answer as a VersionInfo. checkVersion brackets
 * requestVersionInfo with two monitor reports, the second carrying the result code, HTTP status,
 * the info's text form and the elapsed milliseconds. requestVersionInfo posts the XML from
 * buildRequestXml through a fresh client from createHttpClient. It then strips a length-prefixed
 * header from the body, inflates the rest unless the encoding says none, and copies tag values
 * parsed by Jsoup into the VersionInfo in a fixed order. queryResultCode records how far it got.
 */
package com.tencent.now.app.upgrade.version;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.tencent.component.core.log.LogUtil;
import com.tencent.hy.common.DebugSwitch;
import com.tencent.hy.common.service.QTContext;
import com.tencent.hy.common.utils.BasicUtils;
import com.tencent.misc.utils.ZlibUtil;
import com.tencent.now.app.AppRuntime;
import com.tencent.now.app.misc.Config;
import com.tencent.now.framework.report.MonitorReportTask;
import com.tencent.qt.framework.util.IOUtils;

import java.io.ByteArrayInputStream;

import talvarix.internal.UpgradeHostnameVerifier;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.params.ConnManagerParams;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.nodes.TextNode;
import org.jsoup.parser.Parser;
import org.jsoup.select.Elements;

public class VersionInfoFetcher {
    public VersionInfo checkVersion() {
        // report that start checking update
        new MonitorReportTask().setModule("app_upgrade_quality")
                .setAction("check_new").send();
        // The elapsed time sent below spans the whole request, including client setup and parsing.
        long reportStartTime = System.currentTimeMillis();
        // requestVersionInfo returns its VersionInfo on success and on caught failures, so the
        // fields can be read directly.
        VersionInfo info = requestVersionInfo();
        // report update check result
        new MonitorReportTask().setModule("app_upgrade_quality")
                .setAction("check_new_result").putInt("obj1", info.queryResultCode)
                .putInt("obj2", info.httpStatus).putString("obj3", info.toString())
                .putLong("res1", System.currentTimeMillis() - reportStartTime).send();
        return info;
    }

    /**
     * Every exit returns the same object: code -2 or -1 when something is thrown, -3 when a needed
     * header or tag is missing, and 0 when the server reports no update or every tag through md5
     * is read.
     */
    private VersionInfo requestVersionInfo() {
        VersionInfo info = new VersionInfo();
        // request url in release env
        info.requestUrl = "https://release.upgrade.example/queryversionupdate";
        // request url in debug env
        if (DebugSwitch.isTestEnv) {
            info.requestUrl = "https://staging.upgrade.example:80/queryversionupdate";
        }
        HttpClient client = null;
        try {
            String xml = buildRequestXml(1);
            LogUtil.i("VersionInfoFetcher|AppUpgrade", "debug update url="+info.requestUrl);
            HttpPost post = new HttpPost(info.requestUrl);
            StringEntity entity = new StringEntity(xml);
            post.setEntity(entity);

            post.setHeader("Content-type", "application/xml; charset=utf-8");

            // Each request builds its own client and connection manager, and the finally block
            // shuts them down.
            client = createHttpClient(QTContext.getInstance().getContext());
            HttpResponse response = client.execute(post);
            info.httpStatus = response.getStatusLine().getStatusCode();
            // The Exception handler sets -2 again and also stores this message in queryErrorStr;
            // throwing is how the failure reaches it.
            if (info.httpStatus != HttpStatus.SC_OK) {
                info.queryResultCode = -2;
                throw new IllegalStateException("请求失败" + response.getStatusLine().getStatusCode());
            }
            // Preset so every early return below reports an incomplete result unless a later step
            // sets 0; a missing Content-Length means the body is never read.
            info.queryResultCode = -3;
            Header[] contentLength = response.getHeaders("Content-Length");
            if (contentLength == null || contentLength.length == 0) {
                return info;
            }

            int len = Integer.parseInt(contentLength[0].getValue());
            byte[] buffer = IOUtils.readBytes(response.getEntity().getContent(), len);
            ByteArrayInputStream bais = new ByteArrayInputStream(buffer);
            // zlen counts the header from its first byte: after the two bytes of the short, zlen -
            // 2 more are skipped. For zlen 10 the payload starts at offset 10.
            int zlen = IOUtils.readShort(bais);
            IOUtils.readBytes(bais, zlen - 2);

            Header[] header = response.getHeaders("Content-Encoding");
            if (header == null || header.length == 0) {
                return info;
            }

            byte[] bytes = null;
            // With encoding none the whole buffer, header bytes included, is decoded; otherwise
            // ZlibUtil.uncompress gets zlen and buffer.length - zlen, e.g. a 100-byte buffer with
            // zlen 10 gives 90 bytes.
            if (header[0].getValue().equals("none")) {
                bytes = buffer;
            } else {
                bytes = ZlibUtil.uncompress(buffer, zlen, buffer.length - zlen);
            }

            String result = new String(bytes, "UTF-8");
            LogUtil.d("VersionInfoFetcher|AppUpgrade", "result:" + result);
            if (TextUtils.isEmpty(result)) {
                result = "";
            }
            info.responseBody = result;
            Document doc = Jsoup.parse(result, "", Parser.xmlParser());
            Elements codeElements = doc.getElementsByTag("code");
            if (codeElements == null || codeElements.size() == 0) {
                return info;
            }
            // Only the first code element counts, and its first child must be a text node holding
            // an integer. An empty tag throws IndexOutOfBoundsException, a non-text child
            // ClassCastException and non-numeric text NumberFormatException, each ending in -2;
            // the later tags behave the same.
            info.updateStatus = Integer.parseInt(((TextNode) codeElements.get(0).childNode(0)).text());
            // Any status other than 1 is a complete answer, so no further tags are read and
            // updateStrategy stays 0.
            if (info.updateStatus != 1) {
                // 没有则不继续
                info.queryResultCode = 0;
                return info;
            }
            // From here each missing tag returns with -3 and keeps what was filled. The order
            // strategy, features, url, coreversion, pubno, tips_switch, is_full_quiet, md5 decides
            // what a short response still supplies.
            Elements elements = doc.getElementsByTag("strategy");
            if (elements == null || elements.size() == 0) {
                return info;
            }
            info.updateStrategy = Integer.parseInt(((TextNode) elements.get(0).childNode(0)).text());

            elements = doc.getElementsByTag("features");
            if (elements == null || elements.size() == 0) {
                return info;
            }
            Element fEle = elements.get(0);
            // An empty features element leaves description null instead of throwing.
            if (fEle.childNodeSize() >= 1) {
                info.description = ((TextNode) fEle.childNode(0)).text();
            }

            elements = doc.getElementsByTag("url");
            if (elements == null || elements.size() == 0) {
                return info;
            }
            info.url = ((TextNode) elements.get(0).childNode(0)).text();

            elements = doc.getElementsByTag("coreversion");
            if (elements == null || elements.size() == 0) {
                return info;
            }
            info.versionNo = ((TextNode) elements.get(0).childNode(0)).text();

            elements = doc.getElementsByTag("pubno");
            if (elements == null || elements.size() == 0) {
                return info;
            }
            info.pubNo = ((TextNode) elements.get(0).childNode(0)).text();

            elements = doc.getElementsByTag("tips_switch");
            if (elements == null || elements.size() == 0) {
                return info;
            }
            // Only 1 turns tips on; any other number turns them off, while a missing tag returns
            // earlier with the default true.
            info.tipsSwitch = Integer.parseInt(((TextNode) elements.get(0).childNode(0)).text()) == 1;

            elements = doc.getElementsByTag("is_full_quiet");
            if (elements == null || elements.size() == 0) {
                return info;
            }
            info.isFullQuiet = Integer.parseInt(((TextNode) elements.get(0).childNode(0)).text()) == 1;

            elements = doc.getElementsByTag("md5");
            if (elements == null || elements.size() == 0) {
                return info;
            }
            // setMd5 ignores values not 32 characters long, yet the code still becomes 0, so a
            // successful result can carry a null md5.
            info.setMd5(((TextNode) elements.get(0).childNode(0)).text());
            info.queryResultCode = 0;
        } catch (Error e) {
            LogUtil.e("VersionInfoFetcher|AppUpgrade", e.toString());
            info.queryResultCode = -1;
            info.queryErrorStr = e.getMessage();
            if (info.queryErrorStr == null) {
                info.queryErrorStr = "";
            }
        } catch (Exception e) {
            LogUtil.e("VersionInfoFetcher|AppUpgrade", e.toString());
            info.queryResultCode = -2;
            info.queryErrorStr = e.getMessage();
            if (info.queryErrorStr == null) {
                info.queryErrorStr = "";
            }
        } finally {
            // client is still null if building the request failed before createHttpClient ran.
            if (client != null) {
                client.getConnectionManager().shutdown();
            }
        }
        return info;
    }

    /**
     * Waits at most 3000 ms for a pooled connection, 30000 ms to connect and 10000 ms between
     * reads.
     */
    private HttpClient createHttpClient(Context context) {
        BasicHttpParams params = new BasicHttpParams();
        ConnManagerParams.setTimeout(params, 3000);
        HttpConnectionParams.setConnectionTimeout(params, 30000);
        HttpConnectionParams.setSoTimeout(params, 10000);

        final SchemeRegistry schemeRegistry = new SchemeRegistry();
        schemeRegistry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
        try {
            // from API 23 the default factory is used. Below that the Sni factory is used, with
            // UpgradeHostnameVerifier replacing the verifier set in its constructor. Any failure building it falls
            // back to the default
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                schemeRegistry.register(new Scheme("https", org.apache.http.conn.ssl
                        .SSLSocketFactory.getSocketFactory(),
                        443));
            }else {
                SSLSocketFactory factory = new SniSSLSocketFactory(null);
                factory.setHostnameVerifier(new UpgradeHostnameVerifier());
                schemeRegistry.register(new Scheme("https", factory, 443));
            }
        } catch (Exception e) {
            schemeRegistry.register(new Scheme("https", org.apache.http.conn.ssl.SSLSocketFactory.getSocketFactory(),
                    443));
        }
        // The manager serves both registered schemes; requestVersionInfo shuts it down after its
        // single request.
        final ThreadSafeClientConnManager connManager = new ThreadSafeClientConnManager(params, schemeRegistry);
        return new DefaultHttpClient(connManager, params);
    }

    /**
     * Values are joined by plain concatenation with no XML escaping. The app version code fills
     * both version and pubno, and the account number and channel id fill identity and channel_id.
     */
    private String buildRequestXml(int mode) {
        int buildNo = BasicUtils.getVersionCode();
        String body = "<?xml version=\"1.0\" encoding=\"utf-8\"?>\n";
        body = body + "<request>";
        body = body + "<protocol_version>4</protocol_version>";
        body = body + "<query>";
        body = body + "<mode>" + mode + "</mode>";
        body = body + "</query>";
        body = body + "<client_info>";
        body = body + "<module>";
        body = body + "<guid>" + "{00000000-0000-0000-0000-000000000000}" + "</guid>";
        body = body + "<language>" + "2052" + "</language>";
        body = body + "<version>" + buildNo + "</version>";
        body = body + "<pubno>" + buildNo + "</pubno>";
        body = body + "</module>";
        body = body + "<os><major>1</major><minor>1</minor>" + "<sp_major>0</sp_major><sp_minor>0</sp_minor><bits>32</bits></os>";
        body = body + "<identity><number>" + AppRuntime.getAccountInfo().getUin() + "</number><richflag></richflag></identity>";
        body = body + "<channel_id>" + Config.getChannelId() + "</channel_id>";
        body = body + "</client_info>";
        body = body + "</request>";
        LogUtil.i("VersionInfoFetcher|AppUpgrade", body);
        return body;
    }
}
