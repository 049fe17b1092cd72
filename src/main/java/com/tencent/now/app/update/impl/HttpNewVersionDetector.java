/*
 * Queries an update server over HTTP for a newer app version and exposes the parsed answer.
 * checkNewVersion posts an XML request to each query URL in turn, stopping at the first reply that
 * has a download URL. The request is built from the guid, app version code, uin and channel id,
 * and each query is wrapped in begin and result reports. queryUpdate catches errors and exceptions
 * itself, recording an HTTP status or a negative failure code in the returned UpdateEvent. To get
 * the payload it unpacks a length-prefixed, possibly zlib-compressed body and parses the XML with
 * Jsoup. The getters read the last stored UpdateEvent, so they only mean something after
 * checkNewVersion, which needs a nonzero uin set through setUin.
 */
package com.tencent.now.app.update.impl;

import android.content.Context;
import android.text.TextUtils;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.tencent.component.core.log.LogUtil;
import com.tencent.hy.common.DebugSwitch;
import com.tencent.hy.common.service.QTContext;
import com.tencent.hy.common.utils.BasicUtils;
import com.tencent.misc.utils.ZlibUtil;
import com.tencent.now.app.misc.Config;
import com.tencent.now.app.update.SoftUpdater;
import com.tencent.now.app.update.UpdateEvent;
import com.tencent.now.framework.report.ReportTask;
import com.tencent.qt.framework.util.IOUtils;

import java.io.ByteArrayInputStream;
import java.util.Arrays;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.ClientConnectionManager;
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

/**
 * 基于HTTP的版本监测器
 */
