/*
 * Wraps an ICSChannel and forwards each call to it, returning a fixed default (false, 0, "", an
 * empty array or null) when the wrapped channel is null. Protobuf config requests made before
 * login are parked in a queue. A LoginEvent from RxBus, handled on an io thread, sets the login
 * flag, wakes threads blocked in waitUid and resends the parked requests. The login AtomicBoolean
 * is both the flag and the monitor that guards it, and the shown code never resets it to false.
 */
package com.tencent.shortvideo.utils.net;

import android.os.Bundle;
import android.text.TextUtils;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.tencent.common.loggerutils.SvLogger;
import com.tencent.shortvideo.SvManager;
import com.tencent.shortvideo.common.RxBus;
import com.tencent.shortvideo.event.LoginEvent;
import com.tencent.shortvideo.model.camera.Watermark;
import com.tencent.config.CommonConfigDataProto;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public class CSChannelProxy implements ICSChannel {

    private final ICSChannel channel;
    private static final String TAG = CSChannelProxy.class.getSimpleName();
    /**
     * Parked requests with their callbacks. push and pop both work at the head, so if A then B are
     * parked, B is resent before A.
     */
    private LinkedList<Holder> standbyRequest = new LinkedList<>();
    private Disposable disposable;
    private AtomicBoolean login = new AtomicBoolean(false);


    public CSChannelProxy(ICSChannel channel) {
        this.channel = channel;
        initEvent();
    }

    /**
     * Subscribes only when there is a channel. Exceptions from onLoginEvent are caught inside the
     * consumer so they do not reach the subscription.
     */
    void initEvent() {
        if (channel != null) {
            disposable = RxBus.get().toObservable(LoginEvent.class)
                    .subscribeOn(Schedulers.io())
                    .observeOn(Schedulers.io())
                    .subscribe(new Consumer<LoginEvent>() {
                        @Override
                        public void accept(LoginEvent loginEvent) throws Exception {
                            try {
                                onLoginEvent(loginEvent);
                            } catch (Exception e) {
                                ThrowableExtension.a(e);
                            }
                        }
                    });
        }
    }

    void onLoginEvent(LoginEvent event) {
        SvLogger.info(TAG, "onLoginEvent succeed: " + event.succeed);
        if (channel != null) {
            synchronized (login) {
                SvLogger.info(TAG, "onLoginEvent set login true");
                // compareAndSet leaves the flag true on repeated events. notifyAll releases every
                // thread waiting in waitUid and is called while holding the monitor, as wait and
                // notify require.
                login.compareAndSet(false, true);
                login.notifyAll();
            }
            // Requests whose resend fails are collected here and put back after the loop, so the
            // loop does not pop them again and again.
            List<Holder> tmp = new ArrayList<>();
            while (!standbyRequest.isEmpty()) {
                Holder holder = standbyRequest.pop();
                // At resend time, each parked request's uid is overwritten with the channel's
                // current uid.
                holder.request.uid.set(getUid());
                if (!requestCmd(holder.request, holder.callback)) {
                    tmp.add(holder);
                }
            }
            if (!tmp.isEmpty()) {
                standbyRequest.addAll(tmp);
            }
        }
    }

    /**
     * Before login the request is parked and false is returned, although it is sent later with the
     * same callback. After login, its fields are logged and its serialized bytes go to the
     * byte-array overload. With a null channel it returns false and parks nothing.
     */
    public boolean requestCmd(CommonConfigDataProto.CommFlagBufferReq message, final CsCmdCallback callback) {
        if (channel != null) {
            synchronized (login) {
                if (!login.get()) {
                    Holder holder = new Holder();
                    holder.request = message;
                    holder.callback = callback;
                    standbyRequest.push(holder);
                    return false;
                }
            }
            // Only for logging: an error while reading the fields is reported and does not stop
            // the send.
            try {
                long uid = message.uid.get();
                String refer = message.refer.get();
                String strVersion = message.dimensions.strVersion.get();
                int version = message.dimensions.version.get();
                String deviceType = message.dimensions.deviceType.get();
                SvLogger.format(TAG, new StringBuilder().append("requestCmd request: ").append(" uid: " + uid + " refer: " + refer + " strVersion: " + strVersion + " version: " + version + " deviceType: " + deviceType).toString());
            } catch (Exception e) {
                ThrowableExtension.a(e);
            }
            return requestCmd(message.toByteArray(), callback);
        }
        return false;
    }

    @Override
    public boolean requestCmd(byte[] request, CsCmdCallback callback) {
        return channel != null
                ? channel.requestCmd(request, callback)
                : false;
    }

    @Override
    public long getUid() {
        return this.channel != null
                ? this.channel.getUid()
                : 0;
    }

    /**
     * Blocks the caller until login and then returns the channel's uid; with a null channel it
     * returns 0 at once. The while loop rechecks the flag after each wakeup, so a spurious wakeup
     * does not end the wait early. An interrupt is reported and 0 is returned.
     */
    public long waitUid() {
        long ret = 0;
        SvLogger.info(TAG, "waitUid login: " + login.get());
        if (this.channel == null) {
            ret = getUid();
        } else {
            try {
                try {
                    synchronized (login) {
                        while (!login.get()) {
                            SvLogger.info(TAG, "waitUid login wait: " + login.get());
                            login.wait();
                        }
                    }
                    ret = getUid();
                } catch (InterruptedException e) {
                    ThrowableExtension.a(e);
                }
            } finally {
                return ret;
            }
        }
        return ret;
    }

    @Override
    public boolean isLogin() {
        return channel != null
                ? channel.isLogin()
                : false;
    }

    @Override
    public String getOpenId() {
        return channel != null
                ? channel.getOpenId()
                : "";
    }

    @Override
    public String getAccessToken() {
        return channel != null
                ? channel.getAccessToken()
                : "";
    }

    @Override
    public byte[] getBizData() {
        return channel != null
                ? channel.getBizData()
                : new byte[0];
    }

    @Override
    public void pack(Bundle bundle) {
        if (channel != null) {
            channel.pack(bundle);
        }
    }

    @Override
    public byte[] getA2() {
        return channel != null
                ? channel.getA2()
                : new byte[0];
    }

    @Override
    public int getLoginType() {
        return channel != null
                ? channel.getLoginType()
                : 0;
    }

    @Override
    public long getOriginalQQ() {
        return channel != null
                ? channel.getOriginalQQ()
                : 0;
    }

    @Override
    public long getTinyId() {
        return channel != null
                ? channel.getTinyId()
                : 0;
    }

    @Override
    public void checkShortVideoAuth() {
        if (channel != null) {
            channel.checkShortVideoAuth();
        }
    }

    @Override
    public String getResourceDir() {
        String dir = channel != null
                ? channel.getResourceDir()
                : null;
        // A null channel or a null or empty directory falls back to SvManager's default cache dir.
        return TextUtils.isEmpty(dir) ? SvManager.getInstance().getDefaultCacheDir() : dir;
    }

    @Override
    public Watermark getWatermark() {
        return channel != null
                ? channel.getWatermark()
                : null;
    }

    /**
     * Pairs a parked request with the callback to use when it is finally sent.
     */
    static class Holder {
        public CommonConfigDataProto.CommFlagBufferReq request;
        public CsCmdCallback callback;

        private Holder() {
        }
    }
}
