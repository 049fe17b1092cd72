/*
 * A dialog with three tab buttons (blue team, red team, wealth) above a vertical list of text
 * rows. Tapping a tab records it as the current type and asks the score manager for that list,
 * using the default room's id. The manager's callback fills the list only when the returned type
 * is still current and the view still exists. The fragment is registered as a listener when its
 * view is created and removed when the view is destroyed.
 */
package com.tencent.now.od.ui.game.meleegame.billboard;

import android.app.Activity;
import android.app.DialogFragment;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.jungle.videohub.proto.nano.UserMeleeRankItem;
import com.tencent.now.app.videoroom.logic.RoomContext;
import com.tencent.now.od.logic.app.score.MeleeScoreManager;
import com.tencent.now.od.logic.kernel.roommgr.ODRoom;

import java.util.List;

/**
 * 团战榜单：蓝队榜、红队榜、财富榜三页，每页是后台返回的名次、昵称和积分。
 */
public class MeleeBillboardFragment extends DialogFragment implements MeleeScoreManager.MeleeScoreListDataCome {

  private final MeleeScoreManager scoreManager = new MeleeScoreManager();
  /**
   * Blue team is shown first. This field also filters out replies for a tab the user has since
   * left.
   */
  private MeleeScoreManager.MeleeScoreListType currentType = MeleeScoreManager.MeleeScoreListType.blueTeam;
  private LinearLayout listView;

  public static void show(Activity activity, RoomContext roomContext) {
    new MeleeBillboardFragment().show(activity.getFragmentManager(), "melee_billboard");
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    LinearLayout root = new LinearLayout(getActivity());
    root.setOrientation(LinearLayout.VERTICAL);
    LinearLayout tabs = new LinearLayout(getActivity());
    addTab(tabs, "蓝队榜", MeleeScoreManager.MeleeScoreListType.blueTeam);
    addTab(tabs, "红队榜", MeleeScoreManager.MeleeScoreListType.redTeam);
    addTab(tabs, "财富榜", MeleeScoreManager.MeleeScoreListType.wealth);
    root.addView(tabs);
    listView = new LinearLayout(getActivity());
    listView.setOrientation(LinearLayout.VERTICAL);
    root.addView(listView);
    scoreManager.addListener(this);
    // The listener is registered before the first request, so the reply to that request reaches
    // this fragment.
    request(currentType);
    return root;
  }

  private void addTab(LinearLayout tabs, String title, final MeleeScoreManager.MeleeScoreListType type) {
    Button tab = new Button(getActivity());
    tab.setText(title);
    tab.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        request(type);
      }
    });
    tabs.addView(tab, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f));
  }

  private void request(MeleeScoreManager.MeleeScoreListType type) {
    // Set before sending, so a late reply for the previous tab fails the type check in
    // onScoreListUpdated. For example, if the user taps blue and then quickly taps red, the blue
    // reply arrives while currentType is red and is dropped.
    currentType = type;
    int roomId = ODRoom.getDefaultRoom().getRoomId();
    switch (type) {
      case redTeam:
        scoreManager.requestRedScoreList(roomId);
        break;
      case wealth:
        scoreManager.requestWealthList(roomId);
        break;
      // This branch covers blueTeam as well as any type not named above.
      default:
        scoreManager.requestBlueScoreList(roomId);
        break;
    }
  }

  @Override
  public void onScoreListUpdated(List<UserMeleeRankItem> itemList, MeleeScoreManager.MeleeScoreListType type) {
    // listView is null after onDestroyView, so replies that arrive once the view is gone are
    // ignored.
    if (type != currentType || listView == null) {
      return;
    }
    listView.removeAllViews();
    // Ranks follow list order starting at 1, so the second item renders as "2  name  score".
    int rank = 1;
    for (UserMeleeRankItem item : itemList) {
      TextView row = new TextView(getActivity());
      row.setTextColor(Color.BLACK);
      row.setPadding(30, 12, 30, 12);
      row.setText(rank++ + "  " + item.name + "  " + item.score);
      listView.addView(row);
    }
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    scoreManager.removeListener(this);
    listView = null;
  }
}
