// Stand-in for the QQ VAS content config tasks (com.tencent.mobileqq.vas.ClubContentJsonTask, outside code): each
// task names the JSON file its content config is saved in (in the app's files dir).
package com.tencent.mobileqq.vas;

public class ClubContentJsonTask {

    public static class TaskInfo {
        public final String json_name;

        TaskInfo(String jsonName) {
            json_name = jsonName;
        }
    }

    public static final TaskInfo sFunnyPicTask = new TaskInfo("funnyPic.json");
}
