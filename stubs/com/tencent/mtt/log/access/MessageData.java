// Stand-in for the log SDK's short message report (com.tencent.mtt.log.access, the maker's SDK,
// served by no registry): who, where, what kind and the message text.
package com.tencent.mtt.log.access;

public class MessageData {
    public String user;
    public String location;
    public String type;
    public String message;

    public String getMessage() {
        return message;
    }
}
