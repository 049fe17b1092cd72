// Stand-in for the log SDK's network change listener (com.tencent.mtt.log.internal.receiver, the
// maker's SDK, served by no registry): told each connectivity broadcast.
package com.tencent.mtt.log.internal.receiver;

import android.content.Intent;

public interface UploadListener {
    void handleIntent(Intent intent);
}
