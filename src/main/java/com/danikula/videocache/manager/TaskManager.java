/*
 * Schedules HTTP cache tasks for video playback and preloading, and passes task events on to
 * listeners. A play request raises playTaskCount, terminates every task in processingQueue and
 * runs the new task on the calling thread. A preload request either starts at once on
 * executorService or waits in the middle or low deque. Messages on the handler thread report
 * finished tasks, progress, completed files and errors. A finished task lowers the counters and
 * may start one waiting preload, middle before low, but only while no play task is counted and
 * fewer than maxConcurrentTasks tasks are counted.
 */
package com.danikula.videocache.manager;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import com.danikula.videocache.NowHttpProxyCacheServer;
import com.danikula.videocache.NowhttpProxyServerListener;
import com.danikula.videocache.cachefile.FileCache;
import com.danikula.videocache.http.HttpCacheTask;
import com.danikula.videocache.http.source.GetRequest;
import com.danikula.videocache.http.source.HttpUrlSource;
import com.danikula.videocache.util.ProxyCacheException;
import com.tencent.component.core.log.LogUtil;
import com.tencent.component.core.nowthreadpoll.NowThreadPoolExecutor;

import java.io.IOException;
import java.net.Socket;
import java.util.Iterator;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

public final class TaskManager {

    private final String logTag = "video_cache_Manager";

    /**
     * 单并发最大线程数
     */
    private final int maxConcurrentTasks = 3;

    /**
     * 任务执行器
     */
    private final ExecutorService executorService = new NowThreadPoolExecutor(0,maxConcurrentTasks,10L, TimeUnit.SECONDS,
            new LinkedBlockingQueue<Runnable>());

    /**
     * 低优先级预加载任务等待队列
     */
    private LinkedBlockingDeque<HttpCacheTask> lowPreloadQueue = new LinkedBlockingDeque<>();

    /**
     * 中优先级预加载任务等待队列
     */
    private LinkedBlockingDeque<HttpCacheTask> middlePreloadQueue = new LinkedBlockingDeque<>();

    /**
     * 当前正在执行的任务队列
     */
    private ConcurrentLinkedQueue<HttpCacheTask> processingQueue = new ConcurrentLinkedQueue<>();

    /**
     * 观察监视器
     */
    private ConcurrentLinkedQueue<NowhttpProxyServerListener> listeners = new ConcurrentLinkedQueue<>();

    /**
     * CacheServer
     */
    private NowHttpProxyCacheServer server;

    private HandlerThread handlerThread;
    /**
     * Handed to every task this manager creates; messages sent through it are processed by
     * dispatchMessage on handlerThread.
     */
    private Handler handler;

    /**
     * 播放的任务数量
     */
    private volatile int playTaskCount = 0;

    /**
     * 预加载的任务数量
     */
    private volatile int pendingPreloadCount = 0;

    /**
     * 正在执行的任务数量
     */
    private volatile int processingTaskCount = 0;

    public TaskManager(NowHttpProxyCacheServer server) {
        this.server = server;
        handlerThread = new HandlerThread("CacheServer-Handler-thread");
        handlerThread.start();
        // All task messages arrive on this single thread, so listener callbacks run one message
        // at a time. Counters also change on caller threads, so they change under this lock.
        handler = new Handler(handlerThread.getLooper()) {
            @Override
            public void handleMessage(Message msg) {
                TaskManager.this.dispatchMessage(msg);
            }
        };


    }

