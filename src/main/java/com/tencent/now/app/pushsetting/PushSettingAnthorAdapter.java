/*
 * Backs a list of anchors, each row showing an avatar, a name and a toggle for live-start
 * reminders from that anchor. Flipping a toggle sends a subscribe request for that one anchor
 * through CsTask. The item's PushAnthorInfo.online changes only once the outcome is known, and on
 * failure the toggle is reset. ViewHolder links a recycled row to the item it shows, so a late
 * reply can tell whether the row still shows the same anchor.
 */
package com.tencent.now.app.pushsetting;

import android.app.Application;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.qt.qq.anchorfollow.AnchorFollowProtos;
import com.tencent.component.core.log.LogUtil;
import com.tencent.hy.kernel.account.User;
import com.tencent.hy.kernel.net.ChannelManager;
import com.tencent.misc.utils.DeviceManager;
import com.tencent.mobileqq.pb.InvalidProtocolBufferMicroException;
import com.tencent.now.app.AppRuntime;
import com.tencent.now.widget.CommonToggleButton;
import com.tencent.now.app.common.widget.ListViewHelper;
import com.tencent.now.app.common.widget.avatar.ColorfulAvatarView;
import com.tencent.now.app.misc.ui.UIUtil;
import com.tencent.now.app.pushsetting.model.PushAnthorInfo;
import com.tencent.now.framework.channel.CsTask;
import com.tencent.now.framework.channel.OnCsError;
import com.tencent.now.framework.channel.OnCsRecv;
import com.tencent.now.framework.channel.OnCsTimeout;
import com.tencent.nowod.R;

import java.util.ArrayList;
import java.util.List;

public class PushSettingAnthorAdapter extends BaseAdapter implements CompoundButton.OnCheckedChangeListener {

  public List<PushAnthorInfo> anchorInfos = new ArrayList<>();
  public User user;
  /**
   * Computed once, when the adapter is created: screen width minus 145dp. For example, a 1080px
   * screen at density 3 leaves 1080 - 435 = 645px. The cast requires AppRuntime.getContext() to
   * return the Application.
   */
  public int nameMaxWidth = DeviceManager.getScreenWidth(AppRuntime.getContext())
      - DeviceManager.dip2px((Application) AppRuntime.getContext(), 145);

  public PushSettingAnthorAdapter(User user) {
    this.user = user;
  }

  @Override
  public int getCount() {
    return anchorInfos.size();
  }

  @Override
  public Object getItem(int position) {
    return anchorInfos.get(position);
  }

