package com.tencent.now.noble.datacenter.data;

/**
 * One medal of the medal wall. medalUid, userNick and logoFullUrl name the anchor of a fans medal.
 */
public class MedalInfo
{
    public int id;
    public String name;
    public int medalVersion;
    public long startTime;
    public long endTime;
    public String description;
    public boolean worn;
    public int level;
    public long medalUid;
    public String userNick;
    public String logoFullUrl;
    public String iconUrl;
    public String faceBigUrl;
    public int type;
    public boolean isSelf;
}
