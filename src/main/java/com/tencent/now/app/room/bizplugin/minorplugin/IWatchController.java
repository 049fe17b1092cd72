/*
 * Declares an interface with no methods for implementers to provide.
 */
package com.tencent.now.app.room.bizplugin.minorplugin;

public interface IWatchController {

}
