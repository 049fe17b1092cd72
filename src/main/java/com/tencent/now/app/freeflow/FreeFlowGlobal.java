package com.tencent.now.app.freeflow;

import android.app.Activity;

import com.tencent.component.appx.utils.AppUtils;
import com.tencent.component.core.log.LogUtil;
import com.tencent.component.core.storage.StorageCenter;
import com.tencent.component.core.thread.ThreadCenter;
import com.tencent.now.app.AppRuntime;
import com.tencent.now.app.freeflow.kingcard.KingCardMgr;
import com.tencent.now.app.freeflow.tongcai.data.DataMgr;
import com.tencent.now.app.freeflow.tongcai.data.IQueryFreeFlowResultListener;
import com.tencent.now.app.freeflow.tongcai.data.logintoken.LoginToken;
import com.tencent.now.app.freeflow.tongcai.utils.StateUtils;

import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The app's view of carrier free flow: a carrier order (tongcai, DataMgr) or a King Card SIM
 * (KingCardMgr) makes mobile data free. Holds the user's free-flow switch, the query listeners and
 * the stream of state changes.
 */
public class FreeFlowGlobal {
    private static final String TAG = "freeflow";
    private static final String KEY_SWITCH = "free_flow_switch_on";

    private static final PublishSubject<Boolean> stateSubject = PublishSubject.create();
    private static final CopyOnWriteArrayList<IQueryFreeFlowResultListener> queryListeners = new CopyOnWriteArrayList<>();
    private static volatile boolean queried;
    private static String scene = "";

    private static DataMgr dataMgr() {
        return AppRuntime.getComponent(DataMgr.class);
    }

    private static KingCardMgr kingCardMgr() {
        return AppRuntime.getComponent(KingCardMgr.class);
    }

    public static void init() {
        dataMgr().init();
        kingCardMgr().init();
        AppRuntime.getComponent(NetworkInfoNotify.class).init();
    }

    /**
     * Mobile data is free: a carrier order in effect or a King Card.
     */
    public static boolean isFreeFlow() {
        return isTongCaiFreeFlow() || isKingCard();
    }

    public static boolean isTongCaiFreeFlow() {
        return dataMgr().isFreeFlow();
    }

    public static boolean isKingCard() {
        return kingCardMgr().isKingCard();
    }

    /**
     * The user's free-flow switch in the settings (on unless turned off).
     */
    public static boolean isFreeFlowSwitchOn() {
        return StorageCenter.getBoolean(KEY_SWITCH, true);
    }

    public static void setFreeFlowSwitchOn(boolean on) {
        StorageCenter.putBoolean(KEY_SWITCH, on);
        notifyState();
    }

    /**
     * Whether this user may use the free-flow service at all.
     */
    public static boolean isFreeFlowAvailable() {
        return StateUtils.isFreeFlowAllowed();
    }

    public static LoginToken getTokenInfo() {
        return dataMgr().getLoginToken();
    }

    /**
     * The data sent with a room entry for free flow (the open SDK signature).
     */
    public static byte[] getFreeFlowInfo() {
        return dataMgr().getOpenSdkSig();
    }

    public static String getFreeFlowUrl(String url) {
        return dataMgr().getTongCaiUrl(url);
    }

    /**
     * Asks for the current free-flow state; the listener and every listener added with
     * addQueryListener hear the answer.
     */
    public static void queryFreeFlow(final IQueryFreeFlowResultListener listener) {
        dataMgr().query(new IQueryFreeFlowResultListener() {
            @Override
            public void onQueryResult(boolean isFreeFlow) {
                queried = true;
                StateUtils.setFreeFlowState(isFreeFlow());
                if (listener != null) {
                    listener.onQueryResult(isFreeFlow);
                }
                for (IQueryFreeFlowResultListener l : queryListeners) {
                    l.onQueryResult(isFreeFlow);
                }
                queryListeners.clear();
                notifyState();
            }
        });
    }

    public static boolean hasQueryResult() {
        return queried;
    }

    /**
     * Told once, on the next query answer.
     */
    public static void addQueryListener(IQueryFreeFlowResultListener listener) {
        queryListeners.add(listener);
    }

    /**
     * The state the main process last stored (read by the other processes).
     */
    public static boolean getCachedState() {
        return StateUtils.getFreeFlowState();
    }

    public static void setState(boolean freeFlow) {
        StateUtils.setFreeFlowState(freeFlow);
        notifyState();
    }

    /**
     * The free-flow state after each change (network, King Card, query, switch).
     */
    public static Observable<Boolean> observeFreeFlowState() {
        return stateSubject;
    }

    public static void onKingCardStateChanged() {
        // KingCardMgr stores its new flag after this call, so the state is read on the next turn.
        ThreadCenter.postUITask(new Runnable() {
            @Override
            public void run() {
                notifyState();
            }
        });
    }

    public static void onNetworkChanged(boolean isWifi, boolean isNoNetwork) {
        if (!isNoNetwork) {
            kingCardMgr().onNetWorkChanged(isWifi);
        }
        notifyState();
    }

    public static boolean isWifi() {
        return AppUtils.network.isWifiConnected();
    }

    /**
     * Opens the carrier's order page.
     */
    public static void jumpToTongCai() {
        FreeFlowWebActivity.startWebPage(AppRuntime.getContext());
    }

    /**
     * Where free flow is being used now (room, record, ...).
     */
    public static void setScene(String name) {
        scene = name;
        LogUtil.i(TAG, "scene " + scene);
    }

    /**
     * Tells the user, once per screen, whether mobile data is free.
     */
    public static void showTips(Activity activity) {
        AppRuntime.getComponent(NetworkInfoNotify.class).notifyUserFlowInfo(activity.getClass().getName());
    }

    /**
     * The free-flow flag's image ships with the app.
     */
    public static boolean isResourceReady() {
        return true;
    }

    private static void notifyState() {
        stateSubject.onNext(isFreeFlow());
    }
}
