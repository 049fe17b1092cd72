/*
 * Empty interface with no methods to implement.
 */
package com.tencent.now.app.mainpage.logic;

public abstract interface IFollowRecv {}
