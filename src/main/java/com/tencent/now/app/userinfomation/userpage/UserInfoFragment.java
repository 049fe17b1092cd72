/*
 * Shows a user's profile as a vertical list of blocks in a RecyclerView, loading data for the uin
 * and flag bitmask passed in the fragment arguments. loadData checks the network and asks
 * PersonalDataManager for the profile. The response comes back through dataListener into
 * updateContent, which either shows the bad network view or hands the response to the adapter. The
 * adapter's applyPersonalInfo rebuilds the shared itemModels list, and getItemViewType maps each
 * model's type to a holder built in createHolder. Failed responses fall back to the last good
 * response cached in StorageCenter, and the optional listener hears when a refresh starts and when
 * data arrives.
 */
package com.tencent.now.app.userinfomation.userpage;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.tencent.component.core.event.EventCenter;
import com.tencent.component.core.log.LogUtil;
import com.tencent.component.core.storage.StorageCenter;
import com.tencent.component.utils.notification.NotificationCenter;
import com.tencent.hy.common.event.OfficialAccountEvent;
import com.tencent.hy.common.event.SelfHeadChangeEvent;
import com.tencent.hy.kernel.account.Account;
import com.tencent.hy.kernel.account.UserManager;
import com.tencent.hy.kernel.net.ChannelManager;
import com.tencent.misc.utils.DeviceManager;
import com.tencent.mobileqq.pb.InvalidProtocolBufferMicroException;
import com.tencent.newuserinfo.NewUserCenterInfo;
import com.tencent.now.app.AppRuntime;
import com.tencent.now.app.common.config.NowUserProfileConfig;
import com.tencent.now.app.userinfomation.holder.BaseHolder;
import com.tencent.now.app.userinfomation.holder.FansGroupLabelHolder;
import com.tencent.now.app.userinfomation.holder.ItemModel;
import com.tencent.now.app.userinfomation.holder.MedalWallHolder;
import com.tencent.now.app.userinfomation.holder.OwnFansGroupHolder;
import com.tencent.now.app.userinfomation.holder.QQGroupHolder;
import com.tencent.now.app.userinfomation.holder.UserInfoHolder;
import com.tencent.now.app.userinfomation.holder.UserLabelHolder;
import com.tencent.now.app.userinfomation.holder.UserPicListHolder;
import com.tencent.now.app.userinfomation.holder.YanZhiGroupHolder;
import com.tencent.now.app.videoroom.logic.PersonalDataManager;
import com.tencent.nowod.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 *  UserInfoFragment 展示本地存储数据/官方认证信息/兴趣爱好
 */

public class UserInfoFragment extends Fragment
{
  /**
   * User id read from the arguments; it keys the data request, every holder and the StorageCenter
   * cache entry.
   */
  private long uin;
  /**
   * Bitmask from the arguments, tested against NowUserProfileConfig flags for bottom padding,
   * request mode and hiding the own fans group, joined fans group and QQ group blocks; it is also
   * passed to UserInfoHolder.
   */
  private long flag;
  /**
   * Ordered list of blocks; position i in the RecyclerView shows itemModels.get(i), and its type
   * picks the holder class in createHolder.
   */
  private ArrayList<ItemModel> itemModels;
  private UserInfoAdapter adapter;
  private View badNetworkView;
  private NestRecycleView recyclerView;
  private NestScrollLayout scrollLayout;
  /**
   * Set only when createHolder builds a type 3 holder, so refreshUserInfo and updateCard do
   * nothing until that block has been created.
   */
  private UserInfoHolder infoHolder;
  private UserInfoFragmentListener listener;
  /**
   * Receives the profile response; onDestroy nulls this field, so a response arriving after
   * destroy is logged and dropped instead of touching dead views.
   */
  private PersonalDataManager.PersonalDataManagerListener dataListener = new PersonalDataManager.PersonalDataManagerListener()
  {
    @Override
    public void onPersonalInfo(boolean paramAnonymousBoolean, NewUserCenterInfo.GetPersonalInfoRsp paramAnonymousGetPersonalInfoRsp)
    {
      LogUtil.i("UserInfoFragment", "onDataReady: success = " + paramAnonymousBoolean);
      // The field, not the callback object, is checked, because PersonalDataManager may still hold
      // and call this object after onDestroy.
      if (UserInfoFragment.this.dataListener == null)
      {
        LogUtil.i("UserInfoFragment", "CenterActivity is destroyed!");
        return;
      }
      // The view is updated first so that listener code running in onDataLoaded already sees the
      // new list or the bad network view.
      UserInfoFragment.this.updateContent(paramAnonymousGetPersonalInfoRsp, paramAnonymousBoolean);
      if (UserInfoFragment.this.listener != null)
      {
        UserInfoFragment.this.listener.onDataLoaded(paramAnonymousBoolean, paramAnonymousGetPersonalInfoRsp);
        return;
      }
    }
  };

