// Stand-in for the log SDK's hook plugin logger type (com.tencent.mtt.hookplugin, the maker's,
// served by no registry): the hook plugin is handed one per tag; nothing is called on it here.
package com.tencent.mtt.hookplugin;

public interface ILogger {
}
