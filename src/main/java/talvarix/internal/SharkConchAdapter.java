/*
 * Routes conch handling through an outer shark interface instead of the built-in request sender.
 * The first callback registered for a command id also registers one push listener with the
 * interface, and removing the last callback unregisters it. Pushed bytes are parsed into ConchInfo
 * and passed to enqueue. Pulls and result reports are forwarded to the interface unchanged.
 */
package talvarix.internal;

import dualsim.common.IOuterSharkInterface;

import java.util.HashMap;
import java.util.Map;

public final class SharkConchAdapter extends ConchDispatcher {
    /**
     * One push listener per command id; the map is guarded by its own lock.
     */
    private Map<Integer, IOuterSharkInterface.IConchPushListener> pushListeners = new HashMap<>();
    private IOuterSharkInterface sharkInterface;

    public SharkConchAdapter(IOuterSharkInterface iOuterSharkInterface) {
        this.sharkInterface = iOuterSharkInterface;
    }

    @Override
    public final void reportConchResult(long taskId, long taskSeqno, int cmdId, int conchSeqno, int phase, int resultCode) {
        this.sharkInterface.reportConchResult(taskId, taskSeqno, cmdId, conchSeqno, phase, resultCode);
    }

    /**
     * The shark push stays registered while any callback remains for cmdId. The map entry is
     * removed and the interface is unregistered once none are left.
     */
    @Override
    public final void unregister(int cmdId, ConchListener conchListener) {
        super.unregister(cmdId, conchListener);
        if (hasCallbacks(cmdId)) {
            return;
        }
        synchronized (this.pushListeners) {
            this.pushListeners.remove(cmdId);
            this.sharkInterface.unregisterSharkPush(cmdId);
        }
    }

    @Override
    public final void registerCallback(int cmdId, ConchListener conchListener) {
        super.registerCallback(cmdId, conchListener);
        synchronized (this.pushListeners) {
            // Later callbacks for an id that already has a push listener only join the listener
            // list.
            if (this.pushListeners.containsKey(cmdId)) {
                return;
            }
            IOuterSharkInterface.IConchPushListener iConchPushListener = new IOuterSharkInterface.IConchPushListener() {
                @Override
                public final void onRecvPush(int pushCmdId, long taskId, long taskSeqno, byte[] data) {
                    // Bytes that parse to null are dropped. Valid ones are enqueued under the id
                    // the push arrived with.
                    ConchInfo conchInfo = ConchParser.parse(data, new ConchInfo());
                    if (conchInfo != null) {
                        SharkConchAdapter.this.enqueue(pushCmdId, new ConchRecord(taskId, taskSeqno, conchInfo));
                    }
                }
            };
            this.pushListeners.put(cmdId, iConchPushListener);
            this.sharkInterface.registerConchPush(cmdId, iConchPushListener);
        }
    }

    @Override
    public final void pullConch(int cmdId) {
        this.sharkInterface.pullConch(cmdId);
    }
}
