/*
 * Connects the OD code to the Now CS channel: it sends requests and fans pushes out to listeners.
 * One instance is built when the class loads. It registers itself with ODCSChannel as both sender
 * and push channel, and subscribes two push receivers on AFChannelPush2Pull. send maps a request
 * cmd to a command type through cmdTypes, then forwards the channel's reply, error or timeout to
 * the caller's Sink. Room pushes are filtered by the room set through setRoomId and handed to
 * listeners keyed by clientCmd; media pushes go unfiltered to listeners keyed by pushType.
 */
package com.tencent.now.od.cs;

import android.os.Bundle;
import android.os.Looper;
import android.util.SparseArray;
import android.util.SparseIntArray;

import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.tencent.component.appx.utils.AppUtils;
import com.tencent.component.interfaces.channel.Channel;
import com.tencent.jungle.videohub.proto.nano.ILiveCommonPush;
import com.tencent.jungle.videohub.proto.nano.MediaCommPush;
import com.tencent.now.app.AppRuntime;
import com.tencent.now.framework.channel.AFChannelPush2Pull;
import com.tencent.now.framework.channel.CsTask;
import com.tencent.now.framework.channel.OnCsError;
import com.tencent.now.framework.channel.OnCsRecv;
import com.tencent.now.framework.channel.OnCsTimeout;

import java.util.HashSet;
import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Sends CS requests over the Now channel and dispatches room and media pushes to registered listeners.
 */
public class NowCSChannelAdapterService implements CSSender, PushChannel {
    /**
     * Must stay declared before INSTANCE: static fields initialise in textual order, and the
     * constructor logs through LOG, so moving this below INSTANCE would leave it null during
     * construction.
     */
    private static final Logger LOG = LoggerFactory.getLogger(NowCSChannelAdapterService.class);

    /**
     * Built during class initialisation, so registration with ODCSChannel and the push receivers
     * happens on the first access to this class. cmdTypes is filled only after this line runs, and
     * the constructor does not read it.
     */
    private static NowCSChannelAdapterService INSTANCE = new NowCSChannelAdapterService();

    /**
     * Room push listeners keyed by clientCmd. A key's set is created on first lookup and is never
     * removed, so an empty set stays behind after the last listener leaves.
     */
    private SparseArray<Set<SyncProcessUIPushListener>> pushListeners = new SparseArray<>();
    /**
     * Media push listeners keyed by MediaCommPush.pushType, kept the same way as pushListeners.
     */
    private SparseArray<Set<SyncProcessUIPushListener>> mediaPushListeners = new SparseArray<>();
    /**
     * Room whose pushes are delivered. It stays 0 until setRoomId is called, and while it is 0
     * only pushes whose roomid is also 0 get through.
     */
    private int roomId;

