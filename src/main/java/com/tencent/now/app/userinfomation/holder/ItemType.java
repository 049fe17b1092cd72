/*
 * Declares no members, so implementers gain no constants or methods.
 */
package com.tencent.now.app.userinfomation.holder;

public interface ItemType {
}
