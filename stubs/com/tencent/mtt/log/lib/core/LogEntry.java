// Stand-in for the log SDK's core log entry type (com.tencent.mtt.log.lib.core, the maker's, served
// by no registry): the base the SDK's entry adapters and wrappers extend; no member is called.
package com.tencent.mtt.log.lib.core;

public class LogEntry {
}
