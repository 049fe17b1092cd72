/*
 * Holds a list of services that subclasses fill, finds one by name and tears them all down.
 * Subclasses also handle string service events.
 */
package com.tencent.extroom.room.service.basicservice;

import com.tencent.hy.common.utils.StringUtil;

import java.util.ArrayList;
import java.util.Iterator;

public abstract class BaseServiceCenter {
    protected ArrayList<IServices> services = new ArrayList<>();

    public abstract void onServiceEvent(String event);

    /**
     * Destroys each service in list order, then nulls the list. Later lookups return null, and a
     * second release does nothing.
     */
    public void releaseServices() {
        if (this.services != null) {
            Iterator<IServices> it = this.services.iterator();
            while (it.hasNext()) {
                it.next().destroy();
            }
            this.services.clear();
            this.services = null;
        }
    }

    /**
     * Returns the first service whose name equals the argument. A blank name, a released list or
     * no match all give null.
     */
    public IServices getServiceByName(String serviceName) {
        if (this.services != null && !StringUtil.isBlank(serviceName)) {
            Iterator<IServices> it = this.services.iterator();
            while (it.hasNext()) {
                IServices next = it.next();
                if (next.getServiceName() != null && serviceName.equals(next.getServiceName())) {
                    return next;
                }
            }
            return null;
        }
        return null;
    }
}
