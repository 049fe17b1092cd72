package com.tencent.now.noble.datacenter.data;

import com.tencent.now.app.AppRuntime;
import com.tencent.now.noble.R;

public class NobleInfo
{
    // 最高贵族等级
    public static int topLevel = 60;

    public int type = 0;
    public int rank = 0;
    public String nobleName;
    public long expireTime;
    public String animationUrl;
    public String description;
    public String colorName;
    public String badgeUrl;
    public String ribbonUrl;
    public String iconUrl;
    public String bigIconUrl;
    public String smallIconUrl;
    public int autoPayDiscount = 80; // 自动续费折扣, in percent
    public float discount; // 自动续费折扣: share of the price paid, 0 when there is none
    public String hdUrl; // medal animation for large screens that decode AVC, and its md5
    public String hdExtraUrl;
    public String sdUrl;
    public String sdExtraUrl;

    /** The discount as said in 折: 0.95 of the price reads 9.5. */
    public float getDisplayDiscount()
    {
        return Math.round(discount * 100) / 10f;
    }

    /**
     * 获取星级
     *
     * @return 星级
     */
    public int getStarLevel()
    {
        // 0-100 %10 就是星级，100时特殊处理，显示满格
        if (autoPayDiscount > 0 && autoPayDiscount < 100)
        {
            // A multiple of ten maps to tenths: 80, the default, gives 8 stars.
            return autoPayDiscount % 10 == 0 ? autoPayDiscount / 10 : autoPayDiscount;
        } else
        {
            // 0, negative, or 100 and above shows all 10 stars.
            return 10;
        }
    }

    /**
     * Only tier levels 5, 10, 20, 30, 40, 50 and 60 have text; any other level yields an empty
     * string.
     */
    public static String getOwnedText(int level)
    {
        String openTip = "";
        switch (level)
        {
            case 5:
                openTip = AppRuntime.getContext().getString(R.string.darksteel_owned);
                break;
            case 10:
                openTip = AppRuntime.getContext().getString(R.string.bronze_owned);
                break;
            case 20:
                openTip = AppRuntime.getContext().getString(R.string.silver_owned);
                break;
            case 30:
                openTip = AppRuntime.getContext().getString(R.string.gold_owned);
                break;
            case 40:
                openTip = AppRuntime.getContext().getString(R.string.platinum_owned);
                break;
            case 50:
                openTip = AppRuntime.getContext().getString(R.string.diamond_owned);
                break;
            case 60:
                openTip = AppRuntime.getContext().getString(R.string.star_diamond_owned);
                break;
        }
        return openTip;
    }
}
