/*
 * Declares an empty class with no fields or methods.
 */
package com.tencent.now.app.room.bizplugin.nobleinfoplugin.data;

public class NobleSeatConstant {
}