    // command id -> CS command type; the sub command is cmd % 100
    private static SparseIntArray cmdTypes = new SparseIntArray();
    static {
        // Every request cmd passed to send needs an entry here; the value becomes the CsTask
        // command. For example, cmd 10107 goes out as command type 21845 with sub command 7. Keys
        // need not be in ascending order, because SparseIntArray.append falls back to a sorted
        // insert when a key is smaller than the last one. Appending an existing key replaces its
        // value.
        cmdTypes.append(10107, 21845);
        cmdTypes.append(10106, 21845);
        cmdTypes.append(10103, 21845);
        cmdTypes.append(10104, 21845);
        cmdTypes.append(10102, 21845);
        cmdTypes.append(10101, 21845);
        cmdTypes.append(10113, 21845);
        cmdTypes.append(10115, 21845);

        cmdTypes.append(11603, 21844);
        cmdTypes.append(11605, 21844);
        cmdTypes.append(11606, 21844);
        cmdTypes.append(11607, 21844);
        cmdTypes.append(11608, 21844);
        cmdTypes.append(11604, 21844);
        cmdTypes.append(11611, 21844);
        cmdTypes.append(11612, 21844);
        cmdTypes.append(11620, 21844);
        cmdTypes.append(11609, 21844);
        cmdTypes.append(10601, 21846);

        cmdTypes.append(13501, 21848);
        cmdTypes.append(13502, 21848);
        cmdTypes.append(10712, 21847);
        cmdTypes.append(10713, 21847);
        cmdTypes.append(10714, 21847);
        cmdTypes.append(10717, 21847);
        cmdTypes.append(10720, 21847);
        cmdTypes.append(10719, 21847);
        cmdTypes.append(10718, 21847);
        cmdTypes.append(13503, 21848);
        cmdTypes.append(13504, 21848);

        cmdTypes.append(10126, 21845);
        cmdTypes.append(10133, 21845);

        cmdTypes.append(13608, 21856);
        cmdTypes.append(13610, 21856);
        cmdTypes.append(13606, 21856);
        cmdTypes.append(13607, 21856);
        cmdTypes.append(13603, 21856);
        cmdTypes.append(13604, 21856);
        cmdTypes.append(13605, 21856);
        cmdTypes.append(13602, 21856);
        cmdTypes.append(13601, 21856);
        cmdTypes.append(13609, 21856);

        cmdTypes.append(13708, 21861);
        cmdTypes.append(13706, 21861);
        cmdTypes.append(13707, 21861);
        cmdTypes.append(13703, 21861);
        cmdTypes.append(13704, 21861);
        cmdTypes.append(13705, 21861);
        cmdTypes.append(13702, 21861);
        cmdTypes.append(13701, 21861);
        cmdTypes.append(10721, 21847);
        cmdTypes.append(10722, 21847);
        cmdTypes.append(10723, 21847);
        cmdTypes.append(10134, 21845);
        cmdTypes.append(10136, 21845);

        cmdTypes.append(13802, 21862);
        cmdTypes.append(13805, 21862);
        cmdTypes.append(13803, 21862);
        cmdTypes.append(13801, 21862);
        cmdTypes.append(13806, 21862);
        cmdTypes.append(13808, 21862);

        cmdTypes.append(1, 21863);

        cmdTypes.append(13901, 21864);
        cmdTypes.append(13902, 21864);
        cmdTypes.append(13903, 21864);
        cmdTypes.append(13904, 21864);
        cmdTypes.append(13905, 21864);

        // These cmds carry two-digit sub commands, e.g. 14051 is sent with sub command 51.
        cmdTypes.append(14001, 21896);
        cmdTypes.append(14002, 21896);
        cmdTypes.append(14003, 21896);
        cmdTypes.append(14004, 21896);
        cmdTypes.append(14005, 21896);
        cmdTypes.append(14006, 21896);
        cmdTypes.append(14007, 21896);
        cmdTypes.append(14008, 21896);
        cmdTypes.append(14009, 21896);
        cmdTypes.append(14010, 21896);
        cmdTypes.append(14011, 21896);
        cmdTypes.append(14012, 21896);
        cmdTypes.append(14013, 21896);
        cmdTypes.append(14021, 21896);
        cmdTypes.append(14022, 21896);
        cmdTypes.append(14023, 21896);
        cmdTypes.append(14024, 21896);
        cmdTypes.append(14032, 21896);
        cmdTypes.append(14033, 21896);
        cmdTypes.append(14049, 21896);
        cmdTypes.append(14050, 21896);
        cmdTypes.append(14051, 21896);


    }

