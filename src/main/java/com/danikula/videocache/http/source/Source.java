package com.danikula.videocache.http.source;

import com.danikula.videocache.util.ProxyCacheException;

/**
 * Common interface for {@link Source} implementors.
 * 注释：任何“源”实现的抽象定义
 *
 */
public interface Source {

    /**
     * Closes source and releases resources.
     */
    void close() throws ProxyCacheException;
}
