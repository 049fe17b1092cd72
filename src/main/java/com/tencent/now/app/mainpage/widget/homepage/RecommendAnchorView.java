/*
 * Renders one recommended live-room card in the home list. setParams takes an AnchorData, stores
 * it as the view's tag, and pushes its fields into the avatar, cover image, icons, medal, watch
 * count, topic labels, location and name. The cover-load listener reads that tag back to send a
 * "hot_tab" view report, and onClick reads it to build a room-entry URL or open the user page.
 * Cover, link-mic, medal and label images load asynchronously through the shared ImageLoader, and
 * their callbacks set visibility and size. The name is applied by a UI task keyed on this view,
 * which is cleared on detach.
 */
package com.tencent.now.app.mainpage.widget.homepage;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.tencent.component.core.log.LogUtil;
import com.tencent.component.core.thread.ThreadCenter;
import com.tencent.hy.kernel.account.VipInfo;
import com.tencent.livetopic.livetopic;
import com.tencent.misc.utils.DeviceManager;
import com.tencent.now.app.AppRuntime;
import com.tencent.now.app.common.widget.avatar.AvatarUtils;
import com.tencent.now.app.common.widget.avatar.ColorfulAvatarView;
import com.tencent.shortvideoplayer.SelectableLinkMovementMethod;
import com.tencent.now.app.mainpage.data.AnchorData;
import com.tencent.now.app.mainpage.data.BaseHomepageData;
import com.tencent.now.app.mainpage.logic.AutoPlayerMgr;
import com.tencent.now.app.medal.data.MedalInfoMgr;
import com.tencent.now.app.medal.data.MedalItem;
import com.tencent.now.app.userinfomation.userpage.BaseUserCenterActivity;
import com.tencent.now.app.videoroom.logic.RoomContext;
import com.tencent.now.framework.report.ReportTask;
import com.tencent.nowod.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 直播推荐界面
 */

