/*
 * RecyclerView adapter for the link-mic user queue, holding its own copy of the user list. When
 * the list is empty it shows exactly one placeholder row, and mEnabled picks its kind: clearAll
 * disables the adapter, which gives the network-error view (type 3), while setUsers re-enables it,
 * which gives the empty view (type 2). User rows show a 1-based number, avatar, nickname and
 * optional medal, and report clicks through Callback. When mAudience is false the anchor layout is
 * used and a refuse button is wired as well.
 */
package com.tencent.now.app.room.bizplugin.linkmicplugin.biz.autolimit.widget.linklist;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.tencent.component.core.log.LogUtil;
import com.tencent.now.app.AppRuntime;
import com.tencent.now.app.common.widget.avatar.viewmodel.ColorfulAvatarViewModel;
import com.tencent.now.app.room.bizplugin.linkmicplugin.data.LinkUserInfo;
import com.tencent.now.widget.CircleImageView;
import com.tencent.nowod.R;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuLayout;

import java.util.ArrayList;
import java.util.List;

public class LimitLinkAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

  /**
   * The adapter's own list, created in the constructor and never null afterwards.
   */
  private List<LinkUserInfo> mUserList;

  private boolean mAudience;

  private Context mContext;

  private Callback mCallback;

  /**
   * Chooses which placeholder an empty list shows; set to false by clearAll and back to true by
   * setUsers.
   */
  private boolean mEnabled = true;

  public LimitLinkAdapter(Context context, List<LinkUserInfo> userList, Callback callback, boolean audience) {
    mContext = context;
    // Copies the caller's list, so later changes to it do not reach the adapter; a null list is
    // logged and leaves the adapter empty.
    mUserList = new ArrayList<>();
    if (userList == null) {
      Log.e("LinkMicAdapter", "LimitLinkAdapter: mUserList is null!!!!!");
    } else {
      mUserList.addAll(userList);
    }
    mCallback = callback;
    mAudience = audience;
  }

  public void clearAll() {
    // Disabling first makes the now-empty list render the network-error placeholder.
    mEnabled = false;
    mUserList.clear();
    notifyDataSetChanged();
  }

  public void setUsers(List<LinkUserInfo> users) {
    // users must be non-null, because addAll throws on null; this method does not notify, so the
    // caller has to dispatch the change, for example with DiffCallBack.
    mEnabled = true;
    mUserList.clear();
    mUserList.addAll(users);
  }

  @Override
  public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    return createHolder(parent, viewType);
  }

  public ViewHolder createHolder(ViewGroup parent, int viewType) {
    Log.d("LinkMicAdapter", "onCreateViewHolder:" + viewType);

      // Types 3 and 2 inflate the placeholder layouts, and type 1 inflates the audience or anchor
      // row depending on mAudience.
      if (viewType == 3) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.view_holder_link_network_error, parent, false));
      }
      if (viewType == 2) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.view_holder_link_empty_view, parent, false));
      }
      if (mAudience) {
        return new NormalViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.view_holder_limit_link_audience, parent, false));
      }
      return new NormalViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.view_holder_limit_link_anchor, parent, false));
  }

  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    bindHolder((ViewHolder) holder, position);
  }

  public void bindHolder(ViewHolder holder, int position) {
    int viewType = getItemViewType(position);
    // Placeholder rows have no user data, so they return before the cast to NormalViewHolder,
    // which would fail on a plain ViewHolder.
    if (viewType == 2 || viewType == 3 || viewType >= 100000) {
      return;
    }
    NormalViewHolder viewHolder = (NormalViewHolder) holder;

    // Type 1 only appears when the list is non-empty and the item count equals the list size, so
    // position is a valid index.
    final LinkUserInfo user = mUserList.get(position);
    // Numbers are 1-based, so position 0 shows "1".
    viewHolder.numberText.setText(String.valueOf(position+1));
    // Writes the empty string back into the shared user object instead of passing null to the
    // image loader.
    if (user.avatarUrl == null)
      user.avatarUrl = "";
    ImageLoader.getInstance().displayImage(user.avatarUrl, viewHolder.avatarView, ColorfulAvatarViewModel.avatarOptions );

    // parentView is null when the number text's parent could not be cast to View; in that case
    // only the avatar is clickable instead of the whole row.
    if (viewHolder.parentView != null) {
      viewHolder.parentView.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          LogUtil.d("LinkMicAdapter", "onClick: " + user.toString());
          mCallback.onUserClick(user);
        }
      });
    } else {
      viewHolder.avatarView.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          mCallback.onUserClick(user);
        }
      });
    }

    viewHolder.nameText.setText(user.nickName);
    // A medal id of 0 means no medal; the else branch clears the image so a recycled row does not
    // keep the previous user's medal.
    if (user.medalId != 0) {
      // For example, medal id 5 gives the medal base URL followed by "small_5.png".
      ImageLoader.getInstance().displayImage(AppRuntime.getDomain("medal_pic")+"small_"+user.medalId+".png", viewHolder.medalView);
      Log.d("LinkMicAdapter", "onBindViewHolder: mMedalId" + user.medalId);
    }else{
      viewHolder.medalView.setImageDrawable(null);
    }

    // Only anchor rows get a refuse action.
    if (!mAudience) {
      bindRefuseButton(viewHolder, user);
    }

  }

  private void bindRefuseButton(final NormalViewHolder holder, final LinkUserInfo userInfo) {
    if (holder.refuseView != null) {
      holder.refuseView.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          if (holder.swipeLayout != null) {
            // Closes any open swipe menu before reporting the refusal, so the recycled row does
            // not stay swiped open.
            holder.swipeLayout.smoothCloseMenu();
          }
          mCallback.onRefuseClick(userInfo);
        }
      });
    }
  }

  @Override
  public int getItemCount() {
    // An empty list still shows one placeholder item.
    if (mUserList.size() == 0) {
      return 1;
    }
    return mUserList.size();
  }

  @Override
  public int getItemViewType(int position) {
    // 2: empty view, 3: network error view, 1: normal user item
    if (mUserList.size() == 0) {
      return mEnabled ? 2 : 3;
    }
    return 1;
  }

  public void removeUser(LinkUserInfo userInfo) {
    // Matching uses LinkUserInfo.equals; removing the last user makes the list empty, so the full
    // refresh then shows a placeholder chosen by mEnabled.
    if (mUserList.contains(userInfo)) {
      mUserList.remove(userInfo);
      notifyDataSetChanged();
    }
  }

  public static class NormalViewHolder extends ViewHolder {
    /**
     * refuseView and swipeLayout are nullable because findViewById returns null when the inflated
     * layout lacks those ids.
     */
    @Nullable
    View refuseView;
    TextView numberText;//编号
    CircleImageView avatarView;//头像
    TextView nameText;//名字
    ImageView medalView;//勋章
    View parentView;
    @Nullable
    SwipeMenuLayout swipeLayout;

    public NormalViewHolder(View itemView) {
      super(itemView);
      refuseView = itemView.findViewById(R.id.tv_limit_link_item_refuse);
      swipeLayout = (SwipeMenuLayout) itemView.findViewById(R.id.swipe_layout_item);
      numberText = (TextView) itemView.findViewById(R.id.tv_limit_link_item_num);
      // A parent that is not a View makes the cast throw; the exception is caught and parentView
      // stays null, which bindHolder handles.
      try {
        parentView = (View) numberText.getParent();
      } catch (ClassCastException e) {
        e.printStackTrace();
        LogUtil.d("LinkMicAdapter", "can't cast parent!!!");
      }
      avatarView = (CircleImageView) itemView.findViewById(R.id.iv_limit_link_item_user);
      nameText = (TextView) itemView.findViewById(R.id.tv_limit_link_item_user);
      medalView = (ImageView) itemView.findViewById(R.id.iv_limit_link_item_medal);
    }
  }

  /**
   * Plain holder used directly for the empty and network-error placeholder rows.
   */
  public static class ViewHolder extends RecyclerView.ViewHolder {

    public ViewHolder(View itemView) {
      super(itemView);
    }
  }

  /**
   * Receives row taps and refuse taps with the affected user.
   */
  public interface Callback {
    void onUserClick(LinkUserInfo userInfo);

    void onRefuseClick(LinkUserInfo userInfo);
  }
}
