/*
 * Declares an empty class with no fields or methods.
 */
package com.tencent.hy.module.login;

public class LoginConstants {

}
