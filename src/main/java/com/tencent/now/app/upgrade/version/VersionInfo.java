package com.tencent.now.app.upgrade.version;

import android.content.Context;

import com.tencent.qt.framework.config.PrefsUtils;

public class VersionInfo {
    // is this update full quiet(silent)?
    public boolean isFullQuiet = false;
    public int updateStrategy = 0;
    public int updateStatus = 0;
    public String description;
    public String url;
    /**
     * only set through setMd5 (validated) or loadMd5 (not validated)
     */
    private String md5;
    // tips switch, default is true
    public boolean tipsSwitch = true;
    public String versionNo;
    public String pubNo;

    // result code of query
    // 0 : success
    // -1 : an error was thrown while fetching
    // -2 : http status is not OK(200) or an exception was thrown
    // -3 : can not resolve the full result
    public int queryResultCode;

    // xml return by server
    public String responseBody = "";

    // http status code
    public int httpStatus;

    // error string when fetch version info
    public String queryErrorStr = "";

    // request url for update info
    public String requestUrl;

    @Override
    public String toString() {
        // label reads UpdateEvent; pubNo, responseBody and requestUrl are left out. This string is
        // sent as obj3 in the check result report
        return "UpdateEvent{" +
                "isFullQuiet=" + isFullQuiet +
                ", updateStrategy=" + updateStrategy +
                ", updateStatus=" + updateStatus +
                ", description='" + description + '\'' +
                ", url='" + url + '\'' +
                ", md5=" + md5 + '\'' +
                ", tips_switch='" + tipsSwitch + '\'' +
                ", versionNo='" + versionNo + '\'' +
                ", queryResultCode='" + queryResultCode + '\'' +
                ", httpStatus='" + httpStatus + '\'' +
                ", queryErrorStr='" + queryErrorStr + '\'' +
                '}';
    }

    public String getMd5() {
        return md5;
    }

    /**
     * only a 32-character value is taken, stored lower-cased. null or any other length is ignored
     * and the previous value is kept
     */
    public void setMd5(String md5) {
        if (md5 != null && md5.length() == 32) {
            this.md5 = md5.toLowerCase();
        }
    }

    public void saveMd5(Context context) {
        PrefsUtils.savePrefString(context, "appupgrade_md5", md5);
    }

    /**
     * skips the length and case rules of setMd5, so the stored preference is taken as is
     */
    public void loadMd5(Context context) {
        md5 = PrefsUtils.loadPrefString(context, "appupgrade_md5");
    }
}
