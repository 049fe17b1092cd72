package com.telrezo.sampling;

/**
 * used to receive callback
 */

public interface IntEventCallback {
    /**
     * Sdk will call this callback
     * 
     * @param eventId the event id
     */
    void onEvent(int eventId);

    /**
     * Sdk will call this callback
     * 
     * @param eventId the event id
     * @param value used to supplement the information of eventId
     */
    void onEventWithValue(int eventId, int value);
}
