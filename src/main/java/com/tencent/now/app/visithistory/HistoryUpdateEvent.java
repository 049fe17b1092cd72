/*
 * Single shared event object that HistoryManager posts after each add, remove or clear.
 */
package com.tencent.now.app.visithistory;

public class HistoryUpdateEvent {
    private static HistoryUpdateEvent instance = new HistoryUpdateEvent();
    public static HistoryUpdateEvent getInstance() {
        return instance;
    }
}
