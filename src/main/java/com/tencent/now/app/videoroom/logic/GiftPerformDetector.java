/*
 * Shows a toast suggesting that gift effects be turned off, at most once per day, when a
 * two-sample CPU measurement runs too high. startShowGift first checks the stored time of the last
 * toast. It then takes a first sample on a background task and stores it in the static start
 * fields. scheduleCpuRecheck takes a second sample 2000 ms later and computes the rate from the
 * differences between the two samples. If the rate exceeds maxCpuRate, showShieldingToast stores
 * the current time, which blocks further checks for the rest of that day; the threshold and
 * wording come from a JSON config read once when the class loads.
 */
package com.tencent.now.app.videoroom.logic;

import android.text.format.DateUtils;
import android.util.Log;

import com.tencent.component.core.log.LogUtil;
import com.tencent.component.core.thread.ThreadCenter;
import com.tencent.hy.common.store.StoreMgr;
import com.tencent.hy.common.utils.FileUtils;
import com.tencent.now.app.misc.ui.UIUtil;
import com.tencent.now.framework.report.ReportTask;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 特效性能检测：
 * 1 一天只提示一次
 * 2 间隔一段时间获取两次CPU数据，计算得到的占用率超过配置值时，提示用户屏蔽特效
 *
 * -------------------------
 * 公式：
 * process = endProcess - startProcess;
 * total = endTotal - startTotal;
 * rate = (total - process) / total;
 * -------------------------
 */
public class GiftPerformDetector {

    /**
     * First sample, written by the background task and read by the delayed recheck; a value of
     * zero makes the recheck skip the rate.
     */
    private static double startProcessCpu = 0;
    private static double startTotalCpu = 0;

    /**
     * Defaults used when the config file does not yield a JSONObject; parseToastConfig may
     * overwrite either one.
     */
    private static double maxCpuRate = 0.95;
    private static String toastWording = "特效消耗内存较多，建议在设置中屏蔽特效";

    /**
     * 重新检测的时间
     */
    private static final int MONITOR_TIME_MILLIS = 2000;

    /**
     * True from scheduling the recheck until that recheck runs; it is read and written from the
     * caller's thread, the background task and the delayed task.
     */
    private static volatile boolean isChecking;

    static {
        isChecking = false;
        parseToastConfig();
    }

    /**
     * 第一次检测开始
     */
    static void startCpuMonitor() {
        scheduleCpuRecheck();
    }

    /**
     * 当手机CPU负载超过 maxCpuRate 时
     */
    static void onCpuOverloaded() {
        showShieldingToast();
    }

    /**
     * 启动开始检测
     */
    public static void startShowGift() {
        LogUtil.i("GiftPerformDetector", "startShowGift");
        // 0L is the epoch, which is never today, so the check goes ahead when no toast has been
        // recorded.
        long lastToastTime = StoreMgr.getLong("KEY_LAST_SHOW_TOAST_TIME_GIFT", 0L);
        if (DateUtils.isToday(lastToastTime)) {
            LogUtil.i("GiftPerformDetector", "isTheSameDay,Return");
            return;
        }
        if (!isChecking) {
            ThreadCenter.postBackgroundTask(new Runnable() {
                @Override
                public void run() {
                    // cpuInfo[0] becomes the process value and cpuInfo[1] the total in the formula
                    // above; a null result ends the check without scheduling a recheck.
                    double[] cpuInfo = CpuInfoHelper.getSystemCpuTime();
                    if (cpuInfo != null) {
                        startProcessCpu = cpuInfo[0];
                        startTotalCpu = cpuInfo[1];
                        startCpuMonitor();
                    }
                }
            });
        }
    }

    /**
     * 在 MONITOR_TIME_MILLIS 后再获取一次CPU数据
     */
    private static void scheduleCpuRecheck() {
        // Only one recheck is pending at a time; a call while one waits does nothing.
        if (!isChecking) {
            isChecking = true;
            ThreadCenter.postDelayedUITask(new Runnable() {
                @Override
                public void run() {
                    // Cleared before sampling so that every exit path below, including a null
                    // sample, allows a new check.
                    isChecking = false;
                    double[] cpuDate = CpuInfoHelper.getSystemCpuTime();
                    if (cpuDate != null) {
                        if (startTotalCpu > 0 && startProcessCpu > 0) {
                            double endProcessCpu = cpuDate[0];
                            double endTotalCpu = cpuDate[1];
                            if (endProcessCpu <= 0 || endTotalCpu <= 0) {
                                LogUtil.e("GiftPerformDetector", "cpu info is useless");
                            } else {
                                // Example: start (100, 1000) and end (150, 1200) give total 200
                                // and process 50, so rate = 150 / 200 = 0.75, which stays under
                                // the default 0.95 and shows no toast.
                                double total = endTotalCpu - startTotalCpu;
                                double process = endProcessCpu - startProcessCpu;
                                if (total > 0) {
                                    //System total发生改变才说明获取数据是有效的
                                    double rate = (total - process) / total;
                                    Log.i("GiftPerformDetector", "cpuRate: " + rate);
                                    if (rate > maxCpuRate) {
                                        onCpuOverloaded();
                                    }
                                }
                            }
                        }
                    }
                }
            }, MONITOR_TIME_MILLIS);
        }
    }

    /**
     * 弹出屏蔽toast
     */
    private static void showShieldingToast() {
        // Saving the time before the toast is what makes startShowGift skip further checks for the
        // rest of the day.
        StoreMgr.saveLong("KEY_LAST_SHOW_TOAST_TIME_GIFT", System.currentTimeMillis());
        UIUtil.showToast(toastWording, false);
        new ReportTask().setModule("shielding_effects").setAction("epo").send();
    }

    /**
     * 读取配置文件
     * <p/>
     * 涉及配置：giftEffectsToastMaxCpu和toastWording
     */
    private static void parseToastConfig() {
        LogUtil.i("GiftPerformDetector", "parseToastInfo");
        Object jsonStr = FileUtils.loadJsonFromFile("2322", "gift_effects.json");
        if (jsonStr instanceof JSONObject) {
            try {
                JSONObject cfgJSON = (JSONObject) jsonStr;
                // getDouble runs first, so if it throws neither field changes; if only getString
                // throws, the new threshold is kept with the default wording.
                GiftPerformDetector.maxCpuRate = cfgJSON.getDouble(
                        "giftEffectsToastMaxCpu");
                LogUtil.i("GiftPerformDetector", "ToastCpu: " + GiftPerformDetector.maxCpuRate);
                GiftPerformDetector.toastWording = cfgJSON.getString("toastWording");
                LogUtil.i("GiftPerformDetector", "ToastWording:" + GiftPerformDetector.toastWording);
            } catch (JSONException e) {
                LogUtil.e("GiftPerformDetector", "JSONException=" + e);
                LogUtil.logException("GiftPerformDetector", e);
            }
        }
    }


}
