package com.tencent.extroom.roomframework.common.util;

import java.util.Collection;

/** List checks of the ext rooms. */
public class ListUtil {

    public static boolean isNotEmpty(Collection<?> list) {
        return list != null && !list.isEmpty();
    }
}
