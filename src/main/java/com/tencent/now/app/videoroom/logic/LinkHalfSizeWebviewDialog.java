package com.tencent.now.app.videoroom.logic;

import com.tencent.now.app.web.HalfSizeWebviewDialog;

/**
 * The room's half-size web page (activity pages, the gift fragment page), opened over the room from its
 * operating entries and the gift panel.
 */
public class LinkHalfSizeWebviewDialog extends HalfSizeWebviewDialog {
}
