/*
 * Carries one text value as recyclable handler parameters: toString returns the text and reset
 * empties it.
 */
package com.tencent.avflow.core.handler;

import com.tencent.avflow.data.IRecycle;

public class StringParams implements IParams, IRecycle {

    private String text = "";

    public StringParams setText(String text) {
        this.text = text;
        return this;
    }

    @Override
    public void reset() {
        text = "";
    }

    @Override
    public String toString() {
        return text;
    }
}
