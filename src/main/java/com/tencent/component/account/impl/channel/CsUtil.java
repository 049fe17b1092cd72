/*
 * Holds the error-text lookup used in channel logs and error messages, and TaskWrapper, the
 * mutable record for each request that CsMgr sends, tracks in pendingTasks and retries.
 */
package com.tencent.component.account.impl.channel;

public class CsUtil {
    /**
     * Maps WNS and backend codes to Chinese descriptions. Any unlisted code returns its decimal
     * text, so 600 gives 600 and callers always get a non-null string.
     */
    public static String describeError(int errorCode) {

        String mean;
        switch (errorCode) {

            case 513:
                mean = "网络连接超时";
                break;
            case 514:
            case 515:
                mean = "读写超时";

                break;
            case 516:
                mean = "连接失败";

                break;
            case 519:
                mean = "网络错误，检查网络连接";

                break;
            case 1903:
                mean = "A2非法：用A1更换A2";

                break;
            case 1906:
                mean = "A2过期：用A1更换A2";
                break;
            case 528:
                mean = "WNS异步调用超时";
                break;
            case 532:
                mean = "数据发送成功后网络断开";
                break;

            case -510:
            case -511:
                mean = "wtlogin校验失败";
                break;
            case -504:
                mean = "后端服务返回不正确";
                break;
            case -506:
                mean = " uid和tinyid不匹配 ";
                break;

            case -551:
                mean = "token校验失败 或者 无uid或者无A2 ";
                break;
            case 525:
                mean = "WTLogin未处理";
                break;
            case 527:
                mean = "网络等待超时";
                break;
            case 526:
                mean = "打包错误";
                break;
            case 530:
                mean = "正在接收数据包";
                break;
            case 531:
                mean = "后台模式下不可发送";
                break;
            case 2103:
                mean = "命令字未在wns配置路由";
                break;
            case 535:
                mean = "IO异常";
                break;
            default:
                mean = String.valueOf(errorCode);
                break;
        }
        return mean;
    }

    /**
     * Has no equals or hashCode, so CsMgr's pendingTasks tracks each instance by identity, and two
     * wrappers with the same cmd stay separate entries.
     */
    public static class TaskWrapper {
        public byte[] busiBuf;
        public OnCsRecv recvCallback;
        public OnCsTimeout timeoutCallback;
        public OnCsError errorCallback;

        /**
         * When this is non-null, CsMgr sends busiBuf raw under this key and skips ForwardReq,
         * retries and timeouts.
         */
        public String routeKey;
        public int cmd;
        public int subCmd;

        /**
         * A non-empty value replaces the route key that the main path builds from cmd and subCmd.
         */
        public String customKey;

        /**
         * Set by CsMgr.send on every attempt and used for the success cost.
         */
        public long startTimeMs;

        public Object extra;

        /**
         * A value of 0 or less makes CsMgr use its 20000 ms default.
         */
        public long timeoutMs = 0;
        public int codec = 0;
        /**
         * CsMgr decrements this on each failure and retries only while the result stays above 0,
         * so 0 and 1 both mean a single attempt.
         */
        public int retryCount = 0;
        /**
         * Checked only when a reply on the main path arrives. It does not stop the request, and
         * the timeout task and its callback still run.
         */
        public boolean canceled = false;
    }
}
