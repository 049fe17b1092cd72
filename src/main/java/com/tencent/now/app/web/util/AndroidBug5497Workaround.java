/*
 * Empty class in this package; it declares no members.
 */
package com.tencent.now.app.web.util;

public class AndroidBug5497Workaround {
}