  @Override
  public void onCreate(@Nullable Bundle paramBundle)
  {
    // getArguments() must be non-null here, otherwise this throws; a missing "uin" key gives 0.
    this.uin = getArguments().getLong("uin", 0L);
    LogUtil.i("UserInfoFragment", "UserInfoFragment --- onCreate:" + this.uin);
    super.onCreate(paramBundle);
    this.flag = getArguments().getLong("flag", 0L);
    this.adapter = new UserInfoAdapter();
    // Starts with the info card (type 3) and picture list (type 6); applyPersonalInfo only updates
    // type 3 in place and never adds it, so it relies on this model.
    this.itemModels = new ArrayList();
    this.itemModels.add(new ItemModel(3));
    this.itemModels.add(new ItemModel(6));
  }

  @Override
  @Nullable
  public View onCreateView(LayoutInflater paramLayoutInflater, @Nullable ViewGroup paramViewGroup, @Nullable Bundle paramBundle)
  {
    LogUtil.i("UserInfoFragment", "UserInfoFragment --- onCreateView");
    View view = paramLayoutInflater.inflate(R.layout.ex_recyle_layout, paramViewGroup, false);
    this.recyclerView = ((NestRecycleView)view.findViewById(R.id.user_center_list));
    this.recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
    this.recyclerView.setAdapter(this.adapter);
    // Extra bottom padding of 80dp, converted to pixels, applies only when the FLAG_BOTTOM_PADDING
    // bit is set.
    if ((this.flag & NowUserProfileConfig.FLAG_BOTTOM_PADDING) != 0L) {
      this.recyclerView.setPadding(0, 0, 0, DeviceManager.dip2px(AppRuntime.getContext(), 80.0F));
    }
    this.badNetworkView = view.findViewById(R.id.bad_network_view);
    this.badNetworkView.setOnClickListener(new View.OnClickListener()
    {
      @Override
      public void onClick(View paramAnonymousView)
      {
        // Tapping the error view retries the full load and tells the listener a refresh started.
        UserInfoFragment.this.loadData(true);
      }
    });
    // Loading starts as soon as the view exists, so the first response can arrive while the
    // fragment is still being shown.
    loadData(true);
    return view;
  }

  @Override
  public void onDestroy()
  {
    // Clearing these drops callbacks from late responses and releases the holder built for type 3.
    this.listener = null;
    this.infoHolder = null;
    this.dataListener = null;
    super.onDestroy();
  }

  public void setScrollLayout(NestScrollLayout paramNestScrollLayout)
  {
    this.scrollLayout = paramNestScrollLayout;
  }

  public void updateContent(NewUserCenterInfo.GetPersonalInfoRsp paramGetPersonalInfoRsp, boolean paramBoolean)
  {
    // Success needs both a non-null response and a true flag; any other combination shows the
    // error view and leaves the list as it was.
    if ((paramGetPersonalInfoRsp != null) && (paramBoolean))
    {
      if (this.badNetworkView != null) {
        this.badNetworkView.setVisibility(View.GONE);
      }
      if (this.adapter != null) {
        // applyPersonalInfo can still show the error view when the server error code is nonzero
        // and no usable cache exists.
        this.adapter.applyPersonalInfo(paramGetPersonalInfoRsp);
      }
      return;
    }
    showBadNetwork();
  }