public class RecommendAnchorView extends BaseHomepageListItem implements View.OnClickListener,
    ThreadCenter.HandlerKeyable {

  /**
   * Created once in initOptions around roomImage and reused for every displayImage call, so the
   * loader always binds the cover to the same target.
   */
  private ImageViewAware roomImageAware;

  private ImageView roomImage;
  private TextView watchCountView;
  private TextView nameView;
  private TextView descriptionView  ;
  private TextView locationView;

  private ImageView linkMicIcon;
  private ImageView liveEndIcon;
  private View     descDivider;
  private ImageView medalView;
  private ColorfulAvatarView avatarView;
  private ColorBgTextView labelView;
  private TopicLabelListView topicLabelList;
  private TextView normalDescView;
  private View maskTextView;
  private ImageView propIcon;

  private int imageSize = 0;
  private int screenWidth = 0;
  private int roomIndex;
  /**
   * Last cover URL handed to the loader. It starts null, so the first setRoomImg call always
   * loads, even for an empty string. onClick appends it, encoded, as the url parameter.
   */
  private String roomImgUrl = null;
  /**
   * autoPlayUrl, anchorId, label and autoPlayEnabled are written only in setParams. When a card's
   * isFollowed is false, only the URL, view and flag are reset, so anchorId and label keep the
   * earlier card's values.
   */
  private String autoPlayUrl;
  private String anchorId;
  private String label;
  private boolean autoPlayEnabled;
  private FrameLayout autoPlayView;

  /**
   * Only completion does work; failures and cancellations are ignored. The tag is read when
   * loading completes, so the report describes whichever card is bound at that moment. roomid
   * comes from the coverUrl query and becomes "" when absent.
   */
  private ImageLoadingListener imageLoadingListener = new ImageLoadingListener() {
    @Override
    public void onLoadingStarted(String imageUri, View view) {
    }

    @Override
    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
      final Object tag = getTag();
      if (tag instanceof AnchorData) {
        final AnchorData card = (AnchorData)tag;
        Uri u = Uri.parse(card.coverUrl);
        String roomID = u.getQueryParameter("roomid");
        new ReportTask().setModule("hot_tab")
            .setAction("view")
            .put("obj1", 1)
            .put("anchor", card.getUid())
            .put("obj2", RoomContext.getRoomTypeFlag(card.uid))
            .put("roomid", (roomID == null) ? "" : roomID)
            .put("obj3", card.defaultLabel)
            .put("res2", card.extra)
            .put("res4", card.tag != null ? card.tag : "")
            .send();
      }
    }

    @Override
    public void onLoadingCancelled(String imageUri, View view) {

    }
  };

  @Override
  public void onDetachedFromWindow() {
    super.onDetachedFromWindow();
    // Removes UI tasks posted with this view as key, so a pending setName runs no longer once the
    // view is detached.
    ThreadCenter.clear(this);
  }

  public RecommendAnchorView(Context context) {
    super(context);
    initOptions();
  }

  /**
   * Inflates the item layout into this view and caches its children. It then sizes the cover
   * container as a square of screen width: a 1080 px wide screen gives a 1080x1080 container. The
   * name's first max width is the screen width minus 141 dp; setName narrows it further. Clicks on
   * the avatar, name and cover container all go to onClick.
   */
  private void initOptions() {
    inflate(getContext(), R.layout.layout_lite_rcmd_list_item, this);
    nameView = (TextView) findViewById(R.id.llanchorname);
    medalView = (ImageView) findViewById(R.id.llanchormedal);
    descriptionView = (TextView) findViewById(R.id.llanchordescription);
    // Lets links inside the description text receive taps.
    descriptionView.setMovementMethod(SelectableLinkMovementMethod.getInstance());
    descDivider = findViewById(R.id.desc_divide);
    watchCountView = (TextView) findViewById(R.id.llwachcount);
    locationView = (TextView) findViewById(R.id.llanchorlocation);
    roomImage = (ImageView) findViewById(R.id.llanchorroom);
    roomImageAware = new ImageViewAware(roomImage);
    linkMicIcon = (ImageView) findViewById(R.id.anchor_linkmic_icon);
    liveEndIcon = (ImageView) findViewById(R.id.imageView10);
    avatarView = (ColorfulAvatarView) findViewById(R.id.cav_avatar);
    labelView = (ColorBgTextView) findViewById(R.id.anchor_recommend_label);
    topicLabelList = (TopicLabelListView) findViewById(R.id.topic_label_list);
    normalDescView = (TextView) findViewById(R.id.normal_desc);
    maskTextView = findViewById(R.id.mask_text);
    propIcon = (ImageView) findViewById(R.id.iv_prop);

    screenWidth = DeviceManager.getScreenWidth(getContext());
    imageSize = screenWidth;
    View rootView = findViewById(R.id.room_img_container);
    ViewGroup.LayoutParams params = rootView.getLayoutParams();
    params.height = imageSize;
    params.width = screenWidth;
    rootView.setLayoutParams(params);
    nameView.setMaxWidth(DeviceManager.getScreenWidth(getContext()) - DeviceManager.dip2px(getContext(), 141));

    avatarView.setOnClickListener(this);
    nameView.setOnClickListener(this);
    rootView.setOnClickListener(this);
  }

  @Override
  public android.widget.FrameLayout getAutoPlayView() {
    return autoPlayView;
  }

  @Override
  public boolean isAutoPlay() {
    return autoPlayEnabled;
  }

  @Override
  public String getAutoPlayUrl() {
    return autoPlayUrl;
  }

  @Override
  public String getAnchorId() {
    return anchorId;
  }

  @Override
  public String getLabel() {
    return label;
  }

  /**
   * Does nothing unless the tag holds an AnchorData. The cover and auto-play containers both enter
   * the room; the name and avatar open the anchor's user page; any other id is ignored.
   */
  @Override
  public void onClick(View v) {
    LogUtil.e("EnterRoomTime","RecommendAnchorView-----onClick---startClickTime = "+System.currentTimeMillis());
    Object tag = getTag();
    if (tag == null || !(tag instanceof AnchorData)) {
      return;
    }
    AnchorData card = (AnchorData) tag;

    switch (v.getId()) {
      case R.id.iv_auto_play_container:
      case R.id.room_img_container: {
        Bundle b = new Bundle();
        // The advertising_sign extra is added only when the card's tag is non-empty.
        if(!TextUtils.isEmpty(card.tag)){
          b.putString("advertising_sign", card.tag);
        }

        // Each piece is appended to coverUrl with a leading &. uid, roomImgUrl, defaultLabel and
        // introduction are URI-encoded, while extra and timestamp are appended as they are, with
        // timestamp carried in tinyIdForImSdk.
        String url = card.coverUrl + "&type=1&anchorId=" + Uri.encode(card.uid) + "&url=" + Uri.encode(roomImgUrl)
            + "&index=" + card.extra + "&mLabel=" + Uri.encode(card.defaultLabel) + "&tinyIdForImSdk="
            + card.timestamp +"&channel_sign="+ Uri.encode(String.valueOf(card.introduction));
        AppRuntime.getNowHandler().dispatch(Uri.parse(url), b);

        AppRuntime.getComponent(AutoPlayerMgr.class).clickStop();

        // Sends one "topic_room"/"all_in" report, with the element's text, for each rich title
        // whose type is 2. A null richTitles sends none.
        if (card.richTitles != null) {
          for (livetopic.RichTitleElement richTitleElement : card.richTitles) {
            if (richTitleElement.uint32_type.get() == 2) {
              new ReportTask()
                  .setModule("topic_room").setAction("all_in")
                  .put("obj1", richTitleElement.string_text.get())
                  .send();
            }
          }
        }

        break;
      }
      case R.id.llanchorname:
      case R.id.cav_avatar:
        BaseUserCenterActivity.show(getContext(), card.getUid());
      default:
        break;
    }
  }

  /**
   * Returns without change for null or non-AnchorData input, leaving the previous content shown.
   * The card is stored as the tag before anything else because the image listener and onClick read
   * it. The cover URL comes from card.name, the watch count from roomType, the location from
   * avatarUrl, the index from extra and the name from subtitle.
   */
  @Override
  public void setParams(BaseHomepageData data) {
    if(data == null || !(data instanceof AnchorData)) {
      return;
    }
    AnchorData card = (AnchorData) data;
    setTag(card);
    setAvatar(card.medalBgUrl, card.vipInfo);
    setRoomImg(card.name);
    setLinkMicIconVisible(card.sortIndex, card.cover);
    setMedal(card.medal);
    setWatchCount(card.roomType);
    setTopicDescription(card);
    setLocation(card.avatarUrl);
    setRoomIndex(card.extra);
    setName(card.subtitle);

    // Forced visible on each bind.
    findViewById(R.id.room_img_container).setVisibility(View.VISIBLE);

    // A followed card fills the auto-play fields: the URL from location, enabled only while
    // isLive. Its container is also registered for clicks, which onClick treats like a cover tap.
    if (card.isFollowed) {
      autoPlayUrl = card.location;
      anchorId = card.uid;
      autoPlayEnabled = card.isLive;
      label = card.defaultLabel;
      autoPlayView = (FrameLayout) findViewById(R.id.iv_auto_play_container);
      autoPlayView.setOnClickListener(this);
    } else {
      autoPlayUrl = null;
      autoPlayView = null;
      autoPlayEnabled = false;
    }

    //直播永久停播图片
    liveEndIcon.setVisibility(View.GONE);
    // The icon is hidden first and shown only when card.visible is false, so a recycled view never
    // carries it over from an earlier card.
    if (!card.visible) {
      liveEndIcon.setVisibility(View.VISIBLE);
      liveEndIcon.setImageResource(R.drawable.lite_live_end);
    }

    // The prop icon is shown only when propInfo exists and has a non-empty value.
    if (card.propInfo != null && !TextUtils.isEmpty(card.propInfo.value)) {
      propIcon.setVisibility(View.VISIBLE);
    } else {
      propIcon.setVisibility(View.GONE);
    }

    labelView.setVisibility(View.GONE);
    if (card.titleColor != 0 && card.signature != null && card.defaultLabel != null) {
    } else {
      labelView.setVisibility(View.GONE);
      labelView.clearLabel();
    }

    // labelView receives titleColor, the bitmap and defaultLabel only when the signature image
    // loads as a non-null bitmap.
    loadLabelImage(card.titleColor, card.signature, card.defaultLabel);
  }



  public void setAvatar(String medalBgUrl, VipInfo vipInfo) {
    avatarView.setData(medalBgUrl, vipInfo);
  }

  /**
   * Null is treated as an empty URL, and the image reloads only when the URL changes. If
   * OutOfMemoryError is thrown, it is logged and a GC is requested. roomImgUrl has already been
   * updated by then, so the same URL is not retried on the next bind.
   */
  public void setRoomImg(String name) {
    final String url = name == null ? "" : name;
    if (!url.equals(roomImgUrl)) {
      roomImgUrl = url;
      try {
        ImageLoader.getInstance().displayImage(roomImgUrl, roomImageAware, liveRoomOptions, imageLoadingListener);
      } catch (OutOfMemoryError e) {
        LogUtil.e("rcmdanchor", "oom " + e.getMessage());
        System.gc();
      }
    }
  }

  public void setRoomIndex(int index) {
    roomIndex = index;
  }

  /**
   * Posted as a UI task keyed on this view, so it reads watchCountView's width after layout. Max
   * width = screen width − 141 dp − watch count width. On a 1080 px screen where dip2px gives 423
   * px and the count is 200 px wide, that leaves 457 px.
   */
  public void setName(final String name) {
    ThreadCenter.postUITask(this, new Runnable() {
      @Override
      public void run() {
        //text view名字
        int widthCount = watchCountView.getWidth();
        nameView.setMaxWidth(DeviceManager.getScreenWidth(getContext())
          - DeviceManager.dip2px(getContext(), 141) - widthCount);
        nameView.setText(name);
      }
    });
  }

  /**
   * With no cover, sortIndex 1 shows the link-mic drawable, 2 shows the audio drawable, and
   * anything else sets INVISIBLE, which keeps the icon's space. With a cover, the icon stays
   * hidden while loading and on failure or cancel.
   */
  public void setLinkMicIconVisible(final int sortIndex, final String cover) {
    if (TextUtils.isEmpty(cover)) {
      if (sortIndex == 1) {
        linkMicIcon.setImageResource(R.drawable.anchor_linkmic_icon);
        linkMicIcon.setVisibility(VISIBLE);
      } else if (sortIndex == 2) {
        linkMicIcon.setImageResource(R.drawable.anchor_audio_icon);
        linkMicIcon.setVisibility(VISIBLE);
      } else {
        linkMicIcon.setVisibility(View.INVISIBLE);
      }
    } else {
      ImageLoader.getInstance().loadImage(cover, RecommendAnchorDoubleView.plainOptions, new ImageLoadingListener() {
        @Override
        public void onLoadingStarted(String s, View view) {
          linkMicIcon.setVisibility(View.INVISIBLE);
        }

        @Override
        public void onLoadingFailed(String s, View view, FailReason failReason) {
          linkMicIcon.setVisibility(View.INVISIBLE);
        }

        @Override
        public void onLoadingComplete(String s, View view, Bitmap bitmap) {
          if (bitmap != null) {
            try {
              int iconHeight = DeviceManager.dip2px(linkMicIcon.getContext(), 22f);
              // Scales the width to keep the aspect ratio at 22 dp height. If 22 dp is 66 px, a
              // 120x40 bitmap gives 66*120/40 = 198 px. A zero-height bitmap throws
              // ArithmeticException, and the catch then hides the icon.
              int width = iconHeight * bitmap.getWidth() / bitmap.getHeight();
              ViewGroup.LayoutParams params = linkMicIcon.getLayoutParams();
              params.width = width;
              linkMicIcon.setLayoutParams(params);
              linkMicIcon.setImageBitmap(bitmap);
              linkMicIcon.setVisibility(VISIBLE);
            } catch (Exception e) {
              e.printStackTrace();
              linkMicIcon.setVisibility(View.INVISIBLE);
            }
          } else {
            linkMicIcon.setVisibility(View.INVISIBLE);
          }
        }

        @Override
        public void onLoadingCancelled(String s, View view) {
          linkMicIcon.setVisibility(View.INVISIBLE);
        }
      });
    }
  }

  /**
   * A null medal hides the view. Otherwise the view is shown at once and the image loads from a
   * URL built from the id, the version and "small_". Failure and cancellation hide it again.
   */
  public void setMedal(final MedalItem medal) {
    if (medal == null) {
      medalView.setVisibility(GONE);
      return;
    }else{
      medalView.setVisibility(VISIBLE);
    }
    String medalLevelUrl = AvatarUtils.buildMedalUrl(medal.medalId, medal.medalVersion, "small_");
    ImageLoader.getInstance().loadImage(medalLevelUrl, plainOptions, new ImageLoadingListener() {
      @Override
      public void onLoadingStarted(String s, View view) {

      }

      @Override
      public void onLoadingFailed(String s, View view, FailReason failReason) {
        medalView.setVisibility(GONE);
      }

      @Override
      public void onLoadingComplete(String s, View view, Bitmap bitmap) {
        if (bitmap != null) {
          LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) medalView.getLayoutParams();
          if(layoutParams!=null){
            // Works on half the bitmap size and scales the width to the medal type's height. A
            // 120x60 bitmap gives 60x30, so with a height of 16 the width is 60*16/30 = 32 dp. The
            // type's fixed width is used when either half is 0, that is, when a side is under 2
            // px.
            int bw = bitmap.getWidth()/2;
            int bh = bitmap.getHeight()/2;
            int medalWidth = 0;
            int medalHeight = 0;
            MedalInfoMgr.MedalAttribute medalAttribute = MedalInfoMgr.getInstance().getMedalAttribute(medal.medalType);
            medalHeight = medalAttribute.height;
            if(bw>0&&bh>0){
              medalWidth = bw*medalAttribute.height/bh;
            }else{
              medalWidth = medalAttribute.width;
            }
            layoutParams.width = DeviceManager.dip2px(AppRuntime.getContext(), medalWidth);
            layoutParams.height = DeviceManager.dip2px(AppRuntime.getContext(), medalHeight);
            medalView.setLayoutParams(layoutParams);
          }
          medalView.setImageBitmap(bitmap);
          medalView.setVisibility(VISIBLE);
        }
      }

      @Override
      public void onLoadingCancelled(String s, View view) {
        medalView.setVisibility(GONE);
      }
    });
  }

  public void setWatchCount(int roomType) {
    // Shows the number followed by " 人在看" ("people watching").
    watchCountView.setText(String.valueOf(roomType) + " 人在看");
  }

  /**
   * The list holds avatarUrl first, when it is non-empty, then the text titles. topicLabelList
   * keeps this list by reference. The mask shows only when the title text is non-empty. Null data
   * changes nothing.
   */
  public void setTopicDescription(AnchorData data) {
    if (data != null) {
      List<String> images = new ArrayList<>();
      if (!TextUtils.isEmpty(data.avatarUrl) && !images.contains(data.avatarUrl)) {
        images.add(data.avatarUrl);
      }
      images.addAll(data.getTextTitles());
      topicLabelList.setData(images);
      String normalDescText = data.getTitleText();
      if (TextUtils.isEmpty(normalDescText)) {
        maskTextView.setVisibility(GONE);
      } else {
        maskTextView.setVisibility(VISIBLE);
      }
      normalDescView.setText(normalDescText);
    }
  }

  /**
   * Null or empty text hides both the description and its divider; otherwise both are shown.
   */
  public void setDescription(CharSequence description) {
    if (TextUtils.isEmpty(description)) {
      descDivider.setVisibility(GONE);
      descriptionView.setVisibility(GONE);
    } else {
      descDivider.setVisibility(VISIBLE);
      descriptionView.setText(description);
      descriptionView.setVisibility(VISIBLE);
    }
  }

  public void setLocation(String anchorAddress) {
    locationView.setText(anchorAddress);
  }

  /**
   * Failure and cancellation leave labelView as setParams left it.
   */
  private void loadLabelImage(final int titleColor, String signatureUrl, final String defaultLabel) {
    ImageLoader.getInstance().loadImage(signatureUrl, plainOptions, new ImageLoadingListener() {
      @Override
      public void onLoadingStarted(String s, View view) {

      }

      @Override
      public void onLoadingFailed(String s, View view, FailReason failReason) {

      }

      @Override
      public void onLoadingComplete(String s, View view, Bitmap bitmap) {
        if (null != bitmap) {
          labelView.setLabel(titleColor, bitmap, defaultLabel);
        }
      }

      @Override
      public void onLoadingCancelled(String s, View view) {

      }
    });
  }

}
