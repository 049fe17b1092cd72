package com.tencent.misc;

/**
 * The ids of the bindable variables of this module's layouts (0 is every variable).
 */
public class BR {
    public static final int _all = 0;
    public static final int avatar = 1;
}