    /**
     * Routes by msg.what: 0 is a finished task (obj is the HttpCacheTask), 3 is progress, 1 is a
     * completed cache file and 2 is an error; any other code is ignored. Only case 0 takes the
     * lock, because it changes the counters and deques that caller threads also touch.
     */
    private void dispatchMessage(Message msg) {
        switch (msg.what) {
            case 0:
                synchronized (this) {
                // The remove is skipped when clearAllProcessingTask or clearLowProcessingTask2
                // already dropped the task, but the count below still falls, because those clears
                // leave processingTaskCount unchanged.
                if (processingQueue.contains(msg.obj)) {
                    processingQueue.remove(msg.obj);
                }

                processingTaskCount--;
                LogUtil.i(logTag,"handleMessage processingTaskCount is: "+processingTaskCount);
                // taskIndex 2 is the value that createPlayingTask passes for play tasks.
                if (((HttpCacheTask) msg.obj).taskIndex == 2) {
                    LogUtil.i(logTag,"handleMessage mPriority == TASK_PRIORITY_PLAY_HIGH");
                    playTaskCount--;




                }

                // If the count goes negative, both waiting deques are emptied and it is set back
                // to 0. For example, one more play finish than play submissions takes it from 0 to
                // -1, and it then ends at 0 with no waiting preloads.
                if(playTaskCount < 0){
                    clearMiddleWaitTask2();//清空所有等待任务
                    clearLowWaitTask2();
                    playTaskCount = 0;
                }

                if (processingTaskCount < 0){
                    clearMiddleWaitTask2();//清空所有等待任务
                    clearLowWaitTask2();
                    processingTaskCount = 0;
                }
                LogUtil.i(logTag,"handleMessage playTaskPCount is: "+ playTaskCount);

                // Starts at most one waiting preload for each finished task. Taking the lock again
                // here is allowed, because Java monitors are reentrant.
                submitNextWaitingTask();
                }
                break;
            case 3:
                // The obj type must match the code (TaskObj for 3, FileObj for 1, Exception for
                // 2), or the cast throws on the handler thread.
                HttpCacheTask.TaskObj taskObj = (HttpCacheTask.TaskObj) msg.obj;
                for (NowhttpProxyServerListener listener : listeners) {
                    listener.onProgress(taskObj.url, taskObj.percent, taskObj.totalLen);
                }
                break;
            case 1:
                HttpCacheTask.FileObj fileObj = (HttpCacheTask.FileObj) msg.obj;
                for (NowhttpProxyServerListener listener : listeners) {
                    listener.onCacheCompleted(fileObj.url, fileObj.file);
                }
                break;
            case 2:
                for (NowhttpProxyServerListener listener : listeners) {
                    listener.onError((Exception) msg.obj);
                }
                break;
            default:
        }
    }

    /**
     * 处理播放任务
     * @param request
     * @param socket
     * @throws ProxyCacheException
     * @throws IOException
     */
    public void processNewPlayingTask(GetRequest request, Socket socket) throws ProxyCacheException, IOException {
        HttpCacheTask task = createPlayingTask(request, socket);
        LogUtil.i(logTag,"processNewPlayingTask task is: "+task.toString() + " \n request url is: " + request.url + " \n socket is: " + socket.toString() + " socket.isConnected() is: "+socket.isConnected());

        // Returns only after task.run() returns, because submitPlayingTask runs the task on this
        // thread.
        submitPlayingTask(task);
    }

    /**
     * 处理预加载
     * @param preloadUrl
     * @param priority
     * @throws ProxyCacheException
     * @throws IOException
     */
    public void processNewPreloadTask(String preloadUrl, int priority) throws ProxyCacheException, IOException {
        // A URL whose cache is already complete creates no task and starts no download.
        LogUtil.i(logTag,"processNewPreloadTask priority is: "+priority);
        //判断是否已经下载完成
        if(server.config.isCompleted(preloadUrl, ".download")){
            LogUtil.i(logTag,"preload File has Completed");

        }else{
            // The priority is both the task's constructor argument and the branch chosen in
            // handlePreloadTask; only 0 and 1 lead anywhere.
            handlePreloadTask(createPreloadTask(preloadUrl,priority),priority);
        }

    }

    /**
     * 新建播放的任务
     * @param request
     * @param socket
     * @return
     * @throws ProxyCacheException
     */
    private HttpCacheTask createPlayingTask(GetRequest request, Socket socket) throws ProxyCacheException {
        // Play and preload tasks for the same URL build their FileCache from the same
        // generateCacheFile(url) path and the shared diskUsage.
        FileCache fileCache = new FileCache(server.config.generateCacheFile(request.url), server.config.diskUsage);
        // The trailing 2 is the value that dispatchMessage and addToProcessingQueue2 compare
        // taskIndex against to spot play tasks.
        return new HttpCacheTask(request, fileCache, socket, handler, 2);

    }

