/*
 * Keeps a self-rescheduling heartbeat on the UI thread through ThreadCenter, with tasks keyed by
 * this object. start clears pending beats, bumps generation and posts beat. Each sendBeat sends a
 * request with a rising seq. When one of its three callbacks fires, it posts the next beat unless
 * the callback belongs to an earlier start. stop clears running and removes queued tasks; a reply
 * already in flight is then dropped by the running check in scheduleNext.
 */
package com.tencent.component.account.impl.channel;

import com.tencent.component.account.impl.core.CoreInfo;
import com.tencent.component.account.impl.protocol.HeartBeatProtocol;
import com.tencent.component.core.thread.ThreadCenter;
import com.tencent.component.utils.AppConfig;
import com.tencent.component.utils.DeviceUtils;

/**
 * The account's heartbeat: while started, sends a HeartbeatReq and schedules the next one after
 * the interval the reply names (next_time, seconds). Failed beats are counted in errorCount.
 */
public class HeartBeator implements ThreadCenter.HandlerKeyable
{
    static final String HEARTBEAT_CMD = "ilive.commproxy.noauth.heartbeat";
    /**
     * Fallback delay of 60000 ms for errors, timeouts, and replies without a positive next_time.
     */
    static final long DEFAULT_INTERVAL_MS = 60 * 1000;

    final CoreInfo coreInfo;
    public int errorCount = 0;
    int seq = 0;
    boolean running = false;
    /**
     * Counts starts. Each request's callbacks capture it, so a reply to a beat sent before a
     * restart can't start a second chain beside the new one.
     */
    int generation = 0;

    final Runnable beat = new Runnable()
    {
        @Override
        public void run()
        {
            sendBeat();
        }
    };

    public HeartBeator(CoreInfo coreInfo)
    {
        this.coreInfo = coreInfo;
    }

    public void start()
    {
        // Stopping first means a second start doesn't leave two chains posted.
        stop();
        generation++;
        running = true;
        ThreadCenter.postUITask(this, beat);
    }

    public void stop()
    {
        running = false;
        ThreadCenter.clear(this);
    }

    void sendBeat()
    {
        if (!running)
        {
            return;
        }
        HeartBeatProtocol.HeartbeatReq req = new HeartBeatProtocol.HeartbeatReq();
        req.uid.set(coreInfo.uid);
        req.client_type.set(AppConfig.getClientType());
        req.client_version.set(DeviceUtils.getVersionCode());
        // Pre-incremented, so the first beat carries 1. seq is not reset by start, so it keeps
        // counting across restarts.
        req.heartbeat_seq.set(++seq);
        final int gen = generation;
        new InnerChannelTask().setLegacyCmd(HEARTBEAT_CMD).setOnRecv(new OnCsRecv()
        {
            @Override
            public void onRecv(byte[] data)
            {
                long next = DEFAULT_INTERVAL_MS;
                HeartBeatProtocol.HeartbeatRsp rsp = new HeartBeatProtocol.HeartbeatRsp();
                try
                {
                    rsp.mergeFrom(data);
                    if (rsp.next_time.get() > 0)
                    {
                        // next_time is in seconds: 30 becomes a 30000 ms delay.
                        next = rsp.next_time.get() * 1000;
                    }
                }
                catch (Exception e)
                {
                    // A malformed reply still reschedules, at the default delay unless next_time
                    // was read before the failure.
                    errorCount++;
                }
                if (gen == generation)
                {
                    scheduleNext(next);
                }
            }
        }).setOnError(new OnCsError()
        {
            @Override
            public void onError(int code, String msg)
            {
                errorCount++;
                if (gen == generation)
                {
                    scheduleNext(DEFAULT_INTERVAL_MS);
                }
            }
        }).setOnTimeout(new OnCsTimeout()
        {
            @Override
            public void onTimeout()
            {
                errorCount++;
                if (gen == generation)
                {
                    scheduleNext(DEFAULT_INTERVAL_MS);
                }
            }
        }).send(req);
    }

    void scheduleNext(long delayMs)
    {
        // After stop, the reschedule is dropped and the chain ends.
        if (running)
        {
            ThreadCenter.postDelayedUITask(this, beat, delayMs);
        }
    }
}
