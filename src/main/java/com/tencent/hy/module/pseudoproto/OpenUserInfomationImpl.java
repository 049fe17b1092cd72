/*
 * Opens a user's profile page chosen by uid or now_id. A needLogin value of 1 redirects to login
 * first. The flag and enterroom values are parsed leniently, and any parse failure falls back to a
 * default. BaseUserCenterActivity receives the id, the flag and check_live.
 */
package com.tencent.hy.module.pseudoproto;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.tencent.component.core.log.LogUtil;
import com.tencent.now.app.AppRuntime;
import com.tencent.now.app.userinfomation.userpage.BaseUserCenterActivity;

import java.util.Map;

/**
 * 打开用户信息页
 */
public class OpenUserInfomationImpl implements Processor {
    @Override
    public boolean process(Map<String, String> params, Bundle bundle) {
        boolean isHandle = true;
        final String logTag = "psedoproto_log";
        try {
            // params must be non-null; a null map throws here and is caught below, giving false.
            String uid = params.get("uid");
            String nowId = params.get("now_id");
            try {
                // A missing or non-numeric value throws and is ignored; only 1 redirects to login
                // and returns false.
                int needLogin = Integer.valueOf(params.get("needLogin"));
                if (needLogin == 1) {
                    AppRuntime.getNowHandler().dispatch(Uri.parse("tnow://openpage/login"), null);
                    return false;
                }
            } catch (Exception ignored) {

            }
            // 资料页的来源标识
            int flag = 0;
            try {
                // Defaults to 0 when missing or non-numeric.
                flag = Integer.valueOf(params.get("flag"));
            } catch (Exception ignored) {

            }
            boolean checkLive = false;
            try{
                // True only for enterroom "1"; anything else, including absent, gives false.
                checkLive = (1 == (Integer.valueOf(params.get("enterroom"))));
            }catch (Exception e){
            }
            // uid wins over now_id; isDigitsOnly rejects signs and letters, e.g. uid "12a" falls
            // through to now_id. Digit strings too long for a long make Long.valueOf throw, which
            // the outer catch turns into false.
            if (!TextUtils.isEmpty(uid) && TextUtils.isDigitsOnly(uid)) {
                // 需要提交的数据
                Bundle data = new Bundle();
                long numberUid = Long.valueOf(uid);
                data.putLong("uin", numberUid);
                data.putLong("flag", flag);
                data.putBoolean("check_live", checkLive);
                BaseUserCenterActivity.show(AppRuntime.getContext(), data);
            } else if (!TextUtils.isEmpty(nowId) && TextUtils.isDigitsOnly(nowId)) {
                // 需要提交的数据
                Bundle data = new Bundle();
                long numberNowId = Long.valueOf(nowId);
                data.putLong("now_id", numberNowId);
                data.putLong("flag", flag);
                data.putBoolean("check_live", checkLive);
                BaseUserCenterActivity.show(AppRuntime.getContext(), data);
            } else {
                // Neither id is present as plain digits, so nothing is opened.
                isHandle = false;
            }
        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.e(logTag, "openUserInfomation error: " + e.getMessage());
            isHandle = false;
        }
        return isHandle;
    }

}
