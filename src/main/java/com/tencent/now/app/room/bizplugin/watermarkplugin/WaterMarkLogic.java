/*
 * Shows or hides the room's watermark image and, while initialized, registers an extension under
 * the key waterMarkPointID. When the extension is processed, it reads an optional
 * onLayoutChangeListener from the data. It then attaches a one-shot layout listener to the
 * watermark view that forwards the next layout change and removes itself. unInit removes the same
 * extension instance that init registered.
 */
package com.tencent.now.app.room.bizplugin.watermarkplugin;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.tencent.component.core.extension.ExtensionBaseImpl;
import com.tencent.component.core.extension.ExtensionCenter;
import com.tencent.component.core.extension.ExtensionData;
import com.tencent.hy.common.utils.BasicUtils;
import com.tencent.now.app.room.framework.BaseRoomLogic;
import com.tencent.now.app.videoroom.logic.RoomContext;
import com.tencent.room.R;

public class WaterMarkLogic extends BaseRoomLogic
{
  ImageView watermarkView;
  final String pointIdKey = "waterMarkPointID";

  ExtensionBaseImpl pointExtension;

  @Override
  public void init(Context paramContext, RoomContext paramRoomContext)
  {
    super.init(paramContext, paramRoomContext);
    // setWatermarkVisible and the extension both dereference watermarkView, so init must run
    // before either is used.
    this.watermarkView = ((ImageView)findViewById(R.id.watermark));
    this.pointExtension = new ExtensionBaseImpl()
    {
      @Override
      public void onCreate(Context paramAnonymousContext)
      {
      }

      @Override
      public void onDestroy()
      {
      }

      @Override
      public void process(ExtensionData paramAnonymousExtensionData)
      {
        // The listener from the data may be null; the wrapper still removes itself after the first
        // layout change.
        final View.OnLayoutChangeListener layoutListener = (View.OnLayoutChangeListener)paramAnonymousExtensionData.get("onLayoutChangeListener");
        WaterMarkLogic.this.watermarkView.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
          @Override
          public void onLayoutChange(View paramAnonymous2View, int paramAnonymous2Int1, int paramAnonymous2Int2, int paramAnonymous2Int3, int paramAnonymous2Int4, int paramAnonymous2Int5, int paramAnonymous2Int6, int paramAnonymous2Int7, int paramAnonymous2Int8) {
            if (layoutListener != null) {
              layoutListener.onLayoutChange(paramAnonymous2View, paramAnonymous2Int1, paramAnonymous2Int2, paramAnonymous2Int3, paramAnonymous2Int4, paramAnonymous2Int5, paramAnonymous2Int6, paramAnonymous2Int7, paramAnonymous2Int8);
            }

            // Removing itself after forwarding limits each process call to one forwarded layout
            // change; a second process call adds a second wrapper.
            WaterMarkLogic.this.watermarkView.removeOnLayoutChangeListener(this);
          }
        });
      }
    };
    // The literal key matches pointIdKey and must equal the one passed to removeExtension in
    // unInit.
    ExtensionCenter.addExtension("waterMarkPointID", this.pointExtension);
  }

  @Override
  public void unInit()
  {
    ExtensionCenter.removeExtension("waterMarkPointID", this.pointExtension);
    super.unInit();
  }

  /**
   * true always shows the view; false gives 0 (VISIBLE) in a test environment and 8 (GONE)
   * otherwise, so in tests the watermark stays visible.
   */
  public void setWatermarkVisible(boolean paramBoolean) {
    if (paramBoolean) {
      this.watermarkView.setVisibility(View.VISIBLE);
    } else {
      int i;
      if (BasicUtils.isTestEnvironment())
        i = 0;
      else {
        i = 8;
      }
      this.watermarkView.setVisibility(i);
    }
  }
}
