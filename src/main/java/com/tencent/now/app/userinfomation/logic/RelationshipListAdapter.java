/*
 * Backs a list view of users from the follow protocol, wrapping each UserInfo in a CachedData
 * whose fields are read lazily during binding. appendData and clear fill the backing list on the
 * main thread. getView binds the avatar, first medal, nickname with a sex icon, signature, follow
 * button and an optional swipe-to-delete menu. Follow clicks go to AnchorService, and the outcome
 * returns through the AnchorSubscribeEvent subscriber, which flips the row's followed state and
 * refreshes the list. Deleting a fan sends a request, removes the row on success and posts
 * DeleteFansEvent. The constructor subscribes to notifications, so destroy must be called to
 * unsubscribe.
 */
package com.tencent.now.app.userinfomation.logic;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.qt.qq.anchorfollow.AnchorFollowProtos;
import com.tencent.component.appx.utils.AppUtils;
import com.tencent.component.core.event.EventCenter;
import com.tencent.component.core.log.LogUtil;
import com.tencent.component.core.runtime.RuntimeCenter;
import com.tencent.component.utils.notification.NotificationCenter;
import com.tencent.component.utils.notification.Subscriber;
import com.tencent.hy.common.service.ProtocolContext;
import com.tencent.hy.common.utils.UrlConfig;
import com.tencent.hy.kernel.account.UserManager;
import com.tencent.hy.kernel.account.VipInfo;
import com.tencent.hy.module.room.AnchorService;
import com.tencent.hy.module.room.AnchorSubscribeEvent;
import com.tencent.ilive_new_anchor_follow_interface;
import com.tencent.ilive_user_basic_info.ilive_user_basic_info;
import com.tencent.misc.utils.DeviceManager;
import com.tencent.mobileqq.pb.InvalidProtocolBufferMicroException;
import com.tencent.now.app.AppRuntime;
import com.tencent.now.app.common.widget.SwipeMenuLayout;
import com.tencent.now.app.common.widget.avatar.AvatarUtils;
import com.tencent.now.app.common.widget.avatar.ColorfulAvatarView;
import com.tencent.now.app.medal.data.MedalInfoMgr;
import com.tencent.now.app.medal.data.MedalItem;
import com.tencent.now.app.misc.ui.UIUtil;
import com.tencent.now.app.userinfomation.userpage.BaseUserCenterActivity;
import com.tencent.now.app.userverify.PhoneCertificationMgr;
import com.tencent.now.app.userverify.PhoneCertificationText;
import com.tencent.now.framework.channel.CsTask;
import com.tencent.now.framework.report.ReportTask;
import com.tencent.nowod.R;
import com.tencent.qui.NowDialogUtil;

import java.util.ArrayList;
import java.util.List;

public class RelationshipListAdapter extends BaseAdapter implements View.OnClickListener {
  private static final String TAG = RelationshipListAdapter.class.getSimpleName();
  /**
   * Computed once when the class loads: the screen width minus 194dp. On a 360dp-wide screen that
   * leaves 166dp for the signature, and the nickname gets 30dp less to leave room for the sex
   * icon.
   */
  private static final int contentMaxWidth = DeviceManager.getScreenWidth(AppRuntime.getContext())
      - DeviceManager.dip2px(AppRuntime.getContext(), 194);
  Context context;
  private Resources resources;
  /**
   * Row order is list order; getItemId returns the position, and the follow button finds its row
   * through a position tag.
   */
  private ArrayList<CachedData> cachedData = new ArrayList<>(20);
  private long myUin;
  /**
   * Set by destroy so that late subscription events no longer touch the list.
   */
  private boolean destroyed = false;
  private boolean paused = false;
  /**
   * Enables the swipe-delete menu on every row; it is set only in the constructor.
   */
  boolean editable = false;

