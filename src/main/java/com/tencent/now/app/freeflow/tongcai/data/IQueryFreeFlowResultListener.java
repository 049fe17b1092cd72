package com.tencent.now.app.freeflow.tongcai.data;

/**
 * 查询免流状态结果监听
 */
public interface IQueryFreeFlowResultListener {
  /**
   * 查询结果
   *
   * @param isFreeFlow 免流状态 true:生效中 false:未生效
   */
  void onQueryResult(boolean isFreeFlow);
}
