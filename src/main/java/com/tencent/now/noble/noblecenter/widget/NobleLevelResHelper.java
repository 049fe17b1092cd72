/*
 * Maps a noble level to its icon drawable. Only the levels 5, 10, 20, 30, 40, 50 and 60 have an
 * icon; any other level returns 0 rather than throwing.
 */
package com.tencent.now.noble.noblecenter.widget;

import com.tencent.now.noble.R;

public class NobleLevelResHelper {
  public static int getLevelIconRes(int level) {
    int res;
    switch (level) {
      case 5:
        res = R.drawable.xuantie;
        break;
      case 10:
        res = R.drawable.qingtong;
        break;
      case 20:

        res = R.drawable.baiyin;
        break;
      case 30:
        res = R.drawable.huangjin;
        break;
      case 40:
        res = R.drawable.bojin;
        break;
      case 50:
        res = R.drawable.zuanshi;
        break;
      case 60:
        res = R.drawable.xingzuan;
        break;
      default:
        res = 0;
    }
    return res;
  }

}
