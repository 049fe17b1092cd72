// Stand-in for the Tencent map SDK's asset image loader (obfuscated com.tencent.mapsdk.rastercore.e.a.d,
// the maker's, served by no registry): a(context, name) makes a drawable from the asset image, null
// when it is missing.
package com.tencent.mapsdk.rastercore.e.a;

import android.content.Context;
import android.graphics.drawable.Drawable;

import java.io.InputStream;

public class d {
    public static Drawable a(Context context, String name) {
        try {
            InputStream in = context.getAssets().open(name);
            try {
                return Drawable.createFromStream(in, name);
            } finally {
                in.close();
            }
        } catch (Exception e) {
            return null;
        }
    }
}
