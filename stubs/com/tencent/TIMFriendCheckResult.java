// Stands in for the IM SDK's TIMFriendCheckResult (com.tencent, the maker's SDK): the relation found for one user.
package com.tencent;

public class TIMFriendCheckResult {
    private final String identifier;
    private final int status;

    public TIMFriendCheckResult(TIMFriendResult result) {
        this.identifier = result.getIdentifer();
        this.status = result.getStatus();
    }

    public String getIdentifier() {
        return identifier;
    }

    public int getStatus() {
        return status;
    }
}
