/*
 * Holds the guid and the command list carried in a poll response.
 */
package talvarix.internal;

import java.util.List;

public class CmdFetchData {
    public List cmdList;
    String guid;

    CmdFetchData(String id, List list) {
        this.guid = id;
        this.cmdList = list;
    }
}