  public void refreshUserInfo()
  {
    if (this.infoHolder != null) {
      this.infoHolder.refreshLocalUser();
    }
  }

  /**
   * Forwards the two counts unchanged to the info card holder; a no-op before that holder exists
   * or after onDestroy.
   */
  public void updateCard(int paramInt1, int paramInt2)
  {
    if (this.infoHolder != null) {
      this.infoHolder.setRelationCounts(paramInt1, paramInt2);
    }
  }

  /**
   * The argument only decides whether onRefreshStart is sent; the request itself is made either
   * way when the network is up.
   */
  protected void loadData(boolean paramBoolean)
  {
    if (!ChannelManager.getInstance().isNetworkAvailable())
    {
      // Without network no request is sent: the error view is shown and the listener gets
      // onDataLoaded(false, null) at once.
      updateContent(null, false);
      if (this.listener != null) {
        this.listener.onDataLoaded(false, null);
      }
      return;
    }
    if ((this.listener != null) && (paramBoolean)) {
      this.listener.onRefreshStart();
    }
    // Request mode is 1 when the FLAG_REQUEST_MODE bit is clear and 10 when it is set; the result
    // arrives later through dataListener.
    PersonalDataManager.getInstance().requestData(511, (this.flag & NowUserProfileConfig.FLAG_REQUEST_MODE) == 0L ? 1 : 10, this.uin, 0, this.dataListener);
  }

  public void reload(boolean paramBoolean1, boolean paramBoolean2)
  {
    // The info card reloads local user data first, then a fresh request runs with the second
    // argument deciding onRefreshStart.
    refreshUserInfo();
    loadData(paramBoolean2);
  }

  public void setListener(UserInfoFragmentListener paramUserInfoFragmentListener)
  {
    this.listener = paramUserInfoFragmentListener;
  }

  /**
   * Returns the error view while it is visible, otherwise the list, which is null before
   * onCreateView.
   */
  public View getVisibleView()
  {
    if ((this.badNetworkView != null) && (this.badNetworkView.getVisibility() == View.VISIBLE)) {
      return this.badNetworkView;
    }
    return this.recyclerView;
  }

  /**
   * Only makes the error view visible; the list is not hidden here, and only a successful
   * updateContent hides the error view again.
   */
  void showBadNetwork()
  {
    if (this.badNetworkView != null) {
      this.badNetworkView.setVisibility(View.VISIBLE);
    }
  }

  private View inflateLayout(int paramInt, ViewGroup paramViewGroup)
  {
    // Inflates with the application context and attachToRoot false, because RecyclerView attaches
    // holder views itself.
    return LayoutInflater.from(AppRuntime.getContext()).inflate(paramInt, paramViewGroup, false);
  }

  class UserInfoAdapter
    extends RecyclerView.Adapter
  {
    UserInfoAdapter() {}

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder paramViewHolder, int paramInt)
    {
      bindHolder((BaseHolder)paramViewHolder, paramInt);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup paramViewGroup, int paramInt)
    {
      return createHolder(paramViewGroup, paramInt);
    }

