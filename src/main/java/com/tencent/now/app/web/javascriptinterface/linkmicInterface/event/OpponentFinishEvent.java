/*
 * Empty marker event; on receiving it, BaseLinkMicJsInterface closes its container.
 */
package com.tencent.now.app.web.javascriptinterface.linkmicInterface.event;

public class OpponentFinishEvent {
}
