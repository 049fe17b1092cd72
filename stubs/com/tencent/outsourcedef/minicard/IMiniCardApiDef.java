// Stand-in for the maker's outsource definitions: the mini card service the app publishes.
package com.tencent.outsourcedef.minicard;

import com.torbenex.Outsourceable;

public interface IMiniCardApiDef extends Outsourceable {
  void openPMFromMiniCard(Long id, Long anchorId, Boolean isLiving, String name, Integer followState);
}
