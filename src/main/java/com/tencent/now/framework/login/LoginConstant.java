/*
 * Empty class with no constants or members.
 */
package com.tencent.now.framework.login;

public class LoginConstant {
}
