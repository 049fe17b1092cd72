/*
 * Shows the rooms of a PublicRoomData as ViewPager pages, one room per page, under a cover image.
 * setParams inflates a separate view for each item and stores it in that item's view field.
 * PagerRoomAdapter binds those stored views and adds them when pages are created, and removes them
 * when pages are destroyed. Creating or selecting page 0 fills autoPlayUrl, anchorId and
 * autoPlayView, while selecting any other page clears the URL and view. Every page selection stops
 * AutoPlayerMgr and sends slide and exposure reports.
 */
package com.tencent.now.app.mainpage.widget.homepage;

import android.content.Context;
import android.graphics.Typeface;
import android.net.Uri;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.tencent.component.core.log.LogUtil;
import com.tencent.extroom.roomframework.common.util.ListUtil;
import com.tencent.misc.utils.ViewUtils;
import com.tencent.now.app.AppRuntime;
import com.tencent.now.app.mainpage.data.BaseHomepageData;
import com.tencent.now.app.mainpage.data.PublicRoomData;
import com.tencent.now.app.mainpage.data.PublicRoomItemData;
import com.tencent.now.app.mainpage.logic.AutoPlayerMgr;
import com.tencent.now.framework.report.ReportTask;
import com.tencent.nowod.R;

import java.util.ArrayList;
import java.util.List;

public class PublicRoomViewSingle extends BaseHomepageListItem {

  View rootView;
  private int index;
  String autoPlayUrl;
  String anchorId;
  FrameLayout autoPlayView;
  /**
   * Every assignment in this class sets 1.
   */
  int playConfig;

  private ImageView coverView;
  final String logTag = "PublicRoomViewSingle";
  private ViewPager viewPager;
  List<PublicRoomItemData> dataList = new ArrayList<>();
  private PagerRoomAdapter pagerAdapter;
  private final Typeface dinTypeface;

  public PublicRoomViewSingle(Context context) {
    super(context);
    playConfig = 1;
    dinTypeface = ViewUtils.getTypeface(AppRuntime.getContext(), "DINAlternate-Bold.otf");
    initView(context);
  }

