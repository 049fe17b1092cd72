/*
 * Empty marker interface that declares no methods to implement.
 */
package com.tencent.now.app.room.framework;

public interface IObjectDestroyable {
}
