/*
 * Holds named room tasks in one list per phase and, when a phase is reached, posts each task to
 * its own Handler or else to the main thread, then empties that list. The lists exist only between
 * onCreate and onDestroy, so registration must come after onCreate. handlerTaskByName lets one
 * task run early and drops it from its list, so the phase batch does not post it a second time.
 */
package com.tencent.roomframework;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.tencent.component.core.runtime.impl.RuntimeComponent;
import com.tencent.hy.common.utils.StringUtil;

import java.util.ArrayList;

public class RoomTaskBootFramework implements RuntimeComponent {

    /**
     * Main-looper handler used for any task whose getHandler() is null, so such tasks run on the
     * UI thread.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());

    private ArrayList<BaseRoomTask> afterVideoTasks;

    private ArrayList<BaseRoomTask> afterEnterRoomTasks;

    private ArrayList<BaseRoomTask> beforeMainPageTasks;

    /**
     * Throws NullPointerException if called before onCreate or after onDestroy, since the list is
     * null then.
     */
    public void registerTaskAfterEnterRoom(BaseRoomTask baseTask) {
        afterEnterRoomTasks.add(baseTask);
    }

    public void registerTaskAfterVideo(BaseRoomTask baseTask) {
        afterVideoTasks.add(baseTask);
    }

    /**
     * Unlike the register methods, this tolerates a null list and returns false; name must not be
     * null, as equals is called on it.
     */
    public boolean isExistAfterVideoTaskByName(String name) {
        if (afterVideoTasks != null && afterVideoTasks.size() > 0) {
            for (BaseRoomTask task: afterVideoTasks){
                if (name.equals(task.getName())) {
                    return true;
                }
            }
        }
        return false;
    }

    public void registerTaskBeforeMainPage(BaseRoomTask baseTask) {
        beforeMainPageTasks.add(baseTask);
    }

    /**
     * Posting is asynchronous: tasks run later on their handler's thread, in list order for a
     * shared handler, and clearing afterwards means each registration is dispatched at most once.
     */
    public void handleAfterEnterRoom() {
        if (afterEnterRoomTasks == null || afterEnterRoomTasks.size() == 0) {
            return;
        }
        for (BaseRoomTask task : afterEnterRoomTasks) {
            if (null == task.getHandler()) {
                mainHandler.post(task);
            } else {
                task.getHandler().post(task);
            }
        }
        afterEnterRoomTasks.clear();
    }

    public void handleAfterFirstFrameVideo() {
        if (afterVideoTasks == null || afterVideoTasks.size() == 0) {
            return;
        }
        for (BaseRoomTask task : afterVideoTasks) {
            if (null == task.getHandler()) {
                mainHandler.post(task);
            } else {
                task.getHandler().post(task);
            }
        }
        afterVideoTasks.clear();
    }

    /**
     * Searches after-video tasks first and falls back to after-enter-room tasks only when none
     * matches; only the first task with that name is posted.
     */
    public void handlerTaskByName(String name) {
        if (StringUtil.isBlank(name)) {
            return;
        }
        BaseRoomTask tempTask = null;
        for (BaseRoomTask task: afterVideoTasks) {
            if (name.equals(task.getName())) {
                tempTask = task;
                break;
            }
        }
        if (null != tempTask) {
            if (null == tempTask.getHandler()) {
                mainHandler.post(tempTask);
            } else {
                tempTask.getHandler().post(tempTask);
            }
            afterVideoTasks.remove(tempTask);
        } else {
            tempTask = null;
            for (BaseRoomTask task: afterEnterRoomTasks){
                if (name.equals(task.getName())) {
                    tempTask = task;
                    break;
                }
            }
            if (null != tempTask) {
                if (null == tempTask.getHandler()) {
                    mainHandler.post(tempTask);
                } else {
                    tempTask.getHandler().post(tempTask);
                }
                afterEnterRoomTasks.remove(tempTask);
            }
        }
    }

    /**
     * Empties the lists but keeps them allocated, so registration still works afterwards, unlike
     * after onDestroy.
     */
    public void clear() {
        if (null != afterVideoTasks) {
            afterVideoTasks.clear();
        }
        if (null != afterEnterRoomTasks) {
            afterEnterRoomTasks.clear();
        }
        if (null != beforeMainPageTasks) {
            beforeMainPageTasks.clear();
        }
    }

    @Override
    public void onCreate(Context context) {
        afterVideoTasks = new ArrayList<>();
        afterEnterRoomTasks = new ArrayList<>();
        beforeMainPageTasks = new ArrayList<>();
    }

    @Override
    public void onDestroy() {
        afterVideoTasks = null;
        afterEnterRoomTasks = null;
        beforeMainPageTasks = null;
    }
}