  private void initView(Context context) {
    setOrientation(LinearLayout.HORIZONTAL);
    rootView = View.inflate(getContext(), R.layout.layout_lite_rcmd_publicroom_view_single, this);
    viewPager = (ViewPager) rootView.findViewById(R.id.public_roomview_layout);
    coverView = (ImageView) rootView.findViewById(R.id.public_room_pic);

    // Keeps up to three pages on each side of the current one alive, so nearby pages are not
    // destroyed and added back as the user swipes.
    viewPager.setOffscreenPageLimit(3);
    viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
      @Override
      public void onPageScrolled(int i, float v, int i1) {
      }

      @Override
      public void onPageSelected(int i) {
        LogUtil.i(logTag, "selected " + i);
        // Leaving a page drops the auto play target and stops playback. Selecting or instantiating
        // page 0 sets a target again.
        if (i == 0) {
          // Reads the view that setParams stored on the first item; the top container in that view
          // becomes the play target.
          PublicRoomItemData first = dataList.get(0);
          autoPlayUrl = first.subTitle;
          anchorId = String.valueOf(first.endTime);
          autoPlayView = (FrameLayout) first.view.findViewById(R.id.rcmd_public_item_topview);
        } else {
          autoPlayView = null;
          autoPlayUrl = null;
        }
        // Stops playback on every selection, including a return to page 0.
        AppRuntime.getComponent(AutoPlayerMgr.class).stop("onPageSelected");
        new ReportTask().setModule("official_room")
            .setAction("slide")
            .put("obj1", position)
            .put("res1", 1)
            .send();
        // obj2 is the 1-based page number. obj3 is 2 here but 1 in the first-page report sent from
        // setParams.
        new ReportTask().setModule("official_room")
            .setAction("exp_item")
            .put("obj1", position)
            .put("obj2", i + 1)
            .put("obj3", 2)
            .put("res1", 1)
            .put("roomid", dataList.get(i).startTime)
            .send();
      }

      @Override
      public void onPageScrollStateChanged(int i) {
      }
    });
  }

  @Override public void setParams(BaseHomepageData data) {
    if (data instanceof PublicRoomData) {
      PublicRoomData roomData = (PublicRoomData) data;
      List<PublicRoomItemData> items = roomData.items;

      // Clearing first means a null or empty items list leaves no pages.
      dataList.clear();
      if (ListUtil.isNotEmpty(items)) {
        dataList.addAll(items);
      }
      if (!TextUtils.isEmpty(roomData.title)) {
        try {
          ImageLoader.getInstance().displayImage(roomData.title, coverView, BaseHomepageListItem.plainOptions);
        } catch (OutOfMemoryError e) {
          LogUtil.e(logTag, "oom " + e.getMessage());
          System.gc();
        }
      } else {
        coverView.setImageResource(R.drawable.public_room_default);
      }

      // each page keeps its own inflated view
      for (PublicRoomItemData wrapper : dataList) {
        // Fresh views replace any from an earlier call. Because the adapter is also replaced
        // below, the pager builds every page from these new views.
        wrapper.view = LayoutInflater.from(getContext()).inflate(R.layout.layout_lite_rcmd_publicroom_item_single, autoPlayView, false);
        LogUtil.i(logTag, "view is " + wrapper.view.hashCode());
      }
      LogUtil.d(logTag, "mDataList=" + dataList);
      index = roomData.extra;
      // These fields stay cleared until instantiateItem creates page 0 for the new adapter.
      autoPlayUrl = null;
      anchorId = null;
      autoPlayView = null;
      pagerAdapter = new PagerRoomAdapter();
      viewPager.setAdapter(pagerAdapter);
      pagerAdapter.notifyDataSetChanged();

      if (!dataList.isEmpty()) {
        // Reports the first page's exposure here, with obj2 and obj3 both 1; this is skipped when
        // there are no items.
        new ReportTask().setModule("official_room")
            .setAction("exp_item")
            .put("obj1", position)
            .put("obj2", 1)
            .put("obj3", 1)
            .put("res1", 1)
            .put("roomid", dataList.get(0).startTime)
            .send();
      }
    }
  }

  public class PagerRoomAdapter extends PagerAdapter {

    PagerRoomAdapter() {
    }

    @Override
    public int getCount() {
      return dataList.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
      // instantiateItem returns the page view itself as its key, so an identity comparison is
      // enough.
      return view == o;
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
      // The view comes from the data item instead of being inflated here. destroyItem removes it
      // from the container, so it has no parent when it is added back.
      final View view = dataList.get(position).view;
      ViewGroup layout = ((ViewGroup) view);

      View topView = layout.findViewById(R.id.rcmd_public_item_topview);
      TextView nameText = (TextView) layout.findViewById(R.id.rcmd_public_name_tv);
      TextView countText = (TextView) layout.findViewById(R.id.rcmd_public_count_tv);
      // The name line is hidden in this layout. The label text carries the nickname instead, and
      // the count shows the formatted viewerType.
      nameText.setVisibility(View.GONE);

      if (dinTypeface != null) {
        countText.setTypeface(dinTypeface);
      }

      TextView labelText = (TextView) layout.findViewById(R.id.rcmd_public_label_tv);
      final PublicRoomItemData data = dataList.get(position);
      try {
        ImageLoader.getInstance()
            .displayImage(data.roomId, (ImageView) layout.findViewById(R.id.rcmd_public_cover_image), discoveryOptions);
      } catch (OutOfMemoryError e) {
        LogUtil.e(logTag, "oom " + e.getMessage());
        System.gc();
      }
      nameText.setText(data.cover);
      // The label is hidden when nickname is empty and shown with the nickname otherwise.
      if (TextUtils.isEmpty(data.nickname)) {
        labelText.setVisibility(GONE);
      } else {
        labelText.setVisibility(VISIBLE);
        labelText.setText(data.nickname);
      }
      countText.setText(String.valueOf(formatCount(data.viewerType)));
      container.addView(view);
      view.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          new ReportTask().setModule("official_room")
              .setAction("click_item")
              .put("obj1", PublicRoomViewSingle.this.position)
              .put("obj2", position + 1)
              .put("res1", 1)
              .put("roomid", data.startTime)
              .send();
          LogUtil.d(logTag,
              "CLICK--item--url=" + data.jumpUrl + ";mPosition=" + PublicRoomViewSingle.this.position + ";insertRow=" + data.sortIndex);
          if (!TextUtils.isEmpty(data.jumpUrl) && data.jumpUrl.startsWith("tnow://")) {
            // As in the list version, index and the 1-based column are appended with "&", so the
            // jump URL must already carry a query.
            String url = data.jumpUrl + "&index=" + index + "&column=" + (position + 1);
            AppRuntime.getNowHandler().dispatch(Uri.parse(url), null);
            AppRuntime.getComponent(AutoPlayerMgr.class).clickStop();
          }
        }
      });

      // the first page is the auto play target
      if (position == 0) {
        // This runs each time the pager creates page 0, including when it is created again after
        // being destroyed.
        autoPlayUrl = data.subTitle;
        anchorId = String.valueOf(data.endTime);
        autoPlayView = (FrameLayout) topView;
        playConfig = 1;
      }

      return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
      // Removing the view lets instantiateItem add the same stored view again later.
      container.removeView((View) object);
    }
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
  public FrameLayout getAutoPlayView() {
    return autoPlayView;
  }

  @Override
  public int getPlayConfig() {
    return playConfig;
  }

  // shows counts of ten thousand and more in 万 / 亿 units
  private String formatCount(long count) {
    // For example, 150000 is shown as "15.0万" and 100000000 as "1.0亿".
    if (count < 10000) {
      return Long.toString(count);
    }
    return (count >= 10000 && count < 100000000) ?
        String.format("%.1f万", count / 10000. ) : String.format("%.1f亿", count / 1.e8 );
  }
}