    /**
     * 新建预加载的任务
     * @param preloadUrl
     * @param priority
     * @return
     * @throws ProxyCacheException
     */
    private HttpCacheTask createPreloadTask(String preloadUrl, int priority) throws ProxyCacheException {
        // A preload has no client socket, so it builds its own HttpUrlSource from the URL.
        HttpUrlSource source = new HttpUrlSource(preloadUrl);
        FileCache preloadCache = new FileCache(server.config.generateCacheFile(preloadUrl), server.config.diskUsage);
        return new HttpCacheTask(source, preloadCache, handler, priority);

    }

    /**
     * 新增加载任务
     */
    private synchronized void submitNextWaitingTask() {
        // Middle tasks win whenever they are allowed, and low tasks are tried only when the middle
        // check fails. Both deques take from the head, where push put the newest task, so the
        // newest waiting task starts first: if A and then B wait, B starts first.
        LogUtil.i(logTag, "shouldSubmitNewPreloadTask");
        if (shouldSubmitMiddleTask()) {
            LogUtil.i(logTag, "shouldSubmitMiddleTask");
            if (!middlePreloadQueue.isEmpty()) {
                handlePreloadTask(middlePreloadQueue.poll(), 1);

            }
        }else if(shouldSubmitLowTask()){
            LogUtil.i(logTag, "shouldSubmitLowTask");
            if (!lowPreloadQueue.isEmpty()) {
                handlePreloadTask(lowPreloadQueue.poll(), 0);
            }
        }
    }

    /**
     * 可以提交优先级为中间的任务吗？
     * @return
     */
    private boolean shouldSubmitMiddleTask() {
        // processingTaskCount includes play tasks, so with 3 counted tasks nothing waiting starts.
        // playTaskCount < 1 holds back every waiting preload while any play task is counted.
        return processingTaskCount < maxConcurrentTasks && playTaskCount < 1 && !middlePreloadQueue.isEmpty();
    }

    /**
     * 可以提交优先级为最低的任务吗
     * @return
     */
    private boolean shouldSubmitLowTask() {
        LogUtil.i(logTag, "shouldSubmitLowTask processingTaskCount is: "+processingTaskCount+" playTaskPCount is: "+playTaskCount+" middlePreloadWaitingQueue.isEmpty() : "+middlePreloadQueue.isEmpty());
        return processingTaskCount < maxConcurrentTasks && playTaskCount < 1 && middlePreloadQueue.isEmpty();
    }


    

    /**
     * 提交新的播放任务
     */
    private void submitPlayingTask(HttpCacheTask task) {
        // A play task ignores every limit. Its count rises first, so no waiting preload can start
        // while it runs. task.run() is called after leaving the lock, so dispatchMessage and other
        // submissions do not wait on it.
        LogUtil.i(logTag, "submitPlayingTask");
        synchronized (this) {
        playTaskCount++;
        // Terminated tasks leave processingQueue, but processingTaskCount only falls in
        // dispatchMessage case 0.
        clearAllProcessingTask();

        LogUtil.i(logTag, "playTaskPCount is: " + playTaskCount + " processingQueue.size() is: " + processingQueue.size());

        processingQueue.add(task);
        processingTaskCount++;
        }
        LogUtil.i(logTag, "task.run");
        task.run();
    }

    /**
     * 处理预加载的任务
     * @param task
     * @param priority
     */
    private synchronized void handlePreloadTask(HttpCacheTask task, int priority) {
        LogUtil.i(logTag,"handlePreloadTask  priority is: "+priority);
        // Low (0) starts only when no play task is counted, pendingPreloadCount is 0 and a slot is
        // free; otherwise it waits. Middle (1) starts whenever no play task is counted, even at
        // the concurrency limit, after the running low tasks are closed; otherwise it waits. Any
        // other priority is dropped, so the task is neither run nor queued.
        switch (priority) {
            case 0:
                if(playTaskCount == 0 && pendingPreloadCount == 0 && processingTaskCount < maxConcurrentTasks){//lowPriority
                    LogUtil.i(logTag,"handlePreloadTask addToProcessingQueue(task)");
                    addToProcessingQueue2(task);

                } else {
                    LogUtil.i(logTag,"handlePreloadTask addToLowPreloadQueue(task)");
                    addToLowPreloadQueue2(task);

                }
                break;
            case 1://视频加载
                if(playTaskCount == 0){
                    LogUtil.i(logTag,"clearLowProcessingTask()  addToProcessingQueue(task)");
                    clearLowProcessingTask2();
                    addToProcessingQueue2(task);

                }else {
                    LogUtil.i(logTag,"addToMiddlePreloadQueue(task)");
                    addToMiddlePreloadQueue2(task);

                }
                break;
            default:

        }
    }

