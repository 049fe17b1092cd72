/*
 * Turns message text into spannable text in which system face markers are drawn as images. setText
 * and becomeSmile parse the text with HummerMessage into text and face elements. They append text
 * as is and wrap each face element's text in an ImageSpan sized by DeviceManager.dip2px for 20.
 * setText puts the result into a TextView, while becomeSmile returns it and takes resources from
 * the top alive activity. adjustText instead rescans an EditText's own editable with a regular
 * expression and re-attaches image spans from a given offset onward.
 */
package com.tencent.misc.utils;

import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.Html;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.widget.EditText;
import android.widget.TextView;

import com.tencent.component.core.log.LogUtil;
import com.tencent.now.app.AppRuntime;
import com.tencent.now.framework.hummer.HummerElement;
import com.tencent.now.framework.hummer.HummerMessage;
import com.tencent.now.framework.hummer.HummerStyle;
import com.tencent.now.framework.hummer.SysFaceElement;
import com.tencent.now.framework.hummer.SystemFaces;
import com.tencent.now.framework.hummer.TextElement;

import java.util.Iterator;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SmileyUtil
{
  public static void setText(TextView textView, String text)
  {
    // Plain-text variant: text elements are appended without HTML parsing.
    setText(textView, text, false);
  }

  public static void setText(TextView textView, String text, boolean isHtml)
  {
    // Clearing first means an empty or null input leaves the view blank instead of showing the
    // previous text.
    textView.setText("");
    if (TextUtils.isEmpty(text))
      return;
    SpannableStringBuilder builder = new SpannableStringBuilder("");
    // The face table is loaded before parsing, since face elements are resolved through
    // SystemFaces below.
    SystemFaces.load(0);
    HummerMessage message = HummerMessage.parse(text);
    message.setStyle(new HummerStyle());
    Iterator iterator = message.getElements().iterator();
    while (iterator.hasNext())
    {
      HummerElement element = (HummerElement)iterator.next();
      if ((element instanceof TextElement))
      {
        TextElement textElement = (TextElement)element;
        if (isHtml)
        {
          // Each text element is parsed on its own, so an HTML tag opened before a face element
          // and closed after it is not joined across the face.
          builder.append(Html.fromHtml(textElement.toString()));
          continue;
        }
        builder.append(textElement.toString());
      }
      else if ((element instanceof SysFaceElement))
      {
        SysFaceElement faceElement = (SysFaceElement)element;
        int resId = SystemFaces.getDrawableRes(faceElement.getFaceIndex());
        String faceText = faceElement.toString();
        // The face keeps its own marker text as the span's content. When no drawable resource is
        // found it stays as plain text.
        SpannableString spannable = new SpannableString(faceText);
        if (resId != -1)
        {
          Drawable drawable = textView.getContext().getResources().getDrawable(resId);
          if (drawable != null)
          {
            int size = com.tencent.misc.utils.DeviceManager.dip2px(textView.getContext(), 20.0F);
            drawable.setBounds(0, 0, size, size);
            // The image covers the whole marker text, from 0 to its length.
            spannable.setSpan(new ImageSpan(drawable, 0), 0, faceText.length(), 17);
          }
        }
        builder.append(spannable);
      }
    }
    textView.setText(builder);
  }

  /**
   * Returns true if at least one recognised marker in the text from start onward had a drawable
   * resource. An empty editable, a negative start, or a start at or past the end returns false and
   * changes nothing.
   */
  public static boolean adjustText(int start, EditText editText)
  {
    long startTime = System.currentTimeMillis();
    Editable editable = editText.getEditableText();
    boolean replaced = false;
    if (editable == null)
      return replaced;
    String content = editable.toString();
    if ((TextUtils.isEmpty(content)) || (start < 0) || (content.length() <= start))
      return replaced;
    // Existing image spans in the tail are removed first, so running again after an edit does not
    // stack a second span on the same marker.
    Object[] spans = editable.getSpans(start, content.length(), ImageSpan.class);
    int spanCount = spans.length;
    for (int k = 0; k < spanCount; k++)
    {
      ImageSpan span = (ImageSpan)spans[k];
      editable.removeSpan(span);
    }
    String tail = content.substring(start);
    int size = com.tencent.misc.utils.DeviceManager.dip2px(editText.getContext(), 20.0F);
    int searchFrom = 0;
    // Matches "[:name:]" where the name has no '(', ')', ':' or ']'. The name group is looked up
    // in SystemFaces, and names whose item index is -1 are skipped.
    Matcher matcher = Pattern.compile("\\[:([^(:\\])]+):\\]").matcher(tail);
    while (matcher.find())
    {
      SystemFaces.SFItem item = SystemFaces.findItem(matcher.group(1));
      if (item.index == -1)
        continue;
      int resId = item.resId;
      String faceText = "[:" + item.name + ":]";
      if (resId != -1)
      {
        replaced = true;
        // Each search in the tail starts just past the previously placed face, so repeated
        // identical markers each get their own span. Adding start turns tail offsets back into
        // editable offsets: with start 5 and tail "hi[:a:]", faceStart is 2 and the span covers 7
        // to 12.
        int faceStart = tail.indexOf(faceText, searchFrom);
        searchFrom = faceStart + faceText.length();
        Drawable drawable = editText.getContext().getResources().getDrawable(resId);
        if (drawable != null)
        {
          drawable.setBounds(0, 0, size, size);
          editable.setSpan(new ImageSpan(drawable, 0), faceStart + start, faceStart + start + faceText.length(), 17);
        }
      }
    }
    long endTime = System.currentTimeMillis();
    // Timing is logged at error level on every call that reaches the scan.
    LogUtil.e("SmileUtils", "adjustText cost " + (endTime - startTime) + " ms");
    return replaced;
  }

  public static SpannableStringBuilder becomeSmile(String text)
  {
    SpannableStringBuilder builder = new SpannableStringBuilder();
    if (!TextUtils.isEmpty(text))
    {
      SystemFaces.load(0);
      HummerMessage message = HummerMessage.parse(text);
      message.setStyle(new HummerStyle());
      Iterator iterator = message.getElements().iterator();
      while (iterator.hasNext())
      {
        HummerElement element = (HummerElement)iterator.next();
        if ((element instanceof TextElement))
        {
          builder.append(((TextElement)element).toString());
          continue;
        }
        if (!(element instanceof SysFaceElement))
          continue;
        SysFaceElement faceElement = (SysFaceElement)element;
        int resId = SystemFaces.getDrawableRes(faceElement.getFaceIndex());
        String faceText = faceElement.toString();
        SpannableString spannable = new SpannableString(faceText);
        // Without a top alive activity there is no Context to load resources from, so faces remain
        // plain text.
        if ((resId != -1) && (AppRuntime.getActivityMgr().getTopAliveActivity() != null))
        {
          Drawable drawable = AppRuntime.getActivityMgr().getTopAliveActivity().getResources().getDrawable(resId);
          if (drawable != null)
          {
            int size = com.tencent.misc.utils.DeviceManager.dip2px(AppRuntime.getActivityMgr().getTopAliveActivity(), 20.0F);
            drawable.setBounds(0, 0, size, size);
            spannable.setSpan(new ImageSpan(drawable, 0), 0, faceText.length(), 17);
          }
        }
        builder.append(spannable);
      }
    }
    return builder;
  }
}
