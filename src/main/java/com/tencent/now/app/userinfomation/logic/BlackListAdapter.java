/*
 * Backs a list of blocked users in which each row's button toggles that user in or out of the
 * blacklist through a CS request. Each entry is wrapped in CachedData, which starts out marked as
 * blacklisted and decodes its strings only once. getView stores the row position on the button,
 * and onClick uses it to choose between addBlacklist and removeBlacklist. Both requests use
 * command 536, with sub commands 25 and 32. A zero result flips the item's flag and refreshes the
 * list; any other outcome shows a network-failure toast. After markDestroyed, late responses,
 * errors and timeouts do nothing.
 */
package com.tencent.now.app.userinfomation.logic;

import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.qt.qq.anchorfollow.AnchorFollowProtos;
import com.tencent.component.core.log.LogUtil;
import com.tencent.hy.common.utils.UrlConfig;
import com.tencent.hy.kernel.account.User;
import com.tencent.hy.kernel.account.UserManager;
import com.tencent.misc.utils.DeviceManager;
import com.tencent.mobileqq.pb.InvalidProtocolBufferMicroException;
import com.tencent.now.app.AppRuntime;
import com.tencent.now.app.common.widget.SwipeMenuLayout;
import com.tencent.now.app.common.widget.avatar.ColorfulAvatarView;
import com.tencent.now.app.misc.ui.UIUtil;
import com.tencent.now.framework.channel.CsTask;
import com.tencent.now.framework.channel.OnCsError;
import com.tencent.now.framework.channel.OnCsRecv;
import com.tencent.now.framework.channel.OnCsTimeout;
import com.tencent.nowod.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class BlackListAdapter extends BaseAdapter
  implements View.OnClickListener, OnCsError, OnCsTimeout
{
  static final String TAG = BlackListAdapter.class.getSimpleName();
  /**
   * Maximum width for the nick and sign text: screen width minus 194 dp, computed once when the
   * class loads. For example, a 1080 px screen at density 3 gives 1080 - 582 = 498 px.
   */
  static final int itemTextWidth = DeviceManager.getScreenWidth(AppRuntime.getContext()) - DeviceManager.dip2px(AppRuntime.getContext(), 194.0F);
  ArrayList<CachedData> items = new ArrayList(20);
  long selfUin;
  /**
   * Checked first in every response, error and timeout path, so callbacks that arrive after
   * markDestroyed neither touch items nor show a toast.
   */
  boolean destroyed = false;
  private DisplayImageOptions imageOptions = null;

  public BlackListAdapter()
  {
    User user = UserManager.getInstance().getCurrentUser();
    // With no current user, 0 is sent as the sender uin in every request.
    this.selfUin = (user == null ? 0L : user.getUin());
  }

  public void addItems(List<AnchorFollowProtos.UserInfo> users)
  {
    // A call from another thread is logged with a stack trace and dropped, and nothing is added.
    if (Looper.myLooper() != Looper.getMainLooper())
    {
      LogUtil.e(TAG, "must call on ui thread", new Throwable());
      return;
    }
    // Appends to the existing rows without removing duplicates; users must be non-null.
    Iterator<AnchorFollowProtos.UserInfo> iterator = users.iterator();
    while (iterator.hasNext())
    {
      AnchorFollowProtos.UserInfo user = iterator.next();
      this.items.add(new CachedData(user));
    }
    notifyDataSetChanged();
  }

  protected void addBlacklist(final CachedData item)
  {
    LogUtil.i(TAG, "addBlacklist");
    AnchorFollowProtos.UserBlackReq req = new AnchorFollowProtos.UserBlackReq();
    req.uin.set(this.selfUin);
    req.anchor_uin.set(item.getUin());
    // Timeouts and errors go to this adapter's own onTimeout and onError, so they share the toast
    // and the destroyed check.
    new CsTask().setCmd(536).setSubCmd(25).setRecvCallback(new OnCsRecv()
    {
      @Override
      public void onRecv(byte[] data)
      {
        LogUtil.i(BlackListAdapter.TAG, "receive add blacklist");
        // Once destroyed, the response is dropped silently, with no flag change and no toast.
        if (BlackListAdapter.this.destroyed)
          return;
        try
        {
          AnchorFollowProtos.UserBlackRes res = new AnchorFollowProtos.UserBlackRes();
          res.mergeFrom(data);
          int result = res.result.get();
          LogUtil.i(BlackListAdapter.TAG, "add blacklist result=" + result);
          // Only result 0 counts as success. Any other result, or a parse failure caught below,
          // falls through to the toast.
          if (result == 0)
          {
            item.inBlacklist = true;
            BlackListAdapter.this.notifyDataSetChanged();
            return;
          }
        }
        catch (InvalidProtocolBufferMicroException e)
        {
          ThrowableExtension.printStackTrace(e);
        }
        UIUtil.showToast(AppRuntime.getContext().getString(com.tencent.av.R.string.network_failed), false, 0);
      }
    }).setTimeoutCallback(this).setErrorCallback(this).sendMessage(req);
  }

  public void clearItems()
  {
    if (Looper.myLooper() != Looper.getMainLooper())
    {
      LogUtil.e(TAG, "must call on ui thread", new Throwable());
      return;
    }
    this.items.clear();
    notifyDataSetChanged();
  }

  @Override
  public int getCount()
  {
    return this.items.size();
  }

  @Override
  public Object getItem(int position)
  {
    return this.items.get(position);
  }

  @Override
  public long getItemId(int position)
  {
    return position;
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent)
  {
    BlackListItemViewHolder holder;
    CachedData item;
    // A new row is inflated with its views cached in a holder stored as the row's tag. A recycled
    // row reuses the holder from its tag.
    if (convertView == null)
    {
      convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_relationship_list_item, parent, false);
      ColorfulAvatarView avatarView = (ColorfulAvatarView)convertView.findViewById(com.tencent.av.R.id.avatar);
      TextView nickView = (TextView)convertView.findViewById(R.id.sup);
      TextView signView = (TextView)convertView.findViewById(R.id.sub);
      View btnAction = convertView.findViewById(com.tencent.av.R.id.btn_action);
      TextView actionText = (TextView)convertView.findViewById(R.id.btn_action_text);
      SwipeMenuLayout swipeMenu = (SwipeMenuLayout)convertView.findViewById(R.id.sml_relationship);
      holder = new BlackListItemViewHolder(avatarView, nickView, signView, btnAction, actionText, swipeMenu);
      holder.actionButton.setOnClickListener(this);
      holder.nickView.setMaxWidth(itemTextWidth);
      holder.signView.setMaxWidth(itemTextWidth);
      convertView.setTag(holder);
    }
    else
    {
      holder = (BlackListItemViewHolder)convertView.getTag();
    }
    item = this.items.get(position);
    String avatarUrl = item.getAvatarUrl();
    // The avatar is reloaded only when the URL differs from the one this recycled row last showed.
    // A fresh holder has a null URL, so its first bind always loads.
    if (!avatarUrl.equals(holder.boundAvatarUrl))
    {
      holder.boundAvatarUrl = avatarUrl;
      holder.avatarView.setData(holder.boundAvatarUrl);
    }
    holder.nickView.setText(item.getNickName());
    // Sex 1 shows the male icon, 2 shows the female icon, and any other value shows no icon.
    holder.nickView.setCompoundDrawablesWithIntrinsicBounds(0, 0, item.getSex() == 1 ? com.tencent.av.R.drawable.icon_male : item.getSex() == 2 ? com.tencent.av.R.drawable.icon_female : 0, 0);
    holder.signView.setText(item.getSignName());
    // The label follows the current state: "remove" while the user is blacklisted, "add" after a
    // successful removal.
    holder.actionText.setText(item.inBlacklist ? com.tencent.room.R.string.remove_blacklist : com.tencent.room.R.string.add_blacklist);
    // Rows are recycled, so the position is set again on every bind; onClick reads it to find the
    // item.
    holder.actionButton.setTag(position);
    // Swiping is turned off on every row, so only the button acts.
    holder.swipeMenu.setSwipeEnable(false);
    return convertView;
  }

  public void markDestroyed()
  {
    this.destroyed = true;
  }

  @Override
  public void onClick(View view)
  {
    if (view.getId() == com.tencent.av.R.id.btn_action)
    {
      LogUtil.d(TAG, "action clicked");
      Object tag = view.getTag();
      // Clicks on views whose tag is not an Integer are ignored.
      if ((tag instanceof Integer))
      {
        CachedData item = (CachedData)getItem(((Integer)tag).intValue());
        // The request is chosen from the item's current flag, so repeated taps alternate once each
        // response has arrived.
        if (item.inBlacklist)
          removeBlacklist(item);
        else
          addBlacklist(item);
      }
    }
  }

  @Override
  public void onError(int result, String msg)
  {
    LogUtil.i(TAG, "onError msg=" + msg);
    if (this.destroyed)
      return;
    UIUtil.showToast(AppRuntime.getContext().getString(com.tencent.av.R.string.network_failed), false, 0);
  }

  protected void removeBlacklist(final CachedData item)
  {
    LogUtil.i(TAG, "removeBlacklist");
    AnchorFollowProtos.UserBlackReq req = new AnchorFollowProtos.UserBlackReq();
    req.uin.set(this.selfUin);
    req.anchor_uin.set(item.getUin());
    new CsTask().setCmd(536).setSubCmd(32).setRecvCallback(new OnCsRecv()
    {
      @Override
      public void onRecv(byte[] data)
      {
        LogUtil.i(BlackListAdapter.TAG, "receive remove blacklist");
        if (BlackListAdapter.this.destroyed)
          return;
        try
        {
          AnchorFollowProtos.UserBlackRes res = new AnchorFollowProtos.UserBlackRes();
          res.mergeFrom(data);
          int result = res.result.get();
          LogUtil.i(BlackListAdapter.TAG, "remove blacklist result=" + result);
          if (result == 0)
          {
            item.inBlacklist = false;
            BlackListAdapter.this.notifyDataSetChanged();
            return;
          }
        }
        catch (InvalidProtocolBufferMicroException e)
        {
          ThrowableExtension.printStackTrace(e);
        }
        UIUtil.showToast(AppRuntime.getContext().getString(com.tencent.av.R.string.network_failed), false, 0);
      }
    }).setTimeoutCallback(this).setErrorCallback(this).sendMessage(req);
  }

  @Override
  public void onTimeout()
  {
    // A timeout is reported as an error with a null message, so it gets the same destroyed check
    // and toast.
    onError(0, null);
  }

  public static class BlackListItemViewHolder
  {
    public View actionButton;
    public TextView actionText;
    public ColorfulAvatarView avatarView;
    public String boundAvatarUrl;
    public TextView nickView;
    public SwipeMenuLayout swipeMenu;
    public TextView signView;

    public BlackListItemViewHolder(ColorfulAvatarView avatarView, TextView nickView, TextView signView, View actionButton, TextView actionText, SwipeMenuLayout swipeMenu)
    {
      this.avatarView = avatarView;
      this.nickView = nickView;
      this.signView = signView;
      this.actionButton = actionButton;
      this.actionText = actionText;
      this.swipeMenu = swipeMenu;
    }
  }

  /**
   * Wraps one user entry and starts it as blacklisted, so the first tap on its row sends a remove
   * request. The string getters decode the protobuf bytes as UTF-8 on first use and return the
   * cached String after that.
   */
  public static class CachedData
  {
    String avatarUrlCache;
    AnchorFollowProtos.UserInfo info;
    boolean inBlacklist;
    String nickNameCache;
    String signNameCache;

    public CachedData(AnchorFollowProtos.UserInfo info)
    {
      this.info = info;
      this.inBlacklist = true;
    }

    public String getAvatarUrl()
    {
      if (this.avatarUrlCache == null)
      {
        String fullHeadUrl = this.info.full_head_url.get().toStringUtf8();
        String headUrl = this.info.head_url.get().toStringUtf8();
        long logoTimestamp = this.info.logo_timestamp.get();
        // An empty full URL falls back to the legacy URL built from head_url, size 80 and
        // logo_timestamp. Either result is cached.
        if (!TextUtils.isEmpty(fullHeadUrl))
        {
          this.avatarUrlCache = fullHeadUrl;
          return this.avatarUrlCache;
        }
        this.avatarUrlCache = UrlConfig.getHeadUrlLegacy(headUrl, 80, logoTimestamp);
      }
      return this.avatarUrlCache;
    }

    public String getNickName()
    {
      if (this.nickNameCache == null)
        this.nickNameCache = this.info.nick_name.get().toStringUtf8();
      return this.nickNameCache;
    }

    public String getSignName()
    {
      if (this.signNameCache == null)
        this.signNameCache = this.info.sign_name.get().toStringUtf8();
      return this.signNameCache;
    }

    public int getSex()
    {
      return this.info.sex.get();
    }

    public long getUin()
    {
      return this.info.uin.get();
    }
  }
}
