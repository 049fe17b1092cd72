/*
 * Turns the given container into the entry to the link-mic list. It clears the container, adds one
 * centered white label and opens the list on click. The label shows the total waiting count of the
 * current game, and the waiting-list observer rewrites it on every change. The waiting list is
 * looked up once, in the constructor. release removes the click listener and the observer.
 */
package com.tencent.now.od.ui.game.fmgame.controller;

import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tencent.now.od.logic.game.abstractgame.IGame;
import com.tencent.now.od.logic.game.abstractgame.IVipWaitingList;
import com.tencent.now.od.logic.kernel.roommgr.ODRoom;
import com.tencent.now.od.ui.game.fmgame.fragment.LinkMicListFragmentKt;

/**
 * 电台的连麦列表入口：显示排麦人数，点一下打开连麦列表。
 */
public class LinkMicListEntryController {

  private final ViewGroup entry;
  private final TextView entryText;
  private IVipWaitingList waitingList;

  private final IVipWaitingList.IVipWaitingListObserver waitingObserver = new IVipWaitingList.IVipWaitingListObserver() {
    @Override
    public void onWaitingListChanged() {
      update();
    }
  };

  public LinkMicListEntryController(ViewGroup entry) {
    this.entry = entry;
    // Existing children are cleared, so the label is the container's only child.
    entry.removeAllViews();
    entryText = new TextView(entry.getContext());
    entryText.setTextColor(Color.WHITE);
    entryText.setGravity(Gravity.CENTER);
    entry.addView(entryText);
    entry.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        LinkMicListFragmentKt.showLinkMicList();
      }
    });
    // With no current game, no observer is added and the label stays at its bare text.
    IGame game = ODRoom.getDefaultRoom().getGame();
    if (game != null) {
      waitingList = game.getWaitingList();
    }
    if (waitingList != null) {
      waitingList.getObManager().addObserver(waitingObserver);
    }
    update();
  }

  private void update() {
    int count = waitingList == null ? 0 : waitingList.getTotalWaitingCount();
    // Example: 3 waiting users show the label with "(3)" appended; a count of 0, or no list, shows
    // the bare label.
    entryText.setText(count > 0 ? "连麦列表 (" + count + ")" : "连麦列表");
  }

  public void release() {
    entry.setOnClickListener(null);
    if (waitingList != null) {
      waitingList.getObManager().removeObserver(waitingObserver);
    }
  }
}
