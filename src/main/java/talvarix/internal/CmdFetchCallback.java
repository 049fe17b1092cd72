/*
 * Receives the HTTP result for one command-fetch request and passes the code and body, with the
 * plugin and request it was built with, to the plugin's static dispatcher.
 */
package talvarix.internal;

import com.tencent.mtt.log.internal.http.ResultListener;
import com.tencent.mtt.log.plugin.cmdfetch.CmdFetchPlugin;

public class CmdFetchCallback implements ResultListener {
    final CmdFetchPlugin plugin;
    final CmdFetchRequest request;

    public CmdFetchCallback(CmdFetchPlugin cmdFetchPlugin, CmdFetchRequest cmdFetchRequest) {
        this.plugin = cmdFetchPlugin;
        this.request = cmdFetchRequest;
    }

    @Override
    public void onResult(int code, String data) {
        CmdFetchPlugin.dispatchFetchResult(plugin, request, code, data);
    }
}
