/*
 * Bottom dialog that lets the viewer pick one of four stream definition levels, 0 to 3.
 * newInstance stores the starting level and the Wi-Fi flag as arguments. onCreate reads them back,
 * replaces the level on Wi-Fi and asks DefinitionUtil whether blueText may show. onCreateView
 * highlights the current level and wires each option so a tap recolours the options, switches the
 * definition and dismisses the panel. onStart makes the window full width, undimmed and aligned to
 * the bottom.
 */
package com.tencent.now.app.room.bizplugin.moreoperatorplugin;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.tencent.now.framework.basefragment.BaseDialogFragment;
import com.tencent.now.app.room.helper.DefinitionUtil;
import com.tencent.nowod.R;

/**
 * 清晰度设置面板。
 */
public class DefinitionPanel extends BaseDialogFragment {
  /**
   * There is one TextView per level, as onCreateView maps them: sdText is 0, hdText is 1, dText is
   * 2 and blueText is 3.
   */
  private TextView blueText;
  private TextView hdText;
  private TextView sdText;
  private TextView dText;
  private boolean isWifi;
  /**
   * Level to highlight when the view is built. It stays 0 when no arguments were set, because
   * onCreate then reads nothing, and so sdText is highlighted.
   */
  private int definition;
  /**
   * Text colours for unselected and selected options. The selected option also gets the
   * bg_resolution_selected background.
   */
  private int unselectedColor = Color.WHITE;
  private int selectedColor = Color.rgb(5, 211, 136);
  /**
   * Set only in onCreate, so it stays false without arguments and blueText is then hidden.
   */
  private boolean isBlueAllowed; // 是不是允许蓝光

  /**
   * The arguments go through a Bundle so they survive the fragment being recreated, and onCreate
   * reads them back.
   */
  public static DefinitionPanel newInstance(int definition, boolean isWifi) {
    DefinitionPanel panel = new DefinitionPanel();
    Bundle args = new Bundle();
    args.putInt("definition", definition);
    args.putBoolean("is_wifi", isWifi);
    panel.setArguments(args);
    return panel;
  }

  /**
   * The framework needs this empty public constructor to recreate the fragment, so arguments must
   * be passed through newInstance.
   */
  public DefinitionPanel() {
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    Bundle args = getArguments();
    if (null != args) {
      definition = args.getInt("definition", -1);
      isWifi = args.getBoolean("is_wifi", false);
      // On Wi-Fi the passed level is discarded and recomputed with getRtmpLevel(true). It falls
      // back to 0 rather than the caller's 1, so a -1 result highlights sdText.
      if (isWifi) {
        int defaultlevel = 0;
        int level = DefinitionUtil.getRtmpLevel(true);
        if (level == -1) {
          level = defaultlevel;
        }
        definition = level;
      }
      // 当前是否允许蓝光
      isBlueAllowed = DefinitionUtil.isHighDefinition();
    }
  }

  @Override
  public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View rootView = inflater.inflate(R.layout.definition_panel_layout, null);