public class HttpNewVersionDetector
        implements SoftUpdater.NewSoftDetector
{
    private static final String TAG = "HttpNewVersionDetector";

    /**
     * Must be nonzero before checkNewVersion; it is sent as the request's number element.
     */
    private long uin;
    /**
     * Result of the latest query, read by every getter. getStrategy, isTipsEnabled and getQueryUrl
     * dereference it directly, so they need a completed checkNewVersion.
     */
    private UpdateEvent updateEvent;
    private String guid;

    /**
     * Updater start time, passed through as res1 so these reports can be matched with the
     * updater's own.
     */
    private long reportRes;

    public HttpNewVersionDetector(String guid)
    {
        this.guid = guid;
    }

    @Override
    public void setUin(long uin)
    {
        this.uin = uin;
    }

    @Override
    public boolean checkNewVersion()
    {
        boolean success = true;
        try
        {
            // Thrown here and caught below, so a zero uin makes the check return false without
            // sending any request.
            if (uin == 0)
            {
                throw new IllegalStateException("Empty uin");
            }
            String[] urlList = new String[]{"https://update.example:80/queryversionupdate"};
            if (DebugSwitch.isTestEnv)
            {
                urlList = new String[]{"https://test.example:80/queryversionupdate"};
            }
            // URLs are tried in order until one yields a download URL; with a single entry this is
            // one query.
            for (int i = 0; i < urlList.length; ++i)
            {
                new ReportTask().setTid("personal_live_liveroom_quality")
                        .setModule("AppUpdateQuality").setAction("QueryBegin")
                        .put("obj1",urlList[i]==null?"":urlList[i])
                        .put("res1",reportRes).send();
                long startTime = System.currentTimeMillis();

                updateEvent = queryUpdate(urlList[i]);

                // errCode is the HTTP status from queryUpdate, or -1 or -2 when the query failed.
                new ReportTask().setTid("personal_live_liveroom_quality")
                        .setModule("AppUpdateQuality")
                        .setAction("QueryResult")
                        .put("obj1",updateEvent!=null?updateEvent.toString():"")
                        .put("obj2",System.currentTimeMillis()-startTime)
                        .put("res1",reportRes).put("errCode",updateEvent!=null?updateEvent.errCode:0).send();

       
                LogUtil.i(TAG, "queryNewVersion updateEvent=" + updateEvent);
               
                // A reply without a download URL moves on to the next URL, so after the loop
                // updateEvent holds the last reply tried.
                if (updateEvent != null && !TextUtils.isEmpty(updateEvent.downloadUrl))
                {
                    LogUtil.i(TAG, "queryNewVersion, used the query url=" + urlList[i] + " downurl=" + updateEvent.downloadUrl);
                    break;
                }
            }
            // Success requires a download URL. A reply that reached the server but offered no
            // update still returns false.
            if(null == updateEvent || TextUtils.isEmpty(updateEvent.downloadUrl)){
                success = false;
            }
        } catch (Exception e)
        {
            ThrowableExtension.printStackTrace(e);
            success = false;
        }
        return success;
    }

    @Override
    public boolean isUpdateAvailable()
    {
        // strategy is only parsed when code is 1, so for any other code it keeps UpdateEvent's
        // default value.
        return updateEvent != null && (updateEvent.strategy != 0 || updateEvent.code == 1);
    }

    @Override
    public String getDownloadUrl()
    {
        return updateEvent == null ? null : updateEvent.downloadUrl;
    }

    @Override
    public String getCoreVersion()
    {
        // coreversion and pubno are parsed only after url in the nested chain, so both are
        // returned only when a download URL exists.
        return (updateEvent == null || TextUtils.isEmpty(updateEvent.downloadUrl)) ? null : updateEvent.coreVersion;
    }

    @Override
    public String getPubNo()
    {
        return (updateEvent == null || TextUtils.isEmpty(updateEvent.downloadUrl)) ? null : String.valueOf(updateEvent.pubNo);
    }

    @Override
    public String getDescription()
    {
        return updateEvent == null ? null : updateEvent.features;
    }

    @Override
    public int getStrategy()
    {
        return updateEvent.strategy;
    }

    @Override
    public boolean isTipsEnabled()
    {
        return updateEvent.tipsEnabled;
    }

    @Override
    public String getQueryUrl()
    {
        return updateEvent.queryUrl;
    }

    /**
     * Builds a fresh event on each call. queryUrl is recorded first, so even a failed result still
     * carries it.
     */
    private UpdateEvent queryUpdate(String updateUrl)
    {
        UpdateEvent event = new UpdateEvent();
        HttpClient client = null;
        try
        {
            event.queryUrl = updateUrl;
            // Mode 1 with the uin as the user number.
            String xml = buildRequestXml(1, String.valueOf(uin));

            LogUtil.i(TAG,"devtest update url=" + updateUrl);
            HttpPost post = new HttpPost(updateUrl);
            HttpEntity entity = new StringEntity(xml);
            post.setEntity(entity);
            post.setHeader("Content-type", "application/xml; charset=utf-8");

            // A new client is created for each query and shut down in the finally block.
            client = createHttpClient(QTContext.getInstance().getContext());

            HttpResponse response = client.execute(post);
            // Holds the HTTP status even on success; the catch blocks overwrite it with -1 or -2.
            event.errCode = response.getStatusLine().getStatusCode();
            if (response.getStatusLine().getStatusCode() == 200)
            {
                // The body is read only when Content-Length is present. Without it the event keeps
                // only the status and has no download URL.
                Header[] lenHeaders = response.getHeaders("Content-Length");
                if (lenHeaders != null && lenHeaders.length != 0)
                {
                    // Reads the whole body of len bytes into memory; a non-numeric header value
                    // throws and ends up as errCode -2.
                    int len = Integer.parseInt(lenHeaders[0].getValue());
                    byte[] bytes = IOUtils.readBytes(response.getEntity().getContent(), len);
                    ByteArrayInputStream baiStream = new ByteArrayInputStream(bytes);
                    // The body starts with a two-byte value giving the header length, including
                    // those two bytes. Example: if it reads 10, bodyLen is 8, baodyIndex becomes
                    // 10, the next 8 bytes are skipped, and the XML payload starts at offset 10 of
                    // bytes.
                    int bodyLen = IOUtils.readShort(baiStream) - 2;
                    int baodyIndex = bodyLen;
                    baodyIndex += 2;
                    IOUtils.readBytes(baiStream, baodyIndex - 2);

                    String responseXml = null;
                    byte[] newBytes = null;

                    Header[] encodingHeaders = response.getHeaders("Content-Encoding");
                    // Without a Content-Encoding header the payload is not parsed and no fields
                    // are set.
                    if (encodingHeaders != null && encodingHeaders.length != 0)
                    {

                        String value = encodingHeaders[0].getValue();
                        // The value "none" means the payload is raw; any other value is treated as
                        // zlib data over the same byte range.
                        if (value.equals("none"))
                        {
                            newBytes = Arrays.copyOfRange(bytes, baodyIndex, bytes.length);
                        } else
                        {
                            newBytes = ZlibUtil.uncompress(bytes, baodyIndex, bytes.length - baodyIndex);
                        }
                        responseXml = new String(newBytes, "UTF-8");
                        LogUtil.d(TAG, "result:" + responseXml);
                        // Stored on the event as an empty string rather than null.
                        event.responseXml = TextUtils.isEmpty(responseXml) ? "" : responseXml;
                        // Uses the XML parser so tags are read as given, without HTML rules.
                        Document doc = Jsoup.parse(responseXml, "", Parser.xmlParser());

                        // Fields are parsed in a fixed nesting: code, strategy, features, url,
                        // coreversion, pubno, tips_switch. Each is read only if all the earlier
                        // tags exist, so a missing tag leaves every later field unset. The
                        // features text itself is optional, but its tag must be present.
                        Elements codes = doc.getElementsByTag("code");
                        if (codes != null && codes.size() != 0)
                        {
                            // Takes the first child of the first matching element as text. An
                            // empty element, a non-text child or a non-numeric value throws, and
                            // the event is marked -2 below.
                            TextNode code = (TextNode) codes.get(0).childNode(0);
                            event.code = Integer.parseInt(code.text());

                            // Only code 1 carries update details; other codes leave strategy, URL
                            // and the rest unset.
                            if (event.code == 1)
                            {
                                Elements strategys = doc.getElementsByTag("strategy");
                                if (strategys != null && strategys.size() != 0)
                                {
                                    TextNode strategy = (TextNode) strategys.get(0).childNode(0);
                                    event.strategy = Integer.parseInt(strategy.text());

                                    Elements features = doc.getElementsByTag("features");
                                    if (features != null && features.size() != 0)
                                    {
                                        Element feature = features.get(0);
                                        if (feature.childNodeSize() >= 1)
                                        {
                                            event.features = ((TextNode) feature.childNode(0)).text();
                                        }
                                        Elements urls = doc.getElementsByTag("url");
                                        if (urls != null && urls.size() != 0)
                                        {
                                            TextNode urlTxt = (TextNode) urls.get(0).childNode(0);
                                            event.downloadUrl = urlTxt.text();
                                            Elements coreVersions = doc.getElementsByTag("coreversion");
                                            if (coreVersions != null && coreVersions.size() != 0)
                                            {
                                                TextNode coreVersion = (TextNode) coreVersions.get(0).childNode(0);
                                                event.coreVersion = coreVersion.text();
                                                Elements pubNos = doc.getElementsByTag("pubno");
                                                if (pubNos != null && pubNos.size() != 0)
                                                {
                                                    TextNode pubNoTxt = (TextNode) pubNos.get(0).childNode(0);
                                                    event.pubNo = pubNoTxt.text();
                                                    Elements tipsSwitchs = doc.getElementsByTag("tips_switch");
                                                    if (tipsSwitchs != null && tipsSwitchs.size() != 0)
                                                    {
                                                        TextNode tipsSwitch = (TextNode) tipsSwitchs.get(0).childNode(0);
                                                        // Tips are enabled only when the value is exactly 1.
                                                        event.tipsEnabled = Integer.parseInt(tipsSwitch.text()) == 1;
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }

                        }
                    }
                }
            } else
            {
                // Caught below, so a non-200 reply ends with errCode -2 instead of the HTTP
                // status.
                throw new IllegalStateException("\u8bf7\u6c42\u5931\u8d25" + response.getStatusLine().getStatusCode());
            }
        } catch (Error e)
        {
            LogUtil.e(TAG, e.toString());
            event.errCode = -1;
            event.errMsg = e.getMessage();
            if (event.errMsg == null)
                event.errMsg = "";
        } catch (Exception e)
        {
            LogUtil.e(TAG, e.toString());
            event.errCode = -2;
            event.errMsg = e.getMessage();
            if (event.errMsg == null)
                event.errMsg = "";
        } finally
        {
            if (client != null)
            {
                // Releases the connections held by this call's own connection manager.
                client.getConnectionManager().shutdown();
            }
        }
        return event;
    }

    /**
     * 创建请求查询的xml
     *
     * @param mode 查询模式
     * @param number 用户号码
     * @return xml
     */
    private String buildRequestXml(int mode, String number)
    {
        // The app version code is sent as both version and pubno, the guid is wrapped in braces,
        // and the remaining values are fixed.
        String xml = "";
        int versionCode = BasicUtils.getVersionCode();
        xml += "<?xml version=\"1.0\" encoding=\"utf-8\"?>\n";
        xml += "<request>";
        xml += "<protocol_version>4</protocol_version>";
        xml += ("<query>" + "<mode>" + mode + "</mode>" + "</query>");
        xml += "<client_info>";
        xml += "<module>";
        xml += "<guid>{" + guid + "}</guid>";
        xml += "<language>2052</language>";
        xml += "<version>" + versionCode + "</version>";
        xml += "<pubno>" + versionCode + "</pubno>";
        xml += "</module>";
        xml += "<os><major>1</major><minor>1</minor><sp_major>0</sp_major><sp_minor>0</sp_minor><bits>32</bits></os>";
        xml += "<identity>";

        xml += ("<number>" + number + "</number>");

        xml += "<richflag></richflag>";
        xml += "</identity>";
        xml += "<channel_id>" + Config.getChannelId() + "</channel_id>";
        xml += "</client_info>";
        xml += "</request>";
        LogUtil.i(TAG, xml);
        return xml;
    }

    private HttpClient createHttpClient(Context context)
    {
        BasicHttpParams params = new BasicHttpParams();

        // 3 s to get a pooled connection, 30 s to connect, 10 s socket read timeout.
        ConnManagerParams.setTimeout(params, 3000);
        HttpConnectionParams.setConnectionTimeout(params, 30 * 1000);
        HttpConnectionParams.setSoTimeout(params, 10 * 1000);

        // Default ports only; a URL's explicit port takes precedence.
        SchemeRegistry schemeRegistry = new SchemeRegistry();
        schemeRegistry.register(
                new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
        schemeRegistry.register(new Scheme("https", SSLSocketFactory.getSocketFactory(), 443));

        ClientConnectionManager cm = new ThreadSafeClientConnManager(params,
                schemeRegistry);

        return new DefaultHttpClient(cm, params);
    }

    @Override
    public String toString()
    {
        return "HttpNewVersionDetector{" +
                "uin=" + uin +
                ", updateEvent=" + updateEvent +
                '}';
    }

    @Override
    public void setReportRes(long reportRes) {
        this.reportRes = reportRes;
    }

}
