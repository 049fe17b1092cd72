/*
 * Empty class with no fields or methods, used only as a type.
 */
package com.tencent.hy.kernel.net;

public class ChannelChangeEvent {

}