    /**
     * Each view type maps to one holder class and layout; every holder gets the uin, its inflated
     * view and the host activity.
     */
    public BaseHolder createHolder(ViewGroup paramViewGroup, int paramInt)
    {
      BaseHolder localBaseHolder;
      FragmentActivity localActivity = UserInfoFragment.this.getActivity();
      switch (paramInt)
      {
        case 1:
          localBaseHolder = new MedalWallHolder(UserInfoFragment.this.uin, UserInfoFragment.this.inflateLayout(R.layout.layout_live_user_medal_wall_block, paramViewGroup), localActivity);
          break;
        case 2:
          localBaseHolder = new OwnFansGroupHolder(UserInfoFragment.this.uin, UserInfoFragment.this.inflateLayout(R.layout.layout_live_user_own_fans_group_block, paramViewGroup), localActivity);
          break;
        case 3:
          // The card holder is also kept in infoHolder so the fragment can refresh it or update
          // its counts directly.
          UserInfoFragment.this.infoHolder = new UserInfoHolder(UserInfoFragment.this.uin, UserInfoFragment.this.flag, UserInfoFragment.this.inflateLayout(R.layout.layout_live_user_infomation_card_block, paramViewGroup), localActivity);
          localBaseHolder = UserInfoFragment.this.infoHolder;
          break;
        case 4:
          localBaseHolder = new FansGroupLabelHolder(UserInfoFragment.this.uin, UserInfoFragment.this.inflateLayout(R.layout.layout_user_center_join_fans_label, paramViewGroup), localActivity);
          break;
        case 5:
          localBaseHolder = new QQGroupHolder(UserInfoFragment.this.uin, UserInfoFragment.this.inflateLayout(R.layout.layout_user_center_qq_container, paramViewGroup), localActivity);
          break;
        case 6:
          // The host activity must be a BaseUserCenterActivity; the cast fails otherwise, and its
          // mPicUploader is handed to the picture holder.
          localBaseHolder = new UserPicListHolder(UserInfoFragment.this.uin, UserInfoFragment.this.inflateLayout(R.layout.layout_user_center_pic_list, paramViewGroup), localActivity);
          ((UserPicListHolder)localBaseHolder).setUploader(((BaseUserCenterActivity)UserInfoFragment.this.getActivity()).mPicUploader);
          break;
        case 7:
          localBaseHolder = new UserLabelHolder(UserInfoFragment.this.uin, UserInfoFragment.this.inflateLayout(R.layout.layout_user_center_label, paramViewGroup), localActivity);
          break;
        case 8:
          localBaseHolder = new YanZhiGroupHolder(UserInfoFragment.this.uin, UserInfoFragment.this.inflateLayout(R.layout.layout_live_user_yanzhi_group_block, paramViewGroup), localActivity);
          break;
        default:
          // An unknown type, such as -1 from an empty list, gets an empty placeholder view whose
          // bindData does nothing, so the list does not crash.
          LogUtil.e("UserInfoFragment", "error item type :" + paramInt);
          localBaseHolder = new BaseHolder(UserInfoFragment.this.uin, new View(localActivity), localActivity)
          {
            @Override
            public void bindData(Object paramAnonymousObject) {}
          };
          break;
      }
      return localBaseHolder;
    }

    /**
     * Binds whatever the model holds, which differs by type: the whole response for 1, 2, 3 and 4,
     * UserDetailInfo for 7, the fan_qun Long for 5, and a List of URLs or null for 6.
     */
    public void bindHolder(BaseHolder paramBaseHolder, int paramInt)
    {
      // Positions past the end of itemModels are skipped, leaving the holder showing its previous
      // content.
      if ((UserInfoFragment.this.itemModels != null) && (paramInt < UserInfoFragment.this.itemModels.size())) {
        paramBaseHolder.bindData(UserInfoFragment.this.itemModels.get(paramInt).data);
      }
    }

    @Override
    public int getItemCount()
    {
      return UserInfoFragment.this.itemModels.size();
    }

    @Override
    public int getItemViewType(int paramInt)
    {
      // The type returned here is the value createHolder switches on; an empty list yields -1,
      // which falls to the placeholder holder.
      if ((UserInfoFragment.this.itemModels != null) && (UserInfoFragment.this.itemModels.size() > 0)) {
        return UserInfoFragment.this.itemModels.get(paramInt).type;
      }
      return -1;
    }

