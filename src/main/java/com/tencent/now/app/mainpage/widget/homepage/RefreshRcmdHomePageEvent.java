/*
 * Marker event type carrying no data.
 */
package com.tencent.now.app.mainpage.widget.homepage;

public class RefreshRcmdHomePageEvent {

}
