// Stand-in for the media-group SDK (com.avunisol, the audio-video engine's group layer, not served): a plain local
// group of media users that lets the app's dating-room media code run; no native engine.
package com.avunisol.mediaevent;

/**
 * Asks the listeners to work the roles of the group out again (a member left).
 */
public class MediaEventRecalcRole {
}