    /**
     * Rebuilds itemModels from one response in a fixed order of steps. Starting from [3, 6], a
     * response with medals, own fan group, tags, joined fan group, fan_qun above 0 and pictures
     * gives [1, 3, 6], then [1, 2, 3, 6], [1, 2, 3, 6, 7], [1, 2, 3, 6, 7, 4], [1, 2, 3, 6, 7, 4,
     * 5], and finally the picture item moves to the front: [6, 1, 2, 3, 7, 4, 5].
     */
    public void applyPersonalInfo(NewUserCenterInfo.GetPersonalInfoRsp paramGetPersonalInfoRsp)
    {
      if (paramGetPersonalInfoRsp == null) {
        return;
      }
      // A nonzero err_code swaps in the cached response; the rest of the method then runs on
      // cached data, and without a cache the list is left unchanged.
      if (paramGetPersonalInfoRsp.err_code.get() != 0)
      {
        LogUtil.e("UserInfoFragment", "Get data failed with code:" + paramGetPersonalInfoRsp.err_code.get());
        paramGetPersonalInfoRsp = loadCachedInfo();
        if (paramGetPersonalInfoRsp == null) {
          return;
        }
      }
      else
      {
        // The cache is written only on success, keyed by "useInfo_" plus the uin, so it always
        // holds the last good response for that user.
        StorageCenter.putBytes("useInfo_" + UserInfoFragment.this.uin, paramGetPersonalInfoRsp.toByteArray());
      }
      boolean bool;
      // The medal wall shows when either medal field is present or the viewed uin is the current
      // account; this method never removes it once added.
      if ((paramGetPersonalInfoRsp.nobility_medal_info.has()) || (paramGetPersonalInfoRsp.activity_medal_info.has()) || (Account.getCurrentUid() == UserInfoFragment.this.uin))
      {
        LogUtil.e("UserInfoFragment", "update data: nobility_medal_info or activity_medal_info has");
        if (UserInfoFragment.this.itemModels != null)
        {
          // Updates an existing type 1 model in place or else inserts one at the top, so repeated
          // responses never add a second medal wall.
          bool = false;
          Iterator localIterator = UserInfoFragment.this.itemModels.iterator();
          while (localIterator.hasNext())
          {
            ItemModel localItemModel = (ItemModel)localIterator.next();
            if (localItemModel.type == 1)
            {
              localItemModel.data = paramGetPersonalInfoRsp;
              bool = true;
              break;
            }
          }
          if (!bool)
          {
            ItemModel localItemModel = new ItemModel(1);
            localItemModel.data = paramGetPersonalInfoRsp;
            UserInfoFragment.this.itemModels.add(0, localItemModel);
          }
        }
      }
      // Own fans group block appears only when fan_group_info is present and
      // FLAG_HIDE_OWN_FANS_GROUP is clear; otherwise any existing type 2 model is removed.
      if ((paramGetPersonalInfoRsp.fan_group_info.has()) && ((UserInfoFragment.this.flag & NowUserProfileConfig.FLAG_HIDE_OWN_FANS_GROUP) == 0L))
      {
        LogUtil.e("UserInfoFragment", "update data: fan_group_info has");
        if (UserInfoFragment.this.itemModels != null)
        {
          bool = false;
          Iterator localIterator = UserInfoFragment.this.itemModels.iterator();
          while (localIterator.hasNext())
          {
            ItemModel localItemModel = (ItemModel)localIterator.next();
            if (localItemModel.type == 2)
            {
              localItemModel.data = paramGetPersonalInfoRsp;
              bool = true;
              break;
            }
          }
          if (!bool)
          {
            ItemModel localItemModel = new ItemModel(2);
            localItemModel.data = paramGetPersonalInfoRsp;
            // keep the medal wall on top when it is present
            if ((UserInfoFragment.this.itemModels.size() > 0) && (UserInfoFragment.this.itemModels.get(0).type == 1)) {
              UserInfoFragment.this.itemModels.add(1, localItemModel);
            } else {
              UserInfoFragment.this.itemModels.add(0, localItemModel);
            }
          }
        }
      }
      else
      {
        Iterator localIterator = UserInfoFragment.this.itemModels.iterator();
        while (localIterator.hasNext())
        {
          if (((ItemModel)localIterator.next()).type == 2)
          {
            localIterator.remove();
            break;
          }
        }
      }
      if (paramGetPersonalInfoRsp.user_basic_info.has())
      {
        NewUserCenterInfo.UserBasicInfo localUserBasicInfo = paramGetPersonalInfoRsp.user_basic_info.get();
        if (localUserBasicInfo.user_type.has()) {
          // Other components learn the account type through EventCenter whenever user_type is
          // present, independent of the list update.
          EventCenter.post(new OfficialAccountEvent(localUserBasicInfo.user_id.get(), localUserBasicInfo.user_type.get()));
        }
        if (UserInfoFragment.this.itemModels != null)
        {
          Iterator localIterator = UserInfoFragment.this.itemModels.iterator();
          while (localIterator.hasNext())
          {
            ItemModel localItemModel = (ItemModel)localIterator.next();
            // The info card model is only updated, never added or removed, so its position comes
            // from onCreate and later insertions.
            if (localItemModel.type == 3)
            {
              localItemModel.data = paramGetPersonalInfoRsp;
              break;
            }
          }
        }
      }
      boolean removeLabel;
      if (paramGetPersonalInfoRsp.user_detail_info.has())
      {
        NewUserCenterInfo.UserDetailInfo localUserDetailInfo = paramGetPersonalInfoRsp.user_detail_info.get();
        LogUtil.i("UserInfoFragment", "updateData: personal_tags.has()= " + localUserDetailInfo.personal_tags.has() + ", interest_tags.has()=" + localUserDetailInfo.interest_tags.has());
        // Neither personal nor interest tags present means the label block (type 7) is removed;
        // either one present keeps or appends it.
        if ((!localUserDetailInfo.personal_tags.has()) && (!localUserDetailInfo.interest_tags.has()))
        {
          removeLabel = true;
        }
        else
        {
          if (UserInfoFragment.this.itemModels != null)
          {
            bool = false;
            Iterator localIterator = UserInfoFragment.this.itemModels.iterator();
            while (localIterator.hasNext())
            {
              ItemModel localItemModel = (ItemModel)localIterator.next();
              if (localItemModel.type == 7)
              {
                // The label block is bound to UserDetailInfo rather than the whole response.
                localItemModel.data = paramGetPersonalInfoRsp.user_detail_info.get();
                bool = true;
                break;
              }
            }
            if (!bool)
            {
              ItemModel localItemModel = new ItemModel(7);
              localItemModel.data = paramGetPersonalInfoRsp.user_detail_info.get();
              UserInfoFragment.this.itemModels.add(localItemModel);
            }
          }
          removeLabel = false;
        }
      }
      else
      {
        removeLabel = true;
      }
      if (removeLabel)
      {
        Iterator localIterator = UserInfoFragment.this.itemModels.iterator();
        while (localIterator.hasNext())
        {
          ItemModel localItemModel = (ItemModel)localIterator.next();
          if (localItemModel.type == 7)
          {
            // Removing through the list inside the iterator loop is followed straight away by
            // break, so the iterator is not used again after the change.
            UserInfoFragment.this.itemModels.remove(localItemModel);
            break;
          }
        }
      }
      // Joined fans group block requires joined_fan_group and a clear FLAG_HIDE_JOINED_FANS_GROUP
      // bit, otherwise any type 4 model is dropped.
      if ((paramGetPersonalInfoRsp.joined_fan_group.has()) && ((UserInfoFragment.this.flag & NowUserProfileConfig.FLAG_HIDE_JOINED_FANS_GROUP) == 0L))
      {
        LogUtil.e("UserInfoFragment", "update data: joined_fan_group has");
        if (UserInfoFragment.this.itemModels != null)
        {
          bool = false;
          Iterator localIterator = UserInfoFragment.this.itemModels.iterator();
          while (localIterator.hasNext())
          {
            ItemModel localItemModel = (ItemModel)localIterator.next();
            if (localItemModel.type == 4)
            {
              localItemModel.data = paramGetPersonalInfoRsp;
              bool = true;
              break;
            }
          }
          if (!bool)
          {
            ItemModel localItemModel = new ItemModel(4);
            localItemModel.data = paramGetPersonalInfoRsp;
            int i = UserInfoFragment.this.itemModels.size();
            // keep the QQ group item last when it is present
            if ((i > 0) && (UserInfoFragment.this.itemModels.get(i - 1).type == 5)) {
              UserInfoFragment.this.itemModels.add(i - 1, localItemModel);
            } else {
              UserInfoFragment.this.itemModels.add(localItemModel);
            }
          }
        }
      }
      else
      {
        Iterator localIterator = UserInfoFragment.this.itemModels.iterator();
        while (localIterator.hasNext())
        {
          if (((ItemModel)localIterator.next()).type == 4)
          {
            localIterator.remove();
            break;
          }
        }
      }
      // Stays empty unless the QQ group branch below reads user_logo_url, so with
      // FLAG_HIDE_QQ_GROUP set the head change event falls back to the current user's headUrl.
      String str = "";
      if ((!paramGetPersonalInfoRsp.user_basic_info.has()) || ((UserInfoFragment.this.flag & NowUserProfileConfig.FLAG_HIDE_QQ_GROUP) != 0L))
      {
        LogUtil.i("UserInfoFragment", "update data: ITEM_TYPE_FANS_QQ_GROUP no QQ group");
        Iterator localIterator = UserInfoFragment.this.itemModels.iterator();
        while (localIterator.hasNext())
        {
          ItemModel localItemModel = (ItemModel)localIterator.next();
          if (localItemModel.type == 5)
          {
            UserInfoFragment.this.itemModels.remove(localItemModel);
            break;
          }
        }
      }
      else if (UserInfoFragment.this.itemModels != null)
      {
        NewUserCenterInfo.UserBasicInfo localUserBasicInfo = paramGetPersonalInfoRsp.user_basic_info.get();
        str = localUserBasicInfo.user_logo_url.get().toStringUtf8();
        long fanQun = localUserBasicInfo.fan_qun.get();
        LogUtil.i("UserInfoFragment", "update data: ITEM_TYPE_FANS_QQ_GROUP has, l = " + fanQun);
        // Only a positive fan_qun keeps the QQ group block; 0 or a negative value removes any type
        // 5 model.
        if (fanQun > 0L)
        {
          bool = false;
          Iterator localIterator = UserInfoFragment.this.itemModels.iterator();
          while (localIterator.hasNext())
          {
            ItemModel localItemModel = (ItemModel)localIterator.next();
            if (localItemModel.type == 5)
            {
              // The QQ group holder gets the fan_qun number itself, boxed as a Long, not the
              // response.
              localItemModel.data = fanQun;
              bool = true;
              break;
            }
          }
          if (!bool)
          {
            ItemModel localItemModel = new ItemModel(5);
            localItemModel.data = fanQun;
            UserInfoFragment.this.itemModels.add(localItemModel);
          }
        }
        else
        {
          LogUtil.i("UserInfoFragment", "update data: ITEM_TYPE_FANS_QQ_GROUP has, l is 0");
          Iterator localIterator = UserInfoFragment.this.itemModels.iterator();
          while (localIterator.hasNext())
          {
            ItemModel localItemModel = (ItemModel)localIterator.next();
            if (localItemModel.type == 5)
            {
              UserInfoFragment.this.itemModels.remove(localItemModel);
              break;
            }
          }
        }
      }
      ItemModel localObject1 = null;
      int i = -1;
      // Finds the picture model once before any change, keeping both the model and its index for
      // the move or removal below.
      for (int j = 0; j < UserInfoFragment.this.itemModels.size(); j++)
      {
        if (UserInfoFragment.this.itemModels.get(j).type == 6)
        {
          localObject1 = UserInfoFragment.this.itemModels.get(j);
          i = j;
          break;
        }
      }
      boolean hasPics = true;
      if (paramGetPersonalInfoRsp.user_detail_info.has())
      {
        NewUserCenterInfo.UserDetailInfo localUserDetailInfo = paramGetPersonalInfoRsp.user_detail_info.get();
        if ((UserInfoFragment.this.itemModels != null) && (localUserDetailInfo.pic_urls.has()))
        {
          List<String> picUrls = localUserDetailInfo.pic_urls.get();
          Iterator<String> localIterator = picUrls.iterator();
          while (localIterator.hasNext())
          {
            // Entries equal to "null" in any case are dropped, so ["a", "NULL"] leaves ["a"] and
            // shows the block, while ["null"] leaves nothing and counts as no pictures.
            if (localIterator.next().equalsIgnoreCase("null")) {
              localIterator.remove();
            }
          }
          if (picUrls.size() > 0)
          {
            if (i >= 0)
            {
              localObject1.data = picUrls;
              // The existing model is reused and moved to index 0, so the picture list always ends
              // up above every other block when shown.
              UserInfoFragment.this.itemModels.remove(i);
              UserInfoFragment.this.itemModels.add(0, localObject1);
            }
            else
            {
              ItemModel localItemModel = new ItemModel(6);
              localItemModel.data = picUrls;
              UserInfoFragment.this.itemModels.add(0, localItemModel);
            }
          }
          else
          {
            hasPics = false;
          }
        }
        else
        {
          hasPics = false;
        }
      }
      else
      {
        hasPics = false;
      }
      if (!hasPics)
      {
        // Without pictures the picture model is cleared and removed; its index is still valid
        // because no step after the search changed the list.
        if (i >= 0)
        {
          localObject1.data = null;
          UserInfoFragment.this.itemModels.remove(i);
        }
        // the host still gets an empty picture list to upload into
        if (((BaseUserCenterActivity)UserInfoFragment.this.getActivity()).isHost()) {
          UserInfoFragment.this.itemModels.add(0, localObject1 == null ? new ItemModel(6) : localObject1);
        }
      }
      LogUtil.i("UserInfoFragment", "notifyItemChanged: mDatas.size() = " + UserInfoFragment.this.itemModels.size());
      Iterator localIterator = UserInfoFragment.this.itemModels.iterator();
      while (localIterator.hasNext()) {
        LogUtil.i("UserInfoFragment", "notifyItemChanged: model.mType = " + ((ItemModel)localIterator.next()).type);
      }
      // Only when the host is MineCenterActivity is the response kept as the current user's data
      // and a head change posted, using the logo URL when non-empty.
      if ((UserInfoFragment.this.getActivity() instanceof MineCenterActivity))
      {
        PersonalDataManager.getInstance().setmMineUserData(paramGetPersonalInfoRsp);
        String headUrl = TextUtils.isEmpty(str) ? UserManager.getInstance().getCurrentUser().headUrl : str;
        NotificationCenter.getInstance().post(new SelfHeadChangeEvent(headUrl));
      }
      // A full refresh is used because blocks may have been inserted, moved or removed at several
      // positions in one pass.
      notifyDataSetChanged();
    }

