/*
 * Declares an empty class that holds no fields or methods.
 */
package com.tencent.now.app.room.bizplugin.minorplugin;

public class MinorConfig {

}
