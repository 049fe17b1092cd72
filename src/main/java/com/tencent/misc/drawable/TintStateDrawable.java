/*
 * Builds a StateListDrawable from an XML resource of item elements. Each item gives a drawable, a
 * tint color, a blend-mode index, an alpha and state attributes. Parsing registers each drawable
 * with addState and collects the color, mode and alpha into three ColorStateLists keyed by the
 * same state sets. On each state change onStateChange looks up the three values for the current
 * state and applies them as a color filter and alpha. createDrawable takes a resource id, and the
 * tintBackground binding adapter takes a drawable name.
 */
package com.tencent.misc.drawable;

import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;
import android.databinding.BindingAdapter;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.util.StateSet;
import android.util.Xml;
import android.view.View;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.tencent.misc.R;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * 用来解析色值和处理tint 属性
 * <p>
 * 思路: 在inflater是tint color 属性进行color属性解析，并解析tint_mode(颜色的混合模式)
 * 在底层的drawable属性上添加相应的tint 色值和混合方式: 让底层的drawable根据不同的state
 * 来显示不同的图片背景色值
 */
public class TintStateDrawable extends StateListDrawable {
  private static final String TAG = "TintStateDrawable";
  //根据混合模式的枚举值来实现的
  private static final PorterDuff.Mode[] MODESARRAY = new PorterDuff.Mode[]{
      PorterDuff.Mode.SRC_IN, PorterDuff.Mode.DST, PorterDuff.Mode.SRC_OVER,
      PorterDuff.Mode.DST_OVER, PorterDuff.Mode.SRC, PorterDuff.Mode.DST_IN,
      PorterDuff.Mode.SRC_OUT, PorterDuff.Mode.DST_OUT, PorterDuff.Mode.SRC_ATOP,
      PorterDuff.Mode.DST_ATOP, PorterDuff.Mode.XOR, PorterDuff.Mode.DARKEN,
      PorterDuff.Mode.LIGHTEN, PorterDuff.Mode.MULTIPLY, PorterDuff.Mode.SCREEN,
      PorterDuff.Mode.ADD, PorterDuff.Mode.OVERLAY
  };
  //drawable的资源id
  private int mDrawableId;
  //不同state对tint color 设置
  private ColorStateList mColorStateList;
  //tint mode 设置
  private ColorStateList mModeStateList;
  //不同state对alpha 设置
  private ColorStateList mAlphaStateList;

  /**
   * The constructor only records the resource id; no states exist until inflateEx parses that
   * resource.
   */
  public TintStateDrawable(int drawable) {
    this.mDrawableId = drawable;
  }

  /**
   *
   * @param res 资源
   * @param drawable color 或者tint 配置文件
   * @return
   */
  public static TintStateDrawable createDrawable(Resources res, int drawable) {
    // inflateEx reads from its own parser on mDrawableId, so this parser is only handed over and
    // then closed in finally.
    XmlResourceParser xmlRes = res.getXml(drawable);

    TintStateDrawable result = new TintStateDrawable(drawable);
    // Parse errors are passed to ThrowableExtension.a, and the drawable is returned even if
    // parsing stopped partway.
    try {
      result.inflateEx(res, xmlRes, Xml.asAttributeSet(xmlRes));
    } catch (XmlPullParserException e) {
      ThrowableExtension.a(e);
    } catch (IOException e) {
      ThrowableExtension.a(e);
    } finally {
      xmlRes.close();
    }
    return result;
  }

  @Override
  protected boolean onStateChange(int[] stateSet) {
    // This is skipped until parseStateList has built the lists.
    if (mColorStateList != null) {
      int color = mColorStateList.getColorForState(stateSet, 0);
      // A color of 0 comes from an item without tint_color or from no matching item, and it clears
      // the filter. For example, a pressed item with red tint applies red in its mode, while a
      // default item without tint shows the drawable untinted.
      if (color != 0) {
        setColorFilter(color, getTintMode(stateSet));
      } else {
        clearColorFilter();
      }
      // When no item matches the state, alpha falls back to 255, which is fully opaque.
      setAlpha(mAlphaStateList.getColorForState(stateSet, 255));
    }
    // Invalidate first, then let StateListDrawable choose the child drawable for the same state.
    invalidateSelf();
    return super.onStateChange(stateSet);
  }

