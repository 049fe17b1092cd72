package com.tencent.now.noble.datacenter.data;

/**
 * One noble car as the car service describes it; canBuy and levelMatched are filled in by the
 * exclusive car page.
 */
public class CarInfo implements Comparable<CarInfo>
{
    public int id;
    public String name;
    public String iconUrl;
    public String videoUrl;
    public int price;
    public int duration;        // 秒
    public long startTime;
    public long expireTime;
    public boolean inUse;
    public int speciallyId;
    public int level;           // 贵族等级要求
    public int remainTime;
    public int carType;         // 1 普通 2 稀有
    public boolean owned;
    public boolean exclusive;   // from the exclusive car list
    public int sourceType;
    public boolean canBuy;
    public boolean levelMatched;

    /**
     * Natural order of the car pages: by the noble level a car needs, then by id.
     */
    @Override
    public int compareTo(CarInfo o)
    {
        if (level != o.level)
        {
            return level < o.level ? -1 : 1;
        }
        return id < o.id ? -1 : (id == o.id ? 0 : 1);
    }
}
