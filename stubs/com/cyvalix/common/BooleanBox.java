// Stand-in for the media collector SDK (com.cyvalix collector/terminator/common, outside code): plain elements of the
// media group's users over the audio-video SDK stand-in; no native capture or render.
package com.cyvalix.common;

/**
 * A boolean an element writes its answer into.
 */
public class BooleanBox {
	public boolean value;
}
