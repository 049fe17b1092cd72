/*
 * Sets up and tears down the per-user services of a logged-in session, and handles login and proxy
 * timeouts. onLogin registers a user profile, room list, anchor service and history manager in the
 * shared ProtocolContext. It also starts background loads (history, offline web packages, config,
 * force-HTTPS hosts), queries the user's own info and subscribes to the batch-query reply.
 * onLogout releases those services, clears their keys and unsubscribes, so it pairs with onLogin.
 * A main-looper Handler turns timeout messages into failure callbacks to both listener lists, or
 * into a cached or default proxy address.
 */
package com.tencent.hy.kernel.account;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.tencent.component.core.log.LogUtil;
import com.tencent.component.core.thread.ThreadCenter;
import com.tencent.component.utils.notification.NotificationCenter;
import com.tencent.component.utils.notification.Subscriber;
import com.tencent.hy.common.service.ProtocolContext;
import com.tencent.hy.common.service.QTContext;
import com.tencent.hy.common.service.QTService;
import com.tencent.hy.common.service.SampleContext;
import com.tencent.hy.common.thread.ThreadMgr;
import com.tencent.hy.common.utils.BasicUtils;
import com.tencent.hy.common.utils.DirType;
import com.tencent.hy.kernel.net.DirServer;
import com.tencent.hy.kernel.net.MessageHandler;
import com.tencent.hy.module.room.AnchorService;
import com.tencent.hy.module.roomlist.RoomList;
import com.tencent.misc.event.NoUsedLogin;
import com.tencent.misc.event.NoUsedLogout;
import com.tencent.now.app.AppRuntime;
import com.tencent.now.app.misc.Config;
import com.tencent.now.app.shortvideo.logic.UploadTipsManager;
import com.tencent.now.app.update.AppUpdater;
import com.tencent.now.app.visithistory.HistoryManager;
import com.tencent.now.app.web.util.HttpsHelper;
import com.tencent.now.framework.report.beacon.BeaconReportEvent;
import com.tencent.offline.OfflineWebGlobal;
import com.tencent.offline.component.dowload.BidDownLoadInfo;
import com.tencent.offline.component.dowload.IBidDownLoadListener;
import com.tencent.qt.framework.fs.DirectoryManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

public class Account extends QTService<LoginListener> implements MessageHandler
{
	public static String TAG = "Account";

    User currentUser;

    ArrayList<QTLoginListener> qtLoginListeners = new ArrayList<QTLoginListener>();

