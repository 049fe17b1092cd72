package com.tencent.now.noble.datacenter.data;

/**
 * The medal wall owner's level, points and medal count.
 */
public class UserInfo
{
    public int level;
    public int point;
    public int nextPoint;
    public String logoUrl;
    public int medalCount;
}
