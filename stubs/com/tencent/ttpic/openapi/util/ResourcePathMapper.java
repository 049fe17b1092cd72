// Stand-in for the image/effect SDK's resource path table (com.tencent.ttpic.openapi.util.ResourcePathMapper,
// not served): remembers where each resource set of the filters was unpacked.
package com.tencent.ttpic.openapi.util;

import java.util.HashMap;
import java.util.Map;

public class ResourcePathMapper {
    private static final Map<String, String> PATHS = new HashMap<>();

    public static synchronized void setResPath(String name, String path) {
        PATHS.put(name, path);
    }
}
