/*
 * Base for commands carrying an id and a boolean result; toString prints both.
 */
package com.tencent.mainpageshortvideo.shortvideo.framework;

/**
 * cmd基类
 */
public abstract class BaseShortVideoUICmd {
    public int cmdId;
    public boolean boolResult = false;

    @Override
    public String toString() {
        return "{ cmd is " + cmdId + ", boolResult is" + boolResult + " }";
    }
}
