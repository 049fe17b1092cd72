// Stand-in for the log SDK's constants (com.tencent.mtt.log.access, the maker's SDK, served by no
// registry): the name a command's source is written under in an upload's properties.
package com.tencent.mtt.log.access;

public class LogConstant {

    public static String getCommandSourceName(int source) {
        return "source_" + source;
    }
}
