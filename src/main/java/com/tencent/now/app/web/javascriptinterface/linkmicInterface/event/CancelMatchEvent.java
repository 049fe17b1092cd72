/*
 * Empty marker event that cancelMatch posts through EventCenter before closing.
 */
package com.tencent.now.app.web.javascriptinterface.linkmicInterface.event;

public class CancelMatchEvent {
}
