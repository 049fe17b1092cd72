// Stand-in for the QQ file manager's database proxy (com.tencent.mobileqq.filemanager.data.FileManagerProxy, not
// served): no file records are kept in this build.
package com.tencent.mobileqq.filemanager.data;

import com.tencent.mobileqq.app.proxy.BaseProxy;

public class FileManagerProxy extends BaseProxy {
    @Override
    public void init() {
    }
}
