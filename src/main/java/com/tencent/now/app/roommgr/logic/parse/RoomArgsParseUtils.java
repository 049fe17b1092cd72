package com.tencent.now.app.roommgr.logic.parse;

/**
 * 房间参数解析
 */
public class RoomArgsParseUtils {}
