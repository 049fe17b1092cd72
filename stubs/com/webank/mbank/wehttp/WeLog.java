// Stand-in for the webank HTTP library's (wehttp, the maker's, served by no registry) request log
// levels.
package com.webank.mbank.wehttp;

public class WeLog {
    public enum Level {
        NONE, BASIC, HEADERS, BODY
    }
}
