/*
 * Renders a system structured message as a full-width card with a title, date, description cut to
 * 240 characters, action text and an optional image. The image is sized to the screen width minus
 * the card margins, with its height taken from the image's scale. A content click turns the
 * message footer into a URI, hands it to PseudoProtoProxy, and sends a click report. One set of
 * image display options is built lazily and shared by every bind on this builder.
 */
package com.tencent.now.app.privatemessage.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.tencent.component.core.log.LogUtil;
import com.tencent.hy.module.pseudoproto.PseudoProtoProxy;
import com.tencent.misc.utils.DeviceManager;
import com.tencent.now.app.AppRuntime;
import com.tencent.now.app.common.widget.ListViewHelper;
import com.tencent.now.app.privatemessage.data.PMSystemStructMessage;
import com.tencent.now.framework.report.ReportTask;
import com.tencent.nowod.R;

/**
 * S系统结构化消息
 */
public class PMSystemStructItemBuilder extends PMBaseChatItemBuilder {

  /**
   * Together these give the description limit: 24 * 10 = 240 characters, after which "..." is
   * appended.
   */
  private static final int CONTEXT_LINES = 10;
  private static final int CONTEXT_LINE_MAX_WORDS = 24; // 一行最多的字数，最多10行，最多240字


  /**
   * Built on first use in getDisplayOptions and reused afterwards.
   */
  private DisplayImageOptions displayOptions;

  @Override
  public boolean showHeadIcon() {
    return false;
  }

  @Override
  public View createContentView(PMViewHolder holder) {
    Context context = holder.layout.getContext();
    SystemStructViewHolder structHolder = (SystemStructViewHolder) holder;
    View contentView = structHolder.contentView;

    final PMSystemStructMessage message = (PMSystemStructMessage) holder.message;
    if (contentView == null) {
      contentView = LayoutInflater.from(context).inflate(R.layout.layout_system_struct_item, null);

      structHolder.titleView = (TextView) contentView.findViewById(com.qq.tencent.R.id.title);
      structHolder.dateView = (TextView) contentView.findViewById(R.id.date);
      structHolder.imageView = (ImageView) contentView.findViewById(com.qq.tencent.R.id.image);
      structHolder.descView = (TextView) contentView.findViewById(com.tencent.room.R.id.desc);
      structHolder.actionView = (TextView) contentView.findViewById(R.id.action);

      RelativeLayout.LayoutParams contentViewParam = new RelativeLayout.LayoutParams(
        LinearLayout.LayoutParams.MATCH_PARENT,
        LinearLayout.LayoutParams.WRAP_CONTENT);
      contentViewParam.leftMargin = DeviceManager.dip2px(AppRuntime.getContext(), 16f);
      contentViewParam.rightMargin = DeviceManager.dip2px(AppRuntime.getContext(), 16f);
      contentView.setLayoutParams(contentViewParam);
    }


    // An empty title, date or extra leaves its view untouched; an empty content clears it.
    if (!TextUtils.isEmpty(message.getTitle())){
      structHolder.titleView.setText(message.getTitle());
    }

    if (!TextUtils.isEmpty(message.getDateText())){
      structHolder.dateView.setText(message.getDateText());
    }


    if (!TextUtils.isEmpty(message.getContent())) {
      String desc = message.getContent();
      if (desc.length() > CONTEXT_LINE_MAX_WORDS * CONTEXT_LINES){
        desc = desc.substring(0, CONTEXT_LINE_MAX_WORDS * CONTEXT_LINES)+"...";
      }

      structHolder.descView.setText(desc);
    } else {
      structHolder.descView.setText("");
    }


    if (!TextUtils.isEmpty(message.getExtra())) {
      structHolder.actionView.setText(message.getExtra());
    }


    PMSystemStructMessage.ImageInfo imageInfo = message.getImage();

    if (imageInfo != null){
      structHolder.imageView.setVisibility(View.VISIBLE);

      try {
        // The width is the screen width minus both 16dp margins, and the height is width / scale.
        // For example, a 1080px screen at density 3 gives 1080 - 96 = 984, and scale 2.0 gives a
        // height of 492.
        int width = DeviceManager.getScreenWidth(AppRuntime.getContext()) - DeviceManager.dip2px(AppRuntime.getContext(), 16f) * 2;
        int height = (int) (width * 1.0f / imageInfo.scale);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) structHolder.imageView.getLayoutParams();
        layoutParams.width = width;
        layoutParams.height = height;
        structHolder.imageView.requestLayout();

        ImageLoader.getInstance().displayImage(imageInfo.url, structHolder.imageView, getDisplayOptions());
      } catch (Exception e) {
        LogUtil.logException("PMSystemStructItemBuilder", e );
      }
    } else {
      structHolder.imageView.setVisibility(View.GONE);
    }

    return contentView;
  }

  @Override
  public void applyBubbleStyle(PMViewHolder holder) {
    holder.contentView.setBackgroundResource(R.drawable.bg_system_struct_message);
  }

  /**
   * The holder is recovered from the clicked view's tag. A non-empty footer is parsed as a URI and
   * dispatched, with dialog_mode set from isAdapterReady().
   */
  @Override
  public void onContentClick(View v) {
    final PMViewHolder viewHolder = (PMViewHolder) ListViewHelper.findTag(v);

    PMSystemStructMessage message = (PMSystemStructMessage) viewHolder.message;

    String cmd = message.getFooter();

    if (!TextUtils.isEmpty(cmd)) {
      Bundle bundle = new Bundle();
      bundle.putString("from", "from_chat_fragment");
      bundle.putBoolean("dialog_mode", isAdapterReady());
      AppRuntime.getComponent(PseudoProtoProxy.class).handlePsuedoNow(Uri.parse(message.getFooter()), bundle);
    }
    // The report is sent even without a footer, in which case obj1 is empty.
    new ReportTask().setModule("c2c").setAction("click")
      .put("obj1", TextUtils.isEmpty(cmd) ? "" : String.valueOf(message.getFooter()))
      .send();
  }

  @Override
  public PMViewHolder createViewHolder() {
    return new SystemStructViewHolder();
  }


  /**
   * Images are cached in memory and on disk, decoded as RGB_565 and faded in over 200ms.
   */
  private DisplayImageOptions getDisplayOptions() {
    if (null == displayOptions) {
      displayOptions = new DisplayImageOptions.Builder()
        .cacheInMemory(true)
        .cacheOnDisk(true)
        .considerExifParams(false)
        .bitmapConfig(Bitmap.Config.RGB_565)
        .displayer(new FadeInBitmapDisplayer(200))
        .build();

    }
    return displayOptions;
  }


  class SystemStructViewHolder extends PMViewHolder {
    TextView titleView;//标题
    TextView dateView;//日期
    ImageView imageView;//图片
    TextView descView;//描述
    TextView actionView;//行为
  }

}
