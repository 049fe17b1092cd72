/*
 * Four back-handling modes, each storing a label equal to its name.
 */
package com.webank.mbank.ccs.handler;

public enum BackType {

    back("back"),
    close("close"),
    by_h5("by_h5"),
    hidden("hidden");

    private String label;

    BackType(String label) {
        this.label = label;
    }


}
