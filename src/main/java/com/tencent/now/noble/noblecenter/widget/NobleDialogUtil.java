/*
 * Factory helpers that assemble NobleCustomDialog instances, plus a lookup for tip text. Each
 * shorter factory fills in defaults and delegates down to createFullDialog, which sets the layout
 * before calling any setter. getNobleTipText picks a string resource by an integer type and
 * formats it with optional arguments.
 */
package com.tencent.now.noble.noblecenter.widget;

import android.content.Context;
import android.view.View;
import android.widget.CompoundButton;

import com.tencent.now.noble.R;

public class NobleDialogUtil {

  /**
   * The layout is set first because every later setter reads views it looks up. Null or empty text
   * hides a part or keeps the layout default, as each setter decides.
   */
  public static NobleCustomDialog createFullDialog(Context context, String title, String content,
      String checkTitle, CompoundButton.OnCheckedChangeListener listener, String leftButtonText,
      String rightButtonText, View.OnClickListener leftBtnOnClick,
      View.OnClickListener rightBtnOnClick, String rightButtonTextColor) {
    final NobleCustomDialog dialog = new NobleCustomDialog(context);
    dialog.setContentView(R.layout.dialog_noble_custom);
    dialog.setTitleText(title);
    dialog.setContentText(content);
    dialog.setCheckOption(checkTitle, listener);
    dialog.setRightButton(rightButtonText, rightBtnOnClick);
    dialog.setRightButtonTextColor(rightButtonTextColor);
    dialog.setLeftButton(leftButtonText, leftBtnOnClick);

    return dialog;
  }

  /**
   * Passes no check row, an empty left label so the layout's default stays, and no left listener,
   * so the left button only dismisses the dialog.
   */
  public static NobleCustomDialog createSimpleDialog(Context context, String content,
      String rightBtnText, View.OnClickListener rightBtnOnClick, String rightButtonColor,
      String title) {
    return createFullDialog(context, title, content, null, null, "", rightBtnText, null,
        rightBtnOnClick, rightButtonColor);
  }

  /**
   * Simple dialog whose right button text is colored #00bf70.
   */
  public static NobleCustomDialog createConfirmDialog(Context context, String title,
      String content, String rightBtnText, View.OnClickListener rightBtnOnClick) {
    return createSimpleDialog(context, content, rightBtnText, rightBtnOnClick, "#00bf70", title);
  }

  /**
   * topTitle goes in as the body text and the title is null, so the title view is hidden.
   * autoPayText together with listener becomes the check row.
   */
  public static NobleCustomDialog createCheckDialog(Context context, String topTitle,
      String confirmText, String autoPayText, CompoundButton.OnCheckedChangeListener listener,
      View.OnClickListener rBtnOnClick, String rightButtonTextColor) {
    return createFullDialog(context, null, topTitle, autoPayText, listener, "", confirmText,
        null, rBtnOnClick, rightButtonTextColor);
  }

  public static NobleCustomDialog createDefaultCheckDialog(Context context, String topTitle,
      String confirmText, String autoPayText, CompoundButton.OnCheckedChangeListener listener,
      View.OnClickListener rBtnOnClick) {
    return createCheckDialog(context, topTitle, confirmText, autoPayText, listener, rBtnOnClick,
        "#00bf70");
  }

  /**
   * Types 0 to 5 map to fixed resources, and any other type returns an empty string. Arguments are
   * applied only when enough are given: type 2 needs two, so with one argument it returns the raw,
   * unformatted resource text.
   */
  public static String getNobleTipText(Context context, int dialogType,String... args){
    String text = "";
    switch (dialogType) {
      case 0:
        text = context.getResources().getString(R.string.no_enough_gold);
        break;
      case 1:
        text = context.getResources().getString(R.string.no_enough_wealth);
        break;
      case 2:
        text = context.getResources().getString(R.string.exchange_noble_with_gold);
        if (args != null && args.length>=2) {
          text = String.format(text, args[0], args[1]);
        }
        break;
      case 3:
        text = context.getResources().getString(R.string.exchange_noble_with_wealth);
        if (args != null && args.length>=1) {
          text = String.format(text, args[0]);
        }
        break;
      case 4:
        text = context.getResources().getString(R.string.auto_pay_des);
        if (args != null && args.length>=1) {
          text = String.format(text, args[0]);
        }
        break;
      case 5:
        text = context.getResources().getString(R.string.stop_auto_pay);
        if (args != null && args.length>=1) {
          text = String.format(text, args[0]);
        }
        break;
      default:
        break;
    }
    return text;
  }

}
