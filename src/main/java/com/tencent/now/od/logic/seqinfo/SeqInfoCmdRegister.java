/*
 * Static table, filled once when the class loads, mapping each object type to its push command and
 * request command; getCmdSpec returns null for unregistered types.
 */
package com.tencent.now.od.logic.seqinfo;

import android.util.SparseArray;

public class SeqInfoCmdRegister
{
	static class CmdSpec
	{
		final int pushCmd;
		final int reqCmd;
		CmdSpec(int pushCmd, int reqCmd)
		{
			this.pushCmd = pushCmd;
			this.reqCmd = reqCmd;
		}
	}

	private static SparseArray<CmdSpec> specs = new SparseArray<>(8);

	static
	{
		// Both types share one push command but use separate request commands.
		register(2, 10901, 10106);
		register(1, 10901, 10107);
	}

	private static void register(int type, int pushCmd, int reqCmd)
	{
		specs.put(type, new CmdSpec(pushCmd, reqCmd));
	}

	public static CmdSpec getCmdSpec(int type)
	{
		return specs.get(type);
	}
}
