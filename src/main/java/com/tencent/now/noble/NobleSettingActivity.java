/*
 * Lets the user switch two noble "stealth" settings on or off: hiding in the room and hiding in
 * the rank list. On create it starts an asynchronous fetch of the current settings through the
 * shared NobleOperator, binds the two toggles and wires their clicks. Each click sends the
 * toggle's state to the operator and stores it as pending. The matching listener commits that
 * pending value when ret is 0, or flips the toggle back to the last confirmed value and shows a
 * network toast when it is not.
 */
package com.tencent.now.noble;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.tencent.component.core.log.LogUtil;
import com.tencent.now.app.activity.LiveCommonTitleActivity;
import com.tencent.now.app.misc.ui.UIUtil;
import com.tencent.now.noble.datacenter.NobleDataMgr;
import com.tencent.now.noble.datacenter.NobleOperator;
import com.tencent.now.noble.datacenter.data.NobleHideStatus;
import com.tencent.now.noble.datacenter.listener.IHideSettingListener;
import com.tencent.now.noble.datacenter.listener.IOperateNobleListener;
import com.tencent.now.widget.SettingItemView;
import com.tencent.now.widget.ToggleSettingItemView;

public class NobleSettingActivity extends LiveCommonTitleActivity implements IHideSettingListener {
  public static final String TAG = NobleSettingActivity.class.getName();
  private ToggleSettingItemView roomStealthToggle;
  private ToggleSettingItemView listStealthToggle;
  private TextView rankHideText;
  /**
   * When true, the list-stealth toggle and the rank hint text are set to GONE in bindViews.
   */
  private boolean hideRank;

  /**
   * Last confirmed server state: written by a successful fetch or a successful update, and used to
   * restore a toggle after a failed update.
   */
  private boolean hideInRoom;
  private boolean hideInRank;

  private NobleOperator operator;

  /**
   * Value sent with the latest request; a listener copies whatever is here when its callback
   * fires, so two quick clicks commit the second value.
   */
  private boolean pendingHideInRoom;
  private boolean pendingHideInRank;

  private IOperateNobleListener roomHideListener = new IOperateNobleListener() {
    @Override
    public void onOperateCompleted(int ret) {
      if (ret == 0) {
        hideInRoom = pendingHideInRoom;
        LogUtil.i(TAG, hideInRoom + "");
      } else {
        roomStealthToggle.setCheck(hideInRoom);
        UIUtil.showToast(R.string.network_not_available_click, false, 0);
      }
      LogUtil.i(TAG, "room hide onOperateCompleted:" + ret);
    }
  };

  private IOperateNobleListener rankHideListener = new IOperateNobleListener() {
    @Override
    public void onOperateCompleted(int ret) {
      if (ret == 0) {
        hideInRank = pendingHideInRank;
        LogUtil.i(TAG, hideInRank + "");
      } else {
        listStealthToggle.setCheck(hideInRank);
        UIUtil.showToast(R.string.network_not_available_click, false, 0);
      }
      LogUtil.i(TAG, "rank hide onOperateCompleted:" + ret);
    }
  };

  /**
   * Obtained in the constructor so it already exists when onCreate calls readExtras.
   */
  public NobleSettingActivity() {
    operator = NobleDataMgr.getNobleOperator();
  }

  public static void startActivity(Context context, boolean isVip) {
    Intent intent = new Intent(context, NobleSettingActivity.class);
    // The isVip argument is stored under the "hideRank" key that readExtras reads.
    intent.putExtra("hideRank", isVip);
    if (!(context instanceof Activity)) {
      // Starting an activity from a non-Activity context needs FLAG_ACTIVITY_NEW_TASK on Android.
      intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    }
    context.startActivity(intent);
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.biz_noble_ui_activity_setting);
    setTitle("设置");
    readExtras();
    bindViews();
    setupClickListeners();
  }

  private void readExtras() {
    // Defaults to true, so without the extra the list-stealth row is hidden.
    hideRank = getIntent().getBooleanExtra("hideRank", true);
    // Fetch starts before bindViews, so the result can arrive before or after the toggles exist;
    // onFetchCompleted null-checks them, and bindViews applies whatever the fields hold at that
    // point.
    operator.fetchHideSetting(this);
  }

  private void bindViews() {
    roomStealthToggle = (ToggleSettingItemView) findViewById(R.id.noble_room_stealth_toggle);
    listStealthToggle = (ToggleSettingItemView) findViewById(R.id.noble_list_stealth_toggle);
    rankHideText = (TextView) findViewById(R.id.rank_hide_tv);

    roomStealthToggle.setCheck(hideInRoom);
    listStealthToggle.setCheck(hideInRank);

    if (hideRank) {
      listStealthToggle.setVisibility(View.GONE);
      rankHideText.setVisibility(View.GONE);
    }
  }

  private void setupClickListeners() {
    roomStealthToggle.setItemClickAction(new SettingItemView.OnSettingItemClickListener() {
      @Override
      public void onItemClicked(SettingItemView view) {
        if (view == null) {
          return;
        }
        // The toggle's current checked state is both remembered as pending and sent as the
        // requested value.
        pendingHideInRoom = view.checked;
        operator.setHideKindZero(view.checked, roomHideListener);
      }
    });

    listStealthToggle.setItemClickAction(new SettingItemView.OnSettingItemClickListener() {
      @Override
      public void onItemClicked(SettingItemView view) {
        if (view == null) {
          return;
        }
        pendingHideInRank = view.checked;
        operator.setHideKindOne(view.checked, rankHideListener);
      }
    });
  }

  @Override
  public void onFetchCompleted(int ret, NobleHideStatus info) {
    LogUtil.i(TAG, "onFetchCompleted:" + ret + " info:" + info +
        " isHideInRoom:" + hideInRoom + " isHideInRank:" + hideInRank);
    // A nonzero ret or null info leaves the fields and toggles untouched, so they keep their
    // previous values (false if nothing has been confirmed yet).
    if (ret == 0 && info != null) {
      hideInRoom = info.hideKindZero;
      hideInRank = info.hideKindOne;

      if (roomStealthToggle != null) {
        roomStealthToggle.setCheck(hideInRoom);
      }
      if (listStealthToggle != null) {
        listStealthToggle.setCheck(hideInRank);
      }
    }
  }
}
