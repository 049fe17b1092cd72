/*
 * Shows a gift's wording entries as one line of text: every non-empty wording is joined, and each
 * entry with a jumpUrl gets a clickable range that dispatches that URL through the app handler.
 * setWordingData keeps a copy of the list, and setContentVisible reads it to decide visibility.
 */
package com.tencent.now.app.videoroom.widget;

import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.component.core.log.LogUtil;
import com.tencent.hy.module.roomlist.GiftInfo;
import com.tencent.now.app.AppRuntime;
import com.tencent.now.app.videoroom.chat.publicscreen.adapter.item.utils.ChatLinkMovementMethod;
import com.tencent.room.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 普通礼物文案栏
 */
public class CommonGiftWordingView extends LinearLayout
{
  static final String logTag = CommonGiftWordingView.class.getSimpleName();

  private TextView noGiftText;
  private View wordingCtrl;
  /**
   * Replaced only by non-empty input, so an empty call keeps the previous entries.
   */
  public List<GiftInfo.WordingData> wordingDataList = new ArrayList<>();

  public CommonGiftWordingView(Context context){
    super(context);
    initView();
  }

  public CommonGiftWordingView(Context context, AttributeSet attrs){
    super(context, attrs);
    initView();
  }

  public CommonGiftWordingView(Context context, AttributeSet attrs, int defStyle){
    super(context, attrs, defStyle);
    initView();
  }

  /**
   * Null or empty input clears the text but keeps the old list, so setContentVisible can still
   * show the view. If every wording is empty, the text is left unchanged.
   */
  public void setWordingData(List<GiftInfo.WordingData> wordingDataList){
    if (wordingDataList != null && !wordingDataList.isEmpty()) {
      this.wordingDataList.clear();
      this.wordingDataList.addAll(wordingDataList);
    }else{
      noGiftText.setText("");
      return;
    }
    String giftWords = "";
    for (GiftInfo.WordingData data : this.wordingDataList){
      if (!TextUtils.isEmpty(data.wording)) {
        giftWords += data.wording;
      }
    }
    if (!TextUtils.isEmpty(giftWords)) {
      // Running offset of each entry inside giftWords. Empty entries are skipped in both loops, so
      // offsets match the joined text. For example, "ab" without a URL and "cde" with one give a
      // clickable range of 2–5.
      int start = 0;
      giftWords += "  ";
      final SpannableString spanText = new SpannableString(giftWords);
      for (GiftInfo.WordingData data : this.wordingDataList) {
        if (TextUtils.isEmpty(data.wording))continue;
        if (!TextUtils.isEmpty(data.jumpUrl)) {

          final String url = data.jumpUrl;
          // Grey covers the whole string, and is applied only when at least one entry has a
          // jumpUrl.
          spanText.setSpan(new ForegroundColorSpan(0xff777777), 0, giftWords.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
          ClickableSpan clickableSpan = new NoLineClickSpan() {
            @Override
            public void onClick(View view) {
              if (TextUtils.isEmpty(url)){
                LogUtil.i(logTag,"jumpUrl is empty!");
              }else{
                AppRuntime.getNowHandler().dispatch(Uri.parse(url) , null);
              }
            }
          };
          spanText.setSpan(clickableSpan, start, start + data.wording.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        start = start + data.wording.length();
      }
      noGiftText.setText(spanText);
      noGiftText.setLinksClickable(true);
      noGiftText.setClickable(true);
      noGiftText.setHighlightColor(Color.TRANSPARENT);
      // ClickableSpan receives taps only through a link movement method; the transparent highlight
      // hides the pressed background.
      noGiftText.setMovementMethod(ChatLinkMovementMethod.getInstance());
    }
  }

  /**
   * Stays GONE while the list is empty, whatever isVisible says.
   */
  public void setContentVisible(boolean isVisible){
    this.setVisibility(isVisible && !wordingDataList.isEmpty() ? View.VISIBLE : View.GONE);
  }

  private void initView(){
    LayoutInflater.from(getContext()).inflate(R.layout.layout_common_gift_wording, this, true);
    wordingCtrl = findViewById(R.id.wording_ctrl);
    noGiftText = (TextView)wordingCtrl.findViewById(R.id.no_gift_text);
  }

  /**
   * Draws clickable text in black without an underline, replacing the default link colour.
   */
  public abstract class NoLineClickSpan extends ClickableSpan {
    @Override
    public void updateDrawState(TextPaint ds) {
      ds.setColor(0xff000000);
      ds.setUnderlineText(false);
    }
  }
}
