/*
 * Empty class that declares no constants or members.
 */
package com.tencent.now.noble.medalpage.ui;

public class Constants {
}
