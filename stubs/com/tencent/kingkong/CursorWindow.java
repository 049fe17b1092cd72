// Stand-in for the maker's SQLite library (com.tencent.kingkong, not served): a window of cursor
// rows, read from a binder reply into the platform's CursorWindow.
package com.tencent.kingkong;

import android.os.Parcel;

public class CursorWindow {

    public final android.database.CursorWindow window;

    private CursorWindow(android.database.CursorWindow window) {
        this.window = window;
    }

    public static CursorWindow newFromParcel(Parcel parcel) {
        return new CursorWindow(android.database.CursorWindow.newFromParcel(parcel));
    }
}