    /**
     * 将task添加到当前的任务队列中
     * @param task
     */
    private void addToProcessingQueue2( HttpCacheTask task) {
        // Only called from the synchronized handlePreloadTask, so the queue and counter change
        // under the lock; a task run inline here also runs while that lock is held.
        processingQueue.add(task);
        //任务执行次数 +1
        processingTaskCount++;
        LogUtil.i(logTag, "addToProcessingQueue processingTaskCount is: "+processingTaskCount);

        // 播放任务在当前线程直接执行，预加载任务交给线程池
        if (task.taskIndex == 2) {
            LogUtil.i(logTag, "task.run");
            task.run();
        } else {
            LogUtil.i(logTag, "executorService.submit(task)");
            executorService.submit(task);
        }

    }
    /**
     * 将 <b>Task:</b> 添加到Low优先级等待队列中
     * @param task
     */
    private void addToLowPreloadQueue2(HttpCacheTask task){
        // push inserts at the head, so the newest low task is the next one polled.
        lowPreloadQueue.push(task);
        LogUtil.i(logTag,"addToLowPreloadQueue(task) "+task.toString()+" \n lowPreloadWaitingQueue size is: " + lowPreloadQueue.size());
    }
    /**
     * 将 <b>Task:</b> 添加到Middle优先级等待队列中
     * @param task
     */
    private void addToMiddlePreloadQueue2(HttpCacheTask task){
        LogUtil.i(logTag,"addToMiddlePreloadQueue(task) "+task.toString()+" \n middlePreloadWaitingQueue size is: " + middlePreloadQueue.size());
        // push inserts at the head, so the newest middle task is the next one polled.
        middlePreloadQueue.push(task);
    }


    /**
     * 清空所有任务 （必须将当前所有任务，彻底干掉）
     * 清除当前执行任务
     */
    public void clearAllProcessingTask() {
        // Removing entries while iterating a ConcurrentLinkedQueue does not throw, because its
        // iterator is weakly consistent. This method is public and unsynchronized; within this
        // class it runs under the lock from submitPlayingTask. The counters are left unchanged.
        LogUtil.i(logTag, "clearAllProcessingTask size is: " + processingQueue.size());
        HttpCacheTask task;
        Iterator<HttpCacheTask> iterator = processingQueue.iterator();
        while (iterator.hasNext()) {
            task = iterator.next();

            LogUtil.i(logTag, "clearAllProcessingTask task.close() task is; " + task.toString());
            task.terminate2();
            processingQueue.remove(task);
        }

        LogUtil.i(logTag, "clearAllProcessingTask after remove size is: " + processingQueue.size());
    }

    /**
     * Closes and removes only tasks with taskIndex 0, so play and middle tasks keep running;
     * processingTaskCount is not lowered here.
     */
    public void clearLowProcessingTask2() {
        LogUtil.i(logTag, "clearLowProcessingTask size is: " + processingQueue.size());
        HttpCacheTask task;
        Iterator<HttpCacheTask> iterator = processingQueue.iterator();
        while (iterator.hasNext()) {
            task = iterator.next();
            if (task.taskIndex == 0) {
                task.close();
                processingQueue.remove(task);
            }
        }
    }

    /**
     * 移除所有等待任务
     */
    public void clearMiddleWaitTask2() {
        // Waiting tasks are dropped without close(), since tasks in these deques were never run or
        // submitted.
        LogUtil.i(logTag, "clearMiddleWaitTask() before size is: " + middlePreloadQueue.size());
        middlePreloadQueue.clear();
    }

    public void clearLowWaitTask2() {
        LogUtil.i(logTag, "clearLowWaitTask() before size is: " + lowPreloadQueue.size());
        lowPreloadQueue.clear();
    }
}
