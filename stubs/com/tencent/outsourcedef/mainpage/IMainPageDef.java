// Stand-in for the maker's outsource definitions: the main page service, found through the runtime registry.
package com.tencent.outsourcedef.mainpage;

import com.torbenex.Outsourceable;

public interface IMainPageDef extends Outsourceable {
}
