/*
 * Binds CoreService and hides the IPC from callers: requests queue until the binder connects, then
 * go out one per posted step, and those with listeners are held by seq until a reply or timeout.
 * Replies reach the binder stub, are reposted to the UI thread and routed by cmd to a listener or
 * matched by seq. requestService is written and used for sending under the object's lock. starting
 * stops repeat binds. accountReady and readyListener track login readiness. On connect,
 * registration must finish before the queue drains.
 */
package com.tencent.lcs.ipc;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;
import android.text.TextUtils;
import android.widget.Toast;

import com.tencent.base.util.ProcessUtils;
import com.tencent.component.appx.utils.AppUtils;
import com.tencent.component.core.log.LogMgr;
import com.tencent.component.core.thread.ThreadCenter;
import com.tencent.lcs.client.LcsGlobal;
import com.tencent.lcs.client.LcsTask;
import com.tencent.lcs.module.account.AccountProxy;
import com.tencent.lcs.module.account.OnAccountListener;
import com.tencent.lcs.module.bgswitch.OnAppBackgroundListener;
import com.tencent.lcs.module.csc.OnCscListener;
import com.tencent.lcs.module.event.OnMultiProcessEvent;
import com.tencent.lcs.module.im.OnIMListener;
import com.tencent.lcs.module.kickout.OnKickoutListener;
import com.tencent.lcs.module.network.OnNetworkListener;
import com.tencent.lcs.module.push.OnPushListener;
import com.tencent.lcs.service.CoreService;
import com.tencent.lcs.service.reqrsp.ClientInfo;
import com.tencent.lcs.service.reqrsp.FromService;
import com.tencent.lcs.service.reqrsp.ILcsRequest;
import com.tencent.lcs.service.reqrsp.ILcsResponse;

import java.util.Iterator;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 *
 *
 * LcsProxy是一个代理类，主要是对使用多进程service产生的麻烦的（例如多进程程序结构LcsService的启动和销毁/进程间等）逻辑进行一个封装，上层不会直接接触到多进程相关的概念，
 * 下层也不会直接接触到业务的概念
 *
 */
public class LcsProxy implements ThreadCenter.HandlerKeyable {
    /**
     * The single waiter set by waitForLcs. It is cleared when notified, on the connect timeout, or
     * by clearReadyListener.
     */
    OnLcsReady readyListener;
    OnPushListener pushListener;
    OnNetworkListener networkListener;
    OnAccountListener accountListener;
    OnMultiProcessEvent multiProcessListener;
    OnKickoutListener kickoutListener;
    OnCscListener cscListener;
    OnAppBackgroundListener appBackgroundListener;
    OnIMListener imListener;
    //用以维护未发送出去的数据
    ConcurrentLinkedQueue<LcsTask> pendingTasks = new ConcurrentLinkedQueue<>();
    //保存已发出的任务,即没有收到结果的数据任务
    ConcurrentHashMap<Integer, LcsTask> sentTasks = new ConcurrentHashMap<>();
    /**
     * Non-null exactly while bound. It is set in onServiceConnected and nulled on disconnect, and
     * isConnected reads it.
     */
    ILcsRequest requestService;
    /**
     * True from startService until connect, disconnect or the 5-second check, so a second call
     * meanwhile does not bind again.
     */
    AtomicBoolean starting = new AtomicBoolean(false);
    /**
     * Set just before bindService so the connect log can report the elapsed milliseconds.
     */
    long bindStartTime = 0;
    String logTag = "lcsproxy";

