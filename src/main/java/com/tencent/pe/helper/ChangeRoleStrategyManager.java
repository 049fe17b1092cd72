/*
 * Empty class with no members.
 */
package com.tencent.pe.helper;

public class ChangeRoleStrategyManager {
}
