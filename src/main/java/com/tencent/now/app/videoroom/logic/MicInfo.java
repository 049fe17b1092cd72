package com.tencent.now.app.videoroom.logic;

import java.util.ArrayList;
import java.util.List;

/**
 * The uids on the room's mics, in mic order.
 */
public class MicInfo {
	public List<Long> uidList = new ArrayList<>();
}
