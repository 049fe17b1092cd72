/*
 * Implements IAccountInfo by storing the three constructor arguments in public fields. The getters
 * return whatever those fields currently hold, so direct writes to the fields show through the
 * interface.
 */
package com.tencent.sdk.scf.account;

public class QQAcountInfo implements IAccountInfo {
    public long uid = 0;
    public long tinyId;
    public String a2;

    public QQAcountInfo(long uid, long tinyId, String a2) {
        this.uid = uid;
        this.tinyId = tinyId;
        this.a2 = a2;
    }

    @Override
    public long getUid() {
        return this.uid;
    }

    @Override
    public long getTinyId() {
        return this.tinyId;
    }

    @Override
    public String getA2() {
        return this.a2;
    }
}
