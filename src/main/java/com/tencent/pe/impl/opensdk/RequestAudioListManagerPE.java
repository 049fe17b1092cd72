/*
 * Holds process-wide audio-list state for the open SDK and forwards audio-list requests to the
 * room of the current AVContext. start re-sends the stored user set when a room exists and the set
 * is non-empty. cancelAudioList asks the room to cancel its audio list. Both calls do nothing to
 * the room when no context or room is present.
 */
package com.tencent.pe.impl.opensdk;

import com.cyvalix.OpenSdkMedia;
import com.tencent.av.sdk.AVContext;
import com.tencent.av.sdk.AVRoomMulti;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class RequestAudioListManagerPE {
    /**
     * volatile lets the double-checked lock in getInstance publish a fully built instance to other
     * threads.
     */
    private static volatile RequestAudioListManagerPE instance = null;
    final Logger logger = LoggerFactory.getLogger("MediaSdk|" + RequestAudioListManagerPE.class.getName());
    private List<String> audioList = new ArrayList<>();
    private boolean listEnabled = true;
    private boolean listPending = false;
    private Set<String> audioUserSet = new HashSet<>();

    private RequestAudioListManagerPE(){
    }

    public static RequestAudioListManagerPE getInstance() {
        if (instance == null) {
            synchronized (RequestAudioListManagerPE.class) {
                if (instance == null) {
                    instance = new RequestAudioListManagerPE();
                }
            }
        }
        return instance;
    }

    /**
     * Turns the list on; the users already asked for are requested of the room again.
     */
    public void start(){
        logger.info("start");
        listEnabled = true;
        AVContext avContext= OpenSdkMedia.getInstance().getAVContext();
        // Nothing is sent when there is no room or the set is empty, but listEnabled has already
        // been set true.
        if (avContext!=null && avContext.getRoom()!=null && !audioUserSet.isEmpty())
        {
            avContext.getRoom().requestAudioList(audioUserSet.toArray(new String[0]));
        }
    }

    public  void cancelAudioList(){
        logger.info("cancelAudioList");
        AVContext avContext= OpenSdkMedia.getInstance().getAVContext();
        if (avContext!=null)
        {
            AVRoomMulti room = avContext.getRoom();
            if (room!=null)
            {
                logger.info("room cancelAudioList");
                room.cancelAudioList();
            }
        }
    }
}
