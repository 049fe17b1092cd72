/*
 * Describes one AV task by numeric type, creation time and named parameters, built through three
 * factories. isValid treats a task as current for ten whole seconds after creation.
 */
package com.tencent.extroom.room.service.logic.avmgr;

import android.graphics.Rect;

import java.util.HashMap;

public class AVTaskInfo {
    public int type;
    public long time;
    public HashMap<String,Object> params;

    public static AVTaskInfo createLinkMicTask(int type, boolean isPreview,byte[] sig, Rect rect) {
        AVTaskInfo task = new AVTaskInfo();
        // The task type is fixed at 5. The caller's type argument is stored under "linkmictype"
        // instead.
        task.type = 5;
        task.time = System.currentTimeMillis();
        task.params = new HashMap<String, Object>();
        task.params.put("linkmictype", type);
        task.params.put("isPreview", isPreview);
        task.params.put("sig", sig);
        task.params.put("rect", rect);
        return task;
    }

    public static AVTaskInfo createUinTask(String uin, Rect rect) {
        AVTaskInfo task = new AVTaskInfo();
        task.type = 1;
        task.time = System.currentTimeMillis();
        task.params = new HashMap<String, Object>();
        task.params.put("uin", uin);
        task.params.put("rect", rect);
        return task;
    }

    public static AVTaskInfo createPlaceholderTask() {
        AVTaskInfo task = new AVTaskInfo();
        task.type = 9;
        // A time of -1 makes isValid return true forever. This task carries no params map.
        task.time = -1;
        return task;
    }

    public boolean isValid() {
        if (time == -1) {
            return true;
        }
        // Integer division truncates to whole seconds. At 10.9 s elapsed, 10 <= 10 and the task is
        // valid; at 11.0 s, 11 > 10 and it is not.
        return (System.currentTimeMillis() - time)/1000 <= 10;
    }
}
