package com.tencent.misc.utils;

import com.tencent.now.app.userinfomation.logic.RoomAdminHelper;

/**
 * Whether a user is a room admin of an anchor, asked outside a room (e.g. for a short video's comments): the
 * admin query of RoomAdminHelper with no room id.
 */
public class RoomAdminCheckHelper {

    public interface AdminCallback {
        void isAdminCallback(boolean isAdmin);
    }

    public static void isRoomAdmin(long anchorUin, long uin, final AdminCallback callback) {
        RoomAdminHelper.checkIsAdmin(anchorUin, uin, 0L, new RoomAdminHelper.AdminCallback() {
            @Override
            public void onResult(boolean isAdmin) {
                callback.isAdminCallback(isAdmin);
            }
        });
    }
}
