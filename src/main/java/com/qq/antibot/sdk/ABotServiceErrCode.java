/*
 * Declares a class with no members, so it defines no codes.
 */
package com.qq.antibot.sdk;

public class ABotServiceErrCode {
}
