/*
 * Activity that does all its work in onCreate and finishes at once: it reads the source extra and,
 * for the anchor-page source, finishes other activities in the app's alive list before closing
 * itself.
 */
package com.tencent.now.app.misc;

import android.app.Activity;
import android.os.Bundle;

import com.tencent.now.app.AppRuntime;
import com.tencent.now.app.videoroom.RoomActivity;

import java.util.List;

public class OutIntentHelperActivity extends Activity {
    public static final int SOURCE_TYPE_ANCHOR_PAGE = 0x01;//从anchor页面跳转过来的
    public static final int SOURCE_TYPE_SYS_NOTIFY = 0x02;//表示从系统通知跳转过来的

    public static final String SOURCE = "source";

    @Override
    protected void onCreate(Bundle savedInstanceState) {


        // A missing extra reads as 0, which matches no case, so like the notification source it
        // closes nothing.
        switch (getIntent().getIntExtra(SOURCE, 0)) {
            case SOURCE_TYPE_ANCHOR_PAGE:
                closeOtherActivities();
                break;
            case SOURCE_TYPE_SYS_NOTIFY:
                break;
        }


        super.onCreate(savedInstanceState);

        finish();
    }

    /**
     * close activities in the stack except the bottom one and room activities
     */
    private void closeOtherActivities() {
        List<Activity> activities = AppRuntime.getActivityMgr().getAliveActivities();
        int size = activities.size();
        // Walks from the top down to index 1, so index 0 is never finished; with four entries it
        // visits 3, 2 and 1, and leaves null slots and RoomActivity instances alone.
        for (int i = size - 1; i > 0; i--) {
            Activity activity = activities.get(i);
            if (activity == null || !(activity instanceof RoomActivity)) {
                if (activity != null) {
                    activity.finish();
                }
            }
        }

    }
}
