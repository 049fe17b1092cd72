// Stands in for the WNS SDK's RemoteCallback (com.tencent.wns.ipc, the maker's SDK, served by no registry):
// the callbacks the WNS client answers each call with.
package com.tencent.wns.ipc;

public class RemoteCallback {

    public interface TransferCallback {
        void a(RemoteData.TransferArgs args, RemoteData.TransferResult result);
    }

    public interface LoginCallback {
        void a(RemoteData.LoginArgs args, RemoteData.LoginResult result);
    }

    public interface LogoutCallback {
        void a(RemoteData.LogoutArgs args, RemoteData.LogoutResult result);
    }

    public interface OAuthLocalCallback {
        void a(RemoteData.AuthArgs args, RemoteData.OAuthResult result);
    }
}
