/*
 * Tracks the device's active network as an integer type plus a type name, and tells registered
 * listeners when the type changes. A refresh is triggered by a received broadcast or by adding a
 * listener. Each refresh runs detectNetworkType on the shared executor, stores the name, and
 * compares the type with the cached one. Only a changed type is posted to the main looper, where
 * listeners are called in reverse order. getNetworkName reads the latest stored name through a
 * volatile field.
 */
package com.tencent.now.od.logic.core;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.telephony.TelephonyManager;

import com.tencent.component.appx.utils.AppUtils;
import com.tencent.component.core.nowthreadpoll.NowExecutors;

import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.ExecutorService;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 网络状态管理器, 提供查询网络状态, 和网络状态变化通知的能力
 * <ol>
 * <li>可以通过{@link #addListener(OnNetworkChangeListener)}和{@link #removeListener(NetworkManager.OnNetworkChangeListener)}
 * 来监听或者打断监听网络状态变化</li>
 * <li>可以通过{@link #getNetworkName()} 来查询当前网络连接名称</li>
 * </ol>
 */
@SuppressWarnings("unused")
public class NetworkManager {

    /**
     * Eagerly created single instance; the private constructor leaves getInstance as the only way
     * to obtain it.
     */
    private static NetworkManager instance = new NetworkManager();

    private Logger logger = LoggerFactory.getLogger(NetworkManager.class);

    private Context context;
    /**
     * Detection is submitted to this executor, so addListener and onReceive return without
     * querying ConnectivityManager themselves.
     */
    private ExecutorService executor = NowExecutors.getDefaultExecutor();

    // 查询到的网络状态
    private volatile int networkType = 0;
    /**
     * The type starts at 0, the no-network code, so a first refresh that finds no network notifies
     * nobody. Both fields are volatile because the executor thread writes them and other threads
     * read them.
     */
    private volatile String networkName = "null";

    private List<OnNetworkChangeListener> listeners = new LinkedList<OnNetworkChangeListener>();
    /**
     * Listener callbacks are posted through this handler so they run on the main thread.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());

    // 收到广播时刷新网络状态
    private BroadcastReceiver networkReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Any broadcast, whatever its action, leads to a full re-query rather than a read of
            // the intent extras.
            refreshNetworkState();
        }
    };

    public static NetworkManager getInstance() {
        return instance;
    }

    private NetworkManager() {

    }

    /**
     * 获取当前网络连接名称
     *
     * @return 当前网络连接名称, 如果无网络, 或者异常, 则返回“null”
     */
    public String getNetworkName() {
        return networkName;
    }

    /**
     * 添加网络监听, 在添加监听后会先触发一次网络查询
     *
     * @param listener 监听者
     */
    public void addListener(OnNetworkChangeListener listener) {
        // Duplicates are detected with equals. The refresh reaches listeners only if the detected
        // type differs from the cached one, so a new listener is not guaranteed an immediate
        // callback.
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);

            // 先刷新一次网络状态
            refreshNetworkState();
        }
    }

    /**
     * 去除网络监听
     *
     * @param listener 监听者
     */
    public void removeListener(OnNetworkChangeListener listener) {
        if (null != listener) {
            listeners.remove(listener);
        }
    }

    /**
     * 刷新网络状态
     */
    private void refreshNetworkState() {
        executor.submit(new Runnable() {
            @Override
            public void run() {
                String[] name = new String[1];
                final int type = detectNetworkType(name);
                // The name is stored on every refresh, even when the type is unchanged, so a
                // switch between two networks of the same type still updates getNetworkName.
                networkName = name[0];
                // Example: cached 0 and Wi-Fi detected gives 1; the values differ, so 1 is cached
                // and posted. A second refresh on the same Wi-Fi gives 1 again and posts nothing.
                if (networkType != type) {
                    // 网络发生变化, 通知所有监听
                    networkType = type;

                    if (AppUtils.config.isDebug()) {
                        if (logger != null) {
                            logger.info("network changed to : " + networkType);
                        }
                    }

                    // The local type is passed instead of re-reading networkType, so each posted
                    // callback carries the value from its own refresh.
                    notifyNetworkChanged(type);
                }
            }
        });
    }

    /**
     * 网络发生变化, 通知所有监听
     *
     * @param type 网络状态
     */
    private void notifyNetworkChanged(final int type) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {

                // 倒序遍历, 允许监听者在回调中移除自己
                for (int i = listeners.size() - 1; i >= 0; i--) {
                    // Removing the element at i during its callback only shifts later indexes,
                    // which were already visited. For example, with three listeners, the one at
                    // index 2 removing itself leaves size 2, and i moves on to 1.
                    OnNetworkChangeListener listener = listeners.get(i);
                    if (null != listener) {
                        listener.onNetworkChanged(type);
                    }
                }

            }
        });
    }

    /**
     * 查询当前网络状态
     * <ol>
     * <li>若无网络或异常, 则返回0</li>
     * <li>若网络为wifi网络, 则返回1</li>
     * <li>若网络为2g网络, 则返回2</li>
     * <li>若网络为3g网络, 则返回3</li>
     * <li>若网络为4g网络, 则返回4</li>
     * <li>若网络为以太网, 则返回5</li>
     * <li>其他网络返回6</li>
     * </ol>
     *
     * @param name 若网络正常, 则返回网络类型
     * @return 当前网络状态
     */
    private int detectNetworkType(String[] name) {
        // The name is reset first, so every early return and every disconnected case reports
        // "null".
        name[0] = "null";
        ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivity == null) {
            return 0;
        }
        final NetworkInfo info = connectivity.getActiveNetworkInfo();
        int realNetworkType = 0;
        // An active network that is not connected falls through with 0, the same as no network.
        if (info != null && info.isConnected()) {
            name[0] = info.getTypeName();

            final int type = info.getType();
            switch (type) {
                case ConnectivityManager.TYPE_WIFI:
                    realNetworkType = 1;
                    break;
                case ConnectivityManager.TYPE_MOBILE:
                    // Mobile networks are graded by radio subtype: LTE maps to 4, HSPA to 3, GPRS
                    // to 2, and any subtype not listed here maps to 6.
                    final int subType = info.getSubtype();

                    switch (subType) {
                        case TelephonyManager.NETWORK_TYPE_EDGE:
                        case TelephonyManager.NETWORK_TYPE_GPRS:
                        case TelephonyManager.NETWORK_TYPE_CDMA:
                        case TelephonyManager.NETWORK_TYPE_1xRTT:
                        case TelephonyManager.NETWORK_TYPE_IDEN:
                            realNetworkType = 2;
                            break;
                        case TelephonyManager.NETWORK_TYPE_UMTS: // 3G的一种
                        case TelephonyManager.NETWORK_TYPE_EVDO_0:
                        case TelephonyManager.NETWORK_TYPE_EVDO_A:
                        case TelephonyManager.NETWORK_TYPE_HSDPA:
                        case TelephonyManager.NETWORK_TYPE_HSUPA:
                        case TelephonyManager.NETWORK_TYPE_HSPA:
                        case TelephonyManager.NETWORK_TYPE_HSPAP:
                        case TelephonyManager.NETWORK_TYPE_EVDO_B:
                        case TelephonyManager.NETWORK_TYPE_EHRPD:
                        case TelephonyManager.NETWORK_TYPE_TD_SCDMA:
                            realNetworkType = 3;
                            break;
                        case TelephonyManager.NETWORK_TYPE_LTE: // 4G的一种
                            realNetworkType = 4;
                            break;
                        default:
                            realNetworkType = 6;
                            break;
                    }
                    break;
                case ConnectivityManager.TYPE_ETHERNET:
                    realNetworkType = 5;
                    break;
                // Any transport other than Wi-Fi, mobile or Ethernet reports 6.
                default:
                    realNetworkType = 6;
                    break;
            }
        }
        return realNetworkType;
    }

    /**
     * 网络变化监听
     */
    public interface OnNetworkChangeListener {
        /**
         * 网络状态变化回调
         *
         * @param netType 网络类型
         * @see #detectNetworkType(String[])
         */
        void onNetworkChanged(int netType);
    }

}
