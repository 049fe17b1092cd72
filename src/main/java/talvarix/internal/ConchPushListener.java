package talvarix.internal;

import dualsim.common.Triple;

/**
 * Gets server pushes from RequestSender; the returned triple (push id, cmdId, struct) is sent back
 * as the answer, null sends none.
 */
public interface ConchPushListener {
    Triple<Long, Integer, JceStruct> onPushReceived(long pushId, int cmdId, JceStruct jceStruct);
}
