// Stands in for the Midas billing SDK's IAPMidasPayCallBack (the maker's SDK).
package com.tencent.midas.api;

public interface IAPMidasPayCallBack {

    void MidasPayCallBack(APMidasResponse response);

    void MidasPayNeedLogin();
}
