// Stand-in for the maker's SQLite library (com.tencent.kingkong, not served): rethrows the
// exception a remote cursor call wrote into its reply, as the platform's DatabaseUtils does.
package com.tencent.kingkong;

import android.os.Parcel;

public class DatabaseUtils {

    public static void readExceptionFromParcel(Parcel reply) {
        android.database.DatabaseUtils.readExceptionFromParcel(reply);
    }
}
