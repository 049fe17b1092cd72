/*
 * Mutable record of one act widget's settings. ActWidgetDataMgr fills it from the server response
 * and overwrites fields from push messages. It also stores the time a click happened under a key
 * built from the account uid and act id in StoreMgr, and checks whether that stored time falls on
 * or after today's local midnight.
 */
package com.tencent.now.mainpage.bizplugin.actplugin.data;

import com.tencent.component.core.log.LogUtil;
import com.tencent.hy.common.store.StoreMgr;
import com.tencent.misc.utils.TimeUtil;
import com.tencent.now.app.AppRuntime;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.Calendar;

public class ActData {
    /**
     * Bubble settings, created only when the response carries extra data or a push carries a
     * bubble key; width and height default to 120.
     */
    public static final class BubbleConfig {
        public String url = "";
        public int time = 0;
        public int width = 120;
        public int height = 120;
        public boolean enabled = false;
    }

    /**
     * Marker annotation with no members and source-only retention, so it is absent at runtime.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface TYPE {
    }

    /**
     * -1 means no id; the data manager never stores an entry with this value.
     */
    public long actId = -1L; // TYPE
    public boolean isShow = false;

    public String imageUrl = "";
    public String jumpUrl = "";
    public int width = 120;
    public int height = 120;

    /**
     * Stays -1 unless the response extra or a push sets it; parsing with extra data present but no
     * status gives 0.
     */
    public int imageStatus = -1;

    public boolean isClickHide = false;

    public float aniDuration = 0f;

    public BubbleConfig bubbleConfig = null;

    /**
     * The key combines uid and actId, so each account keeps its own record for each act; the
     * stored value is the server's current time.
     */
    public void saveClickTime() {
        LogUtil.d("ActWidgetTag", "saveClickTime()");
        StoreMgr.saveLong("actClickTime_" + AppRuntime.getAccountInfo().getUid() + "_" + actId, TimeUtil.getServerCurTime());
    }

    public boolean isClickedToday() {
        // Calendar starts at the current local time, and zeroing hour, minute, second and
        // millisecond gives today's midnight.
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        long timesmorning = calendar.getTimeInMillis();     //今天的开始时间

        long lsatTime = StoreMgr.getLong("actClickTime_" + AppRuntime.getAccountInfo().getUid() + "_" + actId, 0L);

        LogUtil.d("ActWidgetTag", "isTodayClicked--> lsatTime = " + lsatTime + ", timesmorning = " + timesmorning);
        // 0 is the default for a missing key and means never clicked. Example: a time saved at
        // 10:00 today is at or after midnight and gives true; one saved yesterday gives false.
        return 0 != lsatTime && lsatTime >= timesmorning;
    }

    @Override
    public String toString() {
        // bubbleConfig is left out of this text.
        return new StringBuffer()
                .append(" actId:").append(actId)
                .append(" isShow:").append(isShow)
                .append(" imageUrl:").append(imageUrl)
                .append(" jumpUrl:").append(jumpUrl)
                .append(" width:").append(width)
                .append(" height:").append(height)
                .append(" imageStatus:").append(imageStatus)
                .append(" isClickHide:").append(isClickHide)
                .append(" aniDuration").append(aniDuration)
                .toString();
    }
}
