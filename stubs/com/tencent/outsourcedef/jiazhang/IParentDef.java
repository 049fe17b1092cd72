// Stand-in for the maker's outsource definitions: the parent (minor protection) service the app publishes.
package com.tencent.outsourcedef.jiazhang;

import com.torbenex.Outsourceable;
import com.torbenex.Tuple;

public interface IParentDef extends Outsourceable {
  void initQuery();

  void queryLastestStatus();

  void getForbiddenState(Tuple<Boolean> forbiddenState);
}
