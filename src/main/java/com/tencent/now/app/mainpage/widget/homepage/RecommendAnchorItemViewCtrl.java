/*
 * Binds one AnchorData to one anchor card view: the cover, location text, formatted user count,
 * link-mic or audio icon, prop icon, recommend label, medal and title. bindData stores the data as
 * the view's tag. The cover load listener (this class) and the click handler read that tag back to
 * send exposure and click reports. A click builds a query URL from the data, dispatches it, stops
 * the auto player and marks the first-place guide as clicked. Label, link-mic and medal images
 * load asynchronously and size their views from the bitmap's aspect ratio when they arrive.
 */
package com.tencent.now.app.mainpage.widget.homepage;

import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.tencent.component.core.log.LogUtil;
import com.tencent.hy.kernel.account.PropInfo;
import com.tencent.misc.utils.DeviceManager;
import com.tencent.misc.utils.ViewUtils;
import com.tencent.now.app.AppRuntime;
import com.tencent.now.app.common.widget.avatar.AvatarUtils;
import com.tencent.now.app.mainpage.data.AnchorData;
import com.tencent.now.app.mainpage.logic.AutoPlayerMgr;
import com.tencent.now.app.medal.data.MedalInfoMgr;
import com.tencent.now.app.medal.data.MedalItem;
import com.tencent.now.app.misc.ui.ImageLoadHelper;
import com.tencent.now.app.room.framework.RoomReportHelper;
import com.tencent.now.app.videoroom.logic.RoomContext;
import com.tencent.now.framework.report.ReportTask;
import com.tencent.nowod.R;

import java.math.RoundingMode;
import java.text.DecimalFormat;

