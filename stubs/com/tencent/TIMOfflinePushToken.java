// Stands in for the IM SDK's TIMOfflinePushToken (com.tencent, the maker's SDK): the device's push token for one push service.
package com.tencent;

public class TIMOfflinePushToken {
    private String token = "";
    private long bussid;

    public void setToken(String token) {
        this.token = token;
    }

    public String getToken() {
        return token;
    }

    public void setBussid(long bussid) {
        this.bussid = bussid;
    }

    public long getBussid() {
        return bussid;
    }
}
