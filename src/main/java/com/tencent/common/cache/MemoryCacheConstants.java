package com.tencent.common.cache;

/**
 * Shared by the memory cache classes (MemoryCacheManager implements it).
 */
public interface MemoryCacheConstants {
}
