/*
 * Shows a horizontal, swipeable row of room cards under a cover image, built from the
 * PublicRoomData passed to setParams. setParams copies the items into dataList, which
 * PublicRoomAdapter holds by reference. It also picks one of the first two positions as the auto
 * play slot and clears the auto play fields. When the adapter later binds that slot with a live
 * item, it fills autoPlayUrl, anchorId and autoPlayView, which the overridden getters return;
 * until then they return null. Binding, clicks and finished swipes send ReportTask events keyed by
 * the inherited position field.
 */
package com.tencent.now.app.mainpage.widget.homepage;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.net.Uri;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.tencent.component.core.log.LogUtil;
import com.tencent.component.core.thread.ThreadCenter;
import com.tencent.extroom.roomframework.common.util.ListUtil;
import com.tencent.misc.utils.DeviceManager;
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
import java.util.Random;

public class PublicRoomView extends BaseHomepageListItem {

  /**
   * Options for the "more" card image: cached in memory and on disk, decoded as ARGB_8888 and
   * faded in over 200 ms, with a mask drawable while loading or on failure and a default cover for
   * an empty URI.
   */
  public static DisplayImageOptions imageOptions = new DisplayImageOptions.Builder()
      .cacheInMemory(true)
      .cacheOnDisk(true)
      .bitmapConfig(Bitmap.Config.ARGB_8888)
      .showImageOnLoading(R.drawable.publicroom_more_mask)
      .showImageForEmptyUri(R.drawable.feed_default_cover)
      .showImageOnFail(R.drawable.publicroom_more_mask)
      .displayer(new FadeInBitmapDisplayer(200))
      .build();

  private final Typeface dinTypeface;
  /**
   * Side of each square card in pixels. It is computed once in initView and reused for the list
   * height and by both view holders.
   */
  private int itemSize;
  /**
   * View type codes returned by getItemViewType: typeMore for items whose layoutType is 1, and
   * typeItem for every other item.
   */
  private final int typeItem = 0;
  private final int typeMore = 1;
  View rootView;
  /**
   * Copied from roomData.extra in setParams and appended as the index parameter to item jump URLs.
   */
  private int index;
  String autoPlayUrl;
  String anchorId;
  FrameLayout autoPlayView;
  /**
   * Every assignment in this class sets 1.
   */
  int playConfig;
  /**
   * Adapter position whose item may become the auto play target; setParams chooses it.
   */
  private int playPick;

  private ImageView coverImage;
  final String logTag = "PublicRoomView";
  private RecyclerView recyclerView;
  List<PublicRoomItemData> dataList = new ArrayList<>();
  private PublicRoomAdapter adapter;

  public PublicRoomView(Context context) {
    super(context);
    playConfig = 1;
    dinTypeface = ViewUtils.getTypeface(AppRuntime.getContext(), "DINAlternate-Bold.otf");
    initView(context);
  }

