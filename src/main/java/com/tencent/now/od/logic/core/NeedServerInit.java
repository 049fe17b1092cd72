/*
 * Empty marker interface with no methods; implementing it adds no behaviour.
 */
package com.tencent.now.od.logic.core;

@SuppressWarnings("unused")
public interface NeedServerInit {

}
