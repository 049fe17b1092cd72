package com.tencent.nowod;

/**
 * This class holds no binding ids; the id-to-name table is DataBinderMapperImpl.InnerBrLookup.
 */
public class BR {
}
