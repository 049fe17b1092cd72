/*
 * Tracks an enabled flag, a retry status and a list of pending AV tasks for a room. Tasks build up
 * in insertion order until clearTasks. getTaskList returns the live list, not a copy, so changes a
 * caller makes show up here too.
 */
package com.tencent.extroom.room.service.logic.avmgr;

import java.util.ArrayList;

public class  AVRoomStatusController {
    private boolean enabled = false;
    private AVRoomRetryStatus retryStatus = AVRoomRetryStatus.DEFAULT;
    private ArrayList<AVTaskInfo> taskList = new ArrayList<AVTaskInfo>();

    /**
     * Starts at DEFAULT; only setRetryStatus changes it.
     */
    public enum AVRoomRetryStatus {
        DEFAULT,
        RETRYING,
        FAILED
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setRetryStatus(AVRoomRetryStatus status) {
        retryStatus = status;
    }

    public AVRoomRetryStatus getRetryStatus() {
        return retryStatus;
    }

    public void addTask(AVTaskInfo task) {
        if (taskList != null) {
            taskList.add(task);
        }
    }

    /**
     * Scans linearly and stops at the first match, without checking the task's age. For example,
     * with a uin task (type 1) and a placeholder (type 9) queued, hasTask(9) is true and
     * hasTask(5) is false.
     */
    public boolean hasTask(int type) {
        if (taskList == null) {
            return false;
        }
        int len = taskList.size();
        for (int i = 0; i < len; ++i) {
            if (taskList.get(i).type == type) {
                return true;
            }
        }
        return false;
    }

    public ArrayList<AVTaskInfo> getTaskList() {
        return taskList;
    }

    public void clearTasks() {
        if (taskList != null) {
            taskList.clear();
        }
    }
}
