// Stands in for the Midas billing SDK's APMidasPayHelper (the maker's SDK): holds the activity a pay runs in.
package com.tencent.midas.control;

import android.content.Context;

public class APMidasPayHelper {
    public static Context staticActivityContext;
}
