/*
 * Holds CS tasks sent before login and replays them once a successful login event arrives.
 * CsTask.send hands a task to addCache while the user is logged out. The first task into an empty
 * queue starts a 6-second UI timer, keyed to this manager, that wipes the queue. A successful
 * login cancels that timer through the same key, snapshots and empties the queue, then resends
 * each task.
 */
package com.tencent.now.framework.channel;

import android.content.Context;

import com.tencent.component.core.event.Eventor;
import com.tencent.component.core.event.impl.OnEvent;
import com.tencent.component.core.log.LogUtil;
import com.tencent.component.core.runtime.impl.RuntimeComponent;
import com.tencent.component.core.thread.ThreadCenter;
import com.tencent.now.framework.login.LoginEvent;

import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * cs请求缓存功能
 * 如果客户端没有登陆，任务会在这里被缓存起来
 * 当有登陆事件时，会重发缓存的任务；6秒内没有登陆则清除缓存
 */
public class CsCacheMgr implements RuntimeComponent, ThreadCenter.HandlerKeyable {

    // cs缓存队列
    ConcurrentLinkedQueue<CsTask> pendingTasks = new ConcurrentLinkedQueue<>();
    /**
     * Login events arrive through this eventor; the handler registered in onCreate casts every
     * received object to LoginEvent.
     */
    Eventor eventor = new Eventor();
    @Override
    public void onCreate(Context context) {
        eventor.addOnEvent(new OnEvent() {
            @Override
            public void onRecv(Object o) {
                handleLogin((LoginEvent)o);
            }

            public void handleLogin(LoginEvent event) {
                if (event.success) {
                    // clear time's up check
                    ThreadCenter.clear(CsCacheMgr.this);
                    LogUtil.i("cscache", "recv login event");

                    // 缓存一份当前的待处理任务
                    // 在发送的过程中，可能会有新的任务被加进缓存
                    ConcurrentLinkedQueue<CsTask> currentTasks = new ConcurrentLinkedQueue<>(pendingTasks);
                    // Emptying the queue before resending lets a task that is still refused
                    // re-enter an empty queue through addCache, which starts a fresh timer instead
                    // of feeding this same loop.
                    pendingTasks.clear();

                    for (CsTask task : currentTasks) {
                        if (task != null) {
                            LogUtil.i("cscache", "resend " + Integer.toHexString(task.cmd) + "/" + Integer.toHexString(task.subCmd));
                            task.resend();
                        }
                    }
                }
            }
        });
    }

    @Override
    public void onDestroy() {

    }

    public void addCache(final CsTask task) {
        LogUtil.e("cscache", "cache " + Integer.toHexString(task.cmd) + "/" + Integer.toHexString(task.subCmd));
        // All cached tasks share the first task's deadline: one cached at 0 s and another at 5 s
        // are both dropped at 6 s.
        if (pendingTasks.isEmpty()) {
            LogUtil.i("cscache", "first cache, all will clear in 6s");
            // when the first pending task come in
            // start time's up check
            ThreadCenter.postDelayedUITask(CsCacheMgr.this, new Runnable() {
                @Override
                public void run() {
                    // times's up and user still didn't login
                    // forget about the tasks, clear all
                    LogUtil.i("cscache", "time's up, clear all cache");
                    pendingTasks.clear();
                }
            }, 6000);
        }
        pendingTasks.offer(task);
    }
}
