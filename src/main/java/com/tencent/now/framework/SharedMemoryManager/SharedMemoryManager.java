/*
 * Holds one eagerly created singleton behind a private constructor, plus an empty callback
 * interface.
 */
package com.tencent.now.framework.SharedMemoryManager;

/**
 * 共享内存管理类
 */
public class SharedMemoryManager
{
    private static SharedMemoryManager instance = new SharedMemoryManager();

    private SharedMemoryManager()
    {
    }

    public interface OnSharedMemory
    {
    }


}
