package com.tencent.danmaku.view;

import com.tencent.danmaku.model.DanMuModel;

/**
 * Whatever shows danmaku items: DanmakuCtrl hands each new item to it.
 */
public interface IDanMuParent {
  void add(DanMuModel model);
}