    /**
     * Calling reset before init replaces whatever ODCSChannel held with this instance as both
     * sender and push channel. The two anonymous receivers capture this object, so
     * AFChannelPush2Pull also keeps it reachable.
     */
    private NowCSChannelAdapterService() {
        if (LOG.isDebugEnabled()) {
            LOG.debug("initServiceLogic");
        }
        ODCSChannel.reset();
        ODCSChannel.init(this, this);
        // Receiver 100 carries ILiveCommonPush frames for room-scoped dispatch.
        AppRuntime.getComponent(AFChannelPush2Pull.class)
                .addPushReceiver(new Channel.PushReceiver(100, new Channel.OnPush() {
           @Override
           public void onPush(int cmd, byte[] data, Bundle args) {
               try {
                   ILiveCommonPush iLiveCommonPush = ILiveCommonPush.parseFrom(data);
                   // Example: with roomId 1234, a push for room 1234 or room 0 reaches listeners,
                   // while one for room 5678 is logged and dropped.
                   if (iLiveCommonPush.roomid == 0 || iLiveCommonPush.roomid == roomId) {//为0表示全服push
                       int subCmdType = iLiveCommonPush.clientCmd;
                       int roomID = iLiveCommonPush.roomid;
                       int len = iLiveCommonPush.data.length;
                       if (LOG.isDebugEnabled()) {
                           LOG.debug("收到Push clientCmd=={} roomid=={} data.length=={}", subCmdType, roomID, len);
                       }
                       // Lookup is by clientCmd. A clientCmd nobody listens to yields an empty
                       // set, so the loop runs zero times.
                       Set<SyncProcessUIPushListener> listeners = getPushListeners(subCmdType);
                       for (SyncProcessUIPushListener mHBPushListener : listeners) {
                           // Listeners run one after another on the thread that delivers the push.
                           // A parse exception thrown by a listener lands in the catch below and
                           // skips the listeners not yet called.
                           mHBPushListener.onPush(iLiveCommonPush.data);
                       }
                   } else if (LOG.isWarnEnabled()) {
                       LOG.warn("收到cmd=={} Push的roomid和当前房间不符，丢弃。iLiveCommonPush.roomid=={} mRoomContext.getMainRoomId()=={}",
                               cmd, iLiveCommonPush.roomid, roomId);
                   }
               } catch (InvalidProtocolBufferNanoException e) {
                   // In debug builds a malformed frame, or a listener's parse failure, becomes a
                   // crash. In other builds it is logged and the push is dropped.
                   if (AppUtils.config.isDebug()) {
                       throw new RuntimeException(e);
                   } else if (LOG.isErrorEnabled()) {
                       LOG.error("PB解析错误", e);
                   }
               }
           }
       }));
        // Receiver 101 carries MediaCommPush frames; unlike room pushes, these are not filtered by
        // roomId.
        AppRuntime.getComponent(AFChannelPush2Pull.class)
                .addPushReceiver(new Channel.PushReceiver(101, new Channel.OnPush() {
                    @Override
                    public void onPush(int cmd, byte[] data, Bundle args) {
                        try {
                            MediaCommPush mediaCommPush = MediaCommPush.parseFrom(data);
                            int pushType = mediaCommPush.pushType;
                            byte[] pushData = mediaCommPush.pushData;
                            if (LOG.isDebugEnabled()) {
                                LOG.debug("收到cmd=={} MediaPush pushType=={} data.length=={}", cmd, pushType, pushData.length);
                            }
                            // Same lazy lookup as for room pushes, keyed by pushType, with the
                            // same exception handling around the listener loop.
                            Set<SyncProcessUIPushListener> listeners = getMediaPushListeners(pushType);
                            for (SyncProcessUIPushListener mHBPushListener : listeners) {
                                mHBPushListener.onPush(pushData);
                            }
                        } catch (InvalidProtocolBufferNanoException e) {
                            if (AppUtils.config.isDebug()) {
                                throw new RuntimeException(e);
                            } else if (LOG.isErrorEnabled()) {
                                LOG.error("PB解析错误", e);
                            }
                        }
                    }
                }));
    }

    /**
     * Read only by the room push receiver, so the new value applies from the next push delivered.
     */
    public void setRoomId(int roomId) {
        this.roomId = roomId;
    }

    /**
     * Returns the instance built at class load.
     */
    public static NowCSChannelAdapterService getInstance() {
        return INSTANCE;
    }

