/*
 * Holds TaskWrapper, the per-request record that CsMgr sends and resends. Also provides a lookup
 * that turns WNS and backend codes into messages for logs and error callbacks.
 */
package com.tencent.sdk.rpc.cs;

public class CsUtil
{
    public static class TaskWrapper
    {
        public int cmdId;
        public long extra = 0l;//业务携带额外的消息
        public int codec = 0;
        public OnCsRecv recvCallback;
        public OnCsError errorCallback;
        public boolean silent = false;
        public int subCmdId;
        public byte[] data;
        /**
         * Decremented before each possible resend, and a resend happens only while the count stays
         * above zero. A value of 3 allows two resends; the default 0, or 1, allows none.
         */
        public int retryCount = 0;
        public long lastSendTime;
        /**
         * When set, the request is sent unwrapped on the no-auth path instead of being forwarded.
         */
        public String serviceName;
    }

    public static String getErrorMessage(int ret)
    {
        String message = "";
        // Codes that have a message get it; listed codes without one return an empty string;
        // unlisted codes return the number itself. For example, 513 gives its timeout text, 514
        // gives "", and 999 gives "999".
        switch (ret)
        {
            case 513:
                message = "网络连接超时";
                break;
            case 514:
                break;
            case 515:
                break;
            case 516:
                break;
            case 519:
                break;
            case -506:
                break;
            case -510:
                break;
            case -511:
                break;
            case -504:
                message = "后端服务返回不正确";
                break;
            case 527:
                message = "网络等待超时";
                break;
            case 528:
                message = "WNS异步调用超时";
                break;
            case 530:
                message = "正在接收数据包";
                break;
            case 532:
                message = "数据发送成功后网络断开";
                break;
            case 535:
                break;
            case -551:
                message = "token校验失败 或者 无uid或者无A2 ";
                break;
            case 1903:
                break;
            case 1906:
                break;
            case 2103:
                break;
            case 525:
                break;
            case 526:
                break;
            case 531:
                message = "后台模式下不可发送";
                break;
            default:
                message = String.valueOf(ret);
        }
        return message;
    }
}
