/*
 * Holds the state for an in-process server proxy: objects indexed by a long id and also kept in a
 * list, a three-thread pool, a Handler and an account that starts as null. Both collections are
 * concurrent types, so pool threads and the handler thread can use them without external locking.
 */
package com.tencent.sdk.server;

import android.os.Handler;

import com.tencent.component.core.nowthreadpoll.NowExecutors;
import com.tencent.sdk.scf.account.IAccountInfo;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;

public class LocalServerProxy implements IServerProxy {
    private Map<Long, Object> objectsById = new ConcurrentHashMap<Long, Object>();
    private List<Object> objectList = new CopyOnWriteArrayList<Object>();

    private ExecutorService executor = NowExecutors.newThreadPool(3);

    /**
     * new Handler() binds to the Looper of the constructing thread. The proxy must therefore be
     * created on a thread that has a Looper, or construction throws.
     */
    private Handler handler = new Handler();

    private IAccountInfo accountInfo = null;
}
