/*
 * Wraps one MediaRoom and one MediaStrategyDispenser. Users are created in the room, tagged with
 * an identifier value and kept in a local list so they can be found again by identifier. Room
 * entry and exit go to the room, and role or scene changes go to the strategy dispenser. The local
 * list only tracks users created and deleted through this class.
 */
package talvarix.internal;

import com.tencent.pe.core.MediaArray;
import com.tencent.pe.core.MediaRoom;
import com.tencent.pe.core.MediaUser;
import com.tencent.pe.helper.MediaBusinessInfo;
import com.tencent.pe.helper.MediaStrategyDispenser;
import com.tencent.pe.helper.PEOpensdkHelperForNow;
import com.tencent.pe.impl.MediaRoomEnterInfo;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class MediaSessionManager {
    private static Logger log = LoggerFactory.getLogger("MediaPESdk|" + MediaSessionManager.class.getName());
    protected MediaRoom mediaRoom;
    protected MediaStrategyDispenser strategyDispenser;
    /**
     * Holds only users returned by createUser, and getUserByIdentifier searches it.
     */
    List<MediaUser> users;

    protected MediaSessionManager() {
        mediaRoom = new MediaRoom();
        strategyDispenser = new MediaStrategyDispenser();
        users = new ArrayList<MediaUser>();
    }

    public MediaUser createUser(String aUserName, String aIdentifier) {
        log.info("createUser aUserName=" + aUserName + " aIdentifier=" + aIdentifier);
        MediaUser newUser = mediaRoom.createUser(aUserName);
        // A null result from the room is returned without being tracked.
        if (newUser != null) {
            newUser.putValue("identifier", aIdentifier);
            users.add(newUser);
        }
        return newUser;
    }

    public boolean enterRoom(MediaRoomEnterInfo aMediaRoomEnterInfo) {
        log.info("enterAVRoom aMediaRoomEnterInfo=" + aMediaRoomEnterInfo);
        boolean isOK = mediaRoom.enterRoom(aMediaRoomEnterInfo);
        return isOK;
    }

    public void exitRoom(boolean aIsFastSwitch) {
        log.info("exitAVRoom bFastSwitch=" + aIsFastSwitch);
        mediaRoom.exitRoom(Boolean.valueOf(aIsFastSwitch));
    }

    public boolean deleteUser(MediaUser aUser) {
        log.info("deleteUser user=" + aUser);

        boolean isOK = false;
        if (aUser != null) {
            // The user leaves the local list before the room call, so it is untracked even if the
            // room's deleteUser returns false. A null user returns false without calling the room.
            users.remove(aUser);

            isOK = mediaRoom.deleteUser(aUser);
        }

        return isOK;
    }

    public MediaUser getUserByIdentifier(String aIdentifier) {
        MediaUser aUser = null;
        Iterator<MediaUser> iterator = users.iterator();
        while (iterator.hasNext()) {
            aUser = iterator.next();
            // Each user's stored identifier is queried by key and compared case-insensitively.
            // aIdentifier must not be null.
            MediaArray aStrKeyArray = new MediaArray();
            aStrKeyArray.add("identifier");
            String tmpIdentifier_ = aUser.queryDictionary(aStrKeyArray).get("identifier").toString();
            if (aIdentifier.equalsIgnoreCase(tmpIdentifier_)) {
                return aUser;
            }
        }

        // No user matched, so the method logs and returns null.
        log.error("getUserWithIdentifier aIdentifier=" + aIdentifier + " aUser=" + null);
        return null;
    }

    public void updateBusinessInfo(MediaBusinessInfo info) {
        log.info("changeAVControlRole updateBusinessInfo changeRole info=" + info);
        strategyDispenser.updateStrategy(info, null);
    }

    public void changeSceneType(int aSceneType) {
        log.error("changeAVControlRole updateBusinessInfo changeRole aSceneType=" + aSceneType);
        // Keeps the current role from the helper and swaps in only the new scene type.
        MediaBusinessInfo info = new MediaBusinessInfo(PEOpensdkHelperForNow.RoomCtrl.getCurrentRole(), aSceneType);
        strategyDispenser.updateStrategy(info, null);
    }

    public String getMediaRole() {
        log.info(" getMediaRole");
        String role = strategyDispenser.getStrategyInfo().role;

        log.info(" getMediaRole nRole=" + role);
        return role;
    }
}
