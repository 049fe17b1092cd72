/*
 * Empty event type with no fields or methods, so only its type can carry meaning.
 */
package com.tencent.now.app.videoroom.logic;

public class OpenFansGroupDialogEvent {

}
