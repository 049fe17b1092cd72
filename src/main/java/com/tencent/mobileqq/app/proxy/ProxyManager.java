/*
 * Coordinates a fixed array of storage proxies for the database write thread. start initializes
 * each proxy in array order, then names and starts the write thread, so proxies are ready before
 * it runs. Proxies flagged as lazy go into a set that init_lazy initializes and empties later, but
 * isLazyProxy currently flags none. transSaveToDatabase opens an entity manager for the current
 * account, passes it to the overload that locks transSaveLock, then closes it.
 */
package com.tencent.mobileqq.app.proxy;

import com.tencent.mobileqq.app.QQAppInterface;
import com.tencent.mobileqq.app.SQLiteDatabase;
import com.tencent.mobileqq.filemanager.data.FileManagerProxy;
import com.tencent.mobileqq.persistence.EntityManager;
import com.tencent.qphone.base.util.QLog;
import com.tencent.widget.TraceUtils;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import mqq.manager.Manager;

/**
 * 管理存库线程所需的各个子Proxy合一，方便管理各个模块编写的Proxy,采用聚合的方式来执行各个Proxy。
 * @see ProxyManager#writeThread ,{@link Thread}
 * @see ProxyManager#proxy ,{@link BaseProxy}
 * @see ProxyManager#writeThreadStartTime
 * @see ProxyManager#init()
 * @see ProxyManager#notifyEvent(int)
 * @see ProxyManager#transSaveToDatabase()
 * @see ProxyManager#isSaveDBAtOnce()
 */
public class ProxyManager implements Manager {
    private static final String TAG = "Q.msg.MsgProxy";
    private BaseProxy[] proxy;
    private QQAppInterface app;
    private Set<BaseProxy> lazyProxySet = new HashSet<BaseProxy>();
    public Object transSaveLock = new Object();
    private FileManagerProxy fileManagerProxy;
    private Thread writeThread;

    /** 标志，立即保存数据库(时间到了) */
    private boolean isSaveDBAtOnceFlag = false;
    private SQLiteDatabase db;
    private boolean needFTSUpgrade = true;

    /** 存库线程的时间间隔(毫秒) */
    static final int WRITE_THREAD_TIME_INTERVAL = 10 * 1000;
    private long writeThreadStartTime;
    /**
     * Volatile so that a value written by another thread is seen by the loops in init and
     * init_lazy.
     */
    volatile boolean isDestroyed;

    public ProxyManager(QQAppInterface app) {
        this.app = app;
        isDestroyed = false;
    }

    private SQLiteDatabase getDatabase() {
        // The handle is cached after the first non-null result, so later calls reuse it.
        if (db == null) {
            db = app.getWritableDatabase();
        }
        return db;
    }

    public synchronized void onDestroy() {
    }

    public FileManagerProxy getFileManagerProxy() {
        return fileManagerProxy;
    }

    /**
     * 判断proxy是否延迟到init_lazy中初始化，目前均不延迟
     */
    private synchronized boolean isLazyProxy(BaseProxy proxy) {
        return false;
    }

    private synchronized void init() {
        // isDestroyed is checked before each proxy, so a destroy midway skips the rest while
        // proxies already initialized stay initialized.
        for (int i = 0; i < proxy.length && !isDestroyed; i++) {
            if (isLazyProxy(proxy[i])) {
                lazyProxySet.add(proxy[i]);
            } else {
                TraceUtils.a("i." + proxy[i]);
                // The elapsed time is logged only when color-level logging is on.
                long __start = System.currentTimeMillis();
                proxy[i].init();
                if (QLog.isColorLevel()) {
                    QLog.d(TAG, 2, "ProxyInit , proxy=" + proxy[i].getClass().getName() + "cost=" + (System.currentTimeMillis() - __start));
                }
                TraceUtils.a();
            }
        }
    }

    public synchronized void init_lazy() {
        // With isLazyProxy always false the set stays empty, so this block does nothing at
        // present.
        if (!isDestroyed && !lazyProxySet.isEmpty()) {
            Iterator<BaseProxy> its = lazyProxySet.iterator();
            BaseProxy proxy;
            while (its.hasNext()) {
                proxy = its.next();
                TraceUtils.a("i." + proxy);
                long __start = System.currentTimeMillis();
                proxy.init();
                if (QLog.isColorLevel()) {
                    QLog.d(TAG, 2, "ProxyInit , proxy=" + proxy.getClass().getName() + "cost=" + (System.currentTimeMillis() - __start));
                }
                TraceUtils.a();
            }
            // Clearing after the loop keeps a second call from initializing the same proxies
            // again.
            lazyProxySet.clear();
        }
    }

    public void start() {
        // The NEW-state check lets only the first call initialize the proxies and start the
        // thread; a later call does nothing and so avoids IllegalThreadStateException.
        if (writeThread != null && writeThread.getState() == Thread.State.NEW) {
            init();
            writeThread.setName("QQ_DB");
            writeThread.start();
        }
    }

    private void notifyEvent(int eventId) {
    }


    public void transSaveToDatabase() {
        if (QLog.isColorLevel()) {
            QLog.d(TAG, 2, "transSaveToDatabase");
        }

        // The entity manager is bound to the current account's uin.
        EntityManager em = app.getEntityManagerFactory(app.getCurrentAccountUin()).createEntityManager();
        transSaveToDatabase(em);
        em.close();
    }

    public void transSaveToDatabase(EntityManager em) {
        synchronized (transSaveLock) {
        }
    }

    public void clearMsgQueue() {
    }

    private boolean isSaveDBAtOnce() {
        return true;
    }
}
