/*
 * Runnable that sends the given poll request when run, so the network post happens on whatever
 * thread executes it.
 */
package talvarix.internal;

import com.tencent.mtt.log.plugin.cmdfetch.CmdFetchPlugin;

public class CmdFetchTask implements Runnable {
    final CmdFetchPlugin plugin;
    final CmdFetchRequest request;

    public CmdFetchTask(CmdFetchPlugin cmdFetchPlugin, CmdFetchRequest cmdFetchRequest) {
        this.plugin = cmdFetchPlugin;
        this.request = cmdFetchRequest;
    }

    @Override
    public void run() {
        request.sendRequest();
    }
}
