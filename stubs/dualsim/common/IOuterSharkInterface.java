// Stand-in for the King Card SDK's (tmsdk dual-sim module) interface to the host's own "shark"
// server channel, which the host hands in to carry conch pushes, pulls and reports.
package dualsim.common;

public interface IOuterSharkInterface {
    void registerConchPush(int cmdId, IConchPushListener listener);

    void unregisterSharkPush(int cmdId);

    void pullConch(int cmdId);

    void reportConchResult(long taskId, long taskSeqno, int cmdId, int conchSeqno, int phase, int resultCode);

    interface IConchPushListener {
        void onRecvPush(int cmdId, long taskId, long taskSeqno, byte[] data);
    }
}