  /**
   * 解析xml文件
   * <p>
   *    在底层的drawable属性上添加相应的tint 色值和混合方式: 让底层的drawable根据不同的state
   *    来显示不同的图片背景色值
   *
   * @param r
   * @param parser
   * @param attrs
   * @throws XmlPullParserException
   * @throws IOException
   */
  public void inflateEx(Resources r, XmlPullParser parser, AttributeSet attrs) throws
  XmlPullParserException, IOException {
    // The XML of mDrawableId is closed in finally even when parsing throws.
    XmlResourceParser xmlRes = r.getXml(mDrawableId);
    try {
    int type;
    // Skip ahead to the root element's start tag; reaching END_DOCUMENT first means the file has
    // no elements and is rejected below.
    while ((type = xmlRes.next()) != XmlPullParser.START_TAG && type != XmlPullParser.END_DOCUMENT) {
    }

    if (type != XmlPullParser.START_TAG) {
      throw new XmlPullParserException("No start tag found");
    }
    parseStateList(r, xmlRes, Xml.asAttributeSet(xmlRes));
    } finally {
      xmlRes.close();
    }
    // Apply the tint for the current state right away, so the filter is correct before the next
    // state change.
    onStateChange(getState());
  }

  /**
   * 解析xml颜色配置的.xml文件
   */
  private void parseStateList(Resources r, XmlPullParser parser, AttributeSet attrs)
  throws XmlPullParserException, IOException {
    // Items are direct children of the root, one level deeper. The loop ends at END_DOCUMENT or at
    // the root's own end tag, where depth drops below innerDepth.
    final int innerDepth = parser.getDepth() + 1;
    int depth;
    int type;
    //初始容量为20个选择状态，不够时扩容
    int[][] stateSetSet = new int[20][];
    //对应的颜色状态选择
    int[] colorSets = new int[stateSetSet.length];
    //对应的模式状态选择
    int[] modeSets = new int[stateSetSet.length];
    //对应的alpha状态选择
    int[] alphaSets = new int[stateSetSet.length];
    Map<Integer, Drawable> childDrawables = new HashMap<>();
    int j = 0;
    while ((type = parser.next()) != XmlPullParser.END_DOCUMENT
           && ((depth = parser.getDepth()) >= innerDepth
               || type != XmlPullParser.END_TAG)) {
      if (type != XmlPullParser.START_TAG) {
        continue;
      }

      // Nested elements and elements not named item are skipped.
      if (depth > innerDepth || !parser.getName().equals("item")) {
        continue;
      }
      //单个colorstate 对应的相关属性默认值
      int drawableRes = 0;
      int tintColorRes = 0;
      int tintColor = 0;
      boolean haveColor = false;
      int tintMode = 0;
      int tintAlpha = 255;
      Drawable dr = null;

      // i counts how many state entries have been written into states.
      int i = 0;
      int attrCount = attrs.getAttributeCount();
      // The attribute count is an upper bound on the number of state attributes the item can hold.
      int[] states = new int[attrCount];
      for (int ii = 0; ii < attrCount; ii++) {
        final int attrRes = attrs.getAttributeNameResource(ii);
        // An attribute with no resource id ends the scan, so any attributes after it on the same
        // item are ignored.
        if (attrRes == 0) {
          break;
        } else if (attrRes == android.R.attr.id) {
          //id 不做处理
        } else if (attrRes == R.attr.tint_color) {
          //取出颜色值
          tintColorRes = attrs.getAttributeResourceValue(ii, 0);
          // A reference tint_color is resolved later through getColor; a literal value is read
          // here, and haveColor keeps it.
          if (tintColorRes == 0) {
            tintColor = attrs.getAttributeIntValue(ii, tintColor);
            haveColor = true;
          }
        } else if (attrRes == android.R.attr.drawable) {
          //获取图片资源
          drawableRes = attrs.getAttributeResourceValue(ii, 0);
          // The cache makes items that name the same drawable resource share one Drawable
          // instance.
          if (childDrawables.containsKey(drawableRes)) {
            dr = childDrawables.get(drawableRes);
          } else {
            dr = r.getDrawable(drawableRes);
            childDrawables.put(drawableRes, dr);
          }
        } else if (attrRes == R.attr.tint_mode) {
          //获取tint_mode 资源
          tintMode = attrs.getAttributeIntValue(ii, 0);
        } else if (attrRes == R.attr.tint_alpha) {
          //获取透明度设置
          tintAlpha = (int)(255f * attrs.getAttributeFloatValue(ii, 0));
        } else {
          // Any other attribute becomes a state: its positive id if true, negative if false. For
          // example, state_pressed="false" stores -state_pressed, so the item matches only when
          // not pressed.
          states[i++] = attrs.getAttributeBooleanValue(ii, false) ? attrRes : -attrRes;
        }
      }

      // The array is trimmed to i entries. An item with no state attributes gets an empty set,
      // which matches any state; because the first matching item wins, it belongs last.
      states = StateSet.trimStateSet(states, i);
      // A color resource reference is resolved here once per item.
      if (tintColorRes != 0) {
        tintColor = r.getColor(tintColorRes);
      } else {
        if (!haveColor) {
          tintColor = 0;
        }
      }

      // Each append grows its array when j reaches capacity, so the four arrays stay parallel at
      // index j.
      modeSets = append(modeSets, j, tintMode);
      colorSets = append(colorSets, j, tintColor);
      stateSetSet = append(stateSetSet, j, states);
      alphaSets = append(alphaSets, j, tintAlpha);
      // The item's drawable is registered with the same state set; dr stays null if the item has
      // no drawable attribute.
      super.addState(states, dr);
      j++;
    }

    // The arrays are trimmed to the j parsed items so each ColorStateList gets state and value
    // arrays of equal length.
    int[] colors = new int[j];
    int[] modes = new int[j];
    int[] alphas = new int[j];
    int[][] stateSets = new int[j][];
    System.arraycopy(colorSets, 0, colors, 0, j);
    System.arraycopy(modeSets, 0, modes, 0, j);
    System.arraycopy(stateSetSet, 0, stateSets, 0, j);
    System.arraycopy(alphaSets, 0, alphas, 0, j);
    // Modes and alphas are stored as ColorStateLists only to reuse the first-match lookup by
    // state. For example, a mode value of 13 is later read back and mapped to MULTIPLY.
    mColorStateList = new ColorStateList(stateSets, colors);
    mModeStateList = new ColorStateList(stateSets, modes);
    mAlphaStateList = new ColorStateList(stateSets, alphas);
  }

