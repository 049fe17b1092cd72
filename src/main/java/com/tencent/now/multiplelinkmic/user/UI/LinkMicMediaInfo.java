/*
 * Mutable holder for one link-mic participant; LinkMicUIComponentImpl shows nickName, compares
 * anchorUid with the logged-in uid, and attaches the whole object to each emitted event.
 */
package com.tencent.now.multiplelinkmic.user.UI;

/**
 * LinkMicMediaInfo is to store that all information required
 */
public class LinkMicMediaInfo {

    public long roomId = 0;
    public long uid = 0;
    public byte[] linkMicSig;
    public long anchorUid;
    public String businessUid;
    public int linkMicType;
    public String nickName;

    @Override
    public String toString() {
        return "LinkMicMediaInfo is [uid= " + uid + ", roomId =" + roomId
                + ",businessUid= " + businessUid + ",linkMicSig= " + linkMicSig
                + ",linkMicType= " + linkMicType
                + "]";
    }
}
