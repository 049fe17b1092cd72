/*
 * Horizontal row of five share-target toggles backed by a persisted, 1-based checked position,
 * where 0 means no target is chosen. On construction the stored position is restored (the very
 * first use defaults to SHARE_QQ), the matching prebuilt ShareItem is checked, and the items are
 * served as row views by an adapter. The adapter's click listeners keep at most one item checked
 * and save every change to StorageCenter. share() packs short-video details into a map and hands
 * it to ShareBuilder, using the channel key that getShareName derives from the current position.
 */
package com.tencent.now.app.shortvideo.widget;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

import com.tencent.component.core.log.LogUtil;
import com.tencent.component.core.storage.StorageCenter;
import com.tencent.hy.kernel.account.Account;
import com.tencent.now.app.common.widget.listview.AbsHListView;
import com.tencent.now.app.common.widget.listview.HListView;
import com.tencent.now.share.ShareBuilder;
import com.tencent.now.share.config.RoomShortVideoShareConfig;
import com.tencent.nowod.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ShareTopicView extends LinearLayout {
    /**
     * Positions are 1-based so that 0 can mean no target; position p uses index p - 1 of the two
     * drawable arrays below.
     */
    private static final int SHARE_WX = 1;
    private static final int SHARE_WX_FIRENDS = 2;
    private static final int SHARE_QQ = 3;
    private static final int SHARE_QZONE = 4;
    private static final int SHARE_SINA = 5;

    /**
     * The pressed and unpressed arrays must have the same length and follow the order of the
     * SHARE_ constants; if their lengths differ, initShareItem builds no items.
     */
    private static final int[] SHARE_RES_PRESS = new int[]{
            R.drawable.share_wx_press,
            R.drawable.share_wx_friends_press,
            R.drawable.share_qq_press,
            R.drawable.share_qzone_press,
            R.drawable.share_sina_press};
    private static final int[] SHARE_RES_UNPRESS = new int[]{
            R.drawable.share_wx_unpress,
            R.drawable.share_wx_friends_unpress,
            R.drawable.share_qq_unpress,
            R.drawable.share_qzone_unpress,
            R.drawable.share_sina_unpress};


    private static final String TAG = "ShareTopicView";

    private List<ShareItem> mShareItemList = new ArrayList<>();
    private HListView mShareItemListView;

    //当前选中分享项的位置
    private int mCurrentCheckedPos = 0;
    //是否分享过
    private static boolean sIsHasShared = false;
    /**
     * Zero, the value when setAnchorUin was never called, makes share() report the current user as
     * the anchor.
     */
    private long anchorUin;

    public ShareTopicView(Context context) {
        super(context);
        initUI(context);
    }

    public ShareTopicView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initUI(context);
    }

    public ShareTopicView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initUI(context);
    }


    /**
     * True only when some target, position 1 to 5, is checked.
     */
    public boolean isEnableShare() {
        return mCurrentCheckedPos != 0;
    }

    /***
     * 启动分享
     */
    public void share(Activity activity, long roomId, String videoId, String anchorNickName, String title, String coverUrl) {
        //组装数据
        Map<String, Object> map = new HashMap<>();
        // A null or empty title becomes "", and that value is used for both record_title and
        // roomName.
        if (TextUtils.isEmpty(title)) {
            title = "";
        }
        map.put("cover_url", coverUrl);
        map.put("record_title", title);
        map.put("id", videoId);
        map.put("anchor_nick_name", anchorNickName);
        map.put("recorder_nick_name", Account.getCurrentUserName());
        map.put("roomName", title);//分享出去的标题使用
        map.put("bNewQZone", false);
        map.put("source", 6);
        map.put("anchor_uin", (anchorUin == 0) ? Account.getCurrentUid() : anchorUin);
        map.put("record_uin", Account.getCurrentUid());
        map.put("room_id",roomId);
        // The built share is sent to the channel named by getShareName and tagged with the calling
        // activity's class name.
        new ShareBuilder(new RoomShortVideoShareConfig(map, null)).setActivityName(activity.getClass().getName()).build().share(getShareName(), activity);
    }

    private String getShareName() {
        String shareName = null;
        // Maps positions 1 to 5 to the channel key used by share(); for example, position 3
        // (SHARE_QQ) gives "qq". Any other value, including 0, logs an error and returns null.
        switch (mCurrentCheckedPos) {
            case SHARE_WX:
                shareName = "wx";
                break;
            case SHARE_WX_FIRENDS:
                shareName = "wx_moments";
                break;
            case SHARE_QQ:
                shareName = "qq";
                break;
            case SHARE_QZONE:
                shareName = "qq_zone";
                break;
            case SHARE_SINA:
                shareName = "sina_weibo";
                break;
            default:
                LogUtil.e(TAG, "has not checked any share!");
                break;
        }
        return shareName;
    }

    public void setAnchorUin(long anchorUin) {
        this.anchorUin = anchorUin;
    }

    private Context mContext;

    private void initUI(Context context) {
        mContext = context;
        LayoutInflater.from(context).inflate(R.layout.layout_share_topic_view, this, true);
        initShareItem();
        initList();
    }

    private void initShareItem() {
        if (SHARE_RES_PRESS.length != SHARE_RES_UNPRESS.length) {
            LogUtil.e(TAG, "res is not valid");
            return;
        }
        //上次分享如果没有值则默认使用qq分享
        mCurrentCheckedPos = getCheckedPos();
        // QQ is forced only when nothing is stored and isHasShared reports false. That method
        // flips the flag to true on its first false read, so a later deliberate uncheck, stored as
        // 0, survives the next construction.
        if (mCurrentCheckedPos == 0 && !isHasShared()) {
            mCurrentCheckedPos = SHARE_QQ;
            saveCheckedPos(mCurrentCheckedPos);
        }
        // Items are created once here, and the adapter hands out these same instances as its row
        // views.
        for (int i = 0; i < SHARE_RES_PRESS.length; i++) {
            ShareItem shareItem = new ShareItem(mContext, SHARE_RES_PRESS[i], SHARE_RES_UNPRESS[i]);
            //设置之前的选择位置
            if ((mCurrentCheckedPos - 1) == i) {
                shareItem.setChecked(true);
            }
            mShareItemList.add(shareItem);
        }
    }

    private void initList() {
        mShareItemListView = (HListView) findViewById(R.id.share_list);
        mShareItemListView.setAdapter(mShareItemsAdapter);


    }

    /**
     * Serves the prebuilt ShareItem instances directly instead of inflating rows.
     */
    private BaseAdapter mShareItemsAdapter = new BaseAdapter() {
        @Override
        public int getCount() {
            return mShareItemList.size();
        }

        @Override
        public Object getItem(int position) {
            if (position >= 0 && position < mShareItemList.size()) {
                return mShareItemList.get(position);
            }
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(final int savePos, View convertView, ViewGroup parent) {
            View view = convertView;
            if (view == null) {
                // With no recycled view, the prebuilt item for this position is used and sized to
                // 24dp square.
                view = mShareItemList.get(savePos);
                view.setLayoutParams(new AbsHListView.LayoutParams(dp2px(24), dp2px(24)));
            } else {
                // A recycled view already carries list layout params, so only its width and height
                // are reset.
                AbsHListView.LayoutParams params = (AbsHListView.LayoutParams) view.getLayoutParams();
                params.width = dp2px(24);
                params.height = dp2px(24);
                view.setLayoutParams(params);
            }
            final ShareItem shareItem = (ShareItem) view;
            // The listener is set again on every bind so that it captures this savePos; the stored
            // position is savePos + 1, which keeps 0 meaning none.
            shareItem.setCheckedListener(new ShareItem.ICheckedListener() {
                @Override
                public void onChecked(boolean isChecked) {
                    if (isChecked) {
                        // Every item is cleared first so that at most one stays checked; for
                        // example, tapping index 0 stores position 1 (SHARE_WX).
                        clearCheckedState();
                        mCurrentCheckedPos = savePos + 1;
                        shareItem.setChecked(true);
                        saveCheckedPos(savePos + 1);
                    } else {
                        // Unchecking the active item stores 0, so isEnableShare turns false and no
                        // item is checked when the view is next built.
                        mCurrentCheckedPos = 0;
                        shareItem.setChecked(false);
                        saveCheckedPos(0);
                    }
                }
            });
            return view;
        }
    };


    private void clearCheckedState() {
        for (ShareItem item : mShareItemList) {
            if (item != null) {
                item.setChecked(false);
            }
        }
    }

    /**
     * Returns false only when the stored flag was unset, and writes true at that moment, so every
     * later call, in this process or after a restart, returns true. The static field caches a true
     * result for the rest of the process.
     */
    private boolean isHasShared() {
        if (sIsHasShared) {
            return sIsHasShared;
        }
        sIsHasShared = StorageCenter.getBoolean("has_share_topic_content", false);
        if (!sIsHasShared) {
            StorageCenter.putBoolean("has_share_topic_content", true);
        }
        return sIsHasShared;
    }

    /**
     * Persists the 1-based position so the choice carries over to new views and restarts.
     */
    private void saveCheckedPos(int pos) {
        StorageCenter.putInt("share_checkedpos", pos);
    }

    private int getCheckedPos() {
        return StorageCenter.getInt("share_checkedpos", 0);
    }

    /**
     * Converts using the current display density; for example, 24dp at density 2.0 gives 48px.
     */
    private int dp2px(int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
    }

}
