// Stand-in for the log SDK's core log source type (com.tencent.mtt.log.lib.core, the maker's, served
// by no registry): wrapped by the SDK's source adapters; no member is called.
package com.tencent.mtt.log.lib.core;

public class LogSource {
}
