// Stand-in for the maker's plugin host (com.tencent.proxyinner): the event asking the plugin's host
// activity to finish. The plugin host is not part of this build, so nothing listens for it.
package com.tencent.proxyinner.activity;

public class FinishActivityEvent {
}
