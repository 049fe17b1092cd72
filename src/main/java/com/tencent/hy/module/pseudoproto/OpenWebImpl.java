/*
 * Opens a web page from a link, with two diversions. A lottery-type link is shown as a
 * LuckyDrawFragment when the top activity is a matching KSong room, and a noble badge url is
 * turned into a noble-page dispatch plus a report. Otherwise AnswerRoomUtil.checkEnterRoom either
 * defers opening to its onComplete callback or, when it returns false, the page opens immediately.
 * openWebPage rebuilds and checks the url, may first bring up LiveMainActivity once per instance,
 * and adds login-check extras before starting WebActivity.
 */
package com.tencent.hy.module.pseudoproto;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.tencent.component.appx.utils.AppUtils;
import com.tencent.component.core.log.LogUtil;
import com.tencent.hy.common.utils.AnswerRoomUtil;
import com.tencent.now.app.AppRuntime;
import com.tencent.now.app.adback.AdBackBtnHelper;
import com.tencent.now.app.kroomactivity.KSongRoomActivity;
import com.tencent.now.app.web.StartWebViewHelper;
import com.tencent.now.app.web.WebActivity;
import com.tencent.now.framework.report.ReportTask;
import com.tencent.now.mainpage.activity.LiveMainActivity;
import com.tencent.now.od.ui.common.fragment.LuckyDrawFragment;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.Map;

/**
 * 打开一个web页面
 */
public class OpenWebImpl implements Processor {

    final String logTag = "openweb_log";
    /**
     * Host allow-list for openWebPage; hosts are compared case-sensitively, as exact or subdomain
     * matches.
     */
    private String[] allowedHosts = new String[]{"app.example"};

    @Override
    public boolean process(Map<String, String> params, Bundle bundle) {
        boolean isHandle = true;

        /*
         * 处理交友抽奖tnow链
         */
        if ("lottery".equalsIgnoreCase(params.get("type"))){
            LogUtil.i(logTag, "is open od lottery tnow string");
            // If the lottery handling declines, the link continues down the normal web path.
            if(handleLotteryTnow(params, bundle)){
                return isHandle;
            }
        }

        // A true result means the callback will open the page later; false means it is opened
        // below, so process always returns true.
        isHandle = AnswerRoomUtil.getInstance().checkEnterRoom(params, new AnswerRoomUtil.CheckAnswerRoomCallback(){
            @Override
            public void onComplete() {
                LogUtil.i(logTag, "handle onResult");
                openWebPage(params, bundle);
            }
        });

        if(!isHandle){
            LogUtil.i(logTag, "isHandle == false");
            openWebPage(params, bundle);
            isHandle = true;
        }
        return isHandle;
    }

    private void openWebPage(Map<String, String> params, Bundle bundle){
        final String logTag = "openweb_log";
        // 打开M-webview
        Bundle webViewBundle = null;
        if (bundle != null) {
            webViewBundle = bundle;
        } else {
            webViewBundle = new Bundle();
        }
        if (params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                webViewBundle.putString(entry.getKey(), entry.getValue());
            }
            if (params.containsKey("url")) {
                StringBuilder sb = new StringBuilder(params.get("url"));
                for (Map.Entry<String, String> entry : params.entrySet()) {
                    if (!entry.getKey().equals("url")) {
                        sb.append("&").append(entry.getKey()).append("=").append(entry.getValue());
                    }
                }
                if(params.containsKey("enterroom")){
                    if(params.get("enterroom").equals("1")){
                        sb.append("&auto=false"); //进房间，拼上auto=false，这个不要删，回调的时候用到了
                    }

                }
                String url = sb.toString();
                String host = Uri.parse(url).getHost();
                // The loop returns on the first entry the host fails, so a host must match every
                // entry; with one entry, that is the entry or a subdomain. A null host returns
                // silently.
                for(String allowedHost: allowedHosts){
                    if(host == null || (!host.equals(allowedHost) && !host.endsWith("." + allowedHost))){
                        //只允许白名单域名下的链接
                        return;
                    }
                }
                // Noble badge urls are consumed here and never reach the web view.
                if(handleNobleBadgeUrl(url)){
                    return;
                }
                webViewBundle.putString("url", url);
                if (!url.trim().toLowerCase().startsWith("http:")
                        && !url.trim().toLowerCase().startsWith("https:")) {
                    LogUtil.e(logTag, "error open web, contains file:, " + url);
                    return;
                }
            }
        }
        if (bundle != null) {
            webViewBundle.putBoolean("forbidden_go_back",
                    bundle.getBoolean("forbidden_go_back", false));
        }

