/*
 * Draws one stage seat as a round avatar above a seat-number label and a one-line name, and binds
 * a user to it by uid. bindUid shows a cached profile at once, then asks the user manager for a
 * fresh one. The reply is applied only if the seat still holds that uid. showUser and showEmpty do
 * the actual drawing.
 */
package com.tencent.now.od.ui.game.odgame.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.tencent.now.multiplelinkmic.invite.widget.RoundImageView;
import com.tencent.now.od.logic.kernel.usermgr.IODUser;
import com.tencent.now.od.logic.kernel.usermgr.IODUserMgr;
import com.tencent.now.od.logic.kernel.usermgr.UserManager;
import com.tencent.now.od.ui.R;

/**
 * 交友舞台上的一个座位：圆形头像（圈色分男女）、座位号和昵称；空座位显示默认头像和“虚位以待”。
 */
public class ODVipSeatView extends LinearLayout {

  private final RoundImageView thumbImage;
  private final TextView numText;
  private final TextView nameText;
  /**
   * The uid most recently passed to bindUid; the reply callback reads it to drop replies for a
   * user who has since left.
   */
  private long boundUid;

  public ODVipSeatView(Context context) {
    this(context, null);
  }

  public ODVipSeatView(Context context, AttributeSet attrs) {
    super(context, attrs);
    setOrientation(VERTICAL);
    setGravity(Gravity.CENTER_HORIZONTAL);
    // 48 dp converted to pixels for the avatar square.
    int size = (int) (48 * getResources().getDisplayMetrics().density);
    thumbImage = new RoundImageView(context, null);
    thumbImage.setRoundPadding((int) (2 * getResources().getDisplayMetrics().density)); // the ring its colour is drawn in
    thumbImage.setImageResource(R.drawable.photolist_defaultphoto);
    addView(thumbImage, new LayoutParams(size, size));
    numText = new TextView(context);
    numText.setTextColor(Color.WHITE);
    numText.setTextSize(10);
    numText.setGravity(Gravity.CENTER);
    addView(numText, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    nameText = new TextView(context);
    nameText.setTextColor(Color.WHITE);
    nameText.setTextSize(11);
    nameText.setMaxLines(1);
    addView(nameText, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    // A new seat starts empty until bindUid or showUser is called.
    showEmpty();
  }

  public RoundImageView getThumbImage() {
    return thumbImage;
  }

  public TextView getNumText() {
    return numText;
  }

  public TextView getNameText() {
    return nameText;
  }

  public void setSeatNo(int seatNo) {
    // Seat 0 is labelled 主持; the others show their number.
    numText.setText(seatNo == 0 ? "主持" : String.valueOf(seatNo));
  }

  /** 座位上换成 uid（0 为空座位）：先用缓存，再向后台取头像昵称；换人后迟到的旧结果不再显示 */
  public void bindUid(final long uid) {
    boundUid = uid;
    if (uid == 0) {
      showEmpty();
      return;
    }
    // A cached user, if there is one, is shown at once so the seat is not blank while the request
    // runs; without one, the seat keeps its previous look until the reply arrives.
    IODUser cached = UserManager.getInstance().getUser(uid, false);
    if (cached != null) {
      showUser(cached.getName(), cached.getAvatar());
    }
    UserManager.getInstance().requestUser(uid, new IODUserMgr.OnGotUserListener() {
      @Override
      public void onGotUser(int errorCode, IODUser user) {
        // For example, if bindUid(100) is followed by bindUid(200) before 100's reply, boundUid is
        // 200 and the late reply is ignored. A failed request leaves the display unchanged.
        if (errorCode == 0 && user != null && boundUid == uid) {
          showUser(user.getName(), user.getAvatar());
        }
      }
    }, false);
  }

  public long getBoundUid() {
    return boundUid;
  }

  /** 座位上的人 */
  public void showUser(String name, String avatarUrl) {
    nameText.setText(name);
    // A null or empty avatar URL resets the image to the default picture, so the previous
    // occupant's avatar does not stay.
    if (avatarUrl != null && avatarUrl.length() > 0) {
      ImageLoader.getInstance().displayImage(avatarUrl, thumbImage);
    } else {
      thumbImage.setImageResource(R.drawable.photolist_defaultphoto);
    }
  }

  /** 空座位 */
  public void showEmpty() {
    // Also replaces any avatar left from the previous occupant.
    nameText.setText("虚位以待");
    thumbImage.setImageResource(R.drawable.photolist_defaultphoto);
  }
}
