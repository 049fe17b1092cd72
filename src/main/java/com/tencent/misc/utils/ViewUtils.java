/*
 * Static view helpers: snapshotting a view into a bitmap, resetting animation transforms, device
 * and status bar checks, and loading asset fonts. Other helpers clear references held by the input
 * method and audio managers through reflection. Nested helpers watch an activity's visible height
 * to report the soft keyboard, classify touch moves by a 30-pixel step, and dim a view while it is
 * pressed.
 */
package com.tencent.misc.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.MutableContextWrapper;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.media.AudioManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.nineoldandroids.view.ViewHelper;
import com.tencent.component.core.log.LogUtil;
import com.tencent.misc.widget.SystemBarTintManager;

import java.lang.reflect.Field;

public class ViewUtils
{
  /**
   * Device models, compared ignoring case, for which IsEnableFooterView returns false.
   */
  public static String[] SpecialDeviceName = { "Meizu", "" };

  public static Bitmap getViewBitmap(View view)
  {
    Bitmap bitmap;
    // A view not yet laid out has zero size, and createBitmap rejects zero dimensions, so null is
    // returned instead.
    if ((view.getWidth() == 0) || (view.getHeight() == 0))
    {
      bitmap = null;
    }
    else
    {
      bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
      // The view draws itself in its current state into a bitmap of its own width and height.
      view.draw(new Canvas(bitmap));
    }
    return bitmap;
  }

  public static void reset(View view)
  {
    ViewHelper.setAlpha(view, 1.0F);
    ViewHelper.setScaleX(view, 1.0F);
    ViewHelper.setScaleY(view, 1.0F);
    ViewHelper.setTranslationX(view, 0.0F);
    ViewHelper.setTranslationY(view, 0.0F);
    ViewHelper.setRotation(view, 0.0F);
    ViewHelper.setRotationY(view, 0.0F);
    ViewHelper.setRotationX(view, 0.0F);
    // Pivots return to the centre of the measured size; for example, 200 by 100 gives a pivot of
    // (100, 50).
    ViewHelper.setPivotX(view, view.getMeasuredWidth() / 2.0F);
    ViewHelper.setPivotY(view, view.getMeasuredHeight() / 2.0F);
  }

  public static boolean IsEnableFooterView()
  {
    boolean enabled = true;
    // Returns true unless the model matches an entry of SpecialDeviceName.
    String deviceName = DeviceManager.getDeviceModel();
    for (int i = 0; i < SpecialDeviceName.length; i++)
      if (SpecialDeviceName[i].equalsIgnoreCase(deviceName))
        enabled = false;
    return enabled;
  }

  public static int getStatusBarHeight(Activity activity)
  {
    if (activity == null)
      return 0;
    // A new SystemBarTintManager is built on each call just to read the height.
    return new SystemBarTintManager(activity).getConfig().getStatusBarHeight();
  }

  // Clears the input method manager's view references that still belong to the given context.
  public static void fixInputMethodManagerLeak(Context context)
  {
    if (context == null)
      return;
    InputMethodManager inputMethodManager = (InputMethodManager)context.getSystemService("input_method");
    if (inputMethodManager == null)
      return;
    // Each named private field of the manager is read by reflection. A failure on one name is
    // printed and the loop moves on to the next.
    String[] fieldNames = { "mCurRootView", "mServedView", "mNextServedView", "mLastSrvView" };
    for (int i = 0; i < fieldNames.length; i++)
    {
      String fieldName = fieldNames[i];
      try
      {
        Field field = inputMethodManager.getClass().getDeclaredField(fieldName);
        if (field == null)
          return;
        if (!field.isAccessible())
          field.setAccessible(true);
        Object value = field.get(inputMethodManager);
        if ((value != null) && (value instanceof View))
        {
          View view = (View)value;
          LogUtil.i("fixInputMethodManagerLeak", "v_get.getContext() is " + view.getContext());
          // A view built on a MutableContextWrapper is matched by its base context, so a wrapper
          // now pointing at another context is left alone. Matching is by identity, not equals.
          if ((view.getContext() instanceof MutableContextWrapper))
          {
            Context baseContext = ((MutableContextWrapper)view.getContext()).getBaseContext();
            LogUtil.i("fixInputMethodManagerLeak", "contextis " + baseContext + ", destContext is " + context);
            if (baseContext == context)
              field.set(inputMethodManager, null);
          }
          else if (view.getContext() == context)
          {
            field.set(inputMethodManager, null);
          }
        }
      }
      catch (Throwable throwable)
      {
        ThrowableExtension.printStackTrace(throwable);
      }
    }
  }

