package com.tencent.now.app.mainpage.logic;

/**
 * Empty interface with no methods, usable only as a type marker.
 */
public abstract interface LoadMoreListener
{
}
