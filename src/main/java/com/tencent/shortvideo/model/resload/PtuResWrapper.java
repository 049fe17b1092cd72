/*
 * Forwards a resource key and folder path to ResourcePathMapper unchanged.
 */
package com.tencent.shortvideo.model.resload;

import com.tencent.ttpic.openapi.util.ResourcePathMapper;

public class PtuResWrapper {
    public static void setResPath(String path, String value)
    {
        ResourcePathMapper.setResPath(path, value);
    }
}
