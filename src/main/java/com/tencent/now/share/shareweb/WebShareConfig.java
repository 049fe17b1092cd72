/*
 * Supplies per-channel share content and reporting for shares launched from a web page, all read
 * from a Bundle. An optional "data" JSON string holds one entry per channel plus a "default"
 * entry. When it is absent, every channel's content is built from the plain bundle fields instead.
 * Each channel getter looks up its own entry and falls back to defaultShareData, which is computed
 * once in the constructor. The report methods send a "share"/"success" event with a channel code.
 * onReceiveShareBroadcast sends "new_success" once a share is confirmed.
 */
package com.tencent.now.share.shareweb;

import android.os.Bundle;
import android.text.TextUtils;

import com.tencent.component.core.log.LogUtil;
import com.tencent.hy.common.utils.StringUtil;
import com.tencent.now.framework.report.ReportTask;
import com.tencent.now.share.IShareConfig;
import com.tencent.now.share.data.ShareData;
import com.tencent.now.share.utils.ShareUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WebShareConfig implements IShareConfig {

    private int source;
    private int pageSource;
    private boolean qzoneUseOurServer;
    private String roomName;
    private long roomId;
    private String feedId;
    private String coverUrl;
    private String url;
    private String title;
    private long anchorUin;
    private String anchorName;
    private ShareData defaultShareData;
    /**
     * Raw JSON keyed by channel name; each value is read as a string and parsed again, so it may
     * be an embedded object or a string holding JSON.
     */
    private String dataJson;

    WebShareConfig(Bundle bundle) {
        // source defaults to 5, the same value that stops buildDefaultShareData from appending a
        // from parameter.
        source = bundle.getInt("source", 5);
        pageSource = bundle.getInt("page_source", 0);
        qzoneUseOurServer = bundle.getBoolean("bNewQZone", true);
        roomName = bundle.getString("roomName");
        roomId = bundle.getLong("roomId", 0);
        feedId = bundle.getString("feedId");
        coverUrl = bundle.getString("coverUrl");
        url = bundle.getString("url");
        title = bundle.getString("title");
        anchorUin = bundle.getLong("anchorUin", 0);
        anchorName = bundle.getString("anchorName");
        dataJson = bundle.getString("data");

        // Built eagerly and shared: every getter that falls back returns this same instance, so a
        // change made through one getter is seen by the others.
        defaultShareData = getShareDataForChannel("default");
    }

    @Override
    public boolean canShare() {
        return true;
    }

    @Override
    public int getSource() {
        return source;
    }

    /**
     * Constant -1, passed with getSource to ShareUtils.getShareSource when a confirmed share is
     * reported.
     */
    public int getSubSource() {
        return -1;
    }

    public String getReportSource() {
        // pageSource wins when nonzero; e.g. page_source 0 with source 5 reports "5", and
        // page_source 7 reports "7".
        return pageSource != 0 ? String.valueOf(pageSource) : String.valueOf(source);
    }

    @Override
    public boolean isQQZoneShareUseOurServer() {
        return qzoneUseOurServer;
    }

    @Override
    public ShareData getLocalPosterShareData() {
        ShareData shareData = null;
        shareData = getShareDataForChannel("local_poster");
        if (shareData == null) {
            shareData = defaultShareData;
        }
        return shareData;
    }

    @Override
    public ShareData getQQShareData() {
        ShareData shareData = null;
        shareData = getShareDataForChannel("qq");
        if (shareData == null) {
            shareData = defaultShareData;
        }
        return shareData;
    }

    @Override
    public ShareData getQQZoneShareData() {
        ShareData shareData = null;
        shareData = getShareDataForChannel("qzone");
        if (shareData == null) {
            shareData = defaultShareData;
        }
        return shareData;
    }

    @Override
    public ShareData getWXShareData() {
        ShareData shareData = null;
        // Mini program data takes precedence over the plain weixin entry and is marked enabled;
        // buildDefaultShareData returns null for "miniprogram", so without JSON this always falls
        // through to weixin.
        shareData = getShareDataForChannel("miniprogram");
        if (shareData != null) {
            shareData.enabled = true;
        } else {
            shareData = getShareDataForChannel("weixin");
            if (shareData == null) {
                shareData = defaultShareData;
            }
        }
        return shareData;
    }

    @Override
    public ShareData getWXMomentsShareData() {
        ShareData shareData = null;
        shareData = getShareDataForChannel("pyq");
        if (shareData == null) {
            shareData = defaultShareData;
        }
        if (shareData != null) {
            // Summary is replaced by the title; when the fallback was used this changes
            // defaultShareData itself, so later getters that fall back also carry the title as
            // summary.
            shareData.summary = shareData.title;
        }
        return shareData;
    }

    @Override
    public ShareData getSinaShareData() {
        ShareData shareData = null;
        shareData = getShareDataForChannel("weibo");
        if (shareData == null) {
            shareData = defaultShareData;
        }
        return shareData;
    }

    @Override
    public void reportForQQ() {
        reportShare(2);
    }

    @Override
    public void reportForQQZone() {
        reportShare(3);
    }

    @Override
    public void reportForWX() {
        reportShare(0);
    }

    @Override
    public void reportForWXMiniProgram() {
    }

    @Override
    public void reportForWXMoments() {
        reportShare(1);
    }

    /**
     * obj1 is the channel code passed by the report methods: 0 weixin, 1 moments, 2 qq, 3 qzone.
     */
    private void reportShare(int obj1) {
        String source = getReportSource();
        LogUtil.i("WebShareConfig", "report: obj1 is " + obj1 + ", obj2 is " + title
                + ", obj3 is " + url + ", anchor is " + anchorUin + ", roomId is " + roomId + ", source is "
                + source);
        new ReportTask()
                .setModule("share")
                .setAction("success")
                .put("obj1", obj1)
                .put("obj2", title)
                .put("obj3", url)
                .put("anchor", anchorUin)
                .put("roomid", roomId)
                .put("source", source)
                .send();
    }

    @Override
    public void onReceiveShareBroadcast(boolean success, int currentShareFrom) {
        LogUtil.i("WebShareConfig", "onReceiveShareBroadcast: success is " + success
                + ", currentShareFrom is " + currentShareFrom);
        // Failed or cancelled shares are not reported; here the channel code comes from the
        // share-from value rather than the fixed codes of reportShare.
        if (success) {
            int obj1 = ShareUtils.getShareChannel(currentShareFrom);
            int obj2 = ShareUtils.getShareSource(getSource(), getSubSource());
            String source = getReportSource();
            LogUtil.i("WebShareConfig",
                    "onReceiveShareBroadcast, report: obj1 is " + obj1 + ", obj2 is " + obj2 + ", anchor is "
                            + anchorUin + ", roomId is " + roomId + ", source is " + source);
            // Anchor and room are reported as given only when both are nonzero; e.g. anchorUin 123
            // with roomId 0 sends 0 for both.
            if (anchorUin != 0 && roomId != 0) {
                new ReportTask()
                        .setModule("share")
                        .setAction("new_success")
                        .put("obj1", obj1)
                        .put("obj2", obj2)
                        .put("anchor", anchorUin)
                        .put("roomid", roomId)
                        .put("source", source)
                        .send();
            } else {
                new ReportTask()
                        .setModule("share")
                        .setAction("new_success")
                        .put("obj1", obj1)
                        .put("obj2", obj2)
                        .put("anchor", 0)
                        .put("roomid", 0)
                        .put("source", source)
                        .send();
            }
        }
    }

    /**
     * Returns platform keys for the "menuList" array inside the "default" entry, in array order.
     * Web names map to share keys: weixin to wx, pyq to wx_moments, qzone to qq_zone and weibo to
     * sina_weibo, with qq unchanged. Unknown names are dropped. The result is null when there is
     * no data, no default entry or no menuList, or when the JSON fails to parse. It is an empty
     * list when no name is known.
     */
    List<String> getMenuList() {
        List<String> menuList = null;
        if (!TextUtils.isEmpty(dataJson)) {
            try {
                JSONObject jsonObject = new JSONObject(dataJson);
                if (jsonObject.has("default")) {
                    String jsonContent = jsonObject.getString("default");
                    JSONObject contentJson = new JSONObject(jsonContent);
                    if (contentJson.has("menuList")) {
                        JSONArray menuArray = contentJson.getJSONArray("menuList");
                        if (menuArray != null) {
                            List<String> menuStringList = new ArrayList<>();
                            for (int i = 0; i < menuArray.length(); i++) {
                                String item = menuArray.getString(i);
                                if ("weixin".equals(item)) {
                                    menuStringList.add("wx");
                                } else if ("pyq".equals(item)) {
                                    menuStringList.add("wx_moments");
                                } else if ("qq".equals(item)) {
                                    menuStringList.add("qq");
                                } else if ("qzone".equals(item)) {
                                    menuStringList.add("qq_zone");
                                } else if ("weibo".equals(item)) {
                                    menuStringList.add("sina_weibo");
                                }
                            }

                            menuList = menuStringList;
                        }
                    }
                }

            } catch (JSONException e) {
                LogUtil.logException("WebShareConfig", e);
            }
        }
        return menuList;
    }

    private ShareData getShareDataForChannel(String channel) {
        ShareData shareData = null;
        // Without JSON the entry is built from bundle fields for any channel; with JSON, a missing
        // channel key or a parse error yields null, which the getters replace with
        // defaultShareData.
        if (TextUtils.isEmpty(dataJson)) {
            shareData = buildDefaultShareData(channel);
        } else if (!TextUtils.isEmpty(channel)) {
            try {
                JSONObject jsonObject = new JSONObject(dataJson);
                if (jsonObject.has(channel)) {
                    String jsonContent = jsonObject.getString(channel);
                    shareData = parseShareData(jsonContent);
                }
            } catch (JSONException e) {
                LogUtil.logException("WebShareConfig", e);
            }
        }
        return shareData;
    }

    private ShareData buildDefaultShareData(String channel) {
        // Returning null for miniprogram lets getWXShareData fall back to the weixin data.
        if (TextUtils.isEmpty(channel) || channel.equals("miniprogram")) {
            return null;
        }
        ShareData shareData = new ShareData(roomId);
        shareData.title = title;
        shareData.summary = roomName;
        shareData.imageUrl = coverUrl;
        shareData.targetUrl = url;
        // A from parameter naming the channel is appended unless source is 5 or url is empty. The
        // separator is & when url already has a query: path?a=1 becomes path?a=1&from=…, while
        // path becomes path?from=….
        if (source != 5 && !TextUtils.isEmpty(url)) {
            if (url.contains("?")) {
                shareData.targetUrl = url + "&from=" + ShareUtils.getFromParam(channel);
            } else {
                shareData.targetUrl = url + "?from=" + ShareUtils.getFromParam(channel);
            }
        }
        return shareData;
    }

    /**
     * Only keys present in the entry are copied, and the rest keep ShareData's defaults; the mini
     * fields map miniImageUrl to extraUrl, miniUserName to extraTitle and miniPath to
     * extraImageUrl.
     */
    private ShareData parseShareData(String jsonContent) throws JSONException {
        ShareData shareData = new ShareData(roomId);
        JSONObject jsonObject = new JSONObject(jsonContent);
        if (jsonObject.has("title")) {
            shareData.title = jsonObject.getString("title");
        }
        if (jsonObject.has("desc")) {
            shareData.summary = jsonObject.getString("desc");
        }
        if (jsonObject.has("imageUrl")) {
            shareData.imageUrl = jsonObject.getString("imageUrl");
        }
        if (jsonObject.has("url")) {
            shareData.targetUrl = jsonObject.getString("url");
        }
        if (jsonObject.has("miniImageUrl")) {
            shareData.extraUrl = jsonObject.getString("miniImageUrl");
        }
        if (jsonObject.has("miniUserName")) {
            shareData.extraTitle = jsonObject.getString("miniUserName");
        }
        if (jsonObject.has("miniPath")) {
            shareData.extraImageUrl = jsonObject.getString("miniPath");
        }
        return shareData;
    }

}
