package com.tencent.now.app.videoroom.logic;

import com.tencent.now.app.room.bizplugin.landscapeplugin.webview.LandscapeWebviewDialog;

/**
 * The room's half web page in a landscape room (activity pages opened from the operating entries):
 * the landscape web panel on the right edge, with the page address in the arguments under "url".
 */
public class LinkLandHalfWebviewDialog extends LandscapeWebviewDialog {
}
