/*
 * Shows a bottom sheet listing other live rooms on the same topic. It loads them 20 at a time from
 * a server request and leaves out the current room. setQuery must supply the topic and room first,
 * because onCreateDialog sends the request for offset 0 right away. Each response is merged into
 * the shared channels list, deduplicated by room id, and handed to ChannelAdapter, while
 * updateState switches between the loading, empty, error and list views. Reaching the bottom loads
 * the next page until the server reports the end or 100 items are held.
 */
package com.tencent.now.app.videoroom.widget;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;
import com.tencent.component.appx.utils.AppUtils;
import com.tencent.component.core.log.LogUtil;
import com.tencent.livetopic.livetopic;
import com.tencent.shortvideo.utils.NotchUtil;
import com.tencent.mobileqq.pb.InvalidProtocolBufferMicroException;
import com.tencent.now.app.AppRuntime;
import com.tencent.now.app.common.widget.pullablelist.LiteLiveListView;
import com.tencent.now.app.common.widget.pullablelist.LiteLiveListViewFooter;
import com.tencent.now.framework.basefragment.BaseDialogFragment;
import com.tencent.now.framework.channel.CsTask;
import com.tencent.now.framework.report.ReportTask;
import com.tencent.room.R;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

public class ChannelDialog extends BaseDialogFragment {
  private ChannelAdapter adapter;
  private LiteLiveListView listView;
  private String topic;
  private long roomId;
  /**
   * Shared with the adapter after the first non-empty page: setChannels passes this same list
   * object, so later merges and clears act on the adapter's data as well.
   */
  private List<ChannelItem> channels = new ArrayList<>(20);
  /**
   * Server start offset for the next page; it advances by 20 after each non-empty page and is
   * reset to 0 by the empty and error states, so a later load starts again from the top.
   */
  private int curIndex = 0;
  private TextView errorView;
  private View loadingView;

  /**
   * Must be called before the dialog is created: the topic is sent in every request and roomId is
   * filtered out of every result.
   */
  public void setQuery(String topic, long roomId) {
    this.topic = topic;
    this.roomId = roomId;
  }

  @Override
  public Dialog onCreateDialog(Bundle savedInstanceState) {
    initAdapter();
    return createDialog();
  }

  @Override
  public void onStart() {
    super.onStart();
    // The notch adjustment only applies when the host is the room activity, matching the style and
    // height choices made in createDialog.
    if (isInRoomActivity()) {
      NotchUtil.adjustDialog(this, null, true);
    }
  }

  private void initAdapter() {
    adapter = new ChannelAdapter(getActivity());
    // The first page request goes out before the views are inflated; the loading state is only
    // shown later, at the end of createDialog.
    loadChannels(curIndex);
  }

  private Dialog createDialog() {
    // The landscape style is used only for a notched screen inside the room activity; any other
    // host gets the action sheet theme.
    Dialog dialog =
        new Dialog(getActivity(), isInRoomActivity() && NotchUtil.hasNotch() ? R.style.LandscapeDialogStyle : R.style.Actionsheet_Theme);
    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

    LayoutInflater inflater = LayoutInflater.from(getActivity());
    View view = inflater.inflate(R.layout.dialog_channel_list, null, false);
    dialog.setContentView(view);
    dialog.setCanceledOnTouchOutside(true);
    Window dialogWindow = dialog.getWindow();
    if (dialogWindow != null) {
      dialogWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
      WindowManager.LayoutParams lp = dialogWindow.getAttributes();
      lp.gravity = Gravity.BOTTOM;
      lp.width = WindowManager.LayoutParams.MATCH_PARENT;
      if (isInRoomActivity() && NotchUtil.hasNotch()) {
        /* 缺口屏：位于导航栏之上，高度取可见区域 */
        lp.y = NotchUtil.getCurrentNavigationBarHeight(getActivity());
        // The height comes from the window's visible display frame so the sheet fits the area left
        // by the system bars; a 2000 px visible frame gives a 2000 px dialog, less the status bar
        // height on vivo notched devices.
        Rect decorRect = new Rect();
        dialogWindow.getDecorView().getWindowVisibleDisplayFrame(decorRect);
        int realHeight = decorRect.height();
        lp.height = realHeight;
        view.setFitsSystemWindows(true);
        if (NotchUtil.vivoNotch()) {
          /* vivo缺口屏再减去状态栏高度 */
          lp.height = realHeight - NotchUtil.getStatusBarHeight(getActivity());
        }
      } else {
        // Outside the notch case the sheet is gravity-bottom and fills the full width and height.
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
      }
      dialogWindow.setAttributes(lp);
      dialogWindow.setWindowAnimations(R.style.DialogRightAnimationStyle);
    }

    view.findViewById(R.id.channel_dialog_back).setOnClickListener(v -> this.dismiss());
    loadingView = view.findViewById(R.id.frame_loading);
    errorView = (TextView) view.findViewById(R.id.frame_error);
    listView = (LiteLiveListView) view.findViewById(R.id.channel_dialog_list);
    listView.setNoMoreHint("数据全部加载完毕");
    listView.setPullRefreshEnable(false);
    listView.setPullLoadEnable(true);
    listView.setAdapter(adapter);
    // Pauses image loading while the list scrolls or flings.
    listView.setOnScrollListener(new PauseOnScrollListener(ImageLoader.getInstance(), true, true, null));
    LiteLiveListViewFooter footerView = listView.getFooterView();
    // The list's built-in footer is removed; when the last page arrives, a plain text footer is
    // added in its place.
    listView.removeFooterView(footerView);

    listView.setXListViewListener(new LiteLiveListView.IXListViewListener() {
      @Override
      public void onRefresh() {

      }

      @Override
      public void onLoadMore() {
        // Requests the page at curIndex, which the receive callback advances by 20 after each
        // non-empty page.
        loadChannels(curIndex);
      }
    });

    // Only the loading view shows until the first response chooses a state.
    updateState(1);

    return dialog;
  }

