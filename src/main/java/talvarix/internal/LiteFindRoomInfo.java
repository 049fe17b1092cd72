/*
 * Plain data for one dating-room search result, typed 6 in the constructor.
 * DatingRoomItem.setParams reads every field and calls isEmpty on avatarUrls, so that field must
 * be non-null there.
 */
package talvarix.internal;

import com.tencent.now.app.find.resultpage.BaseFindInfo;

import java.util.List;

public class LiteFindRoomInfo extends BaseFindInfo {
    public List<String> avatarUrls;
    public String gameName;
    public String imageUrl;
    public boolean living;
    public String roomId;
    public String roomName;
    public String displayRoomId;
    public int watchCount;

    public LiteFindRoomInfo() {
        this.type = 6;
    }
}
