/*
 * Holds a privilege notice: a user uin, a special chat effect and a medal, plus a type, name and
 * description.
 */
package com.tencent.hy.module.room;

import com.tencent.ilive_special_chat_effects_svr.ilive_special_chat_effects_svr;
import com.tencent.now.app.medal.data.MedalInfo;

public class PrivilegeEvent {
	
	public long uin;
	public ilive_special_chat_effects_svr.Effect effect;
	public MedalInfo medalInfo;
	
	public int type;
	public String name;
	public String desc;

}
