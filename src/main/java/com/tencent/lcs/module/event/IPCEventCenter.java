/*
 * Keeps, for each event name, the set of process names registered for it. Requests without an
 * event name in their bundle are dropped before any sub-command is looked at. The registration map
 * lives only in memory and is shared by process and post, both of which synchronize on it. post
 * copies the target set under the lock and sends outside it.
 */
package com.tencent.lcs.module.event;

import android.content.Context;
import android.os.Bundle;

import com.tencent.component.interfaces.account.Account;
import com.tencent.lcs.core.LcsRuntime;
import com.tencent.lcs.core.LcsRuntimeComponent;
import com.tencent.lcs.service.reqrsp.ClientRequest;
import com.tencent.lcs.service.reqrsp.ToService;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Events between processes (module 8): a client registers (sub-command 0) or unregisters (1) an
 * event name; a post (2) is sent as notification 8 to every process that registered its name.
 */
public class IPCEventCenter implements LcsRuntimeComponent, ClientRequest {

    /**
     * Maps each event name to the source process names registered for it. A HashSet keeps one
     * entry even if a process registers twice. Unregistering leaves an empty set in the map rather
     * than removing the key.
     */
    final Map<String, Set<String>> registered = new HashMap<String, Set<String>>();
    Account account;

    @Override
    public int what() {
        return 8;
    }

    @Override
    public void process(ToService service) {
        // A null bundle or a missing KEY_EVENT ends the request with no reply.
        String event = service.data == null ? null : service.data.getString("KEY_EVENT");
        if (event == null) {
            return;
        }
        // Sub-commands other than 0 to 2 are ignored, and none of the three sends a response to
        // the requester.
        switch (service.cmd) {
            case 0:
                synchronized (registered) {
                    Set<String> processes = registered.get(event);
                    if (processes == null) {
                        processes = new HashSet<String>();
                        registered.put(event, processes);
                    }
                    processes.add(service.source);
                }
                break;
            case 1:
                synchronized (registered) {
                    Set<String> processes = registered.get(event);
                    if (processes != null) {
                        processes.remove(service.source);
                    }
                }
                break;
            case 2:
                // The event also reaches the posting process itself if that process registered the
                // name.
                post(service.source, event, service.data);
                break;
        }
    }

    /**
     * Sends the event to every process that registered it.
     */
    public void post(String from, String event, Bundle data) {
        // Copies the bundle so the caller's instance is left untouched. KEY_EVENT is then
        // overwritten with the event name.
        Bundle bundle = data != null ? new Bundle(data) : new Bundle();
        bundle.putString("KEY_EVENT", event);
        Set<String> targets;
        synchronized (registered) {
            Set<String> processes = registered.get(event);
            // A snapshot of the targets lets sendToClient run without holding the lock, and
            // concurrent register or unregister calls cannot disturb this loop.
            targets = processes == null ? new HashSet<String>() : new HashSet<String>(processes);
        }
        for (String process : targets) {
            LcsRuntime.getInstance().sendToClient(process, 8, bundle);
        }
    }

    @Override
    public void setAccount(Account account) {
        this.account = account;
    }

    @Override
    public void onCreate(Context context) {
    }

    @Override
    public void onDestroy() {
    }
}