    /**
     * Turns cmd into a CsTask and forwards its outcome to sink. Data arriving gives onSuccess,
     * null data gives onError with code -1, a channel error gives onError with its code and
     * message, and a timeout gives onFailure. req and cmd are handed back unchanged in every
     * callback so the caller can match the reply to its request.
     */
    @Override
    public void send(final byte[] req, final int cmd,  final Sink sink) {
        // Used only in log lines so that send and reply entries can be paired; no elapsed time is
        // computed.
        final long startTime = System.nanoTime();
        if (LOG.isDebugEnabled()) {
            LOG.debug("sendMessage cmd=={} time=={}", cmd,  startTime);
        }
        // SparseIntArray.get returns 0 for a missing key, which is how an unregistered cmd shows
        // up.
        int cmdType = cmdTypes.get(cmd);
        // Only debug builds reject an unregistered cmd; other builds send the task with command
        // type 0.
        if (AppUtils.config.isDebug()) {
            if (cmdType == 0) {
                throw new IllegalStateException("未注册命令字 cmd==" + cmd);
            }
        }
        new CsTask()
                .setCmd(cmdType)
                .setSubCmd(cmd % 100)
                .setRecvCallback(new OnCsRecv() {
                    @Override
                    public void onRecv(byte[] data) {
                        // In debug builds each callback must arrive on the main looper thread, and
                        // checkMainThread throws otherwise.
                        if (AppUtils.config.isDebug()) {
                            checkMainThread();
                        }
                        // A reply without a payload is reported as an error with code -1 and an
                        // empty message, not as a success.
                        if (data == null) {
                            if (LOG.isErrorEnabled()) {
                                LOG.error("onReceivedSuccess but data == null");
                            }
                            sink.onError(null, req, cmd, -1, "");
                        } else {
                            if (LOG.isDebugEnabled()) {
                                LOG.debug("onReceivedSuccess cmd=={} time=={}", cmd, startTime);
                            }
                            sink.onSuccess(data, req, cmd);
                        }
                    }
                }).setErrorCallback(new OnCsError() {
            @Override
            public void onError(int code, String msg) {
                if (AppUtils.config.isDebug()) {
                    checkMainThread();
                }
                if (LOG.isErrorEnabled()) {
                    LOG.error("onReceivedError cmd=={} time=={} code=={} msg=={}", cmd, startTime, code, msg);
                }
                sink.onError(null, req, cmd, code, msg);
            }
        }).setTimeoutCallback(new OnCsTimeout() {
            @Override
            public void onTimeout() {
                if (AppUtils.config.isDebug()) {
                    checkMainThread();
                }
                if (LOG.isErrorEnabled()) {
                    LOG.error("onTimeout cmd=={} time=={}", cmd, startTime);
                }
                // A timeout reaches the sink as onFailure, which carries no response, code or
                // message.
                sink.onFailure(req, cmd);

            }
        }).send(req);
    }

    /**
     * Add and remove both go through the lazy getter, so removing from a clientCmd that never had
     * listeners just leaves an empty set. Because the store is a HashSet, adding the same listener
     * twice keeps one copy and one removal drops it.
     */
    @Override
    public void addPushListener(int subCmdType, SyncProcessUIPushListener pushListener) {
        getPushListeners(subCmdType).add(pushListener);
    }

    @Override
    public void removePushListener(int subCmdType, SyncProcessUIPushListener pushListener) {
        getPushListeners(subCmdType).remove(pushListener);
    }

    private Set<SyncProcessUIPushListener> getPushListeners(int key) {
        Set<SyncProcessUIPushListener> listeners = pushListeners.get(key);
        if (listeners == null) {
            listeners = new HashSet<>();
            pushListeners.put(key, listeners);
        }
        return listeners;
    }

    /**
     * Same rules as the room listener methods, applied to the media map keyed by pushType.
     */
    @Override
    public void addMediaPushListener(int pushType, SyncProcessUIPushListener pushListener) {
        getMediaPushListeners(pushType).add(pushListener);
    }

    @Override
    public void removeMediaPushListener(int pushType, SyncProcessUIPushListener pushListener) {
        getMediaPushListeners(pushType).remove(pushListener);
    }

    private Set<SyncProcessUIPushListener> getMediaPushListeners(int key) {
        Set<SyncProcessUIPushListener> listeners = mediaPushListeners.get(key);
        if (listeners == null) {
            listeners = new HashSet<>();
            mediaPushListeners.put(key, listeners);
        }
        return listeners;
    }

    /**
     * Compares loopers rather than threads. A thread without a Looper gets null from myLooper and
     * fails the check.
     */
    static void checkMainThread() {
        if (Looper.getMainLooper() != Looper.myLooper()) {
            throw new IllegalStateException("not main thread !");
        }
    }
}
