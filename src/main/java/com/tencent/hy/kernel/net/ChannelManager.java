/*
 * Process-wide singleton that loads a reconnect flag from a JSON config file and answers
 * network-reachability queries. loadReconnectConfig must be called before retryOtherIpAfterLogin
 * can leave its default of false, and the value arrives later through a callback. Reachability is
 * queried fresh on each call rather than cached in a field.
 */
package com.tencent.hy.kernel.net;

import com.tencent.component.core.log.LogUtil;
import com.tencent.component.core.thread.ThreadCenter;
import com.tencent.hy.common.utils.FileUtils;
import com.tencent.hy.common.utils.NetworkStatus;
import com.tencent.hy.common.utils.Reachabilility;
import com.tencent.misc.utils.IJsonRead;
import com.tencent.now.framework.login.LoginUtil;

import java.util.LinkedList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ChannelManager implements ThreadCenter.HandlerKeyable, ChannelDelegate {

    /**
     * Created eagerly when the class loads; with the constructor private, this field and
     * getInstance always yield the same object.
     */
    public static final ChannelManager instance = new ChannelManager();

    public static ChannelManager getInstance() {
        return instance;
    }

    private int lastNetworkType = -1;
    private int lastSwitchState = -1;
    private boolean connecting = false;

    private final int maxRetryCount = 5;

    private LinkedList<LoginUtil.NetAddress> addressList = new LinkedList<>();

    /**
     * Written only by loadReconnectConfig's success callback; it stays false if the file fails to
     * load, lacks the key or holds a non-integer value.
     */
    private boolean retryOtherIpAfterLogin = false;

    private int failCount = 0;
    private boolean loggedIn = false;

    private int lastErrorCode = -1;
    private String channelName = "";
    private int channelIndex = 0;

    private ChannelManager() {
    }

    /**
     * The read is asynchronous, so the flag is not yet updated when this method returns; callers
     * reading it right after must not rely on the new value.
     */
    public void loadReconnectConfig() {
        FileUtils.readJsonAsync("proxyreconnectconfig.json", new IJsonRead() {

            @Override
            public void onSucceed(JSONObject obj) {
                if (obj.has("retryotheripafterlogin")) {
                    try {
                        // Any nonzero integer counts as true: 1 or 5 give true, 0 gives false; a
                        // value getInt cannot convert throws JSONException, which is logged and
                        // leaves the flag unchanged.
                        retryOtherIpAfterLogin = obj
                                .getInt("retryotheripafterlogin") != 0;
                        LogUtil.d("channel_log", "should switch "
                                + retryOtherIpAfterLogin);
                    } catch (JSONException e) {
                        LogUtil.d("channel_log",
                                "get switch error " + e.getMessage());
                    }
                }
            }

            // A config whose root is an array is accepted but changes nothing.
            @Override
            public void onSucceed(JSONArray arr) {

            }

            @Override
            public void onFail(String errMsg) {
                LogUtil.e("channel_log", errMsg);
            }
        });
    }

    /**
     * 网络是否可用
     *
     * @return
     */
    public boolean isNetworkAvailable() {
        // Any status other than NotReachable counts as available.
        return Reachabilility.getNetworkStatus() != NetworkStatus.NotReachable;
    }

    public boolean isOnline() {
        // Same answer as isNetworkAvailable, with no extra checks.
        return this.isNetworkAvailable();
    }

}