    /**
     * Key passed to ThreadCenter with every queue-drain step.
     */
    final String sendTaskKey = "SEND_TASK";//用于标识发送任务为同一个key
    final String timeoutTaskKey = "TIMEOUT_TASK";//用于标识超时为同一个key
    /**
     * The assignment and registerClient share one lock with dispatchTask. A send racing the
     * connect therefore waits until the service knows where to reply.
     */
    private ServiceConnection connection = new ServiceConnection() {
        public void onServiceConnected(ComponentName name, IBinder binder) {
            synchronized (LcsProxy.this) {
                LogMgr.i(logTag, "start lcs ok, time cost " + (System.currentTimeMillis() - bindStartTime));
                requestService = ILcsRequest.Stub.asInterface(binder);
                //注册Response回调接口
                registerClient();
            }
            LogMgr.d(logTag, "Congratulation! LCS connected!");
            // The drain is posted only after registration, then starting is cleared.
            ThreadCenter.postTask(sendTaskRunnable, sendTaskKey);
            starting.set(false);
        }
        
        // Clearing requestService makes new tasks queue again. Entries already in sentTasks stay
        // and end through their timeout runnables.
        public void onServiceDisconnected(ComponentName name) {
            synchronized (LcsProxy.this) {
                requestService = null;
            }
            onDisconnected();
            LogMgr.e(logTag, "LCS disconnected!");
            starting.set(false);
            accountReady = false;
        }
    };
    public AccountProxy accountProxy = new AccountProxy();
    //是否已收到账号信息
    boolean accountReady = false;
    /**
     * Sends one queued task per run and reposts itself while tasks remain. It stops if the link is
     * down, and the next connect posts it again.
     */
    private Runnable sendTaskRunnable = new Runnable() {
        @Override
        public void run() {
            if (isConnected()) {
                LogMgr.i(logTag, "send all waiting task...");
                LcsTask task = pendingTasks.poll();
                if (task != null) {
                    dispatchTask(task);
                }
                if(!pendingTasks.isEmpty()){
                	ThreadCenter.postTask(this, sendTaskKey);
                }
            }
        }
    };

    /**
     * Runs on a binder thread and reposts to the UI thread keyed by this proxy. cmd values 5–16 in
     * the switch go to event handlers, and every other cmd, including 1 and 12, goes to
     * handleResponse.
     */
    private ILcsResponse responseStub = new ILcsResponse.Stub() {
        @Override
        public void onResponse(final FromService service) throws RemoteException {
            ThreadCenter.postUITask(LcsProxy.this, new Runnable() {
                @Override
                public void run() {
                    switch (service.cmd) {
                        case 5:
                            handlePush(service.data);
                            break;
                        case 6:
                            handleAccountInfo(service.data);
                            break;
                            
                        case 7:
                            handleNetworkState(service.data);
                            break;
                        
                        case 8:
                            handleMultiProcessEvent(service.data);
                            break;
                        case 9:
                        	handleKickout(service.data);
                        	break;
                        case 10:
                        	handleBackgroundSwitch(service.data);
                        	break;
                        case 13:
                        	handleCscEvent(service.data);
                        	break;
                        case 16:
                        	handleRefreshTicket(service.data);
                        	break;
                        default:
                            handleResponse(service);
                    }
                }
            });
        }
    };

    public LcsProxy() {
    }

    /**
     * Returns at once while a bind is in flight. Otherwise it binds and schedules a 5-second
     * check. If still unconnected then, it clears starting so the retry passes the guard, shows a
     * toast and rebinds, so a service that never connects is retried every 5 seconds with
     * startFailCount rising 0, 1, 2…
     */
    void startService() {
        if (starting.get()) {
            LogMgr.i(logTag, "service arleady in lauching, please wait...");
            return;
        }
        starting.set(true);
        LogMgr.i(logTag, "start service...");
        bindCoreService();

        //连接超时控制
        ThreadCenter.postDelayedUITask(this, new Runnable() {
            @Override
            public void run() {
                // If onServiceConnected already cleared starting, the check does nothing.
                if (starting.get()) {
                    //启动超时
                    starting.set(false);
                    if (!isConnected()) {
                        LogMgr.e(logTag, "start service fail");
                        showToast("启动Service失败!! "+LcsGlobal.startFailCount);
                        LcsGlobal.startFailCount++;
                        //自动重试
                        startService();
                    }
                }
            }
        }, 1000 * 5);
    }

    /**
     * 结束lcs进程
     */
    void killLcsProcess() {
        // Only the main process may kill. The pid is looked up by process name, and accountReady
        // is reset so readiness must be reported again.
        if(ProcessUtils.isMainProcess(LcsGlobal.context)){
            LogMgr.e(logTag, "main proc, can kill lcs");
            int pid = findProcessPid(LcsGlobal.context, "com.tencent.nowod.LCS");
            //找不到lcs进程时不能kill，否则pid为-1
            if (pid > 0) {
                android.os.Process.killProcess(pid);
            }
            accountReady = false;
        }else{
            //防止非main进程误调
            LogMgr.e(logTag, "not main proc, can not kill lcs");
        }
    }

