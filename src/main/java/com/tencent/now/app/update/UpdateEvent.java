package com.tencent.now.app.update;

/**
 * Result of one version query: the server's code (1 = new version), strategy, feature text,
 * download url, core version, pub number and tips switch; errCode/errMsg for a failed query.
 */
public class UpdateEvent
{
    public String queryUrl;
    public int code;
    public int strategy;
    public String features;
    public String downloadUrl;
    public String coreVersion;
    public String pubNo;
    public boolean tipsEnabled = true;
    public int errCode;
    public String errMsg = "";
    public String responseXml = "";

    @Override
    public String toString()
    {
        return "UpdateEvent{code=" + code + ", strategy=" + strategy + ", downloadUrl='" + downloadUrl + '\''
                + ", coreVersion='" + coreVersion + '\'' + ", pubNo='" + pubNo + '\'' + ", tipsEnabled=" + tipsEnabled
                + ", queryUrl='" + queryUrl + '\'' + ", errCode=" + errCode + ", errMsg='" + errMsg + '\'' + '}';
    }
}
