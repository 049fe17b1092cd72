/*
 * Every public starter builds its intent through makeIntent and then adds at most one extra of its
 * own: jump_url, from_kandian, or deep_link with anchor_info. onCreate reads these extras back in
 * a fixed order. A non-empty jump_url wins before any layout is set; otherwise deep_link alone
 * picks which fragment gets the extras.
 */
package com.tencent.now.app.over.widget;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;

import com.tencent.hy.common.utils.UrlConfig;
import com.tencent.now.app.AppRuntime;
import com.tencent.now.app.videoroom.logic.RoomContext;
import com.tencent.now.framework.baseactivity.AppActivity;
import com.tencent.nowod.R;

/**
 * The viewer's live-over page. It shows LiveOverFragment, or LiveOverForDeepLinkFragment when the
 * room was opened by a deep link, with the room and anchor details of the launching intent. A page
 * started with a jump URL hands that URL to the app's handler instead.
 */
public class LiveOverActivity extends AppActivity {

  public static void startActivity(Activity activity, RoomContext roomContext, String errMsg,
      String secretKey) {
    activity.startActivity(makeIntent(activity, roomContext, errMsg, secretKey));
  }

  /**
   * An empty or null jumpUrl fails the TextUtils.isEmpty test in onCreate, so the page then opens
   * like the four-argument starter.
   */
  public static void startActivity(Activity activity, RoomContext roomContext, String errMsg,
      String secretKey, String jumpUrl) {
    Intent intent = makeIntent(activity, roomContext, errMsg, secretKey);
    intent.putExtra("jump_url", jumpUrl);
    activity.startActivity(intent);
  }

  public static void startActivityForKandian(Activity activity, RoomContext roomContext,
      String errMsg, String secretKey) {
    Intent intent = makeIntent(activity, roomContext, errMsg, secretKey);
    intent.putExtra("from_kandian", true);
    activity.startActivity(intent);
  }

  /**
   * The deep_link flag is set even when roomContext is null, so onCreate still picks
   * LiveOverForDeepLinkFragment, just without anchor_info or the room extras.
   */
  public static void startActivityForDeepLink(Activity activity, RoomContext roomContext,
      String errMsg, String secretKey) {
    Intent intent = makeIntent(activity, roomContext, errMsg, secretKey);
    intent.putExtra("deep_link", true);
    if (roomContext != null) {
      intent.putExtra("anchor_info", roomContext.getAnchorInfo());
    }
    activity.startActivity(intent);
  }

  /**
   * With a null roomContext only supervise_errmsg (possibly null) and the optional secret_key are
   * set. The logo URL is built from the main room id, a width of 640 and the room's timestamp. An
   * empty secretKey is left out, so readers see the key as absent rather than "".
   */
  private static Intent makeIntent(Activity activity, RoomContext roomContext, String errMsg,
      String secretKey) {
    Intent intent = new Intent(activity, LiveOverActivity.class);
    if (roomContext != null) {
      intent.putExtra("anchor_uin", roomContext.getAnchorUid());
      intent.putExtra("main_room_id", roomContext.getMainRoomId());
      intent.putExtra("logo_url",
          UrlConfig.getRoomPicUrl(roomContext.getMainRoomId(), 640, roomContext.getRoomTimeStamp2()));
    }
    intent.putExtra("supervise_errmsg", errMsg);
    if (!TextUtils.isEmpty(secretKey)) {
      intent.putExtra("secret_key", secretKey);
    }
    return intent;
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    Intent intent = getIntent();
    String jumpUrl = intent.getStringExtra("jump_url");
    // This check comes before setContentView, so a forwarded jump inflates no layout and the
    // activity closes at once.
    if (!TextUtils.isEmpty(jumpUrl)) {
      AppRuntime.getNowHandler().dispatchUri(jumpUrl, null);
      finish();
      return;
    }
    setContentView(R.layout.activity_live_over);
    // On recreation the fragment manager restores the fragment it already holds, so adding another
    // here would stack a second copy in live_over_container.
    if (savedInstanceState == null) {
      // getExtras() is null when the intent carries no extras; an empty Bundle keeps newInstance
      // from receiving null.
      Bundle args = intent.getExtras() != null ? intent.getExtras() : new Bundle();
      Fragment fragment = intent.getBooleanExtra("deep_link", false)
          ? LiveOverForDeepLinkFragment.newInstance(args) : LiveOverFragment.newInstance(args);
      // commitAllowingStateLoss does not throw if the activity's state has already been saved; the
      // added fragment may then be lost with that state.
      getSupportFragmentManager().beginTransaction()
          .add(R.id.live_over_container, fragment).commitAllowingStateLoss();
    }
  }
}