  /**
   * Rows are editable only when data_type is 2 and the uin being viewed is the logged-in user's
   * own. anchorService may be null, which onSubscribeClick checks before following.
   */
  public RelationshipListAdapter(Activity context, int data_type, long uin) {
    this.context = context;
    resources = AppRuntime.getContext().getResources();
    myUin = UserManager.getInstance().getCurrentUser().getUin();
    NotificationCenter.getInstance().subscribe(AnchorSubscribeEvent.class, subscriber);
    anchorService = (AnchorService) ProtocolContext.getInstance().get("anchor_service");
    if (data_type == 2
        && myUin == uin) {
      editable = true;
    }
  }

  @Override
  public int getCount() {
    return cachedData.size();
  }

  @Override
  public Object getItem(int position) {
    // Out-of-range positions yield null rather than throwing.
    return position >= 0 && position < cachedData.size() ? cachedData.get(position) : null;
  }

  @Override
  public long getItemId(int position) {
    return position;
  }

  @Override
  public View getView(final int position, View convertView, ViewGroup parent) {
    RelationshipItemViewHolder holder;
    // The holder is built once per inflated row and stored in its tag. The adapter itself is the
    // click listener for every follow button, so it is set only here.
    if (convertView == null) {
      convertView =
          LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_relationship_list_item,
              parent, false);
      holder = new RelationshipItemViewHolder((ColorfulAvatarView) convertView.findViewById(com.tencent.av.R.id.avatar),
          (TextView) convertView.findViewById(R.id.sup),
          (TextView) convertView.findViewById(R.id.sub),
          (ImageView) convertView.findViewById(R.id.medal_icon),
          convertView.findViewById(com.tencent.av.R.id.btn_action),
          convertView.findViewById(R.id.btn_action_background),
          (TextView) convertView.findViewById(R.id.btn_action_text),
          (SwipeMenuLayout) convertView.findViewById(R.id.sml_relationship),
          convertView.findViewById(R.id.rl_relationship_content));
      holder.actionButton.setOnClickListener(this);
      holder.supView.setMaxWidth(contentMaxWidth - DeviceManager.dip2px(AppRuntime.getContext(), 30));
      holder.subView.setMaxWidth(contentMaxWidth);
      convertView.setTag(holder);
    }
    else {
      holder = (RelationshipItemViewHolder) convertView.getTag();
    }
    final CachedData data = cachedData.get(position);
    // Rebound on every bind because a recycled row may now show a different user.
    holder.bindUserCenter(context, data.getUin());
    // 头像
    String headUrl = data.getHeadUrl();
    // The holder keeps the last head URL and VipInfo because avatarView.setData below reads them
    // from the holder; after these checks they always equal the current row's values.
    if (!headUrl.equals(holder.headUrl)) {
      holder.headUrl = headUrl;
    }
    // Vip信息
    VipInfo vipInfo = data.getVipInfo();
    if (!vipInfo.equals(holder.vipInfo)) {
      holder.vipInfo = vipInfo;
    }
    // 勋章

