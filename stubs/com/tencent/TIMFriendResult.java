// Stands in for the IM SDK's TIMFriendResult (com.tencent, the maker's SDK): the outcome of a friendship change for one user.
package com.tencent;

public class TIMFriendResult {
    private final String identifer;
    private final int status;

    public TIMFriendResult(String identifer, int status) {
        this.identifer = identifer;
        this.status = status;
    }

    public String getIdentifer() {
        return identifer;
    }

    public int getStatus() {
        return status;
    }
}