    public void setPushListener(OnPushListener pushListener) {
        this.pushListener = pushListener;
    }

    public void setNetworkListener(OnNetworkListener networkListener) {
        this.networkListener = networkListener;
    }

    public void setAccountListener(OnAccountListener accountListener) {
        this.accountListener = accountListener;
    }

    public void setMultiProcessListener(OnMultiProcessEvent multiProcessListener) {
        this.multiProcessListener = multiProcessListener;
    }

    public void setKickoutListener(OnKickoutListener kickoutListener) {
		this.kickoutListener = kickoutListener;
	}
    
    public void setCscListener(OnCscListener cscListener) {
		this.cscListener = cscListener;
	}
    
    public void setAppBackgroundListener(OnAppBackgroundListener listener){
    	this.appBackgroundListener = listener;
    }
    
    public void setImListener(OnIMListener listener){
    	this.imListener = listener;
    }
    
    /**
     * 发送服务请求
     *
     * @param task 任务
     */
    public void sendTask(LcsTask task) {
        // When unbound, startService runs and the task is queued. Connecting posts the drain that
        // sends it.
        if (isConnected()) {
            dispatchTask(task);
        } else {
            //连接没就绪的话，发不了包，先把包放到待发送队列，当连上service之后再发
            LogMgr.i(logTag, "core service not ready, start it cmd = "+task.request.cmd);
            startService();
            pendingTasks.offer(task);
        }
    }

    /**
     * The unlocked null check is a fast path. The check is repeated under the lock because a
     * disconnect can land in between, and in both cases the task goes back to the queue.
     */
    private void dispatchTask(final LcsTask task) {
        if (requestService == null) {
            //后台有可能在此时断连service
            pendingTasks.offer(task);
            return;
        }
        //因为disconnected和请求是在不同的线程中执行的，需要加锁，保证requestService引用的正确性
        synchronized (LcsProxy.this) {
            try {
                if (requestService != null) {
                    requestService.sendRequest(task.request);
                    final int seq = task.request.seq;
                    // Tasks with no listener are sent and never tracked.
                    if (task.recvListener != null || task.errorListener != null) {
                        sentTasks.put(seq, task);
                        ThreadCenter.postDelayedTask(new Runnable() {
                            @Override
                            public void run() {
                                // remove(seq, task) succeeds only if this same task is still
                                // mapped. A reply that already took it, or a later task with that
                                // seq, is left alone.
                                if (sentTasks.remove(seq, task)) {
                                    //超时了
                                    sentTasks.remove(seq);
                                    if(task.errorListener != null){
                                        LogMgr.e(logTag, task.request.cmd +"/ seq "+ seq + " time out");
                                        ThreadCenter.postUITask(LcsProxy.this, new Runnable() {
                                            @Override
                                            public void run() {
                                                if(task!=null && task.errorListener != null){
                                                    LogMgr.e(logTag, "task response timeout!");
                                                    // Timeout reports errType 1. handleResponse uses 2
                                                    // when a reply has no data.
                                                    task.errorListener.onError(1, "网络异常(30005)");
                                                }
                                            }
                                        });
                                        
                                    }
                                }
                            }
                        }, task.request.timeout<2000 ? 1000*20 : task.request.timeout, timeoutTaskKey);
                    }
                } else {
                    pendingTasks.offer(task);
                }
            } catch (RemoteException e) {
                LogMgr.e(logTag, "core service disconnected");
                pendingTasks.offer(task);    //把请求放回到等待队列
            }
        }
    }

    /**
     * LCS是否已连接
     *
     * @return 是否连接
     */
    public boolean isConnected() {
        // Reads without the lock, so it can lag a concurrent connect or disconnect.
        return requestService != null;
    }