    /**
     * Returns the cached response for this uin, or null after showing the error view when nothing
     * is cached or the bytes fail to parse.
     */
    private NewUserCenterInfo.GetPersonalInfoRsp loadCachedInfo()
    {
      NewUserCenterInfo.GetPersonalInfoRsp localGetPersonalInfoRsp = null;
      byte[] arrayOfByte = StorageCenter.getBytes("useInfo_" + UserInfoFragment.this.uin);
      if (arrayOfByte == null)
      {
        LogUtil.i("UserInfoFragment", "Get data failed and no cache,show error");
        UserInfoFragment.this.showBadNetwork();
      }
      else
      {
        NewUserCenterInfo.GetPersonalInfoRsp localGetPersonalInfoRsp2 = new NewUserCenterInfo.GetPersonalInfoRsp();
        try
        {
          // mergeFrom parses the stored bytes into a fresh object, so a partly parsed object is
          // never returned; the parse error path returns null.
          localGetPersonalInfoRsp2.mergeFrom(arrayOfByte);
        }
        catch (InvalidProtocolBufferMicroException localInvalidProtocolBufferMicroException)
        {
          LogUtil.i("UserInfoFragment", "Get data failed and use cache error");
          LogUtil.logException(localInvalidProtocolBufferMicroException);
          UserInfoFragment.this.showBadNetwork();
          return localGetPersonalInfoRsp;
        }
        LogUtil.i("UserInfoFragment", "Get data failed and use cache success!");
        localGetPersonalInfoRsp = localGetPersonalInfoRsp2;
      }
      return localGetPersonalInfoRsp;
    }
  }

  /**
   * Callbacks for the hosting screen: onRefreshStart before a requested refresh, and onDataLoaded
   * after each response or at once with (false, null) when there is no network.
   */
  public static abstract interface UserInfoFragmentListener
  {
    public abstract void onDataLoaded(boolean paramBoolean, NewUserCenterInfo.GetPersonalInfoRsp paramGetPersonalInfoRsp);

    public abstract void onRefreshStart();
  }
}