  /**
   * Switches the visible views by state code: 1 loading, 0 list, 2 empty message, 3 error message.
   * States 2 and 3 reset curIndex to 0, and only state 3 also clears the collected channels; any
   * other code changes nothing.
   */
  private void updateState(int state) {
    switch (state) {
      case 1:
        loadingView.setVisibility(View.VISIBLE);
        errorView.setVisibility(View.GONE);
        listView.setVisibility(View.GONE);
        break;
      case 2:
        curIndex = 0;
        loadingView.setVisibility(View.GONE);
        errorView.setText("暂无其它同类直播");
        errorView.setVisibility(View.VISIBLE);
        listView.setVisibility(View.GONE);
        break;
      case 3:
        curIndex = 0;
        channels.clear();
        loadingView.setVisibility(View.GONE);
        errorView.setText("请求出错，请重试");
        errorView.setVisibility(View.VISIBLE);
        listView.setVisibility(View.GONE);
        break;
      case 0:
        loadingView.setVisibility(View.GONE);
        errorView.setVisibility(View.GONE);
        listView.setVisibility(View.VISIBLE);
        break;
    }
  }

  private boolean isInRoomActivity() {
    // Compares the exact runtime class name, so a subclass of that activity, or a detached
    // fragment with a null activity, counts as not in the room.
    return getActivity() != null && (getActivity().getClass().getName().equals("com.tencent.now.app.videoroom.RoomActivity"));
  }

