// Stands in for the WNS SDK's RemoteData (com.tencent.wns.ipc, the maker's SDK, served by no registry): the
// arguments and results of the WNS client's calls. Results carry the WNS code (c(), 0 = the transport
// delivered) and, for transfers, the server's business code (d()) and reply body (f()).
package com.tencent.wns.ipc;

public class RemoteData {

    public static class TransferArgs {
        private String command;
        private byte[] data;
        private int timeout;
        private Object extra;

        public void a(String command) {
            this.command = command;
        }

        public void a(byte[] data) {
            this.data = data;
        }

        public void a(int timeoutMs) {
            this.timeout = timeoutMs;
        }

        public void a(Object extra) {
            this.extra = extra;
        }

        /** The object the caller attached (its task). */
        public Object a() {
            return extra;
        }

        public String b() {
            return command;
        }

        public byte[] c() {
            return data;
        }

        public int d() {
            return timeout;
        }
    }

    public static class TransferResult {
        private final int wnsCode;
        private final int bizCode;
        private final byte[] data;

        public TransferResult(int wnsCode, int bizCode, byte[] data) {
            this.wnsCode = wnsCode;
            this.bizCode = bizCode;
            this.data = data;
        }

        /** WNS (transport) code, 0 when the request reached the server and came back. */
        public int c() {
            return wnsCode;
        }

        /** The server's business code. */
        public int d() {
            return bizCode;
        }

        /** The reply body. */
        public byte[] f() {
            return data;
        }
    }

    public static class LoginArgs {
        public String account;
        public int loginType;
    }

    public static class LoginResult {
        private final int code;
        private final String message;

        public LoginResult(int code, String message) {
            this.code = code;
            this.message = message;
        }

        public int c() {
            return code;
        }

        public String e() {
            return message;
        }

        @Override
        public String toString() {
            return "LoginResult[" + code + "," + message + "]";
        }
    }

    public static class LogoutArgs {
        public String account;
    }

    public static class LogoutResult {
        private final int code;

        public LogoutResult(int code) {
            this.code = code;
        }

        public int c() {
            return code;
        }

        @Override
        public String toString() {
            return "LogoutResult[" + code + "]";
        }
    }

    public static class AuthArgs {
        public String account;
        public int loginType;
    }

    public static class OAuthResult {
        private final int code;

        public OAuthResult(int code) {
            this.code = code;
        }

        public int c() {
            return code;
        }
    }
}
