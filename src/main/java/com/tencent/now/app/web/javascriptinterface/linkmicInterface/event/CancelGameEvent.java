/*
 * Empty marker event that finishPk posts through EventCenter before closing.
 */
package com.tencent.now.app.web.javascriptinterface.linkmicInterface.event;

public class CancelGameEvent {
}
