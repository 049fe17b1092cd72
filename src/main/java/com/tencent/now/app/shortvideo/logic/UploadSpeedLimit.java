/*
 * Paces a chunked upload by deciding how many bytes may go next, from the measured speed of the
 * previous chunk and the network type. There are two entry points that share the speed state.
 * getNextUploadSize is a blocking pull that may sleep the caller. run, updateUploadInfo and
 * calcNextUploadSize form a push loop that hands the listener a size per 2-second stats cycle.
 * When a cycle's budget is used up, that loop waits on the UI thread. clampSpeed keeps speeds in
 * steps of 16 between 16 and 128.
 */
package com.tencent.now.app.shortvideo.logic;

import com.tencent.component.core.log.LogUtil;
import com.tencent.component.core.thread.ThreadCenter;
import com.tencent.now.app.common.utils.NetworkUtil;

/**
 * 上传速度管理
 * wifi默认速度64kb/S，3G,4G默认32kb/S，其他16kb/S
 */
public class UploadSpeedLimit {
    //速度调节范围，最小16kb，最大128kb
    private final int SPEED_DELTA = 16;
    //默认速度
    private final int DEFAULT_SPEED_34G = 32;
    private final int DEFAULT_SPEED_WIFI = 64;
    public final int DEFAULT_SPEED_2G = 16;
    private final int MAX_SPEED = 128;
    /**
     * Must be set before run or updateUploadInfo, since both reach it without a null check.
     */
    private OnUploadSpeedLimitListener mOnUploadSpeedLimitListener;
    /**
     * Read only by getNextUploadSize; when false, that method returns a fixed 131072 bytes on
     * networks other than 2G and 3G.
     */
    private boolean mIsEnableSpeedLimit = false;
    //本周期已上传数据大小
    private int mLastStatsUploadSize = 0;
    //本周期开始时间ms
    private long mLastStatsCycleTime;
    //统计周期ms
    private final int STATS_CYCLE = 2 * 1000;
    //上次上传速度
    private int mLastSpeed;
    //应该的上传速度
    private int mShouldUploadSpeed;

    public interface OnUploadSpeedLimitListener {
        /**
         * 回调可以上传的数据大小
         * @param uploadSize 可以上传的数据大小
         */
        void onCanUploadNextData(int uploadSize);
    }

    /**
     * mLastSpeed is seeded from the network type at construction and is not refreshed if the
     * network changes.
     */
    public UploadSpeedLimit() {
        //默认上传速度
        mLastSpeed = getDefaultSpeed();
    }

    public void setOnUploadSpeedLimitListener(OnUploadSpeedLimitListener listener) {
        mOnUploadSpeedLimitListener = listener;
    }

    /**
     * 启用速度限制，否则不限制
     */
    public void enableSpeedLimit(boolean enable) {
        mIsEnableSpeedLimit = enable;
    }

    /**
     * 获取本次能上传的数据大小
     * @return byte
     */
    public int getNextUploadSize(int buffSize,int mills) {
        // 2G and 3G skip all pacing and return the default speed times 1024, e.g. 32 * 1024 =
        // 32768 on 3G. 4G is not tested here, so it takes the paced path.
        if (NetworkUtil.is2G() || NetworkUtil.is3G()) {//设置默认速度
            return getDefaultSpeed() * 1024;
        }
        int upload = 131072;//byte
        if (mIsEnableSpeedLimit) {
            int speed;
            if (mills == 0) {
                speed = getDefaultSpeed();
            } else {
                // Integer division; e.g. 48 over 1000 ms gives 48, while a mills of 0 falls back
                // to the default speed.
                speed = buffSize * 1000 / mills;
            }
            // Worked cases: last 64 and measured 32 give clamp(48) = 48. When faster, last 64
            // doubles to clamp(128) = 128 however large the measurement is. When equal, the
            // measurement is kept without clamping.
            if (mLastSpeed > speed) {//上传变慢
                //取平均，速度变化平滑些
                mShouldUploadSpeed = clampSpeed((mLastSpeed + speed) / 2);
            } else if (mLastSpeed < speed) {//上传变快
                mShouldUploadSpeed = clampSpeed(mLastSpeed * 2);
            } else {
                mShouldUploadSpeed = speed;
            }
            // The size is 8192 bytes per 8 speed units, floored at 8192: speed 48 gives 6 * 8192 =
            // 49152, speed 128 gives 131072.
            mLastSpeed = mShouldUploadSpeed;
            //上传大小按照8K的倍数对齐
            upload = Math.max(8192, mShouldUploadSpeed / 8 * 8192);//最小8k
            // Pads each paced round to about one second by sleeping the caller; an interrupt ends
            // the sleep early and sets the interrupt flag again.
            if (mills < 1000) {
                try {
                    Thread.sleep(1000 - mills);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                    LogUtil.e(e);
                }
            }
        }
        return upload;
    }

