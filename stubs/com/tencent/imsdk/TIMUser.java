// Stands in for the IM SDK's internal TIMUser (com.tencent.imsdk, the maker's SDK): a user id with its tiny id.
package com.tencent.imsdk;

public class TIMUser {
    private String identifier = "";
    private long tinyId;

    public TIMUser() {
    }

    public TIMUser(String identifier, long tinyId) {
        this.identifier = identifier;
        this.tinyId = tinyId;
    }

    public String getIdentifier() {
        return identifier;
    }

    public long getTinyId() {
        return tinyId;
    }
}
