// Stands in for the QQ sign-in SDK's WtTicketPromise (oicq.wlogin_sdk.request, the maker's SDK): the answer to
// a ticket refresh.
package oicq.wlogin_sdk.request;

import oicq.wlogin_sdk.tools.ErrMsg;

public interface WtTicketPromise {
    void Done(Ticket ticket);

    void Failed(ErrMsg errMsg);

    void Timeout(ErrMsg errMsg);
}
