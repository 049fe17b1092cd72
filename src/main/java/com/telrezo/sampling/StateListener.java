package com.telrezo.sampling;

/**
 * Told of the states of a started risk check.
 */
public interface StateListener {
    void notifyState(int state);

    boolean isStateMatch(int event, int stateId);
}