    //启动lcs
    private void bindCoreService() {
        try {
            bindStartTime = System.currentTimeMillis();
            // BIND_AUTO_CREATE creates the service if it is not running. On a false result,
            // starting stays true until the 5-second check retries.
            boolean result = LcsGlobal.context.bindService(new Intent(LcsGlobal.context, CoreService.class), connection, Context.BIND_AUTO_CREATE);
            LogMgr.i(logTag, "bind service result " + result);
            if(!result){
                showToast("启动Service失败 bind service false");
            }
        } catch (Exception e) {
            LogMgr.e(logTag, "start service error "+e.getMessage());
            showToast("启动Service失败 "+e.getMessage());
        }
    }

    /**
     * Needs requestService non-null and is called under the lock. responseBinder lets the service
     * call back into responseStub.
     */
    private void registerClient() {
        ClientInfo info = new ClientInfo();
        info.processName = LcsGlobal.processName;
        info.appId = LcsGlobal.appId;
        info.appVersion = LcsGlobal.appVersion;
        info.channelId = LcsGlobal.channelId;
        info.pid = android.os.Process.myPid();
        info.responseBinder = responseStub.asBinder();

        try {
            requestService.register(info);
        } catch (RemoteException e) {
            LogMgr.e(logTag, "register to service error " + e.getMessage());
        }
    }

    //配置变化
    void handleCscEvent(Bundle data){
    	if(cscListener!=null){
    		cscListener.onConfigChanged(data);
    	}
    }
    
    void handleKickout(Bundle data){
    	if(kickoutListener!=null){
    		// The string under KEY_KICKOUT_MSG is handed to the listener as the uin.
    		String uin = data.getString("KEY_KICKOUT_MSG");
    		kickoutListener.onKickout(uin);
    	}
    }
    
    void handleBackgroundSwitch(Bundle data){
    	// Logged even when no listener is set. A missing key counts as background.
    	boolean isFroground = data.getBoolean("KEY_IS_FOREGROUND", false);
    	LogMgr.e(logTag, "forground? "+isFroground);
    	if(appBackgroundListener!=null){
    		appBackgroundListener.onForegroundChanged(isFroground);
    	}
    }
    
    void handleMultiProcessEvent(Bundle data) {
    	// Events are dropped when no listener is set or the event name is empty.
    	if(multiProcessListener==null) return;
        String event = data.getString("KEY_EVENT");
        if(TextUtils.isEmpty(event)) return;
        LogMgr.e(logTag, "recv multi process event: "+event);
        multiProcessListener.onRecv(event, data);
    }
    
    /**
     * accountReady becomes true even for uin 0. A change from 0 to 100 notifies the ready listener
     * and onAccountChanged, while 100 to 0 notifies neither.
     */
    private void handleAccountInfo(Bundle data) {
        LogMgr.d(logTag, "receive account info");
        accountReady = true;
        long oldUin = accountProxy.getUin();
        accountProxy.parseLoginBundle(data);
        long curUin = accountProxy.getUin();
        // A repeated uin notifies only the ready listener; uin 0 notifies neither listener.
        if(oldUin == curUin || curUin == 0){
            if (curUin != 0) {
                notifyReady();
            }
            LogMgr.i(logTag, "current account info equals last or invalid, nothing will be done");
            return;
        }
        notifyReady();//真正出现onReady回调用户的地方
        if (accountListener != null) {
            accountListener.onAccountChanged(data);
        }

    }

    /**
     * Updates the stored login data without touching accountReady or any listener.
     */
    private void handleRefreshTicket(Bundle data) {
        LogMgr.i(logTag, "recv refresh ticket");
        accountProxy.parseLoginBundle(data);
    }
    
    void handlePush(Bundle data){
        if (pushListener != null) {
            pushListener.onPush(data);
        }
    }
    
    private void handleNetworkState(Bundle data) {
        if(networkListener != null) {
            // A missing key reads 0, and 0 or any code outside 100–102 is ignored.
            int state = data.getInt("KEY_NETWORK_STATE");
            switch (state) {
                case 100:
                    networkListener.onNetworkClosed();
                    break;
                case 101:
                    networkListener.onWifiConnected();
                    break;
                case 102:
                    networkListener.onMobileConnected();
                    break;
            }
        }
    }
    

    private void onDisconnected() {
    }

