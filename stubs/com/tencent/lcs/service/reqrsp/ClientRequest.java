// Stands in for the LCS service library's ClientRequest (the maker's SDK): a service module that handles the
// client requests addressed to it (ToService.what == what()).
package com.tencent.lcs.service.reqrsp;

public interface ClientRequest {

    int what();

    void process(ToService request);
}
