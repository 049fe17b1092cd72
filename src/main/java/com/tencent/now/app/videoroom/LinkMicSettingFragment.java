/*
 * Shows a bottom-anchored settings dialog with no dimming, whose two image buttons forward clicks
 * to a ButtonListener. A finger lift inside a small square near the bottom-right corner becomes a
 * CameraSwitchEvent. Skin and white values are read from per-user storage in onCreate and written
 * back in onDestroy, which also tells the SkinDegreeChangedListener that the dialog closed. The
 * host must call setBottomOffset before onCreate, because the touch square is fixed there, and
 * setButtonListener before any click. Dismissing without choosing the high button posts a zero
 * BottomHeightEvent.
 */
package com.tencent.now.app.videoroom;

import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;

import com.tencent.component.core.event.EventCenter;
import com.tencent.component.interfaces.av.AVPlayer;
import com.tencent.hy.common.store.StoreMgr;
import com.tencent.misc.utils.DeviceManager;
import com.tencent.misc.widget.BottomHeightEvent;
import com.tencent.now.app.AppRuntime;
import com.tencent.now.app.misc.AVConfig;
import com.tencent.now.app.room.bizplugin.linkmicplugin.statusmachine.CameraSwitchEvent;
import com.tencent.now.app.room.helper.RoomNotchHelper;
import com.tencent.now.framework.basefragment.BaseDialogFragment;
import com.tencent.nowod.R;

public class LinkMicSettingFragment extends BaseDialogFragment implements View.OnClickListener
{

  /**
   * Set to 1 by every button click; updateSkinLevel resets it and the three change flags only when
   * it holds 3.
   */
  private int clickState = 0;

  private int sideMargin;
  private int slideStart;
  private int slideWidth;
  private int thumbSize;
  private int edgeMargin;
  private ImageView middleBtn;
  private ImageView highBtn;
  /**
   * True once the high button is clicked; onResume clears it, and onDismiss reads it to decide
   * whether to post the zero-height event.
   */
  private boolean highSelected = false;
  private ButtonListener buttonListener;
  private int thumbOffset;
  private int skinValue;
  private int whiteValue;
  private boolean skinChanged = false;
  private boolean whiteChanged = false;
  private boolean faceChanged = false;
  private boolean modeChanged = false;
  private long userId;
  private SkinDegreeChangedListener skinDegreeListener;
  /**
   * Read only in onCreate, where it becomes touchOffset, so a setBottomOffset call made after
   * onCreate does not move the touch square.
   */
  private int bottomOffset;
  private int touchOffset;
  private int screenHeight;
  private int screenWidth;
  private AVPlayer player;

  /**
   * Touch square for the camera switch, in raw screen pixels, filled once in onCreate.
   */
  private Rect bounds = new Rect();
  private int rightMargin;
  private int touchHeight;

  @Override public void onDismiss(DialogInterface dialog)
  {
    super.onDismiss(dialog);
    if (!highSelected)
    {
      // 取消设置 ,隐藏输入
      EventCenter.post(new BottomHeightEvent(0, false));
    }
  }

  @Override
  public void onCreate(@Nullable Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    userId = AppRuntime.getAccountInfo().getUid();
    edgeMargin = DeviceManager.dip2px(AppRuntime.getContext(), 15);
    sideMargin = DeviceManager.dip2px(AppRuntime.getContext(), 30);
    thumbOffset = DeviceManager.dip2px(AppRuntime.getContext(), 41);
    thumbSize = DeviceManager.dip2px(AppRuntime.getContext(), 25);
    // Worked example, if each dip2px call returned its argument: 30 + 25/2 - 41 = 30 + 12 - 41 =
    // 1, since integer division drops the half.
    slideStart = sideMargin + thumbSize / 2 - thumbOffset;
    // Usable track width is the screen width less one thumb and both side margins, for example 360
    // - 25 - 30 - 30 = 275.
    slideWidth =
        DeviceManager.getScreenWidth(getActivity()) - thumbSize - sideMargin - sideMargin;
    int skin = AVConfig.getSkinValue();
    int white = AVConfig.getWhiteValue();
    // Stored values are keyed by uid so each account keeps its own settings; the white default is
    // the AVConfig value scaled by 10, so a config value of 5 yields 50.
    skinValue = StoreMgr.getInt("face_skin_key" + userId, skin);
    whiteValue = StoreMgr.getInt("face_white_key" + userId, white * 10);

    touchOffset = DeviceManager.dip2px(AppRuntime.getContext(), bottomOffset);
    rightMargin = DeviceManager.dip2px(AppRuntime.getContext(), 10);
    touchHeight = DeviceManager.dip2px(AppRuntime.getContext(), 60);
    // The square sits rightMargin in from the right edge and touchOffset above the bottom,
    // touchHeight on each side; with a 1080x1920 screen, rightMargin 10, touchOffset 100 and
    // touchHeight 60 it spans x 1010 to 1070 and y 1820 to 1880.
    DisplayMetrics dm = new DisplayMetrics();
    getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
    screenHeight = dm.heightPixels;
    screenWidth = dm.widthPixels;
    // 右下角切换摄像头的触摸区域
    bounds.set(screenWidth - rightMargin - touchHeight, screenHeight - touchOffset,
        screenWidth - rightMargin, screenHeight - touchOffset + touchHeight);
  }

