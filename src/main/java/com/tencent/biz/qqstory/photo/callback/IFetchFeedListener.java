/*
 * Callback that receives the string result of a feed fetch.
 */
package com.tencent.biz.qqstory.photo.callback;

public abstract interface IFetchFeedListener
{
  public abstract void onComplete(String result);
}
