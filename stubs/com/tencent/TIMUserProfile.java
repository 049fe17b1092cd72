// Stands in for the IM SDK's TIMUserProfile (com.tencent, the maker's SDK): a user's profile.
package com.tencent;

public class TIMUserProfile {
    private String identifier = "";
    private String nickName = "";

    public String getIdentifier() {
        return identifier;
    }

    public void setIdentifier(String identifier) {
        this.identifier = identifier;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }
}
