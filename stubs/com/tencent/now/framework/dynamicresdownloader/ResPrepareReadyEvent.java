// Stand-in for the framework's dynamic resource downloader (outside code): posted on EventCenter when the offline
// resource package has been prepared in the background.
package com.tencent.now.framework.dynamicresdownloader;

public class ResPrepareReadyEvent {
}
