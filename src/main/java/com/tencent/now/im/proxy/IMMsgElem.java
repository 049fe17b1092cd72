package com.tencent.now.im.proxy;

/**
 * One element of an IM message; the type says which: 0 text, 1 custom data.
 */
public abstract class IMMsgElem {
    public abstract int getType();
}