  public void setBottomOffset(int bottomOffset)
  {
    this.bottomOffset = bottomOffset;
  }

  @Nullable @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
  {
    View v = inflater.inflate(R.layout.fragment_linkmic_setting, container, false);
    middleBtn = (ImageView) v.findViewById(R.id.middle_btn);
    highBtn = (ImageView) v.findViewById(R.id.high_btn);
    middleBtn.setOnClickListener(this);
    highBtn.setOnClickListener(this);
    updateSkinLevel(whiteValue);
    // There is no dimming, no title and no outside-cancel; taps are handled by the root touch
    // listener below instead.
    getDialog().getWindow().setDimAmount(0);
    getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
    getDialog().setCanceledOnTouchOutside(false);

    // Acts only on ACTION_UP, using raw screen coordinates to match bounds; it returns true for
    // every event, so the root view consumes the whole gesture.
    v.setOnTouchListener(new View.OnTouchListener()
    {
      @Override public boolean onTouch(View v, MotionEvent event)
      {
        switch (event.getAction())
        {
          case MotionEvent.ACTION_UP:
          {
            int x = (int) event.getRawX();
            int y = (int) event.getRawY();
            if (isTouchInside(x, y))
            {
              // 切换摄像头
              EventCenter.post(new CameraSwitchEvent());
            }
            else
            {
              // Outside the square, a lift dismisses only when it lands higher than 130
              // dip2px-converted units above the bottom edge; lifts in that bottom strip are
              // ignored.
              if ((y < (screenHeight - DeviceManager.dip2px(AppRuntime.getContext(), 130))))
              {
                dismiss();
              }
            }
            break;
          }
          default:
            break;
        }
        return true;
      }
    });
    return v;
  }

  @Override
  public void onResume()
  {
    super.onResume();
    Window window = getDialog().getWindow();
    window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    window.setWindowAnimations(com.tencent.av.R.style.DialogAnimationStyle);
    window.setGravity(Gravity.BOTTOM);
    // Full width; the height wraps content in a notch room activity and fills the screen
    // otherwise.
    window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
        RoomNotchHelper.isNotchRoomActivity(getActivity()) ? ViewGroup.LayoutParams.WRAP_CONTENT
            : ViewGroup.LayoutParams.MATCH_PARENT);
    highSelected = false;
  }

  public void setSkinDegreeListener(SkinDegreeChangedListener listener)
  {
    skinDegreeListener = listener;
  }

  @Override public void onClick(View v)
  {
    clickState = 1;
    switch (v.getId())
    {
      case R.id.middle_btn:
        // buttonListener must be set beforehand, since a click with no listener throws
        // NullPointerException here.
        buttonListener.onMiddleClick();
        break;
      case R.id.high_btn:
        highSelected = true;
        buttonListener.onHighClick();
        break;
    }
  }

  private void updateSkinLevel(int value)
  {
    // Maps a 0 to 100 value onto the track: 50 with slideWidth 275 and slideStart 1 gives 137 + 1
    // = 138.
    int offset = (int) (value / 100.0f * slideWidth) + slideStart;

    if (clickState == 3)
    {
      skinChanged = false;
      whiteChanged = false;
      faceChanged = false;
      clickState = 0;
    }
  }

  @Override public void onDestroy()
  {
    super.onDestroy();
    // The listener hears onDialogClose and is then released, so the fragment holds no reference to
    // it afterwards.
    if (skinDegreeListener != null)
    {
      skinDegreeListener.onDialogClose();
    }
    skinDegreeListener = null;
    // Writes under the same per-user keys that onCreate reads, so the next dialog for this uid
    // starts from these values.
    StoreMgr.saveInt("face_white_key" + userId, whiteValue);
    StoreMgr.saveInt("face_skin_key" + userId, skinValue);
  }

  public void setPlayer(AVPlayer player)
  {
    this.player = player;
  }

  /**
   * All four edges count as inside.
   */
  private boolean isTouchInside(int x, int y)
  {
    float l = bounds.left;
    float t = bounds.top;
    float r = bounds.right;
    float b = bounds.bottom;
    return x >= l && y >= t && x <= r && y <= b;
  }

  public void setButtonListener(ButtonListener listener)
  {
    this.buttonListener = listener;
  }

  public interface ButtonListener
  {
    void onMiddleClick();

    void onHighClick();
  }


}
