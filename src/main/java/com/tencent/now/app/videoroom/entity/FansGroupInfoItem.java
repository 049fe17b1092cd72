/*
 * Serializable record of an anchor's fan group: anchor uin, group name, and the group-level medal
 * id and level.
 */
package com.tencent.now.app.videoroom.entity;

import java.io.Serializable;

public class FansGroupInfoItem implements Serializable{

	public long anchor_uin;			// 主播uin

	public String group_name;		// 主播团名

	public int level;				// 团级别的勋章等级

	public int medal_id;			// 团级别的勋章id

}