    holder.medalIcon.setVisibility(View.GONE);
    if (data.userInfo.userExtraInfo != null
        && data.userInfo.userExtraInfo.medal_info_list != null
        && !data.userInfo.userExtraInfo.medal_info_list.isEmpty()) {
      ilive_user_basic_info.MedalInfo medalInfo = data.userInfo.userExtraInfo.medal_info_list.get(0);
      if (medalInfo != null && medalInfo.medal_type.get() != 3) {
        MedalItem medalItem;
        {
          medalItem = new MedalItem();
          medalItem.medalId = medalInfo.medal_id.get();
          medalItem.medalVersion = medalInfo.medal_version.get();
          medalItem.medalType = medalInfo.medal_type.get();
          if (medalInfo.medal_name.has()) {
            medalItem.medalName = medalInfo.medal_name.get().toStringUtf8();
          }
          if (medalInfo.medal_bg.has()) {
            medalItem.medalBg = medalInfo.medal_bg.get();
          }
          if (medalInfo.medal_frame.has()) {
            medalItem.medalFrame = medalInfo.medal_frame.get();
          }
          if (medalInfo.medal_level.has()) {
            medalItem.medalLevel = medalInfo.medal_level.get();
          }
        }
        // An image is loaded only when the medal differs from the one the holder already shows;
        // otherwise the existing image is kept and made visible again unless its type is 4.
        if (!medalItem.equals(holder.medalItem)) {
          holder.medalItem = medalItem;
          if (holder.medalItem.medalType != 4) {
            final ImageView medalIconView = holder.medalIcon;
            final MedalItem currentMedal = holder.medalItem;
            // 预留3、4类勋章存放双人勋章，因此3、4不加载
            String medalIconUrl =
                AvatarUtils.buildMedalUrl(medalItem.medalId, medalItem.medalVersion, "small_");
            // Loading is asynchronous; the listener captures this row's ImageView and medal, and a
            // failed load hides the icon.
            ImageLoader.getInstance().loadImage(medalIconUrl, getDisplayOptions(),
                new ImageLoadingListener() {
                  @Override
                  public void onLoadingStarted(String s, View view) {

                  }

                  @Override
                  public void onLoadingFailed(String s, View view, FailReason failReason) {
                    medalIconView.setVisibility(View.GONE);
                  }

                  @Override
                  public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                    if (bitmap != null) {
                      medalIconView.setVisibility(View.VISIBLE);
                      //重新设置icon的宽高，并更新ui
                      RelativeLayout.LayoutParams layoutParams =
                          (RelativeLayout.LayoutParams) medalIconView.getLayoutParams();
                      if (layoutParams != null) {
                        // The bitmap's dimensions are halved, and the width is scaled to the medal
                        // type's height to keep the aspect ratio. For example, 120x48 becomes
                        // 60x24, and with attr.height 16 the width is 16*60/24 = 40. If halving
                        // gives zero, the type's own width and height are used. Both values are
                        // then converted from dp to pixels.
                        int imageWidth = bitmap.getWidth() / 2;
                        int imageHeight = bitmap.getHeight() / 2;
                        MedalInfoMgr.MedalAttribute attr =
                            MedalInfoMgr.getInstance().getMedalAttribute(currentMedal.medalType);
                        int width;
                        int height;
                        if (imageWidth > 0 && imageHeight > 0) {
                          width = attr.height * imageWidth / imageHeight;
                          height = attr.height;
                        } else {
                          width = attr.width;
                          height = attr.height;
                        }
                        layoutParams.width =
                            DeviceManager.dip2px(AppRuntime.getContext(), width);
                        layoutParams.height =
                            DeviceManager.dip2px(AppRuntime.getContext(), height);
                        medalIconView.setLayoutParams(layoutParams);
                      }
                      medalIconView.setImageBitmap(bitmap);
                    }
                  }

                  @Override
                  public void onLoadingCancelled(String s, View view) {

                  }
                });
          }
        } else if (holder.medalItem.medalType != 4) {
          holder.medalIcon.setVisibility(View.VISIBLE);
        }
      }
    }

    holder.avatarView.setData(holder.headUrl, holder.vipInfo, "middle_");
    // 昵称
    holder.supView.setText(data.getNickName());
    // The icon goes on the right: sex 1 shows the male icon, 2 the female icon, and any other
    // value shows none.
    holder.supView.setCompoundDrawablesWithIntrinsicBounds(
        0, // left
        0, // top
        data.getSex() == 1 ? com.tencent.av.R.drawable.icon_male : data.getSex() == 2 ? com.tencent.av.R.drawable.icon_female : 0,
        0); // bottom

    // 签名
    holder.subView.setText(data.getSignName());
    // 互粉按钮
    if (data.getUin() == myUin) {
      holder.actionButton.setVisibility(View.GONE);
    }
    else {
      holder.actionButton.setVisibility(View.VISIBLE);
      // A followed user gets the plain button style; isFan then picks the mutual-follow label over
      // the plain followed label. Unfollowed users get the submit style with the follow label.
      if (data.isListened()) {
        holder.actionBackground.setBackgroundResource(com.tencent.room.R.drawable.button_text_background);
        holder.actionText.setTextColor(resources.getColorStateList(com.tencent.av.R.color.button_text));
        if(data.isFan()){
          holder.actionText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_followed_each_other_small,0,0,0);
          holder.actionText.setText(com.tencent.room.R.string.followed_each_other);
        }else{
          holder.actionText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_followed_small,0,0,0);
          holder.actionText.setText(R.string.followed_user);
        }
      }
      else {
        holder.actionBackground.setBackgroundResource(R.drawable.button_submit_background);
        holder.actionText.setTextColor(resources.getColorStateList(com.tencent.av.R.color.button_submit));
        holder.actionText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_follow_small,0,0,0);
        holder.actionText.setText(R.string.follow_user);
      }
      // onSubscribeClick reads this Integer back to find the row through getItem.
      holder.actionButton.setTag(Integer.valueOf(position));
    }

    // The delete listener is set on every bind so it captures the current row's data. On
    // non-editable rows it is cleared so a recycled view does not keep an old one.
    if (editable) {
      final RelationshipItemViewHolder finalHolder = holder;
      holder.swipeMenu.setSwipeEnable(true);
      holder.swipeMenu.findViewById(R.id.tv_relationship_delete).setOnClickListener(v -> {
        if (finalHolder.swipeMenu != null) {
          finalHolder.swipeMenu.closeMenu();
        }
        showDeleteConfirmDialog(data);
      });
    } else {
      holder.swipeMenu.setSwipeEnable(false);
      holder.swipeMenu.findViewById(R.id.tv_relationship_delete).setOnClickListener(null);
    }
    return convertView;
  }

  void showDeleteConfirmDialog(@NonNull  CachedData data) {
    // The cancel button reports obj1=2. The confirm button first checks the network, then reports
    // obj1=1 and sends DeleteFansFromListReq over command 536, subcommand 120.
    NowDialogUtil.createDialog(context, null, "确认将TA移出你的粉丝列表？", "取消", "确定", (d, w) -> {
      reportFansRemove(false, data.getUin());
    }, (d, w) -> {
      if (!AppUtils.network.isNetworkConnected()) {
        UIUtil.showToast(R.string.network_disable, false, 0);
        return;
      }
      reportFansRemove(true, data.getUin());
      ilive_new_anchor_follow_interface.DeleteFansFromListReq delReq =
          new ilive_new_anchor_follow_interface.DeleteFansFromListReq();
      LogUtil.i(TAG, "showDeleteFansConfirmDialog: uin:%d", data.getUin());
      delReq.delete_uin.set(data.getUin());
      delReq.client_type.set(1);
      delReq.source.set(123);

      new CsTask().setCmd(536).setSubCmd(120).setRecvCallback(bs -> {
        ilive_new_anchor_follow_interface.DeleteFansFromListRsp rspData =
            new ilive_new_anchor_follow_interface.DeleteFansFromListRsp();
        try {
          rspData.mergeFrom(bs);
          int rsp = rspData.ret.get();
          LogUtil.i(TAG, "showDeleteFansConfirmDialog: rsp:%d", rsp);
          // Only ret 0 removes the row. The captured CachedData instance is removed, the list is
          // refreshed, and other listeners are told through EventCenter. A parse failure is only
          // logged, while error and timeout both show the busy toast.
          if (rsp == 0) {
            cachedData.remove(data);
            notifyDataSetChanged();
            EventCenter.post(new DeleteFansEvent());
          }
        } catch (InvalidProtocolBufferMicroException e) {
          LogUtil.logException(e);
        }
      }).setErrorCallback((errorCode, errorMsg) -> {
        LogUtil.e(TAG, "showDeleteFansConfirmDialog: onError:%d,msg:%s", errorCode, errorMsg);
        UIUtil.showToast(com.tencent.av.R.string.net_err_busy, false, 0);
      }).setTimeoutCallback(() -> {
        LogUtil.e(TAG, "showDeleteFansConfirmDialog: onTimeOut");
        UIUtil.showToast(com.tencent.av.R.string.net_err_busy, false, 0);
      }).sendMessage(delReq);
    }, 1).show();
  }

  /**
   * obj1 is 1 for a confirmed removal and 2 for a cancelled one; obj2 carries the fan's uin.
   */
  void reportFansRemove(boolean ok, long uin) {
    new ReportTask()
        .setModule("fans_list_remove")
        .setAction("click")
        .put("opername", "now_data")
        .put("obj1", ok ? 1 : 2)
        .put("obj2", uin)
        .send();
  }

  /**
   * Empty marker event posted on EventCenter after the server confirms a fan removal.
   */
  public static class DeleteFansEvent {
  }

  public void clear() {
    // A call from another thread is logged with a stack trace and ignored, leaving the list
    // unchanged.
    if (Looper.myLooper() != Looper.getMainLooper()) {
      LogUtil.e(TAG, "must call on ui thread", new Throwable());
      return;
    }
    cachedData.clear();
    notifyDataSetChanged();
  }

  /**
   * Entries are appended without checking for duplicates, so a user present in two pages appears
   * twice.
   */
  public void appendData(List<AnchorFollowProtos.UserInfo> userInfoList) {
    if (Looper.myLooper() != Looper.getMainLooper()) {
      LogUtil.e(TAG, "must call on ui thread", new Throwable());
      return;
    }
    for (AnchorFollowProtos.UserInfo userInfo : userInfoList) {
      cachedData.add(new CachedData(userInfo));
    }
    notifyDataSetChanged();
  }

  @Override
  public void onClick(View v) {
    if (v.getId() == com.tencent.av.R.id.btn_action) {
      onSubscribeClick(v);
    }
  }

  void onSubscribeClick(View v) {
    // Guests are sent to the login page, and no follow request is made.
    if (AppRuntime.getLoginManager().isGuest()) {
      AppRuntime.getNowHandler().dispatch(Uri.parse("tnow://openpage/login"), null);
      return;
    }
    LogUtil.d(TAG, "subscribe clicked");
    if (anchorService != null) {
      Object object = v.getTag();
      if (object instanceof Integer) {
        CachedData data = (CachedData) getItem((Integer) object);
        // Followed users are unfollowed directly. Following first checks PhoneCertificationMgr:
        // when it reports the account as forbidden, a warning is shown instead of sending the
        // request.
        if (data.isListened()) {
          anchorService.unsubscribeAnchor(data.getUin(), 4, null);
        }
        else {
          if (RuntimeCenter.getComponent(PhoneCertificationMgr.class).isForbidden()) {
            RuntimeCenter.getComponent(PhoneCertificationMgr.class).showAlertWarning(v.getContext(),
                PhoneCertificationText.followAlertWarning, 2);
          } else {
            anchorService.subscribeAnchor(data.getUin(), 4, null);
          }
        }
      }
    }
  }



  /**
   * Updates every row whose uin matches the event, and only when resultCode is 0, so a failed
   * follow leaves the button unchanged. The log shows only the uin's last four digits, uin %
   * 10000.
   */
  private Subscriber<AnchorSubscribeEvent> subscriber = new Subscriber<AnchorSubscribeEvent>() {
    @Override
    public void onEvent(AnchorSubscribeEvent event) {
      if (!destroyed) {
        for (CachedData data : cachedData) {
          if (data.getUin() == event.anchorUin) {
            LogUtil.i(TAG, "receive follow uin=*" + event.anchorUin % 10000 + " ,result=" +
                event.resultCode + " ,subscribe=" + event.subscribed);
            if (event.resultCode == 0) {
              data.setListened(event.subscribed);
              notifyDataSetChanged();
            }
          }
        }
      }
    }
  };

  public void pause() {
    paused = true;
  }

  public void resume() {
    paused = false;
  }

  public void destroy() {
    destroyed = true;
    // Pairs with the subscribe call in the constructor. Without it, the notification center keeps
    // holding this adapter's subscriber.
    NotificationCenter.getInstance().unsubscribe(AnchorSubscribeEvent.class, subscriber);
  }

  private DisplayImageOptions getDisplayOptions() {
    // Built lazily once and reused for every medal load: it caches in memory and on disk and
    // decodes as RGB_565.
    if (displayOptions == null) {
      displayOptions =
          new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true).considerExifParams(false).bitmapConfig(Bitmap.Config.RGB_565)
              .delayBeforeLoading(1).displayer(new SimpleBitmapDisplayer()).build();
    }
    return displayOptions;
  }
  private DisplayImageOptions displayOptions = null;
  /*
  * 网络返回的用户数据的缓存
  * */
  public static class CachedData {
    public CachedData(AnchorFollowProtos.UserInfo userInfo) {
      this.userInfo = userInfo;
      // A user counts as followed only when is_listened is present and equal to 0; a missing field
      // means not followed. isFan follows the same convention.
      setListened(userInfo.is_listened.has() && userInfo.is_listened.get() == 0);
    }

    /**
     * Recomputed on every call, so the vipInfo field only holds the latest result.
     */
    public VipInfo getVipInfo() {
      vipInfo = AvatarUtils.getVipInfo(userInfo.userExtraInfo.get());
      return vipInfo;
    }

    /**
     * Memoized after the first call. A non-empty full_head_url is preferred; otherwise a legacy
     * URL is built from head_url at size 80 with the logo timestamp.
     */
    public String getHeadUrl() {
      if (headUrl == null) {
        String fullUrl = userInfo.full_head_url.get().toStringUtf8();
        String url = userInfo.head_url.get().toStringUtf8();
        long timestamp = userInfo.logo_timestamp.get();
        if (!TextUtils.isEmpty(fullUrl)) {
          headUrl = fullUrl;
        }
        else {
          headUrl = UrlConfig.getHeadUrlLegacy(url, 80, timestamp);
        }
      }
      return headUrl;
    }

    public String getNickName() {
      if (nickName == null) {
        nickName = userInfo.nick_name.get().toStringUtf8();
      }
      return nickName;
    }

    public String getSignName() {
      if (signName == null) {
        signName = userInfo.sign_name.get().toStringUtf8();
      }
      return signName;
    }

    public int getSex() {
      return userInfo.sex.get();
    }

    public long getUin() {
      return userInfo.uin.get();
    }

    public boolean isListened() {
      return listened;
    }

    public boolean isFan() {
      return userInfo.is_fan.has() && userInfo.is_fan.get() == 0;
    }

    /**
     * Returns the value just assigned.
     */
    public boolean setListened(boolean listened) {
      return this.listened = listened;
    }

    String headUrl, nickName, signName;
    AnchorFollowProtos.UserInfo userInfo;
    VipInfo vipInfo;
    boolean listened;// 关注状态
  }

  /*
* 在convertView中保存的列表项视图和数据
 */
  public static class RelationshipItemViewHolder {

    /**
     * medalItem, headUrl and vipInfo remember what this row last displayed, so getView can compare
     * them against the new data.
     */
    public MedalItem medalItem;
    public ColorfulAvatarView avatarView;
    public TextView supView;
    public TextView subView;
    public View actionButton;
    public View actionBackground;
    public TextView actionText;
    public ImageView medalIcon;
    public String headUrl;
    public VipInfo vipInfo;
    public SwipeMenuLayout swipeMenu;
    public View contentView;

    public RelationshipItemViewHolder(ColorfulAvatarView avatarView, TextView sup, TextView sub, ImageView medalIcon, View actionButton,
          View actionBackground, TextView actionText,SwipeMenuLayout swipeMenu, View contentView) {
      this.avatarView = avatarView;
      this.supView = sup;
      this.subView = sub;
      this.medalIcon = medalIcon;
      this.actionButton = actionButton;
      this.actionBackground = actionBackground;
      this.actionText = actionText;
      this.swipeMenu = swipeMenu;
      this.contentView = contentView;
    }

    /**
     * Replaces the content view's click listener so that tapping the row opens this uin's user
     * center.
     */
    public void bindUserCenter(Context context, long uIn) {
      contentView.setOnClickListener(v -> BaseUserCenterActivity.show(context, uIn));
    }
  }

  private AnchorService anchorService;
}