public class RecommendAnchorItemViewCtrl
  implements View.OnClickListener, ImageLoadingListener
{
  /**
   * Loaded once for all cards; when it is null, the count keeps the layout's font and size.
   */
  private static final Typeface numberTypeface = ViewUtils.getTypeface(AppRuntime.getContext(), "DINAlternate-Bold.otf");
  /**
   * Copied from isFollowed on every non-null bind.
   */
  public boolean autoPlayable = false;
  private ImageView coverImage;
  private ImageViewAware coverAware;
  private boolean guideEnabled = false;
  private String imageUrl;
  /**
   * Cleared when the label row grows as wide as the card; a link-mic load that finishes afterwards
   * then keeps the icon hidden. bindData sets it back to true before starting a new load.
   */
  private boolean isOnScreen = true;
  private ImageView labelImage;
  private GradientColorBgTextView labelText;
  private View labelContainer;
  private ImageView linkmicIcon;
  private ImageView medalIcon;
  private TextView locationText;
  private ImageView propIcon;
  private TextView titleText;
  private TextView userCountNumText;
  private TextView userCountUnitText;
  private int itemWidth;
  private View itemView;

  public RecommendAnchorItemViewCtrl(View view)
  {
    this.itemView = view;
    this.coverImage = ((ImageView)this.itemView.findViewById(R.id.iv_cover_image));
    // The wrapper is reused for every cover load of this card.
    this.coverAware = new ImageViewAware(this.coverImage);
    this.locationText = ((TextView)this.itemView.findViewById(R.id.tv_anchor_location));
    applyBoldStyle(this.locationText);
    this.userCountNumText = ((TextView)this.itemView.findViewById(R.id.tv_room_user_count_num));
    this.userCountUnitText = ((TextView)this.itemView.findViewById(R.id.tv_room_user_count_chinese));
    applyBoldStyle(this.userCountUnitText);
    if (numberTypeface != null)
    {
      this.userCountNumText.setTypeface(numberTypeface);
      this.userCountNumText.setTextSize(16.0F);
    }
    this.titleText = ((TextView)this.itemView.findViewById(R.id.tv_room_title));
    applyBoldStyle(this.titleText);
    this.linkmicIcon = ((ImageView)this.itemView.findViewById(R.id.iv_anchor_linkmic_icon));
    this.medalIcon = ((ImageView)this.itemView.findViewById(R.id.iv_anchor_medal));
    this.propIcon = ((ImageView)this.itemView.findViewById(R.id.iv_prop));
    this.labelText = ((GradientColorBgTextView)this.itemView.findViewById(R.id.anchor_recommend_label));
    this.labelImage = ((ImageView)this.itemView.findViewById(R.id.anchor_label_img));
    this.labelContainer = this.itemView.findViewById(R.id.anchor_label_container);
    this.labelContainer.addOnLayoutChangeListener(new View.OnLayoutChangeListener()
    {
      @Override
      public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom)
      {
        RecommendAnchorItemViewCtrl.this.onLabelLayoutChange(right - left);
      }
    });
    // Half the screen width less 15dp, which is the width of one card in the two-column row. For
    // example, a 1080px screen at density 3 gives (1080 - 45) / 2 = 517px. This value bounds both
    // the label check and the title width.
    this.itemWidth = ((DeviceManager.getScreenWidth(AppRuntime.getContext()) - DeviceManager.dip2px(AppRuntime.getContext(), 15.0F)) / 2);
    this.itemView.setOnClickListener(this);
  }

  // Returns the index at which the text exceeds 10 width units (non-Latin-1 chars count twice), or -1
  private int findTruncateIndex(String text)
  {
    // Latin-1 characters count 1 and all others count 2. For example, "abcdefghijk" reaches 11 at
    // i = 10, so 10 is returned. For text made only of two-unit characters, the sixth one (i = 5)
    // makes 12, so five characters are kept.
    int width = 0;
    for (int i = 0; i < text.length(); i++)
    {
      int codePoint = Character.codePointAt(text, i);
      if ((codePoint >= 0) && (codePoint <= 255)) {
        width += 1;
      } else {
        width += 2;
      }
      if (width > 10) {
        return i;
      }
    }
    return -1;
  }

  /**
   * Also sets the unit text view as a side effect. Counts from 10000 up are floored to one decimal
   * in the matching unit: 123456 becomes "12.3" with 万, and 250000000 becomes "2.5" with 亿. Below
   * 10000 the unit text is emptied, but its visibility is left as it was.
   */
  private String formatCount(long count)
  {
    String result;
    if (count < 10000L)
    {
      this.userCountUnitText.setText("");
      result = Long.toString(count);
    }
    else
    {
      DecimalFormat format = new DecimalFormat();
      format.setMaximumFractionDigits(1);
      format.setGroupingSize(0);
      format.setRoundingMode(RoundingMode.FLOOR);
      if ((count >= 10000L) && (count < 100000000L))
      {
        result = format.format(count / 10000.0D);
        this.userCountUnitText.setText("万");
        this.userCountUnitText.setVisibility(View.VISIBLE);
      }
      else
      {
        result = format.format(count / 100000000.0D);
        this.userCountUnitText.setText("亿");
        this.userCountUnitText.setVisibility(View.VISIBLE);
      }
    }
    return result;
  }

  /**
   * Needs LinearLayout params; returns the width plus both horizontal margins, which setTitle
   * subtracts from the title space.
   */
  private int getViewWidth(View view)
  {
    LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams)view.getLayoutParams();
    return layoutParams.width + layoutParams.leftMargin + layoutParams.rightMargin;
  }

  /**
   * Called from the label container's layout listener with the container's new width.
   */
  private void onLabelLayoutChange(int width)
  {
    if (width >= this.itemWidth)
    {
      this.isOnScreen = false;
      this.linkmicIcon.setVisibility(View.INVISIBLE);
    }
  }

  private void setLabelMargin(int margin)
  {
    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)this.labelText.getLayoutParams();
    layoutParams.leftMargin = DeviceManager.dip2px(margin);
    this.labelText.setLayoutParams(layoutParams);
  }

  /**
   * Level 4 shows only the signature image. Level 5 needs signature, title color and default label
   * all set, then shows both image and text with the text pulled 4dp left. Any other level shows
   * only the text at zero margin.
   */
  private void updateLabel(AnchorData anchorData)
  {
    if (anchorData.level == 4)
    {
      this.labelText.setVisibility(View.GONE);
      loadLabelImage(anchorData);
      return;
    }
    if (anchorData.level == 5)
    {
      if ((TextUtils.isEmpty(anchorData.signature)) || (anchorData.titleColor == 0) || (TextUtils.isEmpty(anchorData.defaultLabel)))
      {
        this.labelText.setVisibility(View.GONE);
        this.labelImage.setVisibility(View.GONE);
        return;
      }
      loadLabelImage(anchorData);
      updateRoomLabel(anchorData);
      setLabelMargin(-4);
      return;
    }
    this.labelImage.setVisibility(View.GONE);
    updateRoomLabel(anchorData);
    setLabelMargin(0);
  }

  private void updatePropIcon(PropInfo propInfo)
  {
    // The prop icon shows only for a PropInfo with a non-empty value; setTitle later reads this
    // visibility.
    if ((propInfo != null) && (!TextUtils.isEmpty(propInfo.value)))
    {
      this.propIcon.setVisibility(View.VISIBLE);
      return;
    }
    this.propIcon.setVisibility(View.GONE);
  }

  /**
   * A title color of 0 or an empty label hides the text and drops its background. A subtitle color
   * of 0, or one equal to the title color, gives a single color; otherwise a title-to-subtitle
   * gradient is drawn.
   */
  private void updateRoomLabel(AnchorData anchorData)
  {
    if ((anchorData.titleColor == 0) || (TextUtils.isEmpty(anchorData.defaultLabel)))
    {
      this.labelText.setVisibility(View.GONE);
      this.labelText.clearBackground();
      return;
    }
    this.labelText.setVisibility(View.VISIBLE);
    if ((anchorData.subtitleColor == 0) || (anchorData.titleColor == anchorData.subtitleColor))
    {
      this.labelText.setColorAndText(anchorData.titleColor, anchorData.defaultLabel);
      return;
    }
    this.labelText.setGradientAndText(anchorData.titleColor, anchorData.subtitleColor, anchorData.defaultLabel);
  }

  private void applyBoldStyle(TextView textView)
  {
    textView.setTypeface(Typeface.DEFAULT_BOLD);
    textView.getPaint().setFakeBoldText(true);
  }

  /**
   * A null anchor makes the card invisible but keeps its space and its old tag. Order matters
   * here: isOnScreen is reset before the link-mic load starts, and setTitle runs last because it
   * reads the prop and medal visibility set just before it.
   */
  public void bindData(AnchorData anchorData)
  {
    if (anchorData == null)
    {
      this.itemView.setVisibility(View.INVISIBLE);
      return;
    }
    this.itemView.setVisibility(View.VISIBLE);
    // onClick and the cover load callback both read the data back from this tag.
    this.itemView.setTag(anchorData);
    loadImage(anchorData.name);
    setLocation(anchorData.avatarUrl);
    setUserCount(anchorData.roomType);
    this.isOnScreen = true;
    loadLinkmicIcon(anchorData.sortIndex, anchorData.cover);
    updatePropIcon(anchorData.propInfo);
    updateLabel(anchorData);
    setMedal(anchorData.medal);
    this.autoPlayable = anchorData.isFollowed;
    setTitle(anchorData.subtitle, anchorData.getTitleText());
  }

  private void loadImage(String url)
  {
    // A null URL becomes empty; imageUrl is also encoded into the click URL.
    this.imageUrl = url == null ? "" : url;
    try
    {
      // Passing this as the listener means a finished cover load sends the exposure report.
      ImageLoadHelper.displayImage(this.imageUrl, this.coverAware, BaseHomepageListItem.discoveryOptions, this);
    }
    catch (OutOfMemoryError error)
    {
      // On OutOfMemoryError the load is dropped, the error is logged and a collection is
      // requested.
      LogUtil.e("RecommendAnchorItemViewCtrl", ", oom " + error.getMessage());
      System.gc();
    }
  }

  private void loadLabelImage(AnchorData anchorData)
  {
    // A missing signature hides the label image without loading anything.
    if (!TextUtils.isEmpty(anchorData.signature))
    {
      ImageLoader.getInstance().loadImage(anchorData.signature, RecommendAnchorDoubleView.plainOptions, new ImageLoadingListener()
      {
        @Override
        public void onLoadingCancelled(String imageUri, View view)
        {
          RecommendAnchorItemViewCtrl.this.labelImage.setVisibility(View.GONE);
        }

        @Override
        public void onLoadingComplete(String imageUri, View view, Bitmap bitmap)
        {
          if (bitmap != null)
          {
            int width = bitmap.getWidth();
            int height = bitmap.getHeight();
            if ((width != 0) && (height != 0))
            {
              ViewGroup.LayoutParams layoutParams = RecommendAnchorItemViewCtrl.this.labelImage.getLayoutParams();
              // Keeps the bitmap's aspect at the view's fixed height; for example, a 120x40 bitmap
              // at height 20 gives width 60. A null bitmap leaves the view as it was.
              layoutParams.width = ((int)(width * (layoutParams.height * 1.0F / height)));
              RecommendAnchorItemViewCtrl.this.labelImage.setVisibility(View.VISIBLE);
              RecommendAnchorItemViewCtrl.this.labelImage.setLayoutParams(layoutParams);
              RecommendAnchorItemViewCtrl.this.labelImage.setImageBitmap(bitmap);
            }
            else
            {
              LogUtil.e("RecommendAnchorItemViewCtrl", "load label img error");
              RecommendAnchorItemViewCtrl.this.labelImage.setVisibility(View.GONE);
            }
          }
        }

        @Override
        public void onLoadingFailed(String imageUri, View view, FailReason failReason)
        {
          RecommendAnchorItemViewCtrl.this.labelImage.setVisibility(View.GONE);
        }

        @Override
        public void onLoadingStarted(String imageUri, View view) {}
      });
      return;
    }
    this.labelImage.setVisibility(View.GONE);
  }

  /**
   * With no icon URL, types 1 and 2 use bundled drawables and any other type hides the icon. With
   * a URL, the icon stays hidden while loading and appears only on success.
   */
  private void loadLinkmicIcon(int type, String iconUrl)
  {
    if (TextUtils.isEmpty(iconUrl))
    {
      if (type == 1)
      {
        this.linkmicIcon.setImageResource(R.drawable.anchor_linkmic_icon);
        this.linkmicIcon.setVisibility(View.VISIBLE);
        return;
      }
      if (type == 2)
      {
        this.linkmicIcon.setImageResource(R.drawable.anchor_audio_icon);
        this.linkmicIcon.setVisibility(View.VISIBLE);
        return;
      }
      this.linkmicIcon.setVisibility(View.INVISIBLE);
      return;
    }
    ImageLoader.getInstance().loadImage(iconUrl, RecommendAnchorDoubleView.plainOptions, new ImageLoadingListener()
    {
      @Override
      public void onLoadingCancelled(String imageUri, View view)
      {
        RecommendAnchorItemViewCtrl.this.linkmicIcon.setVisibility(View.INVISIBLE);
      }

      @Override
      public void onLoadingComplete(String imageUri, View view, Bitmap bitmap)
      {
        // A wide label may have marked the card as off screen while this load was running.
        if (!RecommendAnchorItemViewCtrl.this.isOnScreen)
        {
          RecommendAnchorItemViewCtrl.this.linkmicIcon.setVisibility(View.INVISIBLE);
          return;
        }
        if (bitmap != null) {
          try
          {
            // Height is fixed at 22dp and width follows the bitmap. For example, at density 2 a
            // 60x30 bitmap gives 44 * 60 / 30 = 88px. A zero height throws an ArithmeticException,
            // which the catch turns into a hidden icon.
            int width = DeviceManager.dip2px(RecommendAnchorItemViewCtrl.this.linkmicIcon.getContext(), 22.0F) * bitmap.getWidth() / bitmap.getHeight();
            ViewGroup.LayoutParams layoutParams = RecommendAnchorItemViewCtrl.this.linkmicIcon.getLayoutParams();
            layoutParams.width = width;
            RecommendAnchorItemViewCtrl.this.linkmicIcon.setLayoutParams(layoutParams);
            RecommendAnchorItemViewCtrl.this.linkmicIcon.setImageBitmap(bitmap);
            RecommendAnchorItemViewCtrl.this.linkmicIcon.setVisibility(View.VISIBLE);
            return;
          }
          catch (Exception e)
          {
            e.printStackTrace();
            RecommendAnchorItemViewCtrl.this.linkmicIcon.setVisibility(View.INVISIBLE);
            return;
          }
        }
        RecommendAnchorItemViewCtrl.this.linkmicIcon.setVisibility(View.INVISIBLE);
      }

      @Override
      public void onLoadingFailed(String imageUri, View view, FailReason failReason)
      {
        RecommendAnchorItemViewCtrl.this.linkmicIcon.setVisibility(View.INVISIBLE);
      }

      @Override
      public void onLoadingStarted(String imageUri, View view)
      {
        RecommendAnchorItemViewCtrl.this.linkmicIcon.setVisibility(View.INVISIBLE);
      }
    });
  }

  @Override
  public void onClick(View view)
  {
    // Does nothing until bindData has stored an AnchorData tag.
    Object tag = this.itemView.getTag();
    if ((tag instanceof AnchorData))
    {
      AnchorData anchorData = (AnchorData)tag;
      Bundle bundle = new Bundle();
      if (!TextUtils.isEmpty(anchorData.tag)) {
        bundle.putString("advertising_sign", anchorData.tag);
      }
      // Only imageUrl and defaultLabel are URI-encoded; the other values are appended to coverUrl
      // as they are.
      String url = anchorData.coverUrl + "&type=1&anchorId=" + anchorData.uid + "&url=" + Uri.encode(this.imageUrl) + "&index=" + anchorData.extra + "&mLabel=" + Uri.encode(anchorData.defaultLabel) + "&tinyIdForImSdk=" + anchorData.timestamp + "&channel_sign=" + anchorData.introduction;
      LogUtil.i("RecommendAnchorItemViewCtrl", "click tnow url is " + url);
      AppRuntime.getNowHandler().dispatch(Uri.parse(url), bundle);
      // Auto-play is stopped once the room is dispatched.
      AppRuntime.getComponent(AutoPlayerMgr.class).clickStop();
      // roomid and roomtype are read back from coverUrl's query for the click report; a roomtype
      // equal to 10001 also sends the recommend_now click.
      if (anchorData.coverUrl != null)
      {
        Uri uri = Uri.parse(anchorData.coverUrl);
        String roomId = uri.getQueryParameter("roomid");
        String roomType = uri.getQueryParameter("roomtype");
        RoomReportHelper.reportRoomClick(roomId, roomType, "1");
        if (String.valueOf(10001).equals(roomType)) {
          new ReportTask().setModule("recommend_now").setAction("room_clk").put("opername", "now_friend").put("obj2", anchorData.extra).put("roomid", roomId == null ? "" : roomId).put("res2", anchorData.defaultLabel).send();
        }
      }
      if (this.guideEnabled) {
        new ReportTask().setModule("special_activity").setAction("guide_for_entry_click").send();
      }
      // Stores state 2 for this user; RecommendAnchorDoubleView no longer shows the guide for
      // either user type.
      RecommendAnchorDoubleView.setAlreadyClicked();
    }
  }

  @Override
  public void onLoadingCancelled(String imageUri, View view) {}

  /**
   * Sent each time a cover load for this card completes. A null coverUrl is parsed as empty, so
   * roomid is sent as an empty string.
   */
  @Override
  public void onLoadingComplete(String imageUri, View view, Bitmap bitmap)
  {
    Object tag = this.itemView.getTag();
    if ((tag instanceof AnchorData))
    {
      AnchorData anchorData = (AnchorData)tag;
      Uri uri = Uri.parse(anchorData.coverUrl == null ? "" : anchorData.coverUrl);
      String roomId = uri.getQueryParameter("roomid");
      new ReportTask().setModule("hot_tab").setAction("view").put("obj1", 2).put("anchor", anchorData.getUid()).put("obj2", RoomContext.getRoomTypeFlag(anchorData.uid)).put("roomid", roomId != null ? roomId : "").put("obj3", anchorData.defaultLabel).put("res2", anchorData.extra).put("res4", anchorData.tag != null ? anchorData.tag : "").send();
      String roomType = uri.getQueryParameter("roomtype");
      if (String.valueOf(10001).equals(roomType)) {
        new ReportTask().setModule("recommend_now").setAction("room_exp").put("opername", "now_friend").put("obj2", anchorData.extra).put("roomid", roomId == null ? "" : roomId).put("res2", anchorData.defaultLabel).send();
      }
    }
  }

  @Override
  public void onLoadingFailed(String imageUri, View view, FailReason failReason) {}

  @Override
  public void onLoadingStarted(String imageUri, View view) {}

  /**
   * Set by RecommendAnchorDoubleView whenever it shows or hides the guide on this card.
   */
  void setGuideEnabled(boolean enabled)
  {
    this.guideEnabled = enabled;
  }

  /**
   * Long text is cut at the first index past 10 width units and ends with "..."; for example,
   * "abcdefghijk" shows as "abcdefghij...".
   */
  private void setLocation(String location)
  {
    if (findTruncateIndex(location) == -1)
    {
      this.locationText.setText(location);
      return;
    }
    String truncated = location.substring(0, findTruncateIndex(location)) + "...";
    this.locationText.setText("" + truncated);
  }

  public void setMedal(final MedalItem medal)
  {
    if (medal == null)
    {
      this.medalIcon.setVisibility(View.GONE);
      return;
    }
    // The icon is made visible before the image arrives, so setTitle already reserves its width.
    this.medalIcon.setVisibility(View.VISIBLE);
    String url = AvatarUtils.buildMedalUrl(medal.medalId, medal.medalVersion, "small_");
    ImageLoader.getInstance().loadImage(url, RecommendAnchorDoubleView.plainOptions, new ImageLoadingListener()
    {
      @Override
      public void onLoadingCancelled(String imageUri, View view)
      {
        RecommendAnchorItemViewCtrl.this.medalIcon.setVisibility(View.GONE);
      }

      @Override
      public void onLoadingComplete(String imageUri, View view, Bitmap bitmap)
      {
        if (bitmap != null)
        {
          LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams)RecommendAnchorItemViewCtrl.this.medalIcon.getLayoutParams();
          if (layoutParams != null)
          {
            int halfWidth = bitmap.getWidth() / 2;
            int halfHeight = bitmap.getHeight() / 2;
            MedalInfoMgr.MedalAttribute attribute = MedalInfoMgr.getInstance().getMedalAttribute(medal.medalType);
            // Height comes from the medal type's attribute and width follows the bitmap's ratio.
            // For example, an 80x40 bitmap with attribute height 16 gives 40 * 16 / 20 = 32dp. A
            // bitmap under 2px on either side falls back to the attribute width.
            int width = (halfWidth > 0) && (halfHeight > 0) ? halfWidth * attribute.height / halfHeight : attribute.width;
            int height = attribute.height;
            layoutParams.width = DeviceManager.dip2px(AppRuntime.getContext(), width);
            layoutParams.height = DeviceManager.dip2px(AppRuntime.getContext(), height);
            RecommendAnchorItemViewCtrl.this.medalIcon.setLayoutParams(layoutParams);
          }
          RecommendAnchorItemViewCtrl.this.medalIcon.setImageBitmap(bitmap);
          RecommendAnchorItemViewCtrl.this.medalIcon.setVisibility(View.VISIBLE);
        }
      }

      @Override
      public void onLoadingFailed(String imageUri, View view, FailReason failReason)
      {
        RecommendAnchorItemViewCtrl.this.medalIcon.setVisibility(View.GONE);
      }

      @Override
      public void onLoadingStarted(String imageUri, View view) {}
    });
  }

  /**
   * A non-empty titleText wins over the default title. The max width is the card width less 12dp,
   * less the prop and medal widths when those are visible; for example, at density 3 this is 517 -
   * 36 - a 60px medal = 421px.
   */
  private void setTitle(String defaultTitle, String titleText)
  {
    if (!TextUtils.isEmpty(titleText)) {
      this.titleText.setText(titleText);
    } else {
      this.titleText.setText(defaultTitle);
    }
    int maxWidth = this.itemWidth - DeviceManager.dip2px(AppRuntime.getContext(), 12.0F);
    if (this.propIcon.getVisibility() == View.VISIBLE) {
      maxWidth -= getViewWidth(this.propIcon);
    }
    if (this.medalIcon.getVisibility() == View.VISIBLE) {
      maxWidth -= getViewWidth(this.medalIcon);
    }
    this.titleText.setMaxWidth(maxWidth);
  }

  private void setUserCount(int count)
  {
    // The int is widened to long for formatCount, which also updates the unit text.
    this.userCountNumText.setText(formatCount(count));
  }
}
