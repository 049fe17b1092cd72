/*
 * Shows a bottom dialog of beauty sliders. It restores whitening and smoothing from StoreMgr when
 * created, reports each slider move to a SkinDegreeChangedListener, and saves those two values
 * back when destroyed. onProgressChanged serves all five sliders: it keeps whiteValue and
 * skinValue current and switches the player's beauty filter from them. anchorMode takes effect
 * when the view is built, and panelHeight each time the dialog resumes.
 */
package com.tencent.now.app.videoroom;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.CompoundButton;
import android.widget.SeekBar;

import com.tencent.component.interfaces.av.AVPlayer;
import com.tencent.hy.common.store.StoreMgr;
import com.tencent.misc.utils.DeviceManager;
import com.tencent.now.app.AppRuntime;
import com.tencent.now.app.misc.AVConfig;
import com.tencent.now.framework.basefragment.BaseDialogFragment;
import com.tencent.room.R;

/**
 * The beauty panel at the bottom of the screen: whitening, skin smoothing and, in anchor mode, the
 * face shape sliders and the advanced-mode switch. Each change goes to the listener, and the
 * beauty filter of the player is on while whitening or smoothing is above 0. Whitening and
 * smoothing are kept per user under the keys the link-mic settings use.
 */
public class AnchorFaceFilterFragment extends BaseDialogFragment implements SeekBar.OnSeekBarChangeListener {

  /**
   * Optional; while it is null, slider moves still update the two values but no filter switch is
   * made.
   */
  private AVPlayer player;
  private SkinDegreeChangedListener listener;
  /**
   * Defaults to true, so the face shape group shows unless the host turns anchor mode off.
   */
  private boolean anchorMode = true;
  private int panelHeight = 0;
  /**
   * Read once in onCreate and used in both the load keys and the save keys, so a panel opened by
   * one account saves under that account.
   */
  private long userId;
  /**
   * Slider progress for whitening and smoothing, seeded from storage and written back on destroy.
   */
  private int whiteValue;
  private int skinValue;

  public void setPlayer(AVPlayer player) {
    this.player = player;
  }

  /**
   * Alias of setPlayer, like setAVController below.
   */
  public void setAVPlayer(AVPlayer player) {
    setPlayer(player);
  }

  public void setAVController(AVPlayer player) {
    setPlayer(player);
  }

  public void setListener(SkinDegreeChangedListener listener) {
    this.listener = listener;
  }

  public void setSkinDegreeChangedListener(SkinDegreeChangedListener listener) {
    setListener(listener);
  }

  public void setSkinDegreeListener(SkinDegreeChangedListener listener) {
    setListener(listener);
  }

  public void setAnchorMode(boolean anchorMode) {
    this.anchorMode = anchorMode;
  }

  /**
   * The panel height in dp; 0 wraps the sliders.
   */
  public void setPanelHeight(int panelHeight) {
    this.panelHeight = panelHeight;
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    userId = AppRuntime.getAccountInfo().getUid();
    // Whitening is stored as slider progress at ten times the config value: a config whitening of
    // 5 gives a default progress of 50. Smoothing takes the config value as it is.
    whiteValue = StoreMgr.getInt("face_white_key" + userId, AVConfig.getWhiteValue() * 10);
    skinValue = StoreMgr.getInt("face_skin_key" + userId, AVConfig.getSkinValue());
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    // Must run before the dialog's content is set, which is why it comes first in onCreateView.
    getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
    View v = inflater.inflate(R.layout.fragment_anchor_face_filter, container, false);
    SeekBar white = (SeekBar) v.findViewById(R.id.face_filter_white);
    // Progress is restored before the listener is attached, so the restore raises no callback and
    // no beauty switch.
    white.setProgress(whiteValue);
    white.setOnSeekBarChangeListener(this);
    SeekBar skin = (SeekBar) v.findViewById(R.id.face_filter_skin);
    skin.setProgress(skinValue);
    skin.setOnSeekBarChangeListener(this);
    ((SeekBar) v.findViewById(R.id.face_filter_big_eye)).setOnSeekBarChangeListener(this);
    ((SeekBar) v.findViewById(R.id.face_filter_small_face)).setOnSeekBarChangeListener(this);
    ((SeekBar) v.findViewById(R.id.face_filter_face)).setOnSeekBarChangeListener(this);
    CompoundButton advance = (CompoundButton) v.findViewById(R.id.face_filter_advance);
    advance.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (listener != null) {
          listener.onChangeMode(isChecked);
        }
      }
    });
    // Outside anchor mode only the group is hidden; its sliders keep their listeners but cannot be
    // touched.
    v.findViewById(R.id.face_filter_advanced_group).setVisibility(anchorMode ? View.VISIBLE : View.GONE);
    return v;
  }

  @Override
  public void onResume() {
    super.onResume();
    Window window = getDialog().getWindow();
    window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    window.setGravity(Gravity.BOTTOM);
    // No dim, so the room stays visible behind the panel.
    window.setDimAmount(0);
    // A panelHeight of 200 sets a height of 200 dp in pixels; 0 or less wraps the content.
    window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, panelHeight > 0
        ? DeviceManager.dip2px(getActivity(), panelHeight) : ViewGroup.LayoutParams.WRAP_CONTENT);
  }

  @Override
  public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
    // The five sliders share this callback and are told apart by view id.
    int id = seekBar.getId();
    if (id == R.id.face_filter_white) {
      whiteValue = progress;
      if (listener != null) {
        listener.onBeautyChange(progress);
      }
    } else if (id == R.id.face_filter_skin) {
      skinValue = progress;
      if (listener != null) {
        listener.onSkinChange(progress);
      }
    } else if (listener == null) {
      return;
    } else if (id == R.id.face_filter_big_eye) {
      listener.onBigEyeChange(progress);
    } else if (id == R.id.face_filter_small_face) {
      listener.onSmallFaceChange(progress);
    } else if (id == R.id.face_filter_face) {
      listener.onFaceChange(progress);
    }
    // Only whitening and smoothing drive the filter: white 0 with skin 3 keeps it on, and both at
    // 0 turn it off.
    if (player != null && (id == R.id.face_filter_white || id == R.id.face_filter_skin)) {
      player.setBeautyEnabled(whiteValue > 0 || skinValue > 0);
    }
  }

  @Override
  public void onStartTrackingTouch(SeekBar seekBar) {
  }

  @Override
  public void onStopTrackingTouch(SeekBar seekBar) {
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    // The listener hears the close before it is dropped, so no later callback reaches it.
    if (listener != null) {
      listener.onDialogClose();
    }
    listener = null;
    // Saves whatever the sliders last held, or the loaded values if they never moved.
    StoreMgr.saveInt("face_white_key" + userId, whiteValue);
    StoreMgr.saveInt("face_skin_key" + userId, skinValue);
  }
}
