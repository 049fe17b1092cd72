/*
 * Empty class with no fields or methods, usable only as a distinct type.
 */
package com.tencent.now.app.mainpage.data;

public class ScrollToTopData {}
