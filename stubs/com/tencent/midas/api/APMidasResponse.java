// Stands in for the Midas billing SDK's APMidasResponse (the maker's SDK): the result of a pay request
// (resultCode 0 paid, 2 cancelled, anything else failed).
package com.tencent.midas.api;

public class APMidasResponse {
    public int resultCode;
    public String resultMsg = "";
    public int realSaveNum;
    public int payChannel;
    public int payState;
    public int provideState;
    public String extendInfo = "";

    public String getResultMsg() {
        return resultMsg;
    }
}
