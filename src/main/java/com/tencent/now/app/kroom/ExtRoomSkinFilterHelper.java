/*
 * Listens for face-filter requests and shows a filter panel for each one, wired to the request's
 * skin-degree listener. release removes the registered handler.
 */
package com.tencent.now.app.kroom;

import android.app.FragmentTransaction;

import com.tencent.component.core.event.EventCenter;
import com.tencent.component.core.event.Eventor;
import com.tencent.component.core.event.impl.OnEvent;
import com.tencent.component.interfaces.av.AVPlayer;
import com.tencent.extroom.roomframework.event.ShowFaceFilterEvent;
import com.tencent.misc.widget.BottomHeightEvent;
import com.tencent.now.app.videoroom.AnchorFaceFilterFragment;

public class ExtRoomSkinFilterHelper {
  private Eventor eventor = new Eventor();

  public ExtRoomSkinFilterHelper() {
    // The handler is registered in the constructor and stays active until release is called. Each
    // received object is cast to ShowFaceFilterEvent.
    eventor.addOnEvent(new OnEvent() {
      @Override
      public void onRecv(Object object) {
        showFaceFilter((ShowFaceFilterEvent)object);
      }

      public void showFaceFilter(ShowFaceFilterEvent event) {
        AnchorFaceFilterFragment roomFilterFragment = new AnchorFaceFilterFragment();
        roomFilterFragment.setPlayer((AVPlayer)null);
        roomFilterFragment.setSkinDegreeListener(event.skinDegreeListener);
        try {
          roomFilterFragment.show(event.fragmentManager, "FaceFilterFragment");
          // This event is posted only when show returns normally. The fallback below adds the
          // fragment but does not post it.
          EventCenter.post(new BottomHeightEvent(80, Boolean.FALSE));
        } catch (IllegalStateException e) {
          // Showing failed after state was saved, so commit allowing state loss
          FragmentTransaction ft = event.fragmentManager.beginTransaction();
          ft.add(roomFilterFragment, "FaceFilterFragment");
          ft.commitAllowingStateLoss();
        }
      }
    });
  }

  public void release() {
    eventor.removeAll();
  }
}
