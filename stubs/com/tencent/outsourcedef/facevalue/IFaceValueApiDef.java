// Stand-in for the maker's outsource definitions: the private message service the app publishes.
package com.tencent.outsourcedef.facevalue;

import com.tencent.outsourcedef.model.NewRecentMessage;
import com.torbenex.Outsourceable;
import com.torbenex.Tuple;

public interface IFaceValueApiDef extends Outsourceable {
  void getConversationMessage(Long id, Tuple<NewRecentMessage> result);

  void loadConversations();
}
