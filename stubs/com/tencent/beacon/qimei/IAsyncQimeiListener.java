// Stand-in for the Beacon SDK's async QIMEI callback (com.tencent.beacon.qimei, the maker's SDK,
// not served by any registry).
package com.tencent.beacon.qimei;

public interface IAsyncQimeiListener {
    void a(Qimei qimei);
}
