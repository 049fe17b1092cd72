package com.tencent.now.app.room.bizplugin.moreoperatorplugin;

/***
 * 打开主播tab中更多dialog
 */
public class OpenAnchorMoreDialogEvent {

}
