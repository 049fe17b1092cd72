// Stand-in for the Beacon SDK's QIMEI device id holder (com.tencent.beacon.qimei.Qimei, the
// maker's SDK, not served by any registry).
package com.tencent.beacon.qimei;

public class Qimei {

    private final String qimei;

    public Qimei(String qimei) {
        this.qimei = qimei;
    }

    public String a() {
        return qimei;
    }
}
