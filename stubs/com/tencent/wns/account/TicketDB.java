// Stands in for the WNS SDK's TicketDB (com.tencent.wns.account.TicketDB, the maker's SDK): the WNS tickets
// stored per user id. The stand-in keeps them in memory.
package com.tencent.wns.account;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class TicketDB {
    private static final Map<Long, byte[]> tickets = new ConcurrentHashMap<Long, byte[]>();

    public static void a(long uid, byte[] ticket) {
        tickets.put(uid, ticket);
    }

    /** Deletes the ticket of this user. */
    public static void d(long uid) {
        tickets.remove(uid);
    }
}
