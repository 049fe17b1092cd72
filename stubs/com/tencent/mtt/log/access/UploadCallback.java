// Stand-in for the log SDK's upload result callback (com.tencent.mtt.log.access.UploadCallback,
// the maker's SDK, not served by any registry).
package com.tencent.mtt.log.access;

public interface UploadCallback {
    void a(int code, String msg);
}
