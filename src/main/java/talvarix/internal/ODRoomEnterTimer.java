package talvarix.internal;

import android.os.SystemClock;

import com.tencent.now.od.logic.core.report.NowODDataReporter;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 交友房间（ODRoom）的进房计时。a()：开始进房（a 记下开始时刻，退房时算观看时长）；b()：开始进音视频房间；
 * c()：音视频房间已进入；d()：开始建立房间的麦序/候场列表；e()：麦序列表已取到；f()：开始取游戏信息；
 * a(result, resultType)：进房有结果，记日志并上报各段耗时（ms）。
 */
public class ODRoomEnterTimer {

    private static final Logger LOGGER = LoggerFactory.getLogger(ODRoomEnterTimer.class);

    public long a;
    private long avStart;
    private long avEntered;
    private long listStart;
    private long listReady;
    private long gameStart;

    public void a() {
        a = SystemClock.elapsedRealtime();
        avStart = avEntered = listStart = listReady = gameStart = 0;
    }

    public void b() {
        avStart = SystemClock.elapsedRealtime();
    }

    public void c() {
        avEntered = SystemClock.elapsedRealtime();
    }

    public void d() {
        listStart = SystemClock.elapsedRealtime();
    }

    public void e() {
        listReady = SystemClock.elapsedRealtime();
    }

    public void f() {
        gameStart = SystemClock.elapsedRealtime();
    }

    public void a(boolean result, int resultType) {
        long now = SystemClock.elapsedRealtime();
        long authTime = span(a, avStart);
        long sdkTime = span(avStart, avEntered);
        long listTime = span(listStart, listReady);
        if (LOGGER.isInfoEnabled()) {
            LOGGER.info("enterRoom result={} resultType={} total={} auth={} sdk={} list={} game={}", result,
                    resultType, span(a, now), authTime, sdkTime, listTime, span(gameStart, now));
        }
        // 是否超时 1/2：resultType 3 为进房超时（ODRoom.onEnterRoomTimeout）
        NowODDataReporter.reportEnterRoomResult(result, resultType, authTime, sdkTime, resultType == 3 ? 1 : 2,
                listTime);
    }

    private static long span(long from, long to) {
        return (from > 0 && to >= from) ? to - from : 0;
    }
}
