/*
 * Backs a list view of room users built from three lists shown in order: admins, then rank users,
 * then ordinary users, so every position is an offset into their concatenation. Callers fill the
 * lists through setAdmList, setRankList, setUserList and addUser. setRankList and addUser divert
 * users seated in room type 3001 into a small recent cache instead of showing them. getView reuses
 * rows through ViewHolder, styles the first five rank rows with crowns and formatted scores, and
 * loads a head image only when that row's URL changes.
 */
package com.tencent.now.app.videoroom.logic;

import android.animation.Animator;
import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.utils.DiskCacheUtils;
import com.tencent.component.core.log.LogUtil;
import com.tencent.component.core.thread.ThreadCenter;
import com.tencent.hy.common.thread.ParamRunnable;
import com.tencent.hy.common.utils.UrlConfig;
import com.tencent.hy.kernel.account.User;
import com.tencent.misc.utils.DINTypefaceHelper;
import com.tencent.misc.utils.DeviceManager;
import com.tencent.now.app.AppRuntime;
import com.tencent.now.widget.CircleImageView;
import com.tencent.room.R;

import java.io.File;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class RoomUserListAdapter extends BaseAdapter
{
    // 普通用户列表的最大个数
    protected final int maxUserCount;
    // 最多缓存的最近用户个数
    protected final int maxRecentCount;
    protected final boolean autoRefresh;
    /**
     * Read for roomType and seat lookups; the room-type check near the end of getView and
     * cacheRecentUser read it without a null check, so it must be set.
     */
    protected RoomContext roomContext;
    protected Context context;
    // 视图创建计数
    protected int viewCreatedCount = 0;
    // 普通用户
    protected List<User> userList = new ArraySetList<>();
    // 排行用户
    protected ArrayList<User> rankList = new ArrayList<>();
    // 管理员
    protected ArrayList<User> admList = new ArrayList<>();
    /**
     * getView replaces it with a new listener on every head load, so it refers only to the most
     * recent load.
     */
    private ImageLoadingListener imageLoadingListener = null;
    // 已上座的用户，需要缓存
    private List<User> recentUserList = new ArraySetList<>();
    /**
     * Built once from the default head drawable, which is shown while an image loads and when it
     * fails.
     */
    protected DisplayImageOptions displayOptions = null;

    public RoomUserListAdapter(RoomContext paramRoomContext, Context paramContext)
    {
        this.maxUserCount = 1000;
        this.maxRecentCount = 30;
        this.autoRefresh = true;
        this.roomContext = paramRoomContext;
        this.context = paramContext;
        this.displayOptions = createDisplayOptions(R.drawable.default_head_img);
    }

    /**
     * Only drops the adapter's reference; each listener has already been passed to displayImage
     * for its own load.
     */
    public void clearImageLoadingListener()
    {
        if (this.imageLoadingListener != null) {
            this.imageLoadingListener = null;
        }
    }

    /**
     * Rows are admins, then rank users, then ordinary users; getItem and getView use the same
     * order.
     */
    public int getCount()
    {
        return this.admList.size() + this.rankList.size() + this.userList.size();
    }

    public int getRankAndUserCount() {
        LogUtil.i("RoomUserListAdapter", " ms=" + this.rankList.size() + " mu=" + this.userList.size());
        return this.rankList.size() + this.userList.size();
    }

    /**
     * Maps a position into the concatenated lists. With 2 admins and 3 rank users, position 4 is
     * rankList[2] and position 6 is userList[1]; positions past the end return null.
     */
    public Object getItem(int paramInt) {
        Object localObject = null;
        if (paramInt < this.admList.size())
        {
            localObject = this.admList.get(paramInt);
        }
        else
        {
            if (paramInt < this.admList.size() + this.rankList.size())
            {
                localObject = this.rankList.get(paramInt - this.admList.size());
                return localObject;
            }
            if (paramInt < this.admList.size() + this.rankList.size() + this.userList.size()) {
                localObject = this.userList.get(paramInt - this.rankList.size() - this.admList.size());
            }
        }
        return localObject;
    }

    public long getItemId(int paramInt) {
        return 0L;
    }

    /**
     * Inflates and wires a ViewHolder only for a new row, then resets the holder's views for the
     * row's section, because a reused row still carries the previous item's flags, border and
     * animation.
     */
    public View getView(final int position, View convertView, ViewGroup parent) {
        LogUtil.d("RoomUserListAdapter",
                "getView:pos=" + position + ",convertView=" + convertView + ",mAdmList.size()=" + this.admList.size() + ",mRankList.size()=" + this.rankList.size() + ",mUserList.size()=" + this.userList.size());
        User user = null;
        // A new row gets its holder once, stored as the view's tag; viewCreatedCount counts these
        // inflations.
        if (convertView == null) {
            convertView = LayoutInflater.from(this.context).inflate(R.layout.live_room_users_item, parent, false);
            final ViewHolder holder = new ViewHolder();
            holder.headerView = ((CircleImageView)convertView.findViewById(R.id.header));
            holder.headerView.setBorderWidth(this.context.getResources().getDimensionPixelSize(R.dimen.head_border_width));

            holder.rankFlag = convertView.findViewById(R.id.rank_flag);
            holder.rankValue = ((TextView)convertView.findViewById(R.id.rank_value));
            DINTypefaceHelper.setTypeFace(holder.rankValue);

            holder.admFlag = convertView.findViewById(R.id.adm_flag);
            holder.admVoiceAnim = ((LottieAnimationView)convertView.findViewById(R.id.adm_voice_anim));
            // The voice animation starts hidden at frame 0 and loops; the listener below makes it
            // visible whenever it starts.
            holder.admVoiceAnim.setImageAssetsFolder("apng/");
            holder.admVoiceAnim.setAnimation("data_small.json");
            holder.admVoiceAnim.setProgress(0.0F);
            holder.admVoiceAnim.setVisibility(View.GONE);
            holder.admVoiceAnim.loop(true);
            holder.admVoiceAnim.addAnimatorListener(new Animator.AnimatorListener() {
                public void onAnimationCancel(Animator paramAnonymousAnimator) {
                }

                public void onAnimationEnd(Animator paramAnonymousAnimator) {
                }

                public void onAnimationRepeat(Animator paramAnonymousAnimator) {
                }

                public void onAnimationStart(Animator paramAnonymousAnimator) {
                    if (holder.admVoiceAnim != null) {
                        holder.admVoiceAnim.setVisibility(View.VISIBLE);
                    }
                }
            });
            convertView.setTag(holder);

            this.viewCreatedCount += 1;
        }

        final ViewHolder holder = (ViewHolder)convertView.getTag();
        // Admin rows hide the rank badge and border. The admin flag shows only when isBlocked is
        // set, and the voice animation plays only when isFriend is also set.
        if (position < this.admList.size()) {
            user = this.admList.get(position);
            holder.rankFlag.setVisibility(View.INVISIBLE);
            holder.rankValue.setVisibility(View.INVISIBLE);
            holder.headerView.setBorderWidth(0);
            if (user.isBlocked) {
                holder.admFlag.setVisibility(View.VISIBLE);
                if (user.isFriend) {
                    holder.admVoiceAnim.setVisibility(View.VISIBLE);
                    holder.admVoiceAnim.playAnimation();
                } else {
                    holder.admVoiceAnim.cancelAnimation();
                    holder.admVoiceAnim.setVisibility(View.INVISIBLE);
                }
            }
        } else if (position < this.admList.size() + this.rankList.size()) {
            // Rank rows clear admin decorations that a reused admin row may have left.
            holder.admFlag.setVisibility(View.INVISIBLE);
            holder.admVoiceAnim.cancelAnimation();
            holder.admVoiceAnim.setVisibility(View.INVISIBLE);

            User user1 = this.rankList.get(position - this.admList.size());
            holder.headerView.setBorderWidth(this.context.getResources().
                    getDimensionPixelSize(R.dimen.head_border_width));
            // Scores are shortened by formatCount, e.g. 12345 is shown as 1.2w.
            String score = formatCount(user1.getScore());
            // Rank index 0 is the row whose position equals the admin count. It gets a crown, a
            // score badge and a border colour that differs when the room type is 9001.
            if (0 + this.admList.size() == position) {
                holder.rankValue.setVisibility(View.VISIBLE);
                if ((this.roomContext != null) && (this.roomContext.roomType == 9001)) {
                    holder.headerView.setBorderColor(-8912959);
                } else {
                    holder.headerView.setBorderColor(-13822);
                }
                holder.rankFlag.setVisibility(View.VISIBLE);
                holder.rankFlag.setBackground(this.context.getResources().//换背景
                        getDrawable(R.drawable.top1_crown));//换背景
                holder.rankValue.setVisibility(View.VISIBLE);
                holder.rankValue.setText(score);
                holder.rankValue.setBackgroundResource(R.drawable.bg_user_contribute_top1);
            } else if (1 + this.admList.size() == position) {
                if ((this.roomContext != null) && (this.roomContext.roomType == 9001)) {
                    holder.headerView.setBorderColor(-8912959);
                } else {
                    holder.headerView.setBorderColor(-2434085);
                }
                holder.rankFlag.setVisibility(View.VISIBLE);
                holder.rankFlag.setBackground(this.context.getResources().
                        getDrawable(R.drawable.top2_crown));
                holder.rankValue.setBackgroundResource(R.drawable.bg_user_contribute_top2);
                holder.rankValue.setVisibility(View.VISIBLE);
                holder.rankValue.setText(score);
            } else if (2 + this.admList.size() == position) {
                if ((this.roomContext != null) && (this.roomContext.roomType == 9001)) {
                    holder.headerView.setBorderColor(-8912959);
                } else {
                    holder.headerView.setBorderColor(-1596873);
                }
                holder.rankFlag.setVisibility(View.VISIBLE);
                holder.rankFlag.setBackground(this.context.getResources().
                        getDrawable(R.drawable.top3_crown));
                holder.rankValue.setBackgroundResource(R.drawable.bg_user_contribute_top3);
                holder.rankValue.setVisibility(View.VISIBLE);
                holder.rankValue.setText(score);
            } else if (3 + this.admList.size() == position) {
                holder.rankFlag.setVisibility(View.INVISIBLE);
                holder.headerView.setBorderWidth(0);
                holder.rankValue.setBackgroundResource(R.drawable.bg_user_contribute_top4);
                holder.rankValue.setVisibility(View.VISIBLE);
                holder.rankValue.setText(score);
            } else if (4 + this.admList.size() == position) {
                holder.rankFlag.setVisibility(View.INVISIBLE);
                holder.headerView.setBorderWidth(0);
                holder.rankValue.setBackgroundResource(R.drawable.bg_user_contribute_top5);
                holder.rankValue.setVisibility(View.VISIBLE);
                holder.rankValue.setText(score);
            } else {
                holder.rankFlag.setVisibility(View.INVISIBLE);
                holder.headerView.setBorderWidth(0);
                holder.rankValue.setVisibility(View.INVISIBLE);
            }

            user = user1;
        } else if (position < this.admList.size() + this.rankList.size() + this.userList.size()) {
            holder.admFlag.setVisibility(View.INVISIBLE);
            holder.admVoiceAnim.cancelAnimation();
            holder.admVoiceAnim.setVisibility(View.INVISIBLE);
            holder.rankFlag.setVisibility(View.INVISIBLE);
            holder.rankValue.setVisibility(View.INVISIBLE);
            holder.headerView.setBorderWidth(0);
            user = this.userList.get(position - this.rankList.size() - this.admList.size());
        }

        // These room-type overrides run after the section styling. In room 3001 the flags and
        // border are therefore always hidden, whatever the section; in room 9001 the row and the
        // head are forced to 25 dp.
        if (this.roomContext.roomType == 3001) {
            holder.rankFlag.setVisibility(View.GONE);
            holder.admFlag.setVisibility(View.GONE);
            holder.headerView.setBorderWidth(0);
        } else if (this.roomContext.roomType == 9001) {
            ViewGroup.LayoutParams localLayoutParams = convertView.getLayoutParams();
            if (localLayoutParams != null) {
                localLayoutParams.width = DeviceManager.dip2px(AppRuntime.getContext(), 25.0F);
                localLayoutParams.height = DeviceManager.dip2px(AppRuntime.getContext(), 25.0F);
                convertView.setLayoutParams(localLayoutParams);
            }
            // The cast requires the head view's parent in the row layout to be a FrameLayout.
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams)holder.headerView.getLayoutParams();
            if (layoutParams != null) {
                layoutParams.width = DeviceManager.dip2px(AppRuntime.getContext(), 25.0F);
                layoutParams.height = DeviceManager.dip2px(AppRuntime.getContext(), 25.0F);
                holder.headerView.setLayoutParams(layoutParams);
            }
        }

        if (user != null) {
            // Prefers the user's head URL and falls back to one built from the head key at size
            // 80, which matches the 80x80 decode size below.
            String name = user.getHeadUrlSafe();
            if (TextUtils.isEmpty(name)) {
                name = UrlConfig.getHeadUrl(user.getHeadKey(), 80);
            }
            if (!TextUtils.isEmpty(name)) {
                Object tag = holder.headerView.getTag(R.id.header_url);
                // The last requested URL is kept as a tag on the head view. A reused row with the
                // same URL, compared ignoring case, skips reloading; only a changed URL triggers
                // cache cleanup and a new load.
                if ((tag == null) || (((String)tag).compareToIgnoreCase(name) != 0)) {
                    holder.headerView.setTag(R.id.header_url, name);
                    // Posted to the UI thread with a 1 ms delay. It deletes the disk-cached file
                    // for this URL if that file was last modified more than 60000 ms ago.
                    ParamRunnable<String> runnable = new ParamRunnable() {
                        @Override
                        public void process(Object object) {
                            clearStaleCache((String)object);
                        }
                        public void clearStaleCache(String url)
                        {
                            // 清除超过一分钟的磁盘缓存
                            File localFile = DiskCacheUtils.findInCache(url, ImageLoader.getInstance().getDiskCache());
                            if ((localFile != null) && (System.currentTimeMillis() - localFile.lastModified() > 60000L)) {
                                DiskCacheUtils.removeFromCache(url, ImageLoader.getInstance().getDiskCache());
                            }
                        }
                    };
                    runnable.add(name);
                    ThreadCenter.postDelayedUITask(runnable, 1);
                    this.imageLoadingListener = new ImageLoadingListener() {
                        public void onLoadingCancelled(String url, View paramAnonymousView)
                        {
                        }

                        public void onLoadingComplete(String url, View paramAnonymousView, Bitmap paramAnonymousBitmap)
                        {
                        }

                        // A failed load puts the default head on the holder captured for this row.
                        public void onLoadingFailed(String url, View paramAnonymousView, FailReason reason)
                        {
                            //display default images
                            holder.headerView.setImageResource(R.drawable.default_head_img);
                        }

                        public void onLoadingStarted(String url, View paramAnonymousView)
                        {
                        }
                    };
                    // Decodes at 80x80 with the shared display options; the final null is the
                    // progress listener.
                    ImageLoader.getInstance().displayImage(name, new ImageViewAware(holder.headerView), this.displayOptions, new ImageSize(80, 80), this.imageLoadingListener, null);
                }
            }
            else
            {
                //display default images
                holder.headerView.setImageResource(R.drawable.default_head_img);
            }
        }
        else
        {
            //display default images
            holder.headerView.setImageResource(R.drawable.default_head_img);
        }

        return convertView;
    }

    /**
     * Each user goes through appendUser, which inserts at the head. The later a user comes in the
     * input, the nearer the top it ends up. The list must be non-null.
     */
    public void addUsers(List<User> userList)
    {
        Iterator localIterator = userList.iterator();
        while (localIterator.hasNext()) {
            User localUser = (User)localIterator.next();
            appendUser(localUser);
        }
    }

    /**
     * Rejects a null user, a userList that already holds more than maxUserCount entries, a user
     * whose uin is in the rank list, a user already in userList, and a seated user in room 3001.
     * Otherwise it inserts at index 0 or at the end, and returns whether the user was inserted.
     */
    public boolean addUser(User user, boolean atHead) {
        if (user == null) {
            return false;
        }
        if (this.userList.size() > this.maxUserCount) {
            return false;
        }
        if (containsUser(this.rankList, user)) {
            return false;
        }
        if (this.userList.contains(user)) {
            return false;
        }
        // Runs last, so only users that passed every other check can enter the recent cache.
        if (cacheRecentUser(user)) {
            return false;
        }
        this.userList.add(atHead ? 0 : this.userList.size(), user);
        return true;
    }

    /**
     * A user counts as seated only in room type 3001, when getUserSeq for its uin is not -1. A
     * seated user not yet cached is appended; once 30 are held, the oldest at index 0 is dropped
     * first. Returns the seated flag even when the user was already cached.
     */
    private boolean cacheRecentUser(User vUser) {
        boolean bVoiceSeat = false;
        if (this.roomContext.roomType == 3001) {
            bVoiceSeat = this.roomContext.getUserSeq(vUser.getUin()) != -1L;
        }
        if ((bVoiceSeat) &&
                (!this.recentUserList.contains(vUser))) {
            if (this.recentUserList.size() >= this.maxRecentCount) {
                // 超出上限时移除最早缓存的用户
                this.recentUserList.remove(0);
            }
            this.recentUserList.add(vUser);
        }

        return bVoiceSeat;
    }

    /**
     * An accepted user goes to the top of userList; returns addUser's result.
     */
    public boolean appendUser(User user)
    {
        return addUser(user, true);
    }

    /**
     * Removes the user from the rank, user and recent lists, and returns true for any non-null
     * user, whether or not it was in any of them.
     */
    public boolean removeUser(User user) {
        if (user == null) {
            return false;
        }
        if (containsUser(this.rankList, user)) {
            this.rankList.remove(user);
        }
        this.userList.remove(user);
        this.recentUserList.remove(user);

        return true;
    }

    /**
     * Rebuilds userList through addUser in the given order, so rank users, duplicates, seated
     * users in room 3001 and entries past the cap are filtered out. Null or empty input leaves it
     * empty.
     */
    public void setUserList(List<User> userList)
    {
        this.userList.clear();
        if ((userList != null) && (userList.size() > 0)) {
            Iterator localIterator = userList.iterator();
            while (localIterator.hasNext()) {
                User localUser = (User)localIterator.next();
                addUser(localUser, false);
            }
        }
    }

    /**
     * First puts previous rank users that also appear in the new list back into userList. It then
     * refills rankList from the new list in order, skipping seated users in room 3001, taking each
     * ranked user out of userList and stopping at five. Previous rank users missing from the new
     * list leave both lists. Example: old [A,B], new [B,C,D,E,F,G]. A disappears, B goes into
     * userList and then back into the ranks, B to F become the ranks, and G is left untouched.
     */
    public void setRankList(List<User> users)
    {
        Iterator localIterator1 = this.rankList.iterator();
        while (localIterator1.hasNext()) {
            User localUser = (User)localIterator1.next();
            if ((users != null) && (users.contains(localUser)) && (!this.userList.contains(localUser))) {
                this.userList.add(localUser);
            }
        }
        this.rankList.clear();

        if ((users != null) && (users.size() > 0))
        {
            Iterator localIterator2 = users.iterator();
            while (localIterator2.hasNext()) {
                User localUser1 = (User)localIterator2.next();
                if (cacheRecentUser(localUser1)) {
                    continue;
                }

                this.rankList.add(localUser1);
                this.userList.remove(localUser1);
                if (this.rankList.size() >= 5) {
                    break;
                }
            }
            LogUtil.i("RoomUserListAdapter", "setRankList:userlist size=" + this.userList.size());
        }
    }

    /**
     * Replaces admList with the given users in order; null or empty input leaves it empty. Admins
     * are not removed from the rank or user lists.
     */
    public void setAdmList(List<User> paramList)
    {
        LogUtil.i("RoomUserListAdapter", "setAdmList:after,userList=" + paramList);
        this.admList.clear();
        if ((paramList != null) && (paramList.size() > 0)) {
            LogUtil.i("RoomUserListAdapter", "setAdmList:userList.size()=" + paramList.size() + ",mAdmList.size()=" + this.admList.size());

            Iterator localIterator = paramList.iterator();
            while (localIterator.hasNext()) {
                User localUser = (User)localIterator.next();
                this.admList.add(localUser);
            }

            LogUtil.i("RoomUserListAdapter", "setAdmList:after,mAdmList.size()=" + this.admList.size());
        }
    }

    /**
     * Returns the live list, not a copy, so a caller's changes alter what the adapter shows.
     */
    public List<User> getRankList() {
        return this.rankList;
    }

    public List<User> getUserList() {
        return this.userList;
    }

    /**
     * Matches by uin, not by equals; both the list and the user must be non-null.
     */
    public static boolean containsUser(List<User> userlist, User user)
    {
        Iterator localIterator = userlist.iterator();
        while (localIterator.hasNext()) {
            User localUser = (User)localIterator.next();
            if (user.getUin() == localUser.getUin())
                return true;
        }

        return false;
    }

    /**
     * Below 10000 the number is printed as is, negatives included. From 10000 to 999999 it shows
     * ten-thousands with one decimal, rounded half up: 12345 gives 1.2w and 99999 gives 10.0w.
     * From 1000000 to 9999999 it rounds and then truncates: 1234567 becomes 123.4567, then 123.5,
     * and shows as 123w. From 10000000 up it shows hundred-millions with one decimal: 12345678
     * gives 0.1亿 and 123456789 gives 1.2亿.
     */
    private String formatCount(int count) {
        String str;

        if(count<10000){
            str=String.valueOf(count);
        }else if(count>=10000 && count<1000000){//默认保留1位小数，四舍五入
            BigDecimal temp1 = new BigDecimal(Double.toString(count));
            BigDecimal temp2 = new BigDecimal(Double.toString(10000));
            BigDecimal temp3 = temp1.divide(temp2, 1, RoundingMode.HALF_UP);
            DecimalFormat df0 = new DecimalFormat("0.0");
            str = df0.format(temp3)+"w";
        }else if(count>=1000000 && count<10000000){
            BigDecimal temp1 = new BigDecimal(Double.toString(count));
            BigDecimal temp2 = new BigDecimal(10000);
            BigDecimal temp3 = temp1.divide(temp2, 1,RoundingMode.HALF_UP);
            int num1= temp3.intValue();
            str=String.valueOf(num1)+"w";
        }else{//保留1位小数
            BigDecimal temp1 = new BigDecimal(Double.toString(count));
            BigDecimal temp2 = new BigDecimal(Double.toString(100000000));
            BigDecimal temp3 = temp1.divide(temp2, 1, RoundingMode.HALF_UP);
            DecimalFormat df0 = new DecimalFormat("0.0");
            str=df0.format(temp3.doubleValue())+"亿";
        }
        return str;
    }

    /**
     * Shows the given drawable while loading and on failure, caches in memory, decodes as RGB_565
     * and does not reset the view before loading.
     */
    public static DisplayImageOptions createDisplayOptions(int defaultResource) {
        return new DisplayImageOptions.Builder().showImageOnLoading(defaultResource).showImageOnFail(defaultResource).cacheInMemory(true).bitmapConfig(Bitmap.Config.RGB_565).resetViewBeforeLoading(false).build();
    }

    /**
     * Holds a row's child views so getView can restyle a reused row without looking them up again.
     */
    public class ViewHolder
    {
        CircleImageView headerView;
        View rankFlag;
        TextView rankValue;
        View admFlag;
        LottieAnimationView admVoiceAnim;

        public ViewHolder()
        {
        }
    }
}