    /**
     * Runs on the main looper, so every case below executes on the UI thread. Only codes 100, 101
     * and 102 are acted on; any other code is ignored.
     */
    Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg)
        {
            super.handleMessage(msg);
            switch (msg.what)
            {
                case 100: // 登录代理超时
                    // Drops any other queued login-timeout messages so one timeout produces a
                    // single failure report instead of repeated callbacks.
                    handler.removeMessages(100);
                    BeaconReportEvent beaconReportEvent = (BeaconReportEvent)SampleContext.getInstance().get("beacon_report");
                    if (beaconReportEvent!=null)
                    {
                        beaconReportEvent.reportEvent("LoginResult", false);
                    }

                    // Listeners from the QTService base list are copied first so a listener that
                    // unregisters inside its callback does not disturb the loop.
                    List<LoginListener> targets = new ArrayList<LoginListener>();
                    targets.addAll(items);
                    for (LoginListener listener : targets)
                    {
                        // These listeners receive sub code 0, while the QTLoginListener list below
                        // receives -1 for the same timeout.
                        listener.onLoginResult(-1,0,"登录代理超时");
                    }
                    notifyLoginListeners(-1, -1, "登录代理超时");
                    break;
                case 101:  // 设置push链接超时
                    LogUtil.d(TAG,"enablePush timeout!");
                    break;
                case 102: // 代理连接超时：使用缓存或默认代理地址
                    // The fallback applies only when no proxy address is known yet; if the list
                    // already has entries, the timeout does nothing.
                    if (proxyAddresses.size()==0)
                    {
                        LogUtil.i("连接本地默认ip", "22");

                        // Order of preference: the host/port cached in last_cache_hosts.cfg,
                        // otherwise Config.proxy_host on port 8000.
                        ProxyAddress address = loadLastCacheProxy();
                        if (address==null)
                        {
                            address = new ProxyAddress(Config.proxy_host, 8000);
                        }
                        proxyAddresses.add(address);

                        ThreadCenter.postBackgroundTask(new Runnable() {
                            @Override
                            public void run() {
                                checkProxyConnection();
                            }
                        });
                    }
                    break;
            }
        }
    };

    /**
     * Session progress codes, from -1 (no session) to 2 (in a room); getValue exposes the numeric
     * code.
     */
    public enum SessionState
    {
        SESSION_STATE_NONE(-1),SESSION_STATE_INITIALIZED(0),SESSION_STATE_AUTHORIZED(1),SESSION_STATE_INROOM(2);
        private int value;
        SessionState(int value)
        {
            this.value = value;
        }
        public int getValue() {
            return value;
        }
    }

    int pendingCount = 0;
    private int reconnectCount = 0;
    /**
     * Starts at SESSION_STATE_NONE (-1).
     */
    SessionState sessionState = SessionState.SESSION_STATE_NONE;
    int retryCount = 0;


    DirServer.DirServerListener dirServerListener = new DirServer.DirServerListener() {


    };

    /**
     * Clears the proxy server entry in QTContext, then runs the full onLogout teardown, so user,
     * room list and anchor services are released too.
     */
    public void releaseProxyService()
    {
        QTContext.getInstance().set("proxyserver_service", null);
        onLogout();
    }

    /**
     * Resolves the root directory through the DirectoryManager stored under "dir", loads fileName
     * from it as a Java Properties file, and returns an array parallel to propertieNames. A key
     * absent from the file yields null at its index; for example, a file containing only
     * proxy_host gives {host, null}. The result is null when the root path is null, the file is
     * missing or not a regular file, or reading fails.
     */
    private String[] readPropertiesFile(String fileName,String[] propertieNames) {
        String root_dir_path = ((DirectoryManager) ProtocolContext.getInstance().get("dir")).getDirPath(DirType.root.value());
        if (root_dir_path == null) {
            LogUtil.d(TAG, "file system not created properly!");
        } else {
            StringBuffer propertyFileFullPath = new StringBuffer(root_dir_path);
            propertyFileFullPath.append(File.separator).append(fileName);
            File propertyFile = new File(propertyFileFullPath.toString());
            if (!propertyFile.exists() || !propertyFile.isFile()) {
                return null;
            }
            Properties property = new Properties();
            String[] result = new String[propertieNames.length];
            InputStream is = null;

            try {
                is = new FileInputStream(propertyFile);
                property.load(is);
                for (int i = 0; i < propertieNames.length; i++) {
                    result[i] = property.getProperty(propertieNames[i], null);
                }
                is.close();
                return result;
            } catch (FileNotFoundException e) {

            } catch (IOException e) {
            } finally {
                if (is != null) {
                    try {
                        is.close();
                    } catch (IOException e) {
                    }
                }

            }
        }
        return null;
    }

    /**
     * Returns a ProxyAddress only when both proxy_host and proxy_port are present and the port
     * parses as an int. A non-numeric port such as "80a" is caught and yields null, so the caller
     * falls back to the default host.
     */
    private ProxyAddress loadLastCacheProxy(){
        String[] newproxyAddr = readPropertiesFile("last_cache_hosts.cfg", new String[]{"proxy_host", "proxy_port"});
        if(newproxyAddr!=null){
            if(newproxyAddr[0]!=null&&newproxyAddr[1]!=null){
                try {
                    return new ProxyAddress(newproxyAddr[0], Integer.parseInt(newproxyAddr[1]));
                }catch (Exception e){
                    LogUtil.e(TAG,"");
                }
            }
        }
        return null;
    }

    private void checkProxyConnection() {
    }


    /**
     * Must run after UserManager holds the current user, because currentUser.getUin() is
     * dereferenced below.
     */
    public void onLogin(boolean needNotification)
    {
        currentUser = UserManager.getInstance().getCurrentUser();
        SimpleUserProfile profile = new SimpleUserProfile();
        ProtocolContext.getInstance().set("user_service", profile);
        // Existing room list and anchor services are reused when present; new instances are only
        // created when the lookup returns null.
        RoomList roomList = (RoomList)QTContext.getInstance().get("roomlist_service");
        if (roomList==null)
        {
            roomList = new RoomList();
            ProtocolContext.getInstance().set("roomlist_service", roomList);
        }
        AnchorService anchorService = (AnchorService)QTContext.getInstance().get("anchor_service");
        if (anchorService==null)
        {
            anchorService = new AnchorService();
            ProtocolContext.getInstance().set("anchor_service", anchorService);
        }
        // The history manager is registered before its data is loaded; ensureLoaded runs on a
        // background thread, so early readers may see it before loading finishes.
        final HistoryManager historyManager = new HistoryManager(100, AppRuntime.getContext());
        ProtocolContext.getInstance().set("history_manager", historyManager);
        ThreadCenter.postBackgroundTask(new Runnable() {
            @Override
            public void run() {
                historyManager.ensureLoaded();
            }
        });

        // The updater is told about the user only outside the test environment.
        if(!BasicUtils.isTestEnvironment()){
            AppUpdater.getInstance().onUserLogin(currentUser.getUin());
        }
       NotificationCenter.getInstance().post(new NoUsedLogin(currentUser.getUin()));

        final String[] webBids = new String[]{ "2322", "3988" };
        // Downloads and unzips offline web packages for the two business ids, versioned by the
        // user's uin. When the download reports, config is reloaded and the force-HTTPS host list
        // is refreshed on the named thread.
        new OfflineWebGlobal.Builder(AppRuntime.getContext())
                .setVersion(String.valueOf(currentUser.getUin()))
                .setUnzipAfterDownload(true)
                .setBusinessIds(webBids)
                .setDelaySeconds(0)
                .setListener(new IBidDownLoadListener() {
                    @Override
                    public void onResult(List<BidDownLoadInfo> infos) {
                        Config.loadConfig();
                        ThreadCenter.postTask(new Runnable() {
                            @Override
                            public void run() {
                                HttpsHelper.loadForceHttpsHosts();
                            }
                        }, "force_https_host_thread");
                    }
                })
                .start();

        BeaconReportEvent beaconReportEvent = (BeaconReportEvent)SampleContext.getInstance().get("beacon_report");
        if (beaconReportEvent!=null)
        {
            beaconReportEvent.setUserId(String.valueOf(getCurrentUid()));
        }

        // Config and the force-HTTPS hosts are also loaded right away, so they are loaded again
        // once the offline packages arrive.
        Config.loadConfig();

        ThreadMgr.getInstance().postFileLogic(new Runnable() {
            @Override
            public void run() {
                HttpsHelper.loadForceHttpsHosts();
            }
        });

        UploadTipsManager.getInstance().init();
        // The query is sent with type 2, the value the batch subscriber filters on; the subscriber
        // is registered right after so it can handle the reply.
        queryUserInfo(currentUser.getUin());
        NotificationCenter.getInstance().subscribe(BatchQueryUserInfoEvent.class, batchQueryUserInfoSubscriber);
    }

    /**
     * Does nothing when no SimpleUserProfile is registered, that is before onLogin or after
     * onLogout.
     */
    public void queryUserInfo(long uin)
    {
        SimpleUserProfile profile = (SimpleUserProfile) ProtocolContext.getInstance().get("user_service");
        if (profile != null) {
            // 查询个人头像等信息
            profile.fetchUserInfos(2, 0L, 0, 1, new long[]{uin});
        }
    }

    /**
     * Acts only on type-2 replies with a non-empty user list whose first user matches the current
     * account uid. It copies that user's head URL, name (stored as remark) and gender onto
     * UserManager's current user.
     */
    private Subscriber<BatchQueryUserInfoEvent> batchQueryUserInfoSubscriber = new Subscriber<BatchQueryUserInfoEvent>() {
        @Override
        public void onEvent(BatchQueryUserInfoEvent ev) {
            if(ev.queryType == 2) {
                List<User> users = ev.users;
                if (users != null && users.size() != 0) {
                    User user = users.get(0);
                    if (user.getUin() == AppRuntime.getAccountInfo().getUid()) {
                        // 更新头像、备注和性别
                        UserManager.getInstance().getCurrentUser().setHeadUrl(user.getHeadUrl());
                        UserManager.getInstance().getCurrentUser().setRemark(user.getName());
                        UserManager.getInstance().getCurrentUser().setGender(user.getGender());
                    }
                }
            }
        }
    };

    /**
     * Each service is released only if present, but its key is set to null regardless. The
     * subscriber added in onLogin is removed at the end.
     */
    public void onLogout()
    {
        SimpleUserProfile profile = (SimpleUserProfile)ProtocolContext.getInstance().get("user_service");
        if (profile!=null)
        {
            profile.release();
            ProtocolContext.getInstance().set("user_service", null);
        }
        RoomList roomList = (RoomList)ProtocolContext.getInstance().get("roomlist_service");
        if (roomList!=null)
        {
            roomList.release();
        }
        ProtocolContext.getInstance().set("roomlist_service", null);

        AnchorService anchorService = (AnchorService)QTContext.getInstance().get("anchor_service");
        if (anchorService!=null)
        {
            anchorService.release();
        }
        ProtocolContext.getInstance().set("anchor_service", null);
        NotificationCenter.getInstance().post(new NoUsedLogout());
        UploadTipsManager.getInstance().unInit();
        NotificationCenter.getInstance().unsubscribe(BatchQueryUserInfoEvent.class, batchQueryUserInfoSubscriber);
    }

    /**
     * Iterates over a clone so listeners can add or remove themselves during the callback without
     * breaking the loop.
     */
    void notifyLoginListeners(int resultcode, int subResultcode,String errorMessage)
    {
        for (QTLoginListener listener : (ArrayList<QTLoginListener>)qtLoginListeners.clone())
        {
            listener.onLoginResult(resultcode, subResultcode,errorMessage);
        }
    }

    /**
     * Reads the uid from AppRuntime's account info, not from currentUser, so it does not depend on
     * onLogin having run.
     */
    public static long getCurrentUid()
    {
        return AppRuntime.getAccountInfo().getUid();
    }

    /**
     * Returns an empty string when there is no current user.
     */
    public static String getCurrentUserName()
    {
        return UserManager.getInstance().getCurrentUser() == null ? "" : UserManager.getInstance().getCurrentUser().getName();
    }

    public static long getCurrentUserSeq()
    {
        // Returns 0 when there is no current user.
        return UserManager.getInstance().getCurrentUser() == null ? 0L : UserManager.getInstance().getCurrentUser().getExplicitUid();
    }


    /**
     * Host and port pair for a proxy endpoint, built from the cache file or from the config
     * default.
     */
    static class ProxyAddress
    {
        String host;
        int port;
        public ProxyAddress(String host,int port)
        {
            this.host = host;
            this.port = port;
        }
    }

    /**
     * Filled by the proxy-timeout fallback, which only appends when the list is empty.
     */
    List<ProxyAddress> proxyAddresses = new ArrayList<ProxyAddress>();

}