    /**
     * 更新上传数据大小信息，计算速度后进入下一轮回调
     * {@link #calcNextUploadSize()}
     * @param buffSize 本次上传数据大小
     * @param mills 本次上传耗时
     */
    public void updateUploadInfo(int buffSize, int mills) {
        int speed;
        //避免mills为0
        if (mills == 0) {
            speed = getDefaultSpeed();
        } else {
            speed = buffSize * 1000 / mills;
        }

        // Unlike getNextUploadSize, a faster measurement keeps the previous speed (only clamped),
        // an equal one leaves mShouldUploadSpeed unchanged, and mLastSpeed takes the raw
        // measurement.
        if (mLastSpeed > speed) {//上传变慢
            //取平均，速度变化平滑些
            mShouldUploadSpeed = clampSpeed((mLastSpeed + speed) / 2);
        } else if (mLastSpeed < speed) {//上传变快
            mShouldUploadSpeed = clampSpeed(mLastSpeed);
        }
        mLastSpeed = speed;
        // The bytes count toward the current cycle before calcNextUploadSize works out the
        // remaining budget.
        mLastStatsUploadSize += buffSize;
        calcNextUploadSize();
    }

    /**
     * 重置状态
     */
    public void run() {
        // Starts a fresh cycle and posts the default speed to the listener on the UI thread as the
        // first size.
        mLastStatsCycleTime = System.currentTimeMillis();
        mLastStatsUploadSize = 0;
        //send default speed
        ThreadCenter.postUITask(new Runnable() {
            @Override
            public void run() {
                mOnUploadSpeedLimitListener.onCanUploadNextData(getDefaultSpeed());
            }
        });
    }

    /**
     * 计算下一次可上传大小
     */
    private void calcNextUploadSize() {

        // Remaining budget in kb for the 2000 ms cycle, e.g. 32 * 2000 / 1000 - 10 = 54. clampSpeed
        // then gives the listener 48.
        int uploadSize = mShouldUploadSpeed * STATS_CYCLE / 1000 - mLastStatsUploadSize;

        // uploadSize was computed from the total before this reset, so the reset only affects
        // later calls.
        long timeLeftNextCycle = STATS_CYCLE - (System.currentTimeMillis() - mLastStatsCycleTime);
        if (timeLeftNextCycle <= 0) {//过了统计周期,开始下一统计周期
            mLastStatsUploadSize = 0;
            mLastStatsCycleTime = System.currentTimeMillis();
        }
        if (uploadSize > 0) {//当前未到
            // The remaining budget goes to the listener rounded down to a step of 16 and kept
            // within 16..128.
            mOnUploadSpeedLimitListener.onCanUploadNextData(clampSpeed(uploadSize));
        } else if (timeLeftNextCycle > 0) {//当前已超限制
            //等待下一个周期
            ThreadCenter.postDelayedUITask(new Runnable() {
                @Override
                public void run() {
                    // Runs on the UI thread once the current cycle has ended, so this check resets
                    // the counters.
                    calcNextUploadSize();
                }
            }, timeLeftNextCycle);
        } else {
            // The cycle had already ended and the counters were just reset, so this call computes
            // from a zero total.
            calcNextUploadSize();
        }
    }

    /**
     * 调整上传速度，步长DELTA
     * @param speed 上传速度
     * @return 限制在[SPEED_DELTA,MAX_SPEED]之间
     */
    private int clampSpeed(float speed) {
        // Rounds down to a multiple of 16, then bounds the result to 16..128: 70 gives 64, 5 gives
        // 16, 200 gives 128.
        return Math.max(SPEED_DELTA,
                                Math.min(MAX_SPEED, ((int) (speed / SPEED_DELTA)) * SPEED_DELTA));
    }

    public int getDefaultSpeed() {
        int speed;
        // Wi-Fi gives 64, 3G or 4G gives 32, and anything else 16; the network is checked on every
        // call.
        if (NetworkUtil.isWifi()) {
            speed = DEFAULT_SPEED_WIFI;
        } else if (NetworkUtil.is3G() || NetworkUtil.is4G()) {
            speed = DEFAULT_SPEED_34G;
        } else {
            speed = DEFAULT_SPEED_2G;
        }
        return speed;
    }
}
