/*
 * Binds a flat list of LinkMicData rows to a RecyclerView. A WaitingHeader row shows the count,
 * and every other row is cast to WaitingListData and shows a name plus an optional action. Both
 * kinds use the same two-TextView row built in code, read back by child index at bind time.
 * Clicking the action asks the current game's operator to move that user onto the mic and shows a
 * toast only on failure. setItems replaces the whole list and refreshes every row, but skips this
 * when the new list equals the old one.
 */
package com.tencent.now.od.ui.game.fmgame.fragment;

import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.now.app.misc.ui.UIUtil;
import com.tencent.now.od.logic.game.abstractgame.IGame;
import com.tencent.now.od.logic.game.abstractgame.IGameOperator;
import com.tencent.now.od.logic.kernel.roommgr.ODRoom;

import java.util.ArrayList;
import java.util.List;

/**
 * 连麦列表：排麦人数一行（WaitingHeader），然后每个排麦的人一行（WaitingListData）；
 * 能操作的人（主播）在每行有“上麦”按钮，把这个人抱上麦。
 */
public class LinkMicListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

  private static final int TYPE_HEADER = 0;
  private static final int TYPE_USER = 1;

  private final List<LinkMicData> items = new ArrayList<>();

  public void setItems(List<LinkMicData> newItems) {
    // List.equals compares the rows pairwise with their own equals, so a rebuilt list skips the
    // refresh only if every row compares equal.
    if (!items.equals(newItems)) {
      items.clear();
      items.addAll(newItems);
      // Every row is redrawn; no per-row changes are reported.
      notifyDataSetChanged();
    }
  }

  @Override
  public int getItemViewType(int position) {
    // Any row that is not a WaitingHeader counts as a user row.
    return items.get(position) instanceof WaitingHeader ? TYPE_HEADER : TYPE_USER;
  }

  @Override
  public int getItemCount() {
    return items.size();
  }

  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    LinearLayout row = new LinearLayout(parent.getContext());
    row.setOrientation(LinearLayout.HORIZONTAL);
    row.setGravity(Gravity.CENTER_VERTICAL);
    // Padding is given in raw pixels, not dp.
    row.setPadding(30, 16, 30, 16);
    TextView text = new TextView(parent.getContext());
    text.setTextColor(Color.DKGRAY);
    row.addView(text, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
    TextView action = new TextView(parent.getContext());
    action.setText("上麦");
    action.setTextColor(Color.rgb(0xFF, 0x6F, 0xA3));
    row.addView(action);
    row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
        ViewGroup.LayoutParams.WRAP_CONTENT));
    // ViewHolder is abstract, hence the empty anonymous subclass; the views are found again by
    // child index when binding.
    return new RecyclerView.ViewHolder(row) {
    };
  }

  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    LinearLayout row = (LinearLayout) holder.itemView;
    // Child 0 is the text and child 1 the action, in the order onCreateViewHolder added them.
    TextView text = (TextView) row.getChildAt(0);
    TextView action = (TextView) row.getChildAt(1);
    LinkMicData item = items.get(position);
    if (item instanceof WaitingHeader) {
      text.setText("排麦中 " + ((WaitingHeader) item).getCount() + " 人");
      // The header never shows the action, and user rows set its visibility again on every bind.
      action.setVisibility(View.GONE);
      return;
    }
    final WaitingListData user = (WaitingListData) item;
    text.setText(user.getName());
    // canOperate is the same for every row: LinkMicListDataUpdater sets it from whether the
    // current user is the dating host.
    action.setVisibility(user.getCanOperate() ? View.VISIBLE : View.GONE);
    // A new listener on each bind captures this row's user, so a recycled view never acts on the
    // user it showed before.
    action.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        IGame game = ODRoom.getDefaultRoom().getGame();
        // The game and operator are looked up at click time, so the click does nothing when there
        // is no game or operator.
        if (game != null && game.getGameOperator() != null) {
          game.getGameOperator().pushToMic(user.getUId(), new IGameOperator.IOperateResultListener() {
            @Override
            public void onOperateResult(boolean isSuccess, int errCode, String errMsg) {
              if (!isSuccess) {
                // Failure shows the server message, or a fixed fallback when it is null or empty.
                UIUtil.showToast(errMsg != null && errMsg.length() > 0 ? errMsg : "上麦失败", false);
              }
            }
          });
        }
      }
    });
  }
}
