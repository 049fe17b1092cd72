// Stands in for the IM SDK's TIMIntManager (com.tencent.timint, the maker's SDK, served by no registry): the IM client's
// requests to the app's servers and its id conversions. Requests go to the backend stand-in
// (com.tencent.wns.backend.Backend) under their command; answers come on the main looper. A user id is the
// decimal form of its tiny id.
package com.tencent.timint;

import android.os.Handler;
import android.os.Looper;

import com.tencent.TIMManager;
import com.tencent.imsdk.TIMCallBack;
import com.tencent.imsdk.TIMUser;
import com.tencent.imsdk.TIMValueCallBack;
import com.tencent.wns.backend.Backend;
import com.tencent.wns.ipc.RemoteData;

import java.util.ArrayList;
import java.util.List;

public class TIMIntManager {
    private static final TIMIntManager INSTANCE = new TIMIntManager();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static TIMIntManager getInstance() {
        return INSTANCE;
    }

    public long getTinyId() {
        return toTinyId(TIMManager.getInstance().getLoginUser());
    }

    private static long toTinyId(String id) {
        try {
            return Long.parseLong(id);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public void request(String cmd, byte[] req, TIMValueCallBack<byte[]> callback) {
        serve(cmd, req, callback);
    }

    public void requestMultiVideoApp(byte[] req, TIMValueCallBack<byte[]> callback) {
        serve("imsdk.multivideo.app", req, callback);
    }

    public void requestMultiVideoInfo(byte[] req, TIMValueCallBack<byte[]> callback) {
        serve("imsdk.multivideo.info", req, callback);
    }

    public void requestQualityReport(int type, byte[] blob, final TIMCallBack callback) {
        final RemoteData.TransferResult result = Backend.serve("imsdk.quality.report." + type, blob);
        if (result == null) {
            return;
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (result.d() == 0) {
                    callback.onSuccess();
                } else {
                    callback.onError(result.d(), "server error");
                }
            }
        });
    }

    private void serve(String cmd, byte[] req, final TIMValueCallBack<byte[]> callback) {
        final RemoteData.TransferResult result = Backend.serve(cmd, req);
        if (result == null) {
            return;
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (result.d() == 0) {
                    callback.onSuccess(result.f());
                } else {
                    callback.onError(result.d(), "server error");
                }
            }
        });
    }

    public void tinyIdToUserId(List<Long> tinyIds, final TIMValueCallBack<List<TIMUser>> callback) {
        final List<TIMUser> users = new ArrayList<TIMUser>();
        for (Long id : tinyIds) {
            users.add(new TIMUser(String.valueOf(id), id));
        }
        answer(callback, users);
    }

    public void userIdToTinyId(List<String> userIds, final TIMValueCallBack<List<TIMUser>> callback) {
        final List<TIMUser> users = new ArrayList<TIMUser>();
        for (String id : userIds) {
            users.add(new TIMUser(id, toTinyId(id)));
        }
        answer(callback, users);
    }

    private void answer(final TIMValueCallBack<List<TIMUser>> callback, final List<TIMUser> users) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                callback.onSuccess(users);
            }
        });
    }
}