  @Override
  public long getItemId(int position) {
    return position;
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent) {
    // Inflation and view lookups happen only for new rows. Recycled rows reuse the ViewHolder
    // stored in their tag.
    if (convertView == null) {
      convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_push_setting_achor_list, parent, false);
      ViewHolder viewHolder = new ViewHolder();
      viewHolder.avatarView = (ColorfulAvatarView)convertView.findViewById(R.id.head_icon);
      viewHolder.nameView = (TextView)convertView.findViewById(R.id.anchor_name);
      // The toggle id comes from the com.tencent.av resources, so the row layout must use that id.
      viewHolder.toggleButton = (CommonToggleButton)convertView.findViewById(com.tencent.av.R.id.toggle);
      viewHolder.toggleButton.requestFocus();
      convertView.setTag(viewHolder);
    }
    PushAnthorInfo info = anchorInfos.get(position);
    ViewHolder holder = (ViewHolder) convertView.getTag();
    holder.anchorUin = info.uid;
    holder.avatarView.setData(info.headUrl, info.vipInfo, "small_");
    holder.nameView.setText(info.nickname);
    holder.nameView.setMaxWidth(nameMaxWidth);
    // Level 1 puts the male icon to the right of the name; any other level shows the female icon.
    holder.nameView.setCompoundDrawablesWithIntrinsicBounds(0, 0, info.level == 1?com.tencent.av.R.drawable.icon_male: com.tencent.av.R.drawable.icon_female, 0);
    // The listener is removed before setChecked, so loading the stored state into a recycled row
    // does not fire onCheckedChanged and send a request.
    holder.toggleButton.setOnCheckedChangeListener(null);
    holder.toggleButton.setChecked(info.online);
    holder.toggleButton.setOnCheckedChangeListener(this);
    // holder.info is what onSubscribeResult later compares against, to detect that the row now
    // shows a different anchor.
    holder.info = info;
    return convertView;
  }

  class ViewHolder {

    ColorfulAvatarView avatarView;
    TextView nameView;
    CommonToggleButton toggleButton;
    PushAnthorInfo info;
    long anchorUin;
  }

  @Override
  public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
    // If no holder is found from the button, the tap is ignored and the toggle stays flipped.
    PushSettingAnthorAdapter.ViewHolder holder2 = ((ViewHolder)(ListViewHelper.findTag(buttonView)));
    if(holder2 != null) {
      // Offline taps are blocked only when a user with a non-zero uin is set. The toggle is then
      // flipped back with its listener removed, so the revert does not call back here. With no
      // user, or uin 0, the request is sent anyway.
      if ((!ChannelManager.getInstance().isNetworkAvailable()) && (user != null) &&(user.getUin() != 0)){
        UIUtil.showToast(buttonView.getContext().getString(com.tencent.av.R.string.httpError), false);
        buttonView.setOnCheckedChangeListener(null);
        buttonView.setChecked(!isChecked);
        buttonView.setOnCheckedChangeListener(this);
      }
      else{
        // opType 0 is the only value this class passes.
        subscribe(0, holder2, isChecked);
      }
    }
  }

  /**
   * Items are appended without removing duplicates, so an anchor passed twice shows twice.
   */
  public void appendAnchors(List<PushAnthorInfo> anchorInfos) {
    this.anchorInfos.addAll(anchorInfos);
    notifyDataSetChanged();
  }

  /**
   * Sends one UserSubscribeReq for the holder's anchor: flag1 is 0 when turning on and 1 when
   * turning off, and flag2 carries opType. info is captured now, so the reply updates the tapped
   * item even if the holder is rebound in the meantime. Every outcome (result 0, another result, a
   * parse error, a timeout or an error) ends in exactly one onSubscribeResult call.
   */
  public void subscribe(final int opType, final ViewHolder holder, final boolean isChecked) {
    AnchorFollowProtos.UserSubscribeReq req = new AnchorFollowProtos.UserSubscribeReq();
    req.uin.set(user.getUin());
    req.flag1.set(isChecked ? 0:1);
    req.flag2.set(opType);

    ArrayList<Long> uinLists = new ArrayList<Long>();
    uinLists.add(Long.valueOf(holder.anchorUin));
    req.anchor_uin_list.set(uinLists);
    final PushAnthorInfo info = holder.info;

    new CsTask().setCmd(536).setSubCmd(36).setRecvCallback(new OnCsRecv() {
      @Override
      public void onRecv(byte[] data) {
        AnchorFollowProtos.UserSubscribeRes res = new AnchorFollowProtos.UserSubscribeRes();
        try {
          res.mergeFrom(data);
          // Only result 0 counts as success; any other code rolls the change back.
          if (res.result.get() == 0) {
            LogUtil.i("PushSettingAnthorAdapter", "push setting OK!");
            onSubscribeResult(isChecked, true, holder, info);
          } else {
            LogUtil.i("PushSettingAnthorAdapter", "push setting fail!");
            onSubscribeResult(isChecked, false, holder, info);
          }
        } catch (InvalidProtocolBufferMicroException e) {
          e.printStackTrace();
          onSubscribeResult(isChecked, false, holder, info);
          LogUtil.e("PushSettingAnthorAdapter", e.toString());
        }
      }
    }).setTimeoutCallback(new OnCsTimeout() {
      @Override
      public void onTimeout() {
        UIUtil.showToast("设置失败", false);
        onSubscribeResult(isChecked, false, holder, info);
        LogUtil.e("PushSettingAnthorAdapter", "set start live remind time out, type = 0, dest uin = "
            + holder.anchorUin);
      }
    }).setErrorCallback(new OnCsError() {
      @Override
      public void onError(int i, String s) {
        UIUtil.showToast("设置失败", false);
        LogUtil.i("PushSettingAnthorAdapter", "push setting fail!");
        onSubscribeResult(isChecked, false, holder, info);
      }
    }).sendMessage(req);
  }

  /**
   * On failure the item, and the toggle if it still shows that item, go back to the state before
   * the tap. The listener is
   * detached during that rollback so it does not send another request. On success only the item is
   * updated.
   */
  public void onSubscribeResult(boolean isChecked, boolean isSuccess, ViewHolder holder) {
    onSubscribeResult(isChecked, isSuccess, holder, holder.info);
  }

  /**
   * The captured info is compared with what the holder shows now. If a recycled row shows another
   * anchor, only the item's flag is rolled back. Example: tap on for anchor A, the row scrolls to
   * anchor B, the request fails; A.online becomes false and B's toggle stays as it was.
   */
  private void onSubscribeResult(boolean isChecked, boolean isSuccess, ViewHolder holder, PushAnthorInfo info) {
    if (!isSuccess) {
      if (holder.info == info) {
        holder.toggleButton.setOnCheckedChangeListener(null);
        holder.toggleButton.setChecked(isChecked ? false : true);
        holder.toggleButton.setOnCheckedChangeListener(this);
      }
      // The rollback inverts the requested state instead of restoring a saved value.
      info.online = !isChecked;
      UIUtil.showToast("设置失败", false);
      LogUtil.e("PushSettingAnthorAdapter", "set start live remind failed, type = " + 0 + ", dest uin = "
          + holder.anchorUin);
    } else {
      info.online = isChecked;
    }
  }
}