    blueText = (TextView) rootView.findViewById(R.id.v_blue_text);
    // When blueText is not allowed it is hidden and gets no click listener, which leaves three
    // options to choose from.
    if (isBlueAllowed) {
      // This listener touches sdText, hdText and dText, which are looked up further below. That
      // works because clicks arrive only after onCreateView has returned.
      blueText.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          blueText.setTextColor(selectedColor);
          blueText.setBackgroundResource(R.drawable.bg_resolution_selected);
          sdText.setTextColor(unselectedColor);
          sdText.setBackground(new ColorDrawable(Color.TRANSPARENT));
          hdText.setTextColor(unselectedColor);
          hdText.setBackground(new ColorDrawable(Color.TRANSPARENT));
          dText.setTextColor(unselectedColor);
          dText.setBackground(new ColorDrawable(Color.TRANSPARENT));
          selectDefinition(3);
        }
      });
    } else {
      blueText.setVisibility(View.GONE);
    }

    // Each option's listener highlights itself, clears the other options, then calls
    // selectDefinition with its own level.
    sdText = (TextView) rootView.findViewById(R.id.v_hd_text);
    sdText.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        sdText.setTextColor(selectedColor);
        sdText.setBackgroundResource(R.drawable.bg_resolution_selected);
        hdText.setTextColor(unselectedColor);
        hdText.setBackground(new ColorDrawable(Color.TRANSPARENT));
        dText.setTextColor(unselectedColor);
        dText.setBackground(new ColorDrawable(Color.TRANSPARENT));
        if (isBlueAllowed) {
          blueText.setTextColor(unselectedColor);
          blueText.setBackground(new ColorDrawable(Color.TRANSPARENT));
        } else {
          blueText.setVisibility(View.GONE);
        }
        selectDefinition(0);
      }
    });

    hdText = (TextView) rootView.findViewById(R.id.hd_text);
    hdText.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        hdText.setTextColor(selectedColor);
        hdText.setBackgroundResource(R.drawable.bg_resolution_selected);
        sdText.setTextColor(unselectedColor);
        sdText.setBackground(new ColorDrawable(Color.TRANSPARENT));
        dText.setTextColor(unselectedColor);
        dText.setBackground(new ColorDrawable(Color.TRANSPARENT));
        if (isBlueAllowed) {
          blueText.setTextColor(unselectedColor);
          blueText.setBackground(new ColorDrawable(Color.TRANSPARENT));
        } else {
          blueText.setVisibility(View.GONE);
        }
        selectDefinition(1);
      }
    });

    dText = (TextView) rootView.findViewById(R.id.d_text);
    dText.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        dText.setTextColor(selectedColor);
        dText.setBackgroundResource(R.drawable.bg_resolution_selected);
        sdText.setTextColor(unselectedColor);
        sdText.setBackground(new ColorDrawable(Color.TRANSPARENT));
        hdText.setTextColor(unselectedColor);
        hdText.setBackground(new ColorDrawable(Color.TRANSPARENT));
        if (isBlueAllowed) {
          blueText.setTextColor(unselectedColor);
          blueText.setBackground(new ColorDrawable(Color.TRANSPARENT));
        } else {
          blueText.setVisibility(View.GONE);
        }
        selectDefinition(2);
      }
    });

    // Highlights the starting level. Any value outside 0 to 3 leaves every option unhighlighted.
    if (definition == 0) {
      sdText.setTextColor(selectedColor);
      sdText.setBackgroundResource(R.drawable.bg_resolution_selected);
    } else if (definition == 1) {
      hdText.setTextColor(selectedColor);
      hdText.setBackgroundResource(R.drawable.bg_resolution_selected);
    } else if (definition == 2) {
      dText.setTextColor(selectedColor);
      dText.setBackgroundResource(R.drawable.bg_resolution_selected);
    } else if (definition == 3) {
      blueText.setTextColor(selectedColor);
      blueText.setBackgroundResource(R.drawable.bg_resolution_selected);
    }
    return rootView;
  }

  @Override
  public Dialog onCreateDialog(Bundle savedInstanceState) {
    Dialog dialog = super.onCreateDialog(savedInstanceState);
    // Tapping outside the panel closes it, and no title bar is drawn.
    dialog.setCanceledOnTouchOutside(true);
    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
    return dialog;
  }

  @Override
  public void onStart() {
    super.onStart();

    // The window layout is set here, after the dialog exists. A null window skips all of it.
    Window window = getDialog().getWindow();
    if (window == null) {
      return;
    }

    window.setBackgroundDrawableResource(android.R.color.transparent);
    WindowManager.LayoutParams wlmp = window.getAttributes();
    wlmp.alpha = 1f;
    // dimAmount 0 keeps the room behind the panel undimmed. Full width, wrapped height and bottom
    // gravity place the panel along the bottom edge.
    wlmp.dimAmount = 0f;
    wlmp.width = WindowManager.LayoutParams.MATCH_PARENT;
    wlmp.height = WindowManager.LayoutParams.WRAP_CONTENT;
    window.setAttributes(wlmp);
    window.setGravity(Gravity.BOTTOM);
  }


  /**
   * Switches the definition first, then dismisses with state loss allowed. A tap after the
   * activity has saved its state still closes the panel instead of throwing.
   */
  private void selectDefinition(int definition) {
    DefinitionUtil.switchDefinition(definition);
    dismissAllowingStateLoss();
  }
}
