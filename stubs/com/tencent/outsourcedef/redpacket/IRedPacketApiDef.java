// Stand-in for the maker's outsource definitions: the red packet service the room publishes.
package com.tencent.outsourcedef.redpacket;

import android.app.Activity;

import com.torbenex.Outsourceable;

import java.util.Map;

public interface IRedPacketApiDef extends Outsourceable {
  void showRedPacketForJs(Map<String, String> arg, Activity context);
}
