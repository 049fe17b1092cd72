/*
 * An empty class with no fields or methods, used only as a type.
 */
package com.tencent.component.av;

public class AVFrameEvent {
}
