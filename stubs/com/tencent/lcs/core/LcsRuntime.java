// Stands in for the LCS service library's LcsRuntime (the maker's SDK): the LCS service's module registry.
// It creates each module once, hands each client request to the module it names (ToService.what), and sends
// replies and notifications back to the registered client processes.
package com.tencent.lcs.core;

import android.content.Context;
import android.os.Bundle;
import android.os.RemoteException;

import com.tencent.component.core.runtime.impl.RuntimeComponent;
import com.tencent.lcs.service.reqrsp.ClientRequest;
import com.tencent.lcs.service.reqrsp.FromService;
import com.tencent.lcs.service.reqrsp.ILcsResponse;
import com.tencent.lcs.service.reqrsp.ToService;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The components map keeps creation order, and dispatch hands a request only to the first module
 * whose what() matches, dropping it silently when none does. The maps are copied under the lock so
 * that module and client callbacks run unlocked. A client whose onResponse throws RemoteException
 * is removed from the registry.
 */
public class LcsRuntime {

    private static final LcsRuntime INSTANCE = new LcsRuntime();

    private final Map<Class<?>, Object> components = new LinkedHashMap<Class<?>, Object>();
    private final Map<String, ILcsResponse> clients = new LinkedHashMap<String, ILcsResponse>();
    private Context context;

    public static LcsRuntime getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        this.context = context;
    }

    @SuppressWarnings("unchecked")
    public synchronized <T> T getComponent(Class<T> cls) {
        Object component = components.get(cls);
        if (component == null) {
            try {
                component = cls.getDeclaredConstructor().newInstance();
            } catch (ReflectiveOperationException e) {
                throw new RuntimeException("can't create lcs component " + cls.getName(), e);
            }
            components.put(cls, component);
            if (component instanceof LcsRuntimeComponent) {
                ((LcsRuntimeComponent) component).onCreate(context);
            }
            if (component instanceof RuntimeComponent) {
                ((RuntimeComponent) component).onCreate(context);
            }
        }
        return (T) component;
    }

    public synchronized void registerClient(String processName, ILcsResponse client) {
        clients.put(processName, client);
    }

    public void dispatch(ToService request) {
        List<Object> all;
        synchronized (this) {
            all = new ArrayList<Object>(components.values());
        }
        for (Object component : all) {
            if (component instanceof ClientRequest && ((ClientRequest) component).what() == request.what) {
                ((ClientRequest) component).process(request);
                return;
            }
        }
    }

    /** Answers one client request. */
    public void sendResponse(ToService request, Bundle data) {
        FromService response = new FromService();
        response.cmd = request.what;
        response.seq = request.seq;
        response.data = data;
        ILcsResponse client;
        synchronized (this) {
            client = clients.get(request.source);
        }
        deliver(client, response);
    }

    /** Sends a notification of kind cmd to one client process, or to all of them when uuid is null. */
    public void sendToClient(String uuid, int cmd, Bundle data) {
        List<ILcsResponse> targets = new ArrayList<ILcsResponse>();
        synchronized (this) {
            if (uuid == null) {
                targets.addAll(clients.values());
            } else if (clients.get(uuid) != null) {
                targets.add(clients.get(uuid));
            }
        }
        for (ILcsResponse client : targets) {
            FromService notification = new FromService();
            notification.cmd = cmd;
            notification.data = data;
            deliver(client, notification);
        }
    }

    private void deliver(ILcsResponse client, FromService service) {
        if (client == null) {
            return;
        }
        try {
            client.onResponse(service);
        } catch (RemoteException e) {
            synchronized (this) {
                clients.values().remove(client);
            }
        }
    }
}
