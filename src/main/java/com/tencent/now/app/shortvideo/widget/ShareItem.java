/*
 * Image view that switches between a pressed and an unpressed drawable each time it is clicked,
 * and reports the new checked state to at most one registered listener.
 */
package com.tencent.now.app.shortvideo.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

/***
 * 分享项
 */
public class ShareItem extends ImageView {
  private boolean mIsChecked = false;
  private int mPressRes;
  private int mUnPressRes;


  public ShareItem(Context context) {
    super(context);
    initUI(context);
  }

  /**
   * Only this constructor sets the two drawables; the other constructors leave both resource ids
   * at 0.
   */
  public ShareItem(Context context, int pressRes, int unPressRes) {
    super(context);
    this.mPressRes = pressRes;
    this.mUnPressRes = unPressRes;
    initUI(context);
  }

  public ShareItem(Context context, AttributeSet attrs) {
    super(context, attrs);
    initUI(context);
  }

  public ShareItem(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    initUI(context);
  }

  public boolean isChecked() {
    return mIsChecked;
  }

  /**
   * Changes the image immediately but does not notify the listener; only a click does that.
   */
  public void setChecked(boolean isChecked) {
    this.mIsChecked = isChecked;
    if (mIsChecked) {
      setImageResource(mPressRes);
    } else {
      setImageResource(mUnPressRes);
    }
  }

  private void initUI(Context context) {
    setImageResource(mUnPressRes);
    setOnClickListener(new OnClickListener() {
      @Override
      public void onClick(View v) {
        // The state is toggled first, so the listener receives the state after the click.
        setChecked(!isChecked());
        if (mCheckedListener != null) {
          mCheckedListener.onChecked(isChecked());
        }
      }
    });
  }

  /**
   * setCheckedListener replaces this listener rather than adding one, so a single listener is
   * active at a time.
   */
  private ICheckedListener mCheckedListener;

  public void setCheckedListener(ICheckedListener checkedListener) {
    this.mCheckedListener = checkedListener;
  }

  public interface ICheckedListener {
    void onChecked(boolean isChecked);
  }


}
