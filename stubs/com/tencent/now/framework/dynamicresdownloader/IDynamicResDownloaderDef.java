// Stand-in for the framework's dynamic resource downloader (com.tencent.now.framework.dynamicresdownloader, outside
// code: the module that fetches the short video engine's offline .so/resource package): its definitions.
package com.tencent.now.framework.dynamicresdownloader;

public interface IDynamicResDownloaderDef {

    /** Where the resource package lies (its directory) and which version it is. */
    class ResInfo {
        public String path;
        public int version;
    }

    /** When the package may be fetched: on Wi-Fi by itself, or only when the user asks. */
    class DownloadStrategy {
        private final boolean wifiDownload;

        public DownloadStrategy(boolean wifiDownload) {
            this.wifiDownload = wifiDownload;
        }

        public boolean isWifiDownload() {
            return wifiDownload;
        }
    }
}