  /**
   * Sets the audio manager's private mContext field to null by reflection so it no longer refers
   * to the given context. A missing or inaccessible field is only logged.
   */
  public static void fixAudioManagerLeak(Context context)
  {
    LogUtil.i("AudioManagerLeak", "fixAudioManagerLeak");
    AudioManager audioManager = (AudioManager)context.getSystemService("audio");
    try
    {
      Field field = audioManager.getClass().getDeclaredField("mContext");
      field.setAccessible(true);
      field.set(audioManager, null);
    }
    catch (NoSuchFieldException e)
    {
      LogUtil.i("AudioManagerLeak", e.getMessage());
    }
    catch (IllegalArgumentException e)
    {
      LogUtil.i("AudioManagerLeak", e.getMessage());
    }
    catch (IllegalAccessException e)
    {
      LogUtil.i("AudioManagerLeak", e.getMessage());
    }
  }

  public static Typeface getTypeface(Context context, String fontName)
  {
    Typeface typeface = null;
    try
    {
      // Fonts are read from the assets "fonts" folder. A missing file or bad font is logged, and
      // null is returned.
      typeface = Typeface.createFromAsset(context.getAssets(), "fonts/" + fontName);
    }
    catch (Exception e)
    {
      LogUtil.logException(e);
    }
    return typeface;
  }

  public static void alphaTouch(View view)
  {
    // No reference is kept here; the helper lives on through the touch listener it installs on the
    // view.
    if (view != null)
      new ViewAlphaClick(view);
  }

  /**
   * Reports the soft keyboard being shown or hidden from changes in the visible window height of
   * the activity's content child. Create it through assistActivity, and call clear with the same
   * activity when done, or the global layout listener stays registered.
   */
  public static class InputMethodShowHelper
  {
    public ViewUtils.InputMethodShowHelper.OnInputMethodChangeListener mOnInputMethodChangeListener;
    private View mChildOfContent;
    private ViewTreeObserver.OnGlobalLayoutListener mOnGlobalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener()
    {
      @Override
      public void onGlobalLayout()
      {
        ViewUtils.InputMethodShowHelper.this.possiblyResizeChildOfContent();
      }
    };
    private int usableHeightPrevious;

    private InputMethodShowHelper(Activity activity)
    {
      // If the content frame has no child yet, no listener is registered and the helper never
      // reports.
      this.mChildOfContent = ((FrameLayout)activity.findViewById(android.R.id.content)).getChildAt(0);
      if (this.mChildOfContent != null)
        this.mChildOfContent.getViewTreeObserver().addOnGlobalLayoutListener(this.mOnGlobalLayoutListener);
    }

    private int computeUsableHeight()
    {
      Rect rect = new Rect();
      this.mChildOfContent.getWindowVisibleDisplayFrame(rect);
      // Usable height is the height of the window's visible display frame, which shrinks when the
      // input method covers part of the screen.
      return rect.bottom - rect.top;
    }

    public static InputMethodShowHelper assistActivity(Activity activity, OnInputMethodChangeListener listener)
    {
      InputMethodShowHelper helper = new InputMethodShowHelper(activity);
      helper.mOnInputMethodChangeListener = listener;
      return helper;
    }

