// Stands in for the WNS SDK's client (com.tencent.wns.client.WnsClient, the maker's SDK, served by no registry):
// the long connection to the app's server. Transfers go to the backend stand-in (com.tencent.wns.backend.Backend),
// which plays the server; answers come back on the main looper. Sign-in (auth/login/logout) is a plain stand-in
// that succeeds for the account the code names. The server address the code sets (its fixed test address) is
// pointed at this machine: its host is replaced by the setting "wns.server.host" (system property, default
// 127.0.0.1); the stand-in opens no socket.
package com.tencent.wns.client;

import android.os.Handler;
import android.os.Looper;

import com.tencent.wns.backend.Backend;
import com.tencent.wns.data.PushData;
import com.tencent.wns.ipc.RemoteCallback;
import com.tencent.wns.ipc.RemoteData;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class WnsClient {

    public interface PushListener {
        /** Returns true when the pushes were taken. */
        boolean a(PushData[] pushes);
    }

    private static final List<PushListener> pushListeners = new CopyOnWriteArrayList<PushListener>();
    private static final List<WnsClient> clients = new CopyOnWriteArrayList<WnsClient>();

    private final List<WnsObserver> observers = new CopyOnWriteArrayList<WnsObserver>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private String serverAddress;
    private boolean background;
    private boolean started;

    public WnsClient() {
        clients.add(this);
    }

    public void addObserver(WnsObserver observer) {
        observers.add(observer);
    }

    /** Sets the server address ("host:port"), null for the default one. */
    public void a(String address) {
        if (address == null) {
            serverAddress = null;
            return;
        }
        String host = System.getProperty("wns.server.host", "127.0.0.1");
        int colon = address.lastIndexOf(':');
        serverAddress = colon >= 0 ? host + address.substring(colon) : host;
    }

    public String getServerAddress() {
        return serverAddress;
    }

    /** Starts the client. */
    public void a() {
        started = true;
    }

    /** Stops the client. */
    public void b(boolean force) {
        started = false;
    }

    public void a(boolean background) {
        this.background = background;
    }

    public void a(final RemoteData.TransferArgs args, final RemoteCallback.TransferCallback callback) {
        final RemoteData.TransferResult result = Backend.serve(args.b(), args.c());
        if (result == null || callback == null) {
            return;
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                callback.a(args, result);
            }
        });
    }

    /** Local auth with the account's key. */
    public void a(String account, String key, int loginType, final RemoteCallback.OAuthLocalCallback callback) {
        final RemoteData.AuthArgs args = new RemoteData.AuthArgs();
        args.account = account;
        args.loginType = loginType;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                callback.a(args, new RemoteData.OAuthResult(0));
            }
        });
    }

    public void a(String account, String name, boolean anonymous, boolean push, int loginType,
                  final RemoteCallback.LoginCallback callback, int extra) {
        final RemoteData.LoginArgs args = new RemoteData.LoginArgs();
        args.account = account;
        args.loginType = loginType;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.a(args, new RemoteData.LoginResult(0, "ok"));
                }
            }
        });
    }

    public void a(String account, boolean all, RemoteCallback.LogoutCallback callback) {
        RemoteData.LogoutArgs args = new RemoteData.LogoutArgs();
        args.account = account;
        answerLogout(args, callback);
    }

    public void a(boolean all, RemoteCallback.LogoutCallback callback) {
        answerLogout(new RemoteData.LogoutArgs(), callback);
    }

    private void answerLogout(final RemoteData.LogoutArgs args, final RemoteCallback.LogoutCallback callback) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.a(args, new RemoteData.LogoutResult(0));
                }
            }
        });
    }

    /** Uploads the client log; there is no log server, so nothing is sent. */
    public void a(long uid, String title, String content, long time, long timeout, String extra, Object callback) {
    }

    public static void addPushListener(PushListener listener) {
        pushListeners.add(listener);
    }

    public static void removePushListener(PushListener listener) {
        pushListeners.remove(listener);
    }

    /** A push from the server (the backend stand-in), handed to the push listeners on the main looper. */
    public static void deliverPush(final PushData push) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                for (PushListener listener : pushListeners) {
                    listener.a(new PushData[]{push});
                }
            }
        });
    }

    /** The server refuses the logged-in session (errCode, tip): every client's observers hear it on the main looper. */
    public static void deliverServerLoginFailed(final int errCode, final String tip) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                for (WnsClient client : clients) {
                    for (WnsObserver observer : client.observers) {
                        observer.onServerLoginFailed(0, errCode, tip);
                    }
                }
            }
        });
    }
}
