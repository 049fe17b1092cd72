package com.tencent.now.app.mainpage.logic;

/**
 * A BaseLiteDataMgr whose loadMore and requestData do nothing, so it never loads anything on its
 * own.
 */
public class UploadVideoDataMgr extends BaseLiteDataMgr
{
  @Override
  public void loadMore()
  {
  }

  @Override
  public void requestData(int refreshType)
  {
  }
}
