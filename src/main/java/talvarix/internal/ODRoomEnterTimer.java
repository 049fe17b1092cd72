/*
 * Records elapsed-realtime marks for each stage of entering a room. On the result, it logs the
 * stage durations and reports the auth, SDK and list times. onEnterStart must come first, since it
 * sets the base mark and zeroes the marks left from a previous entry.
 */
package talvarix.internal;

import android.os.SystemClock;

import com.tencent.now.od.logic.core.report.NowODDataReporter;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 交友房间（ODRoom）的进房计时。onEnterStart()：开始进房（enterStart 记下开始时刻，退房时算观看时长）；
 * onAvStart()：开始进音视频房间；onAvEntered()：音视频房间已进入；onListStart()：开始建立房间的麦序/候场列表；
 * onListReady()：麦序列表已取到；onGameStart()：开始取游戏信息；
 * onEnterResult(result, resultType)：进房有结果，记日志并上报各段耗时（ms）。
 */
public class ODRoomEnterTimer {

    private static final Logger LOGGER = LoggerFactory.getLogger(ODRoomEnterTimer.class);

    public long enterStart;
    private long avStart;
    private long avEntered;
    private long listStart;
    private long listReady;
    private long gameStart;

    public void onEnterStart() {
        enterStart = SystemClock.elapsedRealtime();
        // Zeroing matters because span treats 0 as an unset mark, so a stage skipped in this entry
        // reports 0 instead of a stale duration.
        avStart = avEntered = listStart = listReady = gameStart = 0;
    }

    public void onAvStart() {
        avStart = SystemClock.elapsedRealtime();
    }

    public void onAvEntered() {
        avEntered = SystemClock.elapsedRealtime();
    }

    public void onListStart() {
        listStart = SystemClock.elapsedRealtime();
    }

    public void onListReady() {
        listReady = SystemClock.elapsedRealtime();
    }

    public void onGameStart() {
        gameStart = SystemClock.elapsedRealtime();
    }

    public void onEnterResult(boolean result, int resultType) {
        long now = SystemClock.elapsedRealtime();
        // Example: enterStart 1000 and avStart 1350 give 350 ms; if the AV stage never started,
        // avStart is 0 and the result is 0.
        long authTime = span(enterStart, avStart);
        long sdkTime = span(avStart, avEntered);
        long listTime = span(listStart, listReady);
        if (LOGGER.isInfoEnabled()) {
            LOGGER.info("enterRoom result={} resultType={} total={} auth={} sdk={} list={} game={}", result,
                    resultType, span(enterStart, now), authTime, sdkTime, listTime, span(gameStart, now));
        }
        // 是否超时 1/2：resultType 3 为进房超时（ODRoom.onEnterRoomTimeout）
        NowODDataReporter.reportEnterRoomResult(result, resultType, authTime, sdkTime, resultType == 3 ? 1 : 2,
                listTime);
    }

    private static long span(long from, long to) {
        // Returns 0 when the start mark is unset or the end comes before it, e.g. span(500, 0) is
        // 0 rather than -500.
        return (from > 0 && to >= from) ? to - from : 0;
    }
}
