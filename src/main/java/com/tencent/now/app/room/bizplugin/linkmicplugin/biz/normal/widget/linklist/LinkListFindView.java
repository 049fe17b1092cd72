/*
 * Wraps a single-line search box and reports to one listener. Gaining focus reports onSearchStart,
 * losing focus while empty reports onSearchEnd, and every text change is passed through. With no
 * listener set, the events are dropped. The public onSearchStart only hides the keyboard.
 */
package com.tencent.now.app.room.bizplugin.linkmicplugin.biz.normal.widget.linklist;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;

/**
 * Search row above the link list. Focusing the box starts a search, leaving it empty ends it, and
 * each edit is passed on; onSearchStart() (called when the list stops scrolling) puts the
 * keyboard away.
 */
public class LinkListFindView extends LinearLayout {

  /**
   * Implemented by the list's owner to switch between full and filtered lists.
   */
  public interface FindSearchInterface {
    void onSearchStart();

    void onSearchEnd();

    void onTextChanged(CharSequence s, int start, int before, int count);
  }

  private final EditText searchText;
  private FindSearchInterface listener;

  public LinkListFindView(Context context) {
    super(context);
    searchText = new EditText(context);
    searchText.setSingleLine(true);
    searchText.setHint("搜索");
    addView(searchText, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    searchText.setOnFocusChangeListener(new OnFocusChangeListener() {
      @Override
      public void onFocusChange(View v, boolean hasFocus) {
        if (listener == null) {
          return;
        }
        if (hasFocus) {
          listener.onSearchStart();
        } else if (TextUtils.isEmpty(searchText.getText())) {
          listener.onSearchEnd();
        }
      }
    });
    searchText.addTextChangedListener(new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (listener != null) {
          listener.onTextChanged(s, start, before, count);
        }
      }

      @Override
      public void afterTextChanged(Editable s) {
      }
    });
  }

  public void setListener(FindSearchInterface listener) {
    this.listener = listener;
  }

  /**
   * It shares a name with the listener callback but only closes the keyboard for the search box's
   * window; it does not report to the listener.
   */
  public void onSearchStart() {
    InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
    if (imm != null) {
      imm.hideSoftInputFromWindow(searchText.getWindowToken(), 0);
    }
  }
}
