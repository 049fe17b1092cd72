/*
 * Empty event class with no fields or methods.
 */
package com.tencent.hy.module.room;

public class OpenMicFailEvent {
}
