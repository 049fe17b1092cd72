/*
 * Adds a picker of users to a host gift panel so the viewer can choose who receives a gift. show
 * inflates the list into the panel, tints it, lifts the send button and balance container, and
 * subscribes to OfflineSongUserListChangeEvent. Each event refills AvatarListAdapter and moves
 * selectedUser, the state shared by the subscriber and by row clicks; a changed selection posts
 * ReceiveGiftUserInfoChangeEvent and scrolls to that row. Tapping an avatar moves the on-stage and
 * ready flags to that user, redraws the rows, and posts ReceiveGiftUserInfoChangeEvent and
 * SelectedSendGiftSongUserEvent. Detaching drops the subscription.
 */
package com.tencent.now.app.videoroom;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.annotation.Nullable;
import android.support.annotation.Px;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.tencent.component.core.log.LogUtil;
import com.tencent.component.utils.notification.NotificationCenter;
import com.tencent.component.utils.notification.Subscriber;
import com.tencent.misc.utils.DeviceManager;
import com.tencent.now.app.AppRuntime;
import com.tencent.now.app.common.widget.listview.HListView;
import com.tencent.now.app.misc.ui.UIUtil;
import com.tencent.now.app.room.events.OfflineSongUserListChangeEvent;
import com.tencent.now.app.room.helper.OfflineSongDataHelper;
import com.tencent.now.app.videoroom.Event.ReceiveGiftUserInfoChangeEvent;
import com.tencent.now.app.videoroom.Event.SelectedSendGiftSongUserEvent;
import com.tencent.now.app.videoroom.entity.GiftStateConfig;
import com.tencent.now.app.videoroom.entity.OfflineSongUserInfo;
import com.tencent.now.widget.CircleImageView;
import com.tencent.room.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 录播送礼选手列表
 */

public class OfflineSongUserList extends LinearLayout
{
    private String tag = "OfflineSongUserList";

    /**
     * Extra bottom margin added to the host's send button and balance container in
     * adjustBottomMargin; each call to show adds it again.
     */
    @Px
    private int bottomPadding = DeviceManager.dip2px(AppRuntime.getContext(), 50);

    public OfflineSongUserList(Context context)
    {
        this(context, null);
    }

    public OfflineSongUserList(Context context, @Nullable AttributeSet attrs)
    {
        this(context, attrs, 0);
    }

    public OfflineSongUserList(Context context, @Nullable AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
    }

    private HListView userListView;
    private TextView sendText;

    /**
     * Tints the pager, shows top_space, inflates the list layout into this view and adds this view
     * to the receiver info container. The subscription starts only after adapter and sendText
     * exist, because the subscriber reads both; setRoomId then tells the data helper which room to
     * serve.
     */
    public void show(long roomId,ViewGroup viewParent)
    {
        viewParent.findViewById(R.id.gift_view_pager).setBackgroundColor(0xcc000000);
        viewParent.findViewById(R.id.top_space).setVisibility(View.VISIBLE);

        ViewGroup v = (ViewGroup) inflate(getContext(), R.layout.layout_offline_song_user_list, this);
        userListView = (HListView) v.findViewById(R.id.losul_user_list_hlv);
        sendText = (TextView) v.findViewById(R.id.losul_send_tv);
        adapter = new AvatarListAdapter();
        userListView.setAdapter(adapter);

        NotificationCenter.getInstance().subscribe(OfflineSongUserListChangeEvent.class, userListSubscriber);

        ViewGroup infoContainer = (ViewGroup) viewParent.findViewById(R.id.dgg_receiver_info_container_ll);
        infoContainer.setBackgroundResource(R.drawable.gift_dialog_bg);
        infoContainer.addView(this);

        OfflineSongDataHelper.getInstance().setRoomId(roomId);

        adjustBottomMargin(viewParent);
    }

    /**
     * send_btn must exist and carry FrameLayout.LayoutParams, or the cast fails;
     * used_balance_container is optional and skipped when absent.
     */
    private void adjustBottomMargin(View viewParent) {
        View view = viewParent.findViewById(R.id.send_btn);
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) view.getLayoutParams();
        lp.bottomMargin += bottomPadding;
        view.setLayoutParams(lp);