        // needLiveMainLaunch is per instance and is cleared only when LiveMainActivity is actually
        // started, so a skip because the ad back button is due is retried on the next link.
        if (needLiveMainLaunch && !AppUtils.process.isTopActivity(AppRuntime.getActivityMgr().getTopAliveActivity(), LiveMainActivity.class)) {
            if (!AdBackBtnHelper.getInstance().isNeedShowBtn()) {
                LogUtil.i(logTag,  "launch LiveMainActivity in OpenWebImpl");
                Intent intent = new Intent(AppRuntime.getContext(), LiveMainActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                AppRuntime.getContext().startActivity(intent);
                needLiveMainLaunch = false;
            }
        }

        Intent intent = new Intent(AppRuntime.getContext(), WebActivity.class)
                .putExtras(webViewBundle);
        // Login-check extras go onto the intent after the bundle extras, so they override
        // same-named keys.
        addLoginCheckExtras(params, intent);
        StartWebViewHelper.startWebView(AppRuntime.getContext(), intent);
        // Answer-room handling is notified only after the web view has been started.
        AnswerRoomUtil.getInstance().onEnterRoomMessage(params);
    }

    /**
     * Applies only when login_check is exactly "1". login_uin is checked before login_tinyid, each
     * compared as a string with the current account; e.g. login_uin "123" while the account uin is
     * 456 sets error type 6 and the relogin message. If neither key is present, nothing is added.
     */
    void addLoginCheckExtras(Map<String, String> params, Intent intent)
    {
        if(params != null && intent != null && params.containsKey("login_check") && "1".equals(params.get("login_check"))){
            LogUtil.w(logTag, "need check login");
            boolean needRelogin = false;
            if(params.containsKey("login_uin")){
                String uin = params.get("login_uin");
                String curUin = String.valueOf(AppRuntime.getAccountInfo().getUin());
                if(!curUin.equals(uin)){
                    needRelogin = true;
                }
            }else if(params.containsKey("login_tinyid")){
                String tinyid = params.get("login_tinyid");
                String curTinyId = String.valueOf(AppRuntime.getAccountInfo().getUserId());
                if(!curTinyId.equals(tinyid)){
                    needRelogin = true;
                }
            }

            if(needRelogin){
                String reloginTips = params.get("relogin_tips");
                if(reloginTips != null){
                    try {
                        // Tips arrive URL-encoded; if decoding throws the unsupported-encoding
                        // exception, the raw text is kept.
                        reloginTips = URLDecoder.decode(reloginTips, "UTF-8");
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                }

                intent.putExtra("KEY_ERR_TYPE", 6);
                // Falls back to a fixed prompt when no tips were given.
                intent.putExtra("KEY_ERR_MSG", reloginTips == null?"请切换帐号":reloginTips);
            }
        }
    }

    /**
     * A case-sensitive prefix match; any match returns true, so the web view is skipped even when
     * the query is absent and no report is sent. The query is split on "&" without decoding, and
     * the last noble_level or msg_from wins; e.g. "...badge.html?noble_level=3&msg_from=push"
     * reports obj1 "3" and obj2 "push".
     */
    private boolean handleNobleBadgeUrl(String url) {
        if(url.startsWith("https://live.app.example/mobile/nobility/badge.html")){
            //贵族勋章，跳转到贵族页面
            AppRuntime.getNowHandler().dispatchUri("tnow://openpage/noble?level=0", null);

            int paramIndex = url.indexOf("?");
            if(paramIndex == -1){
                return true;
            }
            String params = url.substring(paramIndex + 1);
            if(TextUtils.isEmpty(params)){
                return true;
            }
            String paramArr[] = params.split("&");
            String nobleLevel = null;
            String msgFrom = null;
            for(String param: paramArr){
                if(!TextUtils.isEmpty(param) && param.startsWith("noble_level=")){
                    nobleLevel = param.substring("noble_level=".length());
                }
                if(!TextUtils.isEmpty(param) && param.startsWith("msg_from=")){
                    msgFrom = param.substring("msg_from=".length());
                }
            }

            new ReportTask()
                    .setModule("vip_push").setAction("click")
                    .put("obj1", TextUtils.isEmpty(nobleLevel)?"":nobleLevel)
                    .put("obj2", TextUtils.isEmpty(msgFrom)?"":msgFrom)
                    .send();
            return true;
        }
        return false;
    }

    private boolean handleLotteryTnow(Map<String, String> params, Bundle bundle){
        // Returns false when there is no top activity, it is not a KSong room of type 10001, or
        // url is missing; the logging branches read bundle, so it must be non-null there.
        Activity topActivity = AppRuntime.getActivityMgr().getTopAliveActivity();

        if (topActivity != null){
            if (topActivity instanceof KSongRoomActivity
                    && ((KSongRoomActivity) topActivity).getRoomType() == 10001) {
                String url = params.get("url");
                if (url != null) {
                    LuckyDrawFragment.showLuckyDraw(topActivity.getFragmentManager(), url);
                    return true;
                }else{
                    LogUtil.w(logTag, "处理打开交友抽奖tnow串时出错，url为空。tnow串：" + bundle.getString("raw_url"));
                }
            }else{
                LogUtil.w(logTag, "处理打开交友抽奖tnow串时，当前activity不是交友房间activity. tnow串：" + bundle.getString("raw_url"));
            }
        }

        return false;
    }

    /**
     * Starts true and is cleared after the first LiveMainActivity launch from this instance.
     */
    private boolean needLiveMainLaunch = true;
}
