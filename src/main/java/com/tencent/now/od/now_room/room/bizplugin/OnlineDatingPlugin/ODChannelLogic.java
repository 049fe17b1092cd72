/*
 * Shows the current game's name as a tappable label, but only for rooms whose type passes
 * isSupportedMode, and opens the channel picker dialog on tap. init reads the room type once,
 * registers a game observer and draws the label. Each game switch redraws the label through the
 * same updateChannelView path. unInit dismisses any dialog still attached and removes the
 * observer, so the add in init and the remove here must stay paired.
 */
package com.tencent.now.od.now_room.room.bizplugin.OnlineDatingPlugin;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.tencent.hy.kernel.net.ChannelManager;
import com.tencent.now.app.misc.ui.UIUtil;
import com.tencent.now.app.room.framework.BaseRoomLogic;
import com.tencent.now.app.videoroom.logic.RoomContext;
import com.tencent.now.od.logic.core.report.NowODDataReporter;
import com.tencent.now.od.logic.game.GameManager;
import com.tencent.now.od.logic.game.IGameManager;
import com.tencent.now.od.logic.kernel.roommgr.ODRoom;
import com.tencent.now.od.ui.common.widget.ODChannelDialog;
import com.tencent.room.R;

public class ODChannelLogic extends BaseRoomLogic{

  /**
   * 分区信息
   */
  private TextView channelView;
  private ODChannelDialog channelDialog;

  /**
   * Room type from the init arguments, read once. The game type and name, by contrast, are read
   * fresh from the default room on every update and every click.
   */
  private int gameType;

  @Override
  public void init(Context context, RoomContext roomContext) {
    super.init(context, roomContext);
    // 监听游戏切换
    GameManager.getInstance().getObManager().addObserver(gameObserver);

    channelView = (TextView) findViewById(R.id.channel_view);
    gameType = roomContext.initArgs.roomType;
    updateChannelView();
  }

  /**
   * Example: room type 9 with a game name of "X" shows "X". Room type 1 with a null name hides the
   * label, and so does any other room type. The click listener is set in every case and replaces
   * the previous one.
   */
  private void updateChannelView(){
    // 控制显示/隐藏
    if (isSupportedMode()) {
      String channelName = ODRoom.getDefaultRoom().getGame().getGameName();
      if (channelName != null){
        channelView.setText(channelName);
        channelView.setVisibility(View.VISIBLE);
      }else {
        channelView.setVisibility(View.GONE);
      }
    } else {
      channelView.setVisibility(View.GONE);
    }
    channelView.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // Without a network connection, the dialog is not built and the tap is not reported.
        if (!ChannelManager.getInstance().isNetworkAvailable()) {
          UIUtil.showToast("当前没有网络连接", true);
          return;
        }
        channelDialog = new ODChannelDialog();
        channelDialog.setChannelInfo(gameType, ODRoom.getDefaultRoom().getGame().getGameType());
        channelDialog.show(getFragmentManager2(), "channel_list_dialog");
        // 房间分区点击
        NowODDataReporter.reportFeedsClick(ODRoom.getDefaultRoom().getGame().getGameType());
      }
    });
  }

  @Override
  public void unInit() {
    super.unInit();
    if (channelDialog != null && channelDialog.isAdded()) {
      channelDialog.dismissAllowingStateLoss();
    }
    GameManager.getInstance().getObManager().removeObserver(gameObserver);
  }

  private IGameManager.GameObserver gameObserver = new IGameManager.GameObserver() {
    @Override
    public void onGameSwitched(int newGameId, int oldGameId) {
      updateChannelView();
    }
  };

  private boolean isSupportedMode(){
    return (gameType == 1)
        || (gameType == 9);
  }
}