  /**
   * Builds a request for 20 items from startIndex with full info and sends it; each of the three
   * callbacks ends by choosing a view state through updateState.
   */
  private void loadChannels(int startIndex) {
    livetopic.TopicLiveReq req = new livetopic.TopicLiveReq();
    req.topic.set(topic);
    req.fetch_full_info.set(1);
    req.start.set(startIndex);
    req.num.set(20);
    req.referer.set("channel_room");

    new CsTask().setCmd(20737)
                .setSubCmd(5)
                .setRecvCallback(bs -> {
                  LogUtil.i("ChannelDialog", "[debug][channel] SUB_CMD_TOPIC_LIVE_INFO onRecv");
                  livetopic.TopicLiveRsp rsp = new livetopic.TopicLiveRsp();
                  try {
                    rsp.mergeFrom(bs);
                    if (rsp.ret.get() == 0) {
                      List<livetopic.TopicAnchorInfo> list = rsp.topicAnchorInfo.get();
                      // An empty or missing list skips merging and leaves curIndex unchanged, then
                      // falls through to the state choice based on what is already held.
                      if (list != null && list.size() > 0) {
                        // Seeded with the items already held so that a room repeated across pages
                        // is dropped; ChannelItem equality uses only roomId.
                        Set<ChannelItem> set = new HashSet<>(channels);
                        for (livetopic.TopicAnchorInfo info : list) {
                          ChannelItem i = new ChannelItem();
                          i.roomId = info.room_id.get();
                          // The room the viewer is already in is never added.
                          if (i.roomId != roomId) {
                            i.gameType = info.room_game_type.get();
                            i.anchorUid = info.anchor_uid.get();
                            int onlineCount = info.online_num.get();
                            // Counts above 10000 are shown in units of ten thousand with one
                            // decimal: 25000 gives 2.5 plus the unit character, while exactly
                            // 10000 stays as the plain text 10000.
                            if (onlineCount > 10000) {
                              i.onlineText = String.format(Locale.getDefault(), "%.1f万", onlineCount / 10000d);
                            } else {
                              i.onlineText = onlineCount + "";
                            }
                            i.roomName = info.room_name.get();
                            i.anchorNick = info.anchor_nick.get();
                            i.cover = info.anchor_pic.get();

                            LogUtil.i("ChannelDialog", "[debug][channel] SUB_CMD_TOPIC_LIVE_INFO " + i);

                            if (set.add(i)) {
                              channels.add(i);
                            }
                          }
                        }
                        boolean isEnd = rsp.is_end.get() == 1;
                        // Paging stops when the server flags the end or when at least 100 channels
                        // are held, for example after five full pages of 20. Load-more is then
                        // disabled and a small grey end footer is added, unless the fragment is
                        // detached.
                        if (isEnd || channels.size() >= 100) {
                          if (getActivity() != null) {
                            listView.setPullLoadEnable(false);
                            listView.stopLoadMore();
                            AbsListView.LayoutParams lp = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AppUtils.ui.dp2px(20.0F));
                            TextView textView = new TextView(getActivity());
                            textView.setLayoutParams(lp);
                            textView.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
                            textView.setTextColor(Color.GRAY);
                            textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 8);
                            textView.setText("没有更多啦");
                            listView.addFooterView(textView);
                          }
                        }
                        // Passes the same list object, so the adapter shows exactly what has been
                        // merged so far.
                        adapter.setChannels(channels);
                        LogUtil.i("ChannelDialog", "[debug][channel] queryAnchorList mCurIndex " + curIndex
                                                   + " got data " + list.size() + " total " + channels.size() + " isEnd " + isEnd);
                        // Advances by the requested page size rather than by the number of items
                        // added, because the offset follows the server's list, which includes
                        // filtered and duplicate rooms.
                        curIndex += 20;
                      }
                      // An empty page after earlier pages keeps the list visible; state 2 appears
                      // only when nothing has been collected.
                      if (channels.size() > 0) {
                        updateState(0);
                      } else {
                        updateState(2);
                      }
                    } else {
                      LogUtil.i("ChannelDialog", "[debug][channel] SUB_CMD_TOPIC_LIVE_INFO onRecv ret " + rsp.ret.get());
                      // A non-zero ret, a parse failure, a timeout and a send error all lead to
                      // state 3, which discards the collected channels.
                      updateState(3);
                    }
                  } catch (InvalidProtocolBufferMicroException e) {
                    e.printStackTrace();
                    updateState(3);
                  }
                })
                .setTimeoutCallback(() -> {
                  LogUtil.i("ChannelDialog", "[debug][channel] SUB_CMD_TOPIC_LIVE_INFO onTimeout");
                  updateState(3);
                })
                .setErrorCallback((code, msg) -> {
                  LogUtil.i("ChannelDialog", "[debug][channel] SUB_CMD_TOPIC_LIVE_INFO onError code " + code);
                  updateState(3);
                })
                .sendMessage(req);
  }

  @Override
  public void onDismiss(DialogInterface dialog) {
    super.onDismiss(dialog);
    reportExposure();
  }

  /**
   * Sends the topic, the last visible list position and the count of collected channels; it is
   * called from onDismiss.
   */
  private void reportExposure() {
    new ReportTask().setModule("category_labels_list")
                    .setAction("view")
                    .put("obj1", topic)
                    .put("obj2", listView.getLastVisiblePosition())
                    .put("obj3", channels.size())
                    .send();
  }

  /**
   * Reports the clicked position capped at 10, so position 15 is reported as 10.
   */
  private void reportClick(int pos) {
    new ReportTask().setModule("category_labels_list")
                    .setAction("click")
                    .put("obj1", topic)
                    .put("obj2", pos > 10 ? 10 : pos)
                    .send();
  }

  /**
   * Reads directly from the list it is given; until setChannels is called it reports zero rows.
   */
  public class ChannelAdapter extends BaseAdapter {
    private Context context;
    private List<ChannelItem> channels;

    ChannelAdapter(Context context) {
      this.context = context;
    }

    public void setChannels(List<ChannelItem> channels) {
      this.channels = channels;
      // Notifies the ListView so it calls getCount again and rebinds the visible rows.
      notifyDataSetChanged();
    }

    @Override
    public int getCount() {
      return channels == null ? 0 : channels.size();
    }

    public ChannelItem getChannel(int position) {
      return channels.get(position);
    }

    @Override
    public Object getItem(int position) {
      return getChannel(position);
    }

    @Override
    public long getItemId(int position) {
      return position;
    }

    @SuppressLint("InflateParams")
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
      final ChannelItem item = getChannel(position);
      ViewHolder viewHolder;
      if (convertView == null) {
        viewHolder = new ViewHolder();
        convertView = LayoutInflater.from(context).inflate(R.layout.dialog_channel_list_item, null);
        viewHolder.coverView = (ImageView) convertView.findViewById(R.id.channel_item_cover);
        viewHolder.roomView = (TextView) convertView.findViewById(R.id.channel_item_room);
        viewHolder.anchorView = (TextView) convertView.findViewById(R.id.channel_item_anchor);
        viewHolder.countView = (TextView) convertView.findViewById(R.id.channel_item_count);
        convertView.setTag(viewHolder);
      } else {
        viewHolder = (ViewHolder) convertView.getTag();
      }
      // The click handler is rebound on every bind, so a recycled row opens the room of its
      // current item. The dispatched URI carries room id, game type and cover url, and the click
      // position is then reported.
      convertView.setOnClickListener(v -> {
        LogUtil.i("ChannelDialog", "[debug][channel] item clicked " + position
                                   + " room " + item.roomId + " type " + item.gameType);
        AppRuntime.getNowHandler()
                  .dispatchUri("tnow://openpage/enterroom?roomid=" + item.roomId
                     + "&roomtype=" + item.gameType
                     + "&source=9&roomimgurl=" + item.cover, new Bundle());
        reportClick(position);
      });

      // A recycled row that last showed another position hides its cover until the new image
      // finishes loading, so the previous room's picture is not seen. A new holder starts at
      // position 0, so a fresh row for position 0 is not hidden.
      if (viewHolder.position != position) {
        viewHolder.coverView.setVisibility(View.INVISIBLE);
      }

      ImageLoader.getInstance().displayImage(item.cover, viewHolder.coverView, new ImageLoadingListener() {
        @Override
        public void onLoadingStarted(String imageUri, View view) {

        }

        @Override
        public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
        }

        @Override
        public void onLoadingCancelled(String imageUri, View view) {
        }

        @Override
        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
          // The only place a hidden cover is made visible again; failed or cancelled loads leave
          // it hidden.
          view.setVisibility(View.VISIBLE);
        }
      });

      // Recorded so the next bind of this view can tell whether its position changed.
      viewHolder.position = position;
      viewHolder.roomView.setText(item.roomName);
      viewHolder.anchorView.setText(item.anchorNick);
      viewHolder.countView.setText(item.onlineText);
      return convertView;
    }

    class ViewHolder {
      /**
       * The position this row was last bound to; getView compares it to decide whether to hide the
       * cover.
       */
      int position;
      ImageView coverView;
      TextView roomView;
      TextView anchorView;
      TextView countView;
    }
  }

  /**
   * Display data for one room row, built from one server entry; onlineText is already formatted
   * for display.
   */
  public static class ChannelItem {
    long roomId;
    long anchorUid;
    int gameType;
    String cover;
    String roomName;
    String anchorNick;
    String onlineText;

    ChannelItem() {

    }

    @Override
    @NonNull
    public String toString() {
      return "Channel item " + "cover : " + cover + " room : " + roomName + " anchor : " + anchorNick + " online : "
          + onlineText;
    }

    @Override
    public boolean equals(Object other) {
      // Items are equal when their room ids match, whatever the other fields hold; loadChannels
      // relies on this to deduplicate.
      return other != null && (other instanceof ChannelItem) && ((ChannelItem) other).roomId == roomId;
    }

    @Override
    public int hashCode() {
      // Folds the 64-bit room id into an int by XOR of its high and low halves, consistent with
      // equals; roomId 5 gives 36.
      return 31 + (int) (roomId ^ (roomId >>> 32));
    }
  }
}
