// Stand-in for the maker's SQLite library (com.tencent.kingkong, not served): a content observer
// handed over binder.
package com.tencent.kingkong;

import android.os.IInterface;

public interface IContentObserver extends IInterface {
}