        view = viewParent.findViewById(R.id.used_balance_container);
        if(view != null) {
            lp = (FrameLayout.LayoutParams) view.getLayoutParams();
            lp.bottomMargin += bottomPadding;
            view.setLayoutParams(lp);
        }
    }

    /**
     * Keeps its own copy of the rows and reads selectedUser from the enclosing view to choose
     * which row is highlighted.
     */
    public class AvatarListAdapter extends BaseAdapter
    {
        private String tag = "AvatarListAdapter";
        private List<OfflineSongUserInfo> users = new ArrayList<>();

        AvatarListAdapter() {}

        /**
         * An empty or null list clears the adapter and calls notifyDataSetChanged.
         */
        public void setUsers(List<OfflineSongUserInfo> users)
        {

            if (users == null || users.isEmpty())
            {
                this.users.clear();
                notifyDataSetChanged();
            }
            else
            {
                // After the clear the size is 0, so for any non-empty input the check passes and
                // the whole list is copied in before notifying.
                this.users.clear();
                if (this.users.size() != users.size())
                {
                    this.users.addAll(users);
                    notifyDataSetChanged();
                }
            }
        }

        @Override public int getCount()
        {
            return users != null ? users.size() : 0;
        }

        @Override public Object getItem(int position)
        {

            LogUtil.e(tag," get item "+position);

            // Returns null for positions past the end instead of throwing.
            if (users != null && !users.isEmpty() && users.size() > position)
            {
                return users.get(position);
            }

            return null;
        }

        /**
         * Every row shares id 0, and ids are declared unstable.
         */
        @Override public long getItemId(int position)
        {
            return 0;
        }

        @Override public boolean hasStableIds()
        {
            return false;
        }

        @Override public View getView(int position, View convertView, ViewGroup parent)
        {

            ViewHolder holder2 = null;
            // Rows are recycled: a new view gets a ViewHolder stored as its tag, and a reused view
            // gets its holder back from that tag.
            if (convertView == null)
            {
                convertView = LayoutInflater.from(getContext()).inflate(R.layout.offline_song_room_users_item, null, false);
                holder2 = new ViewHolder(convertView);
                convertView.setTag(holder2);

            }
            else
            {
                holder2 = (ViewHolder) convertView.getTag();
            }

            holder2.bindData(users.get(position));

            return convertView;
        }

        @Override public int getItemViewType(int position)
        {
            return 0;
        }

        @Override public int getViewTypeCount()
        {
            return 1;
        }

        @Override public boolean isEmpty()
        {
            return users.isEmpty();
        }

        class ViewHolder{

            private ViewGroup container;
            private CircleImageView avatar;
            private TextView nameText;

            public ViewHolder(View convertView) {
                container = (ViewGroup) convertView.findViewById(R.id.osrui_container_rl);
                avatar = (CircleImageView) convertView.findViewById(R.id.osrui_avatar_iv);
                nameText = (TextView) convertView.findViewById(R.id.osrui_name_tv);
            }

            void bindData(final OfflineSongUserInfo offlineSongUserInfo)
            {
                com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage(offlineSongUserInfo.getLogoUrl()
                        , avatar
                        , createAvatarOptions(R.drawable.default_head_img)
                );

                // Names longer than 6 characters are cut to 6 plus two dots, so abcdefgh shows as
                // abcdef..; names of 6 or fewer show whole.
                if(offlineSongUserInfo.getNickName().length()>6){
                    nameText.setText(String.format("%s..",offlineSongUserInfo.getNickName().substring(0,6)));
                }else {
                    nameText.setText(offlineSongUserInfo.getNickName());
                }

                LogUtil.e(tag, "to   bindData  == " + offlineSongUserInfo);
                // The row equal to selectedUser gets the highlighted background and full alpha;
                // the others are dimmed to 0.6 for the name and 0.7 for the avatar.
                if(offlineSongUserInfo.equals(selectedUser)){
                    container.setBackgroundResource(R.drawable.rect_offline_song_list_item_bg);
                    nameText.setAlpha(1.0f);
                    avatar.setAlpha(1.0f);
                }else {
                    nameText.setAlpha(0.6f);
                    avatar.setAlpha(0.7f);
                    container.setBackgroundResource(R.drawable.rect_offline_song_list_item_bg_normal);
                }

                // The user is stored on the container so the click handler reads the user most
                // recently bound to this recycled view.
                container.setTag(R.id.offline_song_info_tag, offlineSongUserInfo);

                container.setOnClickListener(new OnClickListener()
                {
                    @Override public void onClick(View v)
                    {
                        OfflineSongUserInfo selectUser = (OfflineSongUserInfo) container.getTag(R.id.offline_song_info_tag);

                        LogUtil.e(tag,"containerView onClick "+selectUser);

                        // The previous selection loses its on-stage and ready flags before the
                        // tapped user gains them, so the flags move from the old selection to the
                        // new one.
                        if(selectedUser!=null) {
                            selectedUser.setOnStage(false);
                            selectedUser.setReady(false);
                        }


                        selectUser.setOnStage(true);
                        selectUser.setReady(true);
                        selectedUser = selectUser;

                        // A full refresh rebinds every visible row so the highlight follows the
                        // new selection; the two posts then announce the new gift receiver by name
                        // and uid, and the chosen user object.
                        AvatarListAdapter.this.notifyDataSetChanged();
                        NotificationCenter.getInstance().post(new ReceiveGiftUserInfoChangeEvent(false,selectUser.getNickName(),selectUser.getUid()));

                        NotificationCenter.getInstance().post(new SelectedSendGiftSongUserEvent(selectUser));

                    }
                });

            }
        }

        /**
         * Uses the same placeholder while loading and on failure, caches in memory and on disk,
         * decodes as RGB_565, and leaves the old image in a recycled view until the new one loads.
         */
        public DisplayImageOptions createAvatarOptions(int resId)
        {
            return new DisplayImageOptions.Builder().showImageOnLoading(resId).showImageOnFail(resId).cacheInMemory(true).cacheOnDisk(true).bitmapConfig(
                    Bitmap.Config.RGB_565).resetViewBeforeLoading(
                    false).build();
        }
    }

    private AvatarListAdapter adapter;
    private OfflineSongUserInfo selectedUser;

    /**
     * Drops the subscription that show added, so events stop reaching a detached view.
     */
    @Override public void onDetachedFromWindow()
    {
        super.onDetachedFromWindow();
        NotificationCenter.getInstance().unsubscribe(OfflineSongUserListChangeEvent.class, userListSubscriber);
    }

    private Subscriber<OfflineSongUserListChangeEvent> userListSubscriber = new Subscriber<OfflineSongUserListChangeEvent>()
    {
        // A null list means the fetch failed: the receiver is reset to no name and
        // GiftStateConfig.DEFAULT_ID, a toast appears only when forceRefresh is set, and the send
        // label shows the failure text only when the adapter has no rows.
        @Override public void onEvent(OfflineSongUserListChangeEvent event)
        {
            if (event.userList == null)
            {
                NotificationCenter.getInstance().post(new ReceiveGiftUserInfoChangeEvent(false,null, GiftStateConfig.DEFAULT_ID));
                if(event.forceRefresh){
                    UIUtil.showToast("拉取选手列表失败，请稍后重试", false);
                }
                if(adapter.getCount()==0){
                    sendText.setText("送给   拉取选手列表失败，请稍后重试");
                }else {
                    sendText.setText("送给");
                }

            }
            else
            {
                setVisibility(View.VISIBLE);
                // selectIsLink is true when the event's current user equals the selection already
                // held, and it suppresses the receiver post and the scroll below.
                boolean selectIsLink = selectedUser != null && selectedUser.equals(event.currentUser);
                if (selectedUser!=null){
                    selectedUser.setOnStage(false);
                }
                selectedUser = event.currentUser;

                // Swaps in the list's own equal instance so the on-stage flag is set on the object
                // the adapter will display.
                if(event.userList.contains(selectedUser)){
                    int index = event.userList.indexOf(selectedUser);
                    OfflineSongUserInfo binded = event.userList.get(index);
                    binded.setOnStage(true);
                    selectedUser = binded;
                }
                adapter.setUsers(event.userList);

                // Worked example: with selection A and an event whose current user is B in [A, B,
                // C], selectIsLink is false, B is flagged, the receiver event carries B, and the
                // list scrolls to index 1; a repeat event for B posts and scrolls nothing.
                if (selectedUser != null && !selectIsLink)
                {//换往选手的时候触发
                    NotificationCenter.getInstance().post(new ReceiveGiftUserInfoChangeEvent(false,selectedUser.getNickName(), selectedUser.getUid()));
                    long current = userListView.getSelectedItemId();
                    int index = event.userList.indexOf(event.currentUser);
                    LogUtil.e(tag,"INDEX =" + index + " curs =" + current);
                    // An index of -1 means the current user is absent from the list, so no scroll
                    // is attempted.
                    if(index!=-1){
                        userListView.setSelection(index);
                        userListView.scrollToItem(index);
                    }

                }
            }

        }
    };


}
