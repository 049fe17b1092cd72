// Stand-in for the maker's SQLite library (com.tencent.kingkong, not served): the remote cursor
// interface its bulk cursor proxy implements.
package com.tencent.kingkong;

import android.os.IInterface;

public interface IBulkCursor extends IInterface {
}
