/*
 * Adapts a list of KLinkMicUserInfo entries for a list with swipe menus. getView fills each row,
 * setupMenu builds the swipe actions for a row, and bindMenu maps a tapped action index back to
 * calls on KMicListFragment. Which actions a row gets depends on the owner flag from setOwner, the
 * isAdmin flag read in setUserList, and whether the row's uid is the logged-in account's. Row
 * numbers depend on hasMicUser, which setUserList resets and getView sets. release calls
 * ThreadCenter.clear with this adapter as the key.
 */
package com.tencent.extroom.ksong.room.bizplugin.kmiclistplugin.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.github.sahasbhop.apngview.ApngImageLoader;
import com.tencent.component.core.log.LogUtil;
import com.tencent.component.core.thread.ThreadCenter;
import com.tencent.extroom.R;
import com.tencent.extroom.ksong.service.basicservice.model.ksong.KLinkMicUserInfo;
import com.tencent.extroom.roomframework.common.widget.slideview.data.SlideMenu;
import com.tencent.extroom.roomframework.common.widget.slideview.data.SlideMenuItem;
import com.tencent.extroom.roomframework.common.widget.slideview.interf.BaseSlideListAdapter;
import com.tencent.extroom.roomframework.common.widget.slideview.interf.ListAdapterProxy;
import com.tencent.misc.utils.DeviceManager;
import com.tencent.now.app.AppRuntime;
import com.tencent.now.app.common.widget.apng.APngImageView;
import com.tencent.now.app.common.widget.avatar.ColorfulAvatarView;
import com.tencent.now.app.userinfomation.logic.UserReportMenuManager;

import java.util.LinkedList;
import java.util.List;

public class KMicListAdapter implements ThreadCenter.HandlerKeyable, BaseSlideListAdapter, ListAdapterProxy {

    private final String logTag = "KMicListAdapter";

    /**
     * Caches a row's child views in the row's tag, so a recycled convertView skips the
     * findViewById lookups.
     */
    public class ViewHolder {
        public ColorfulAvatarView avatar;     // 头像
        public TextView userName;
        public ImageView anchorIcon;
        public ImageView medalIcon;
        public ImageView fanMedalIcon;
        public TextView musicInfo;
        public TextView number;   // 序号
        public APngImageView musicPlayIcon;       // 音符
        public ImageView topIcon; // 置顶标志
    }

    private Context context;
    private KMicListFragment fragment;
    /**
     * Starts as an empty list, but setUserList may replace it with null, so every read first goes
     * through isListEmpty.
     */
    private List<KLinkMicUserInfo> userList = new LinkedList<>();

    private TextView emptyTextView;
    private View emptyView;
    /**
     * Becomes true once getView draws a state-1 row after the last setUserList, and from then on
     * later rows drop the +1 in their number.
     */
    private boolean hasMicUser;
    /**
     * Snapshot taken in setUserList, so a change in admin status only takes effect at the next
     * list update.
     */
    private boolean isAdmin;

    private boolean owner = false;
    /**
     * When true, state-1 rows hide the animated icon as well as the number.
     */
    private boolean micIconHidden = false;
    private MicListItemHelper itemHelper;

    public KMicListAdapter(Context context, KMicListFragment fragment) {
        this.context = context;
        this.fragment = fragment;
        itemHelper = new MicListItemHelper();
    }

    public void setEmptyText(TextView emptyView) {
        this.emptyTextView = emptyView;
    }

    public void setEmptyView(View emptyView) {
        this.emptyView = emptyView;
    }

    public void setMicIconHidden(boolean micIconHidden) {
        this.micIconHidden = micIconHidden;
    }

