// Stands in for the WNS report SDK's HttpResponseData (the maker's SDK): the outcome of one HTTP request
// (errCode 0 when the request completed, httpCode the HTTP status).
package com.tencent.wns.report.common.http;

public class HttpResponseData {
    public int errCode;
    public int httpCode;
    public byte[] body;
}
