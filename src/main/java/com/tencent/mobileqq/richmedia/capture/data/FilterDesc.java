package com.tencent.mobileqq.richmedia.capture.data;

import java.io.File;

/**
 * One capture filter: its type id (9 is the art filter), its sub id within the type, and the name
 * of the folder its resources are unpacked into.
 */
public class FilterDesc {

    public int id;
    public int subId;
    public String name;

    public FilterDesc(int id, int subId, String name) {
        this.id = id;
        this.subId = subId;
        this.name = name;
    }

    /** The filter's resource folder under resPath, ending with a separator. */
    public String getResFold(String resPath) {
        return resPath + name + File.separator;
    }
}
