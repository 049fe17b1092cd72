/*
 * Callback that receives the resolved page URL and a load mode.
 */
package com.tencent.offline.component.urltransfer;

public interface IUrlTransferListener {

    public void onTransfer(String newUrl, int loadMode);
}