  int[] append(int[] array, int index, int element) {
    // Growth starts only when index equals the length, and only the first index elements are
    // copied.
    if (index + 1 > array.length) {
      int[] newArray = new int[growSize(index)];
      System.arraycopy(array, 0, newArray, 0, index);
      array = newArray;
    }
    array[index] = element;
    return array;
  }

  int[][] append(int[][] array, int index, int[] element) {
    if (index + 1 > array.length) {
      int[][] newArray = new int[growSize(index)][];
      System.arraycopy(array, 0, newArray, 0, index);
      array = newArray;
    }
    array[index] = element;
    return array;
  }

  int growSize(int currentSize) {
    // Sizes up to 4 grow to 8 and larger sizes double; for example, the initial 20 slots become 40
    // when item 21 arrives.
    return currentSize <= 4 ? 8 : currentSize * 2;
  }

  /**
   * 通过颜色混合的取值范围 共17种颜色混合方式 来代表17种颜色混合的方式，超出范围时使用SRC_IN
   *
   * @param stateSet
   * @return
   */
  PorterDuff.Mode getTintMode(int[] stateSet) {
    // With no matching item the id is 0, which gives SRC_IN.
    int id = mModeStateList.getColorForState(stateSet, 0);
    PorterDuff.Mode mode = PorterDuff.Mode.SRC_IN;
    // An id of 17 or more is past the table and falls back to SRC_IN.
    if (id < MODESARRAY.length) {
      mode = MODESARRAY[id];
    }
    return mode;
  }

  /**
   * 支持databinding的setter
   *
   * @param view
   * @param drawName
   */
  @BindingAdapter("tintBackground")
  public static void setTintBackground(View view, String drawName) {
    // The name is looked up as a drawable in the app's own package, so a value such as "bg_button"
    // resolves to that resource's id.
    int drawId = view.getResources().getIdentifier(drawName, "drawable", view.getContext()
                                                                             .getPackageName());
    // Each call builds a new TintStateDrawable and sets it as the view's background.
    view.setBackground(TintStateDrawable.createDrawable(view.getResources(), drawId));
  }
}
