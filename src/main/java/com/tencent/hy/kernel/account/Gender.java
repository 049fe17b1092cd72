/*
 * Maps sex codes 0–2 to genders, other codes to unknown.
 */
package com.tencent.hy.kernel.account;

public enum Gender {
	unknown, male, female; // 未知=0 男=1 女=2

	/**
	 * 通过i取得性别
	 */
	public static Gender valueOf(int i) {
		if (i < 0 || i >= 3)
			return unknown;
		return Gender.values()[i];
	}
}