  private void initView(Context context) {
    // The itemSize below subtracts 5 dp and 15 dp of insets from the screen width before dividing.
    // On a 1080 px screen at density 3 that is (1080 − 60) / 2.3 ≈ 443.5, which the cast truncates
    // to 443 px.
    setOrientation(LinearLayout.HORIZONTAL);
    // about 2.3 items visible across the screen width
    itemSize = (int) ((DeviceManager.getScreenWidth(context) - DeviceManager.dip2px(5.0F) - DeviceManager.dip2px(15.0F)) / 2.3);
    rootView = View.inflate(getContext(), R.layout.layout_lite_rcmd_publicroom_view, this);
    recyclerView = (RecyclerView) rootView.findViewById(R.id.public_roomview_layout);
    coverImage = (ImageView) rootView.findViewById(R.id.public_room_pic);

    LayoutParams params = (LayoutParams) recyclerView.getLayoutParams();
    params.width = LayoutParams.MATCH_PARENT;
    // The extra 32 dp matches the fixed name-line height set in ItemViewHolder, so the list is
    // tall enough for a square cover plus its name.
    params.height = itemSize + DeviceManager.dip2px(32.0F);
    recyclerView.setLayoutParams(params);

    recyclerView.setOverScrollMode(RecyclerView.OVER_SCROLL_NEVER);
    recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
    adapter = new PublicRoomAdapter();
    // The adapter is given the same list object as dataList, so the clear and addAll calls in
    // setParams change its contents directly; notifyDataSetChanged is still needed to redraw.
    adapter.setData(dataList);
    recyclerView.setAdapter(adapter);

    recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
      @Override
      public void onScrollStateChanged(RecyclerView recyclerView, int i) {
        super.onScrollStateChanged(recyclerView, i);
        LogUtil.d(logTag, "roomViewListView-recyclerView-onScrollStateChanged i=" + i);
        // Reports once per swipe, when scrolling comes to rest, not on every scroll frame.
        if (i == RecyclerView.SCROLL_STATE_IDLE) {
          new ReportTask().setModule("official_room")
              .setAction("slide")
              .put("obj1", position)
              .put("res1", 0)
              .send();
        }
      }
    });
  }

  /**
   * Sends the row exposure report on every call, before the data type is checked.
   */
  @Override public void setParams(BaseHomepageData data) {

    new ReportTask().setModule("official_room")
        .setAction("exp")
        .put("obj1", position)
      .put("res1", 0)
        .send();
    if (data instanceof PublicRoomData) {
      PublicRoomData roomData = (PublicRoomData) data;
      List<PublicRoomItemData> items = roomData.items;

      // Clearing first means a null or empty items list leaves the row empty instead of showing
      // the previous items.
      dataList.clear();
      if (ListUtil.isNotEmpty(items)) {
        dataList.addAll(items);
      }
      LogUtil.d(logTag, "mDataList=" + dataList);
      if (!TextUtils.isEmpty(roomData.title)) {
        try {
          ImageLoader.getInstance().displayImage(roomData.title, coverImage, BaseHomepageListItem.plainOptions);
        } catch (OutOfMemoryError e) {
          LogUtil.e(logTag, "oom " + e.getMessage());
          System.gc();
        }
      } else {
        coverImage.setImageResource(R.drawable.public_room_default);
      }
      // auto play one of the first two items, chosen at random
      if (ListUtil.isNotEmpty(dataList)) {
        // Example: with five items, count is 2, so playPick is 0 or 1. With one item, count is 1,
        // so playPick is 0. With an empty list this block is skipped and playPick keeps its
        // earlier value.
        int count = dataList.size() > 2 ? 2 : dataList.size();
        playPick = new Random().nextInt(count);
      }
      index = roomData.extra;
      // These fields are cleared so that the getters return null until the adapter binds the
      // playPick slot with a live item again.
      autoPlayUrl = null;
      anchorId = null;
      autoPlayView = null;
      adapter.setData(dataList);
      adapter.notifyDataSetChanged();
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

  public class PublicRoomAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements ThreadCenter.HandlerKeyable {

    List<PublicRoomItemData> items = new ArrayList<>();

    public PublicRoomAdapter() {

    }

    /**
     * Stores the list reference itself, not a copy, so later changes to that list show up in
     * getItemCount and getItemViewType.
     */
    public void setData(List<PublicRoomItemData> list) {
      this.items = list;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
      View view;
      RoomViewHolder holder = null;
      LayoutInflater inflater = LayoutInflater.from(parent.getContext());
      // getItemViewType only returns typeItem or typeMore, so one of these branches always creates
      // the holder.
      if (viewType == typeItem) {
        view = inflater.inflate(R.layout.layout_lite_rcmd_publicroom_item, parent, false);
        holder = new ItemViewHolder(view);
      } else if (viewType == typeMore) {
        view = inflater.inflate(R.layout.layout_lite_rcmd_publicroom_item_more, parent, false);
        holder = new MoreViewHolder(view);
      }
      return holder;
    }

    /**
     * Reads the outer dataList, which is the same list that setParams hands to setData.
     */
    public PublicRoomItemData getItem(int i) {
      return dataList.get(i);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
      RoomViewHolder roomHolder = (RoomViewHolder) holder;
      final View itemView = roomHolder.getItemView();
      int iii = DeviceManager.dip2px(5.0F);
      // The last card gets 5 dp of padding on both sides and every other card only on the left.
      // This gives equal gaps between cards plus a trailing margin at the end of the row.
      if (position == dataList.size() - 1) {
        if (itemView != null) {
          itemView.setPadding(iii, 0, iii, 0);
        }
      } else {
        if (itemView != null) {
          itemView.setPadding(iii, 0, 0, 0);
        }
      }
      final PublicRoomItemData data = getItem(position);
      if (roomHolder instanceof ItemViewHolder) {
        LogUtil.d(logTag, "onBindViewHolder position=" + position + ";type=" + typeItem);
        final ItemViewHolder itemHolder = (ItemViewHolder) roomHolder;
        bindItem(typeItem, itemHolder, data, position, itemView);
        // Only the playPick slot can set the auto play target. It does so only when it holds a
        // regular card whose item is live and has a non-empty subTitle; otherwise the URL and view
        // are cleared. Rebinding that slot, for example after scrolling back to it, repeats this
        // check.
        if (position == playPick) {
          if (data != null && data.isLive && !TextUtils.isEmpty(data.subTitle)) {
            autoPlayUrl = data.subTitle;
            anchorId = String.valueOf(data.endTime);
            autoPlayView = (FrameLayout) itemHolder.topView;
            playConfig = 1;
          } else {
            autoPlayView = null;
            autoPlayUrl = null;
          }
          LogUtil.i(logTag, "yulan play--playPick=" + playPick + ";isAllowPlay=" + data.isLive + ";rtmpUrl=" + autoPlayUrl
              + ";roomid=" + data.startTime);
        }
      } else if (roomHolder instanceof MoreViewHolder) {
        LogUtil.d(logTag, "onBindViewHolder position=" + position + ";type=" + typeMore);
        final MoreViewHolder moreHolder = (MoreViewHolder) roomHolder;

        // Sent on every bind of the more card, so scrolling it back into view reports it again.
        new ReportTask().setModule("official_room")
            .setAction("exp_more")
            .put("obj1", PublicRoomView.this.position)
            .send();
        if (data != null) {

          if (!TextUtils.isEmpty(data.extra)) {
            try {
              ImageLoader.getInstance().displayImage(data.extra, moreHolder.moreImage, imageOptions);
            } catch (OutOfMemoryError e) {
              LogUtil.e(logTag, "TYPE2, oom " + e.getMessage());
              System.gc();
            }
          }
          itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
              new ReportTask().setModule("official_room")
                  .setAction("click_more")
                  .put("obj1", PublicRoomView.this.position)
                  .send();
              LogUtil.d(logTag, "CLICK--more--url=" + data.moreJumpUrl);
              if (!TextUtils.isEmpty(data.moreJumpUrl) && data.moreJumpUrl.startsWith("tnow://")) {
                AppRuntime.getNowHandler().dispatch(Uri.parse(data.moreJumpUrl), null);
                AppRuntime.getComponent(AutoPlayerMgr.class).clickStop();
              }
            }
          });
        }
      }
    }

    @Override
    public int getItemCount() {
      return items.size();
    }

    @Override
    public int getItemViewType(int position) {
      // Items whose layoutType is 1 become the more card; any other value gives a regular room
      // card.
      return items.get(position).layoutType == 1 ? typeMore : typeItem;
    }
  }

  /**
   * Binds a regular card. It sends an exposure report, loads the cover image from roomId and the
   * label image from tag, then shows the formatted viewerType count and the nickname and sets the
   * click handler. The type argument is only logged, and nothing is done when data is null.
   */
  private void bindItem(int type, final ItemViewHolder itemHolder, final PublicRoomItemData data, final int position,
      View itemView) {
    LogUtil.d(logTag, "setData position=" + position + ";type=" + type);
    if (data != null) {
      // obj2 is the 1-based column, so the card at position 0 reports 1. roomid is taken from
      // startTime.
      new ReportTask().setModule("official_room")
          .setAction("exp_item")
          .put("obj1", this.position)
          .put("obj2", position + 1)
          .put("res1", 0)
          .put("roomid", data.startTime)
          .send();
      try {
        ImageLoader.getInstance().displayImage(data.roomId, itemHolder.coverImage, BaseHomepageListItem.discoveryOptions);
        ImageLoader.getInstance().displayImage(data.tag, itemHolder.labelImage, BaseHomepageListItem.discoveryOptions);
      } catch (OutOfMemoryError e) {
        LogUtil.e(logTag, "TYPE1, oom " + e.getMessage());
        System.gc();
      }

      // viewerType is shown as the viewer count; for example, 12345 is displayed as "1.2万".
      itemHolder.countText.setText(formatCount(data.viewerType));
      itemHolder.nameText.setText(data.nickname);
      itemView.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          new ReportTask().setModule("official_room")
              .setAction("click_item")
              .put("obj1", PublicRoomView.this.position)
              .put("obj2", position + 1)
              .put("res1", 0)
              .put("roomid", data.startTime)
              .send();
          LogUtil.d(
              logTag, "CLICK--item--url=" + data.jumpUrl + ";mPosition=" + PublicRoomView.this.position + ";insertRow=" + data.sortIndex);
          if (!TextUtils.isEmpty(data.jumpUrl) && data.jumpUrl.startsWith("tnow://")) {
            String url = data.jumpUrl + "&index=" + index + "&column=" + (position + 1);
            AppRuntime.getNowHandler().dispatch(Uri.parse(url), null);
          }
        }
      });
    }
  }

  // shows counts of ten thousand and more in 万 / 亿 units
  private String formatCount(long count) {
    // Worked examples: 9999 stays "9999"; 12345 becomes 1.2345, shown as "1.2万"; 250000000 becomes
    // 2.5, shown as "2.5亿".
    if (count < 10000) {
      return Long.toString(count);
    }
    return (count >= 10000 && count < 100000000) ?
        String.format("%.1f万", count / 10000. ) : String.format("%.1f亿", count / 1.e8 );
  }

  /**
   * Base holder that keeps its root view, so onBindViewHolder can pad it and attach click
   * listeners for either card type.
   */
  class RoomViewHolder extends RecyclerView.ViewHolder {

    View itemView;

    public RoomViewHolder(View itemView) {
      super(itemView);
      this.itemView = itemView;
    }

    public View getItemView() {
      return this.itemView;
    }
  }

  /**
   * Looks up the card's child views once and sizes them from itemSize. The top area is square, the
   * label is 20 dp high and at most itemSize wide, and the name line is itemSize wide and 32 dp
   * high. The count uses the DIN typeface when it loaded.
   */
  class ItemViewHolder extends RoomViewHolder {

    ImageView coverImage;
    TextView nameText;
    TextView countText;
    ImageView labelImage;
    /**
     * Square container that onBindViewHolder casts to FrameLayout and exposes as autoPlayView when
     * this card is the auto play target.
     */
    View topView;

    public ItemViewHolder(View itemView) {
      super(itemView);
      topView = itemView.findViewById(R.id.rcmd_public_item_topview);
      coverImage = (ImageView) itemView.findViewById(R.id.rcmd_public_cover_image);
      nameText = (TextView) itemView.findViewById(R.id.rcmd_public_name_tv);
      countText = (TextView) itemView.findViewById(R.id.rcmd_public_count_tv);
      labelImage = (ImageView) itemView.findViewById(R.id.rcmd_public_label_iv);

      if (dinTypeface != null) {
        countText.setTypeface(dinTypeface);
      }

      LayoutParams layoutParams = (LayoutParams) topView.getLayoutParams();
      layoutParams.width = itemSize;
      layoutParams.height = itemSize;
      topView.setLayoutParams(layoutParams);

      ViewGroup.LayoutParams labelParams = labelImage.getLayoutParams();
      labelParams.width = LayoutParams.WRAP_CONTENT;
      labelParams.height = DeviceManager.dip2px(20.0F);
      labelImage.setLayoutParams(labelParams);
      labelImage.setMaxWidth(itemSize);
      labelImage.setMaxHeight(DeviceManager.dip2px(20.0F));

      LayoutParams textParams = (LayoutParams) nameText.getLayoutParams();
      textParams.width = itemSize;
      textParams.height = DeviceManager.dip2px(32.0F);
      nameText.setLayoutParams(textParams);
    }
  }

  /**
   * Sizes the more image to the same itemSize square as the top area of a room card.
   */
  class MoreViewHolder extends RoomViewHolder {

    ImageView moreImage;

    public MoreViewHolder(View itemView) {
      super(itemView);
      moreImage = (ImageView) itemView.findViewById(R.id.publicroom_more_imgview);
      LayoutParams moreParams = (LayoutParams) moreImage.getLayoutParams();
      moreParams.width = itemSize;
      moreParams.height = itemSize;
      moreImage.setLayoutParams(moreParams);
    }
  }

}
