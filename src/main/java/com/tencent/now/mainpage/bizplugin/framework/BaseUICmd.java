/*
 * Base for UI command objects, holding a command code and a boolean result that executors may set.
 */
package com.tencent.now.mainpage.bizplugin.framework;

public abstract class BaseUICmd {

    public int cmd;

    public boolean boolResult = false;

    @Override
    public String toString() {
        return "{ cmd is " + cmd + ", boolResult is" + boolResult + " }";
    }
}
