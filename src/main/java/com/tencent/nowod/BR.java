package com.tencent.nowod;

/**
 * The id every binding shares, _all (0); the id-to-name table is DataBinderMapperImpl.InnerBrLookup.
 */
public class BR {
    public static final int _all = 0;
}