    public void clear(Activity activity)
    {
      // The child is looked up again, so if the content view was replaced since construction, the
      // listener on the old child is not removed.
      this.mChildOfContent = ((FrameLayout)activity.findViewById(android.R.id.content)).getChildAt(0);
      if (this.mChildOfContent != null)
        this.mChildOfContent.getViewTreeObserver().removeOnGlobalLayoutListener(this.mOnGlobalLayoutListener);
    }

    // The input method counts as shown when more than a quarter of the root height is covered.
    private void possiblyResizeChildOfContent()
    {
      int usableHeight = computeUsableHeight();
      // usableHeightPrevious starts at 0, so the first layout always reports, and later only
      // height changes do. Example: a root of 1920 and usable height of 1100 leave 820 covered,
      // which is over 480, so shown is true.
      if (usableHeight != this.usableHeightPrevious)
      {
        int rootHeight = this.mChildOfContent.getRootView().getHeight();
        if (rootHeight - usableHeight > rootHeight / 4)
          this.mOnInputMethodChangeListener.onInputMethodChange(true);
        else
          this.mOnInputMethodChangeListener.onInputMethodChange(false);
        this.usableHeightPrevious = usableHeight;
      }
    }

    public static abstract interface OnInputMethodChangeListener
    {
      public abstract void onInputMethodChange(boolean shown);
    }
  }

  /**
   * Sets direction flags from the change in raw screen position between consecutive move events. A
   * step over 30 pixels on an axis sets that axis's flag, and every event clears all flags, so
   * they describe only the latest step.
   */
  public static class TouchMoveHelper
  {
    public boolean isMoveDown;
    public boolean isMoveLeft;
    public boolean isMoveRight;
    public boolean isMoveUp;
    private float lastX = -1.0F;
    private float lastY = -1.0F;

    private void reset()
    {
      this.isMoveLeft = false;
      this.isMoveRight = false;
      this.isMoveDown = false;
      this.isMoveUp = false;
    }

    public void onTouchMove(MotionEvent event)
    {
      // Action code 2 is handled as a move. Any other action zeroes the last position, which the
      // next move treats as having no previous point.
      if (event.getAction() == 2)
      {
        reset();
        if ((this.lastX != 0.0F) && (this.lastY != 0.0F))
        {
          // Example: a last x of 100 and raw x of 140 differ by 40, which is over 30, so
          // isMoveRight is set. A change of 30 or less sets neither horizontal flag.
          if (event.getRawX() - this.lastX > 30.0F)
            this.isMoveRight = true;
          else if (this.lastX - event.getRawX() > 30.0F)
            this.isMoveLeft = true;
          if (event.getRawY() - this.lastY > 30.0F)
            this.isMoveDown = true;
          else if (this.lastY - event.getRawY() > 30.0F)
            this.isMoveUp = true;
        }
        this.lastX = event.getRawX();
        this.lastY = event.getRawY();
        return;
      }
      this.lastX = 0.0F;
      this.lastY = 0.0F;
      reset();
    }
  }

  /**
   * Dims a view to alpha 0.5 on action code 0 and restores the alpha it had when the helper was
   * created on codes 1 and 3.
   */
  static class ViewAlphaClick
  {
    private float mOriAlpha = 1.0F;
    private float mTouchAlpha = 0.5F;

    /**
     * setOnTouchListener replaces any touch listener already set on the view.
     */
    private ViewAlphaClick(View view)
    {
      this.mOriAlpha = view.getAlpha();
      view.setOnTouchListener(new View.OnTouchListener()
      {
        @Override
        @SuppressLint({"ClickableViewAccessibility"})
        public boolean onTouch(View touchedView, MotionEvent event)
        {
          switch (event.getAction())
          {
          case 0:
            touchedView.setAlpha(ViewUtils.ViewAlphaClick.this.mTouchAlpha);
            break;
          case 1:
          case 3:
            touchedView.setAlpha(ViewUtils.ViewAlphaClick.this.mOriAlpha);
            break;
          default:
            break;
          }
          // Returning false leaves the event unconsumed, so the view's own click and press
          // handling still runs.
          return false;
        }
      });
    }
  }
}
