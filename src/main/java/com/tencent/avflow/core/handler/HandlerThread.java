/*
 * Runs one handler's work function repeatedly on its own thread while the handler's status is
 * RUNNING. Each pass asks the interceptor first and calls the function only if the interceptor
 * returns 0. A volatile running flag lets stopThread wait up to a second for the loop to end after
 * interrupting it.
 */
package com.tencent.avflow.core.handler;

import android.os.SystemClock;

import com.tencent.avflow.logutils.LogWrapper;
import com.tencent.avflow.utils.StringUtils;

public class HandlerThread extends Thread {

    private IHandler handler;
    private RunFun runFun;
    private volatile boolean running=false;

    /**
     * The one argument passed to run2 on every pass; the three-argument constructor leaves it at
     * 0.
     */
    private int arg=0;

    public interface RunFun {
        int run2(Object... ps);
    }

    public HandlerThread(IHandler handler, String name, RunFun runFun) {
        this.handler = handler;
        LogWrapper.infoArgs(handler.TAG, "Init ThreadName=",name, " RunFun=",runFun);
        this.runFun = runFun;
        setName(name);
    }

    public HandlerThread(IHandler handler, String name, int arg,RunFun runFun) {
        this.handler = handler;
        this.arg=arg;
        LogWrapper.infoArgs(handler.TAG, "Init ThreadName=",name, " RunFun=",runFun);
        this.runFun = runFun;
        setName(name);
    }

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder();
        sb.append("HandlerThread{");
        sb.append("name=").append(getName());
        sb.append('}');
        return sb.toString();
    }

    @Override
    public void run() {
        super.run();
        int nRet = 0;
        boolean interrupted = false;
        running=true;
        handler.printKeyFlowItem(getName()+"->start run", false);
        // The loop also ends when the handler leaves RUNNING. That status is read fresh on each
        // pass, so another thread changing it stops the loop after the current pass.
        while (handler.mStatus == handler.RUNNING && !(interrupted = Thread.interrupted())) {
            try {
                nRet = 0;

                if (handler.getInterceptor() != null)
                    nRet = handler.getInterceptor().onStart(handler);
                if (nRet == 0)
                    nRet = runFun.run2(arg);

                // Only -1 ends the loop; other non-zero codes just start the next pass.
                if (nRet == -1) {
                    LogWrapper.error(handler.TAG, handler.getTag()+"->"+Thread.currentThread().getName() + " break nRet=" + nRet);
                    break;
                }
            } catch (Exception e) {
                // Other exceptions are logged and the loop keeps going.
                if (e instanceof InterruptedException) {
                    interrupted = true;
                    LogWrapper.error(handler.TAG, handler.getTag()+"->"+getName() + " : over over InterruptedException");
                    break;
                }
                LogWrapper.error(handler.TAG, handler.getTag()+"->"+getName() + " : Exception " + e);
            }
        }
        // Cleared only after the loop exits, which is what stopThread polls for.
        running=false;
        // Each interrupted() call clears the flag, so the status is read once and kept.
        interrupted = interrupted || Thread.interrupted();
        LogWrapper.errorArgs(handler.TAG, handler.getTag() +"->"+getName() + " :  over nRet=" + nRet, " mStatus=" + handler.getStatus(), " interrupted=" + interrupted);
        handler.printKeyFlowItem(getName()+"->over",StringUtils.concatArgs(" ->over nRet=" + nRet , " mStatus=" + handler.getStatus(), " interrupted=" + interrupted),false);
    }

    public void stopThread() {
        handler.printKeyFlowItem(getName()+"->stopThread");
        try {
            LogWrapper.info(handler.TAG, handler.getTag()+"->"+getName() + " :interrupt");
            interrupt();
            LogWrapper.info(handler.TAG, handler.getTag()+"->"+getName() + " :join 1000ms");

            // wait up to 1000ms for run() to finish
            long st= SystemClock.elapsedRealtime();
            while(running&&SystemClock.elapsedRealtime()-st<1000){
                Thread.yield();
            }
            handler.printKeyFlowItem(getName()+"->stopThread over", " :join over cost time="+(SystemClock.elapsedRealtime()-st)+"ms");
        } catch (Exception e) {
            LogWrapper.infoArgs(handler.TAG, "stopThread:" + getName(), "Exception:" + (e != null ? e.getLocalizedMessage() : ""));
        }
    }
}
