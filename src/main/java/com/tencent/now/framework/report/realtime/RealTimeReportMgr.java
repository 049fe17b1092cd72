/*
 * Sends real-time report packets built from a command, a sub-command, an error id, an attribute id
 * and string parameters. Callers reach the single shared instance through getInstance.
 * fetchLocalIp fills a cached address on a background thread, and sendReport reads that address
 * later as it builds each packet. All packet assembly and sending runs as a background task, so
 * sendReport returns at once, and success, error or timeout is only logged.
 */
package com.tencent.now.framework.report.realtime;

import com.tencent.component.core.log.LogUtil;
import com.tencent.component.core.thread.ThreadCenter;
import com.tencent.component.utils.DeviceUtils;
import com.tencent.hy.common.store.StoreMgr;
import com.tencent.hy.common.utils.BasicUtils;
import com.tencent.mobileqq.pb.ByteStringMicro;
import com.tencent.now.app.AppRuntime;
import com.tencent.now.framework.channel.CsTask;
import com.tencent.now.framework.channel.OnCsError;
import com.tencent.now.framework.channel.OnCsRecv;
import com.tencent.now.framework.channel.OnCsTimeout;
import com.tencent.now.framework.uls.UlsDelegate;
import com.tencent.pb.ColorLog;

import java.util.HashMap;
import java.util.Map;

/**
 * 实现客户端实时上报(ULS)相关业务
 */

public class RealTimeReportMgr implements UlsDelegate {

    private static final String TAG = RealTimeReportMgr.class.getSimpleName();
    private static volatile RealTimeReportMgr instance = null;
    /**
     * Cached local address. It stays null until the background task in fetchLocalIp finishes, and
     * it stays null if the lookup throws; in either case packets are sent without an ip.
     */
    private String localIp;

    private RealTimeReportMgr() {
    }

    /**
     * The lookup runs asynchronously, so reports sent before it completes leave the ip field
     * unset.
     */
    public void fetchLocalIp() {
        ThreadCenter.postBackgroundTask(new Runnable() {
            @Override
            public void run()
            {
                try {
                    localIp = BasicUtils.getLocalIpAddress();
                } catch (Exception e) {
                    LogUtil.e(TAG, e.toString());
                }

                LogUtil.i(TAG, "local_ip:" + localIp);
            }
        });

    }

    /**
     * Double-checked locking: the volatile field and the second null check inside the lock make
     * sure only one instance is created when several threads call this at once.
     */
    public static RealTimeReportMgr getInstance() {
        if (instance == null) {
            synchronized (RealTimeReportMgr.class) {
                if (instance == null) {
                    instance = new RealTimeReportMgr();
                }
            }
        }
        return instance;
    }

    /**
     * 发包
     * @param cmd：日志分类
     * @param subCmd：日志分类
     * @param errorId：错误码
     * @param attrId：属性值
     * @param params：各种字段
     */
    public void sendReport(final int cmd,final int subCmd,final int errorId,final int attrId,final Map<String, String> params) {

        // params is read only when this task runs, not at the moment sendReport is called.
        ThreadCenter.postBackgroundTask(new Runnable() {
            @Override
            public void run()
            {
                // Fixed prefix of device fields, each ending in &, so the parameter list can be
                // appended to it directly.
                String origin = "clientType=Android&";
                String AndroidIdStr = "AndroidId=" + DeviceUtils.getAndroidId() + "&";
                String ClientVersion = "clientVersion=" + BasicUtils.getVersionCode() + "&";
                String qimeiStr = "qimei=" + DeviceUtils.getQimei() + "&";
                String SNQ = origin + AndroidIdStr + ClientVersion + qimeiStr;

                String finalvallist = "";
                // Joins pairs with & between them and none after the last, in the map's iteration
                // order. For example, {a=1, b=2} gives a=1&b=2. A null or empty map adds nothing,
                // so the content then ends with the prefix's trailing &.
                if (params != null) {
                    int j = 0;
                    for (String keystr : params.keySet()) {

                        j++;
                        if (j < params.size()) {
                            finalvallist = finalvallist + keystr + "=" + params.get(keystr) + "&";
                        } else {
                            finalvallist = finalvallist + keystr + "=" + params.get(keystr);
                        }
                    }
                }

                finalvallist = SNQ + finalvallist;

                ColorLog.UlsProxyMessage uls_reqmsg = null;
                ColorLog.UlsAndMonitorReq req = null;
                // If creating either message throws, the exception is logged and nothing is sent.
                try {
                    uls_reqmsg = new ColorLog.UlsProxyMessage();
                    req = new ColorLog.UlsAndMonitorReq();

                } catch (Exception e) {
                    LogUtil.logException(e);
                }

                if ((uls_reqmsg != null) && (req != null)) {
                    req.client_version.set(BasicUtils.getVersionCode());
                    String ip = localIp;
                    if (ip != null) {
                        req.ip.set(ip);
                    }
                    req.cmd.set(cmd);
                    req.sub_cmd.set(subCmd);
                    req.error_id.set(errorId);

                    // Chooses the uin and the log content. A nonzero uin is used as is. With uin 0
                    // and account type 0, the uid is used instead. Any other account type sends
                    // the fixed uin 9999 and puts openid= in front of the content, followed by the
                    // value stored under the login key, which is empty if none is stored.
                    long qqid = AppRuntime.getAccountInfo().getUin();  //拿到qqid
                    if (0 == qqid) {
                        if (AppRuntime.getAccountInfo().getAccountType() == 0) {

                            long uin = AppRuntime.getAccountInfo().getUid();

                            uls_reqmsg.uin.set(uin);
                            req.log_content.set(ByteStringMicro.copyFromUtf8(finalvallist));
                        } else {
                            uls_reqmsg.uin.set(9999);

                            String openid = StoreMgr.getString("login.wx.new.open.id", "");

                            String openidwithid = "openid=" + openid + "&" + finalvallist;
                            req.log_content.set(ByteStringMicro.copyFromUtf8(openidwithid));
                        }
                    } else {
                        uls_reqmsg.uin.set(qqid);
                        req.log_content.set(ByteStringMicro.copyFromUtf8(finalvallist));
                    }

                    req.attr_id.set(attrId);   //属性Id
                    req.count.set(1);

                    uls_reqmsg.uri.set(104);
                    uls_reqmsg.uls_monitor_req.set(req);

                    // The command is 7 shifted left 12 bits ORed with 1, which is 28673. The
                    // receive, error and timeout outcomes are only logged, and nothing is retried.
                    new CsTask()
                            .setCmd(7 << 12 | 1)
                            .setSubCmd(1)
                            .setRecvCallback(new OnCsRecv() {
                                @Override
                                public void onRecv(byte[] buf) {
                                    LogUtil.d(TAG, "report success");
                                }
                            })
                            .setErrorCallback(new OnCsError() {
                                @Override
                                public void onError(int code, String msg) {
                                    LogUtil.i(TAG, "error, code=" + code);
                                }
                            })
                            .setTimeoutCallback(new OnCsTimeout() {
                                @Override
                                public void onTimeout() {
                                    LogUtil.i(TAG, "time_out");
                                }
                            })
                            .sendMessage(uls_reqmsg);
                }

            }
        });
    }

    @Override
    public void onMessage(String msg) {

        Map<String, Object> params = new HashMap<String, Object>();
        params.put("desc", msg);
    }

}
