/*
 * Empty class in this package; it declares no members.
 */
package com.tencent.now.app.web.javascriptinterface.linkmicInterface;

public class LinkMicJSConstants {
}
