/*
 * Keeps mic active state listeners with no nulls and no duplicates in a copy-on-write list, which
 * lets threads add or remove while another iterates a snapshot; start and stop only flip the
 * started flag.
 */
package talvarix.internal;

import com.tencent.now.od.logic.game.abstractgame.MicActiveStateListenerRegister;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 音视频房间（ODAVRoom）的麦克风活动状态注册器。start()：进入音视频房间后开始；stop()：退房时停止；clearListeners()：清空登记的监听。
 */
public class MicActiveRegister implements MicActiveStateListenerRegister {

    private final List<MicActiveStateListener> listeners = new CopyOnWriteArrayList<>();
    private boolean started;

    @Override
    public void addMicActiveStateListener(MicActiveStateListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    @Override
    public void removeMicActiveStateListener(MicActiveStateListener listener) {
        // Removing a listener that was never added does nothing.
        listeners.remove(listener);
    }

    public void start() {
        started = true;
    }

    public void stop() {
        started = false;
    }

    public void clearListeners() {
        listeners.clear();
    }
}