    /**
     * Keeps the given list by reference and refreshes isAdmin. On null or empty input it hides
     * emptyView and puts a 150dp square icon above the empty text. setEmptyView and setEmptyText
     * must both have been called before an empty list arrives, because both views are dereferenced
     * here without a check.
     */
    public void setUserList(List<KLinkMicUserInfo> userList) {
        this.isAdmin = AppRuntime.getComponent(UserReportMenuManager.class).isAdmin;
        this.userList = userList;
        hasMicUser = false;
        if (userList == null || userList.size() == 0) {
            emptyView.setVisibility(View.GONE);
            Drawable drawable = emptyTextView.getResources().getDrawable(R.drawable.klist_empty_icon);
            int size = DeviceManager.dip2px(context, 150);
            drawable.setBounds(0, 0, size, size);
            emptyTextView.setCompoundDrawablesWithIntrinsicBounds(null, drawable, null, null);
            emptyTextView.setText(context.getString(R.string.ksong_empty_info));
        }
    }

    @Override
    public int getCount() {
        // Null and empty lists both report zero rows.
        return isListEmpty() ? 0 : userList.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns null instead of throwing when the list is null or empty; a position past the end
        // still throws from List.get.
        return isListEmpty() ? null : userList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an id follows the slot, not the user, when the list
        // changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.klist_show_item, parent, false);
            viewHolder.musicPlayIcon = (APngImageView) convertView.findViewById(R.id.klist_item_music_play);
            viewHolder.number = (TextView) convertView.findViewById(R.id.klist_item_number);
            viewHolder.avatar = (ColorfulAvatarView) convertView.findViewById(R.id.klist_item_cav_avatar);
            viewHolder.userName = (TextView) convertView.findViewById(R.id.klist_item_user_name);
            viewHolder.anchorIcon = (ImageView) convertView.findViewById(R.id.klist_item_anchor_icon);
            viewHolder.medalIcon = (ImageView) convertView.findViewById(R.id.klist_item_user_medal);
            viewHolder.fanMedalIcon = (ImageView) convertView.findViewById(R.id.klist_item_user_fan_medal);
            viewHolder.musicInfo = (TextView) convertView.findViewById(R.id.klist_item_music_info);
            viewHolder.topIcon = (ImageView) convertView.findViewById(R.id.klist_item_top_img);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        if (!isListEmpty()) {
            final KLinkMicUserInfo user = userList.get(position);
            if (user != null) {

                String avatarUrl = user.logoUrl;
                // A null or empty logoUrl clears the avatar instead of loading an image.
                if (!TextUtils.isEmpty(avatarUrl)) {
                    viewHolder.avatar.setData(avatarUrl, null, "small_");
                } else {
                    viewHolder.avatar.setData(null);
                }

                // A state-1 row shows no number. It shows the looping animation from assets, or
                // nothing at all when micIconHidden is set, in which case the icon's tag is "1"
                // instead of null.
                if (user.state == 1) {
                    if (!micIconHidden) {
                        viewHolder.number.setVisibility(View.GONE);
                        viewHolder.musicPlayIcon.setTag(null);
                        viewHolder.musicPlayIcon.setVisibility(View.VISIBLE);
                        ApngImageLoader.ApngConfig config = new ApngImageLoader.ApngConfig(0, true, false);
                        ApngImageLoader.getInstance().displayApng("assets://apng/k_music_onmic.png", viewHolder.musicPlayIcon, config);
                    } else {
                        viewHolder.number.setVisibility(View.GONE);
                        viewHolder.musicPlayIcon.setTag("1");
                        viewHolder.musicPlayIcon.setVisibility(View.GONE);
                    }
                    // From here on, rows drawn later number from their bare position. For example,
                    // with a state-1 row at position 0, the row at position 1 shows 1, not 2.
                    hasMicUser = true;
                } else {
                    viewHolder.musicPlayIcon.setVisibility(View.GONE);
                    viewHolder.musicPlayIcon.setTag(null);
                    viewHolder.number.setVisibility(View.VISIBLE);
                    // The number depends on hasMicUser as earlier getView calls left it, so it
                    // assumes the state-1 row is drawn before the rows below it. Without such a
                    // row, position 0 shows 1.
                    viewHolder.number.setText(String.valueOf(hasMicUser ? position : position + 1));
                }

                viewHolder.topIcon.setVisibility(user.isTop ? View.VISIBLE : View.GONE);
                viewHolder.userName.setText(user.nickName);

                if (user.songInfo != null) {
                    // The text is songName, a dash, then singerName, for example "A-B"; a null
                    // songInfo gives an empty line.
                    viewHolder.musicInfo.setText(user.songInfo.songName + "-" + user.songInfo.singerName);
                } else {
                    viewHolder.musicInfo.setText("");
                }
                // The anchor badge shows only on the row whose uid equals the one the fragment
                // reports for the anchor.
                if (user.uid == fragment.getAnchorUid()) {
                    viewHolder.anchorIcon.setVisibility(View.VISIBLE);
                } else {
                    viewHolder.anchorIcon.setVisibility(View.GONE);
                }
                addInfoIcon(user, viewHolder.medalIcon, viewHolder.fanMedalIcon);

                // A new listener is set on every bind, so a recycled row opens the mini card for
                // its current user and not for the user it showed before.
                viewHolder.avatar.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        fragment.showUserMiniCard(user.uid);
                    }
                });
            }
        }
        return convertView;
    }

    public void release() {
        ThreadCenter.clear(this);
    }

    /**
     * Owner and admin get true for any pos, even when the list is empty. Anyone else gets true
     * only for the row whose uid is the logged-in account's, and false on an empty list or a pos
     * past the end.
     */
    @Override
    public boolean isMenuEnabled(int pos) {

        if (owner) {   // 如果是房主，可以操作所有人
            return true;
        } else if (isAdmin) {
            return true;
        } else {
            return !isListEmpty() &&
                    (userList.size() > pos && (userList.get(pos).uid == AppRuntime.getAccountInfo()
                            .getUid()
                    ) ? true : false);                                                                                                        // 如果仅仅是唱歌的观众，只能对自己操作
        }
    }

    /**
     * Treats null and size 0 alike.
     */
    private boolean isListEmpty() {
        return userList == null || userList.size() <= 0;
    }

    /**
     * Returns a fixed 60dp converted to pixels, not a row count.
     */
    @Override
    public int getCount2() {
        return DeviceManager.dip2px(context, 60);
    }

    /**
     * Builds row pos's actions. For the owner, a top item comes first, but only on rows that are
     * neither in state 1 nor already top, and a delete item follows, so an ordinary row has index
     * 0 for top and 1 for delete while other rows have delete at 0. An admin gets delete on every
     * row except another user's state-1 row. Anyone else gets delete only on their own row.
     */
    @Override
    public void setupMenu(SlideMenu slideMenu, int pos) {
        if (owner) {       // 房主可以操作所有人
            if (!isListEmpty()) {

                KLinkMicUserInfo user = userList.get(pos);
                if (user != null) {
                    if (user.state != 1 && !user.isTop) {
                        SlideMenuItem slideMenuItem2 = new SlideMenuItem(context.getApplicationContext());
                        slideMenuItem2.setBackgroundRes(R.color.top_mic_bg);
                        slideMenuItem2.setMargin(DeviceManager.dip2px(context, 77));
                        slideMenuItem2.setTitle("置顶");
                        slideMenuItem2.setHeight(14);
                        slideMenuItem2.setWidth(-1);
                        slideMenu.addItem(slideMenuItem2);
                    }
                    addDeleteItem(slideMenu);
                }
            }
        } else {       // 非房主
            if (!isListEmpty()) {
                KLinkMicUserInfo user = userList.get(pos);
                if (isAdmin) {
                    if (user.state == 1) {
                        if (user.uid == AppRuntime.getAccountInfo().getUid()) {
                            addDeleteItem(slideMenu);
                        }
                    } else {
                        addDeleteItem(slideMenu);
                    }
                } else {
                    if (user.uid == AppRuntime.getAccountInfo().getUid()) {
                        addDeleteItem(slideMenu);
                    }
                }
            }
        }
    }

    /**
     * Same size, margin and width settings as the top item, with its own colour and title; since
     * it is always added last, its index equals the number of items added before it.
     */
    private void addDeleteItem(SlideMenu slideMenu) {
        SlideMenuItem slideMenuItem = new SlideMenuItem(context.getApplicationContext());
        slideMenuItem.setBackgroundRes(R.color.del_mic_bg);
        slideMenuItem.setMargin(DeviceManager.dip2px(context, 77));
        slideMenuItem.setTitle("删除");
        slideMenuItem.setHeight(14);
        slideMenuItem.setWidth(-1);
        slideMenu.addItem(slideMenuItem);
    }

    /**
     * Maps the tapped index back onto the layout that setupMenu built for the same row, so the two
     * methods must change together. For the owner on a state-1 row, index 0 calls confirmOverKsong
     * on the owner's own row and confirmKickUser on anyone else's. On a top row, index 0 calls
     * confirmCancelApply on the owner's own row and onKickMic on anyone else's.
     */
    @Override
    public void bindMenu(int pos, SlideMenu menu, int index) {
        if (!isListEmpty()) {
            KLinkMicUserInfo user = userList.get(pos);

            if (user != null) {
                if (owner) {
                    if (user.state == 1) {
                        if (index == 0 && fragment != null) {
                            if (user.uid == AppRuntime.getAccountInfo().getUid()) {
                                fragment.confirmOverKsong();
                            } else {
                                fragment.confirmKickUser(user.uid);
                            }
                        }
                    } else if (user.isTop) {
                        if (index == 0 && fragment != null) {
                            if (user.uid == AppRuntime.getAccountInfo().getUid()) {
                                fragment.confirmCancelApply();
                            } else {
                                fragment.onKickMic(user.uid);
                            }
                        }
                    } else {
                        // On an ordinary row the owner has two items: 0 is top, which calls
                        // topUserMic, and 1 is delete, with the same own-row and other-row split
                        // as above.
                        switch (index) {
                            case 0:
                                if (fragment != null) {
                                    fragment.topUserMic(user.uid);
                                }
                                break;
                            case 1:
                                if (fragment != null) {
                                    if (user.uid == AppRuntime.getAccountInfo().getUid()) {
                                        fragment.confirmCancelApply();
                                    } else {
                                        fragment.onKickMic(user.uid);
                                    }
                                }
                                break;
                            default:
                                break;
                        }
                    }
                } else { // 非房主
                    // The admin branch ignores index, which matches the single delete item
                    // setupMenu gives admins; a state-1 row reacts only when it is the admin's
                    // own.
                    if (isAdmin) {
                        if (fragment != null) {
                            if (user.state == 1) {
                                if (user.uid == AppRuntime.getAccountInfo().getUid()) {
                                    fragment.confirmOverKsong();
                                }
                            } else {
                                if (user.uid == AppRuntime.getAccountInfo().getUid()) {
                                    fragment.confirmCancelApply();
                                } else {
                                    fragment.onKickMic(user.uid);
                                }
                            }
                        }
                    } else {
                        // A plain user only gets the delete item on their own row, so index 0 acts
                        // on themselves without checking the uid.
                        if (index == 0) {
                            if (user.state == 1) {
                                if (fragment != null) {
                                    fragment.confirmOverKsong();
                                }
                            } else {
                                if (fragment != null) {
                                    fragment.confirmCancelApply();
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Logs the nobility and fan-group fields, then lets MicListItemHelper draw the medal and the
     * fan-group badge; it is protected, so a subclass may override it.
     */
    protected void addInfoIcon(KLinkMicUserInfo user, ImageView medalIcon, ImageView fanMedalIcon) {
        LogUtil.d(logTag, "addInfoIcon--user.nobility_id=" + user.nobilityId + ";user.fan_group_info" + user
                .fansGroupInfo);
        if (itemHelper != null) {
            itemHelper.bindLinkMicMedal(medalIcon, user);
            itemHelper.bindFansGroupLogo(fanMedalIcon, user.fansGroupInfo);
        }
    }

    /**
     * Unlike isAdmin, owner status is not read from AppRuntime, so the caller must set it before
     * rows and menus are built.
     */
    public void setOwner(boolean owner) {
        this.owner = owner;
    }
}
