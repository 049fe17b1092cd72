/*
 * An empty class with no members.
 */
package com.tencent.now.od.logic.datareport;

public class Utils {
}
