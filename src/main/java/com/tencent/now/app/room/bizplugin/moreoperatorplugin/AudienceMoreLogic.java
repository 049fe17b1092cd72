/*
 * Creates the audience more-menu dialog and keeps red-point flags for normal and landscape rooms.
 * init samples the Wi-Fi state once, and showMoreDialog passes it, the room's game-running flag
 * and actIconShown to AudienceMoreDialog. The two flags are static and are loaded lazily from
 * MultiProcessStorageCenter; they move from will-show to done-show only in clearRedPoint.
 */
package com.tencent.now.app.room.bizplugin.moreoperatorplugin;

import android.app.Activity;
import android.content.Context;

import com.tencent.component.appx.utils.AppUtils;
import com.tencent.component.core.multiprocessstorage.MultiProcessStorageCenter;
import com.tencent.now.app.room.framework.BaseRoomLogic;
import com.tencent.now.app.videoroom.logic.RoomContext;

public class AudienceMoreLogic extends BaseRoomLogic {
    public final static int FLAG_WILL_SHOW = 0;
    public final static int FLAG_DONE_SHOW = 1;
    public final static int FLAG_NOT_DECIDED = -1;

    public final static String REDPOINT_SHOW_FLAG_NORMAL_ROOM = "more_redpoint_show_flag_normal_room";
    public final static String REDPOINT_SHOW_FLAG_LANDSCAPE_ROOM = "more_redpoint_show_flag_landscape_room";

    boolean wifiEnabled;
    boolean actIconShown;

    @Override
    public void init(Context context, RoomContext roomContext) {
        super.init(context, roomContext);
        wifiEnabled = AppUtils.network.isWifiConnected();

    }

    void setActIconShown(boolean actIconShown) {
        this.actIconShown = actIconShown;
    }

    void showMoreDialog(AudienceMoreDialog.ItemClickListener itemClickListener) {
        Activity activity = getActivity();
        if (activity != null && !activity.isFinishing()) {
            // isGameRunning fills the slot the dialog stores as is_landscape, so it selects the
            // landscape config; a missing room context counts as false.
            boolean isGameRunning = roomContext != null ? roomContext.isGameRunning : false;
            AudienceMoreDialog dialog = AudienceMoreDialog.newInstance(wifiEnabled, isGameRunning, actIconShown);
            dialog.setItemClickListener(itemClickListener);
            dialog.show(activity.getFragmentManager(), "audience_more_dialog");
        }
    }

    /**
     * Static, so one value is shared by every instance in the process; -1 means storage has not
     * been read yet.
     */
    static int normalRoomRedPointFlag = FLAG_NOT_DECIDED;

    void checkRedPoint(IShowRedPointListener redPointListener) {
        if(redPointListener != null) {
            if (normalRoomRedPointFlag == FLAG_NOT_DECIDED) {
                // A missing stored key reads as FLAG_WILL_SHOW, so the first check reports true.
                normalRoomRedPointFlag = MultiProcessStorageCenter.getInt(REDPOINT_SHOW_FLAG_NORMAL_ROOM, FLAG_WILL_SHOW);
            }
            // With a null listener nothing is read or reported.
            redPointListener.onRedPointResult(normalRoomRedPointFlag != FLAG_DONE_SHOW);
        }
    }

    /**
     * Only a flag already read as FLAG_WILL_SHOW is written as done, while a flag never checked
     * stays -1 and storage is left alone. For example, after checkRedPoint has read 0, this writes
     * 1 and later checks report false.
     */
    void clearRedPoint() {
        if(normalRoomRedPointFlag == FLAG_WILL_SHOW) {
            MultiProcessStorageCenter.putInt(REDPOINT_SHOW_FLAG_NORMAL_ROOM, FLAG_DONE_SHOW);
            normalRoomRedPointFlag = FLAG_DONE_SHOW;
        }

        if (landscapeRoomRedPointFlag == FLAG_WILL_SHOW) {
            MultiProcessStorageCenter.putInt(REDPOINT_SHOW_FLAG_LANDSCAPE_ROOM, FLAG_DONE_SHOW);
            landscapeRoomRedPointFlag = FLAG_DONE_SHOW;
        }
    }

    static int landscapeRoomRedPointFlag = FLAG_NOT_DECIDED;

    public boolean shouldShowLandscapeRedPoint() {
        if (landscapeRoomRedPointFlag == FLAG_NOT_DECIDED) {
            // Shares the lazy read and the will-show default with checkRedPoint, but returns the
            // result directly instead of through a listener.
            landscapeRoomRedPointFlag = MultiProcessStorageCenter.getInt(REDPOINT_SHOW_FLAG_LANDSCAPE_ROOM, FLAG_WILL_SHOW);
        }
        return landscapeRoomRedPointFlag != FLAG_DONE_SHOW;
    }

    public interface IShowRedPointListener {
        void onRedPointResult(boolean shouldShow);
    }
}