    /**
     * cmd 1 parses login data and then still goes to the seq lookup. cmd 12 sets the class loader
     * so custom Parcelables inside the Bundle can be read. IM sub-commands 1, 2, 15 and 16 go to
     * imListener and return, and any other sub-command, or no listener, reaches the seq lookup.
     */
    void handleResponse(FromService service) {
        if(service.cmd == 1){
            LogMgr.i(logTag, "handleResponse login");
            accountProxy.parseLoginBundle(service.data);
        } else if(service.cmd == 12) {
        	Bundle data = service.data;
        	data.setClassLoader(getClass().getClassLoader());

            int cmd = data.getInt("IM_CMD");
            
            if(imListener!=null){
            	if(cmd==1){
                    imListener.onLogin(data);
                    return;
                }
            	if(cmd==2){
                    imListener.onLogout(data);
                    return;
                }
                if(cmd==15){
                    imListener.onIMMessagePush(data);
                    return;
                }
                if(cmd==16){
                    imListener.onPush(data);
                    return;
                }
            }
            
            
        }
        
        
        
        // remove hands the task to one side only, so either this reply or its timeout runnable
        // handles it, never both.
        LcsTask task = sentTasks.remove(service.seq);
        if (task != null) {
            sentTasks.remove(service.seq);//取到就立即删除掉
            Bundle data = service.data;
            if (data != null) {
                if (task.recvListener != null)
                    task.recvListener.onRecv(data);
            } else {
                if (task.errorListener != null)
                    task.errorListener.onError(2, "无返回数据");
            }
            // Released only after its callback has run.
            task.release();
        }
    }
    
    /**
     * 杀死lcs进程
     */
    public void killLcs(){
       killLcsProcess();
    }

    /**
     * 重启lcs进程：结束后重新绑定
     */
    public void restart(){
       // The kill does not clear requestService. If a bind is still in progress, the starting
       // guard makes this start do nothing.
       killLcsProcess();
       startService();
    }

    /**
     * 查看账号是否已经准备好
     */
    public boolean isAccountReady() {
        return accountReady;
    }

    /**
     * 主动等待账号准备就绪，返回一个OnLcsReady方法，当第一次登陆完毕时收到通知
     */
    public void waitForLcs(OnLcsReady readyListener) {
        //确保启动lcs
        startService();
        if(this.readyListener != null){
            LogMgr.d(logTag, "already wait for lcs, ignore this");
            return;
        }
        this.readyListener = readyListener;
        ThreadCenter.postDelayedUITask(this, new Runnable() {
			
			@Override
			public void run() {
				if(!isConnected() && LcsProxy.this.readyListener!=null){
		            LcsProxy.this.readyListener.onTimeout();
		            LcsProxy.this.readyListener = null;
		        }
			}
		}, 1000*3);//连接超时设置为3秒
    }
    
    public void clearReadyListener(){
        this.readyListener = null;
    }

    /**
     * The field is cleared before posting so a waiter fires once. The posted runnable uses its own
     * captured copy.
     */
    void notifyReady() {
        if (readyListener != null) {
        	final OnLcsReady listener = readyListener;
            readyListener = null;
            ThreadCenter.postUITask(this, new Runnable() {
				
				@Override
				public void run() {
					listener.onReady();
				}
			});
        }
    }

    /**
     * Returns the pid of the first running process with that exact name, or -1 when none matches
     * or the process list is null.
     */
    static int findProcessPid(Context context, String processName) {
        ActivityManager activityManager = (ActivityManager) context.getSystemService("activity");
        if (activityManager != null && activityManager.getRunningAppProcesses() != null) {
            Iterator<ActivityManager.RunningAppProcessInfo> iterator = activityManager.getRunningAppProcesses().iterator();
            while (iterator.hasNext()) {
                ActivityManager.RunningAppProcessInfo info = iterator.next();
                if (info.processName.equals(processName)) {
                    return info.pid;
                }
            }
        }
        return -1;
    }
    
    /**
     * Shown only outside release builds, with a suffix marking it as such.
     */
    void showToast(String str){
        if(!AppUtils.config.isReleaseEnv()){
            str += "[此消息只在非finalrelease展示]";
            Toast.makeText(LcsGlobal.context, str, Toast.LENGTH_LONG).show();
        }
    }
    
}
