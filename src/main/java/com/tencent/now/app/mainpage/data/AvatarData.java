/*
 * Empty class with no fields or methods.
 */
package com.tencent.now.app.mainpage.data;

public class AvatarData {
}
