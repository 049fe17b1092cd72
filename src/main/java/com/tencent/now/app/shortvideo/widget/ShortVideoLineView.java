/*
 * Builds one horizontal row of up to two short-video cards for a feed, reusing the inflated card
 * views across setData calls. setData creates, refills or removes cards to match the left and
 * right data, and fillView binds the cover, texts, like count and upload state. fillView stores
 * the ShortVideoData in view tags so that click handling can read it back. The flags set through
 * the chainable setters decide both how a card is bound and what a click does: toggle selection
 * and notify a RecordSelectListener, open the video's share page in a web view, retry a failed
 * upload, or open a user page. Set the flags before setData, because binding reads them.
 */
package com.tencent.now.app.shortvideo.widget;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;
import com.tencent.hy.common.utils.BasicUtils;
import com.tencent.hy.kernel.net.ChannelManager;
import com.tencent.misc.utils.DeviceManager;
import com.tencent.now.app.AppRuntime;
import com.tencent.now.app.mainpage.data.ShortVideoData;
import com.tencent.now.app.mainpage.data.VideoData;
import com.tencent.now.app.misc.ui.UIUtil;
import com.tencent.now.app.shortvideo.logic.VideoFeedsManager;
import com.tencent.now.app.userinfomation.userpage.BaseUserCenterActivity;
import com.tencent.now.app.web.StartWebViewHelper;
import com.tencent.now.app.web.WebActivity;
import com.tencent.now.framework.report.ReportTask;
import com.tencent.nowod.R;

import java.util.ArrayList;

public class ShortVideoLineView extends LinearLayout implements View.OnClickListener {
    private static final int ITEM_COUNT_PER_LINE = 2;
    /**
     * Pixel sizes are computed once per process in the static block below, from the app context's
     * density and screen width.
     */
    private static final int DP_10, DP_7, DP_7_5;
    private static final int DEVICE_WIDTH;
    private static final int IMG_WIDTH;
    private static final int SIDE_GAP, ITEM_GAP;
    /**
     * Defaults to the owner's view; this flag switches both the binding in fillView and the click
     * handling in onClick.
     */
    private boolean mIsMine = true;
    private boolean mSelectable = false;
    private boolean mIsSelect = false;
    private int mReportType = REPORT_TYPE_MINE;
    RecordSelectListener mRecordSelectListener;
    static {
        Context context = AppRuntime.getContext();
        DP_10 = DeviceManager.dip2px(context, 10f);
        DP_7 = DeviceManager.dip2px(context, 7f);
        DP_7_5 = DeviceManager.dip2px(context, 7.5f);
        //图片宽度 = (屏宽 - 两边间隔 - 中间间隔) / ITEM_COUNT_PER_LINE
        DEVICE_WIDTH = DeviceManager.getScreenWidth(context);
        // Two cards share the screen width minus 10dp on each side and one 7dp gap; for example, a
        // 1080px screen at density 3 gives (1080 - 30*2 - 21) / 2 = 499px after integer division.
        IMG_WIDTH = (DEVICE_WIDTH - DP_10 * 2 - DP_7) / ITEM_COUNT_PER_LINE;
        //间隔
        SIDE_GAP = DeviceManager.dip2px(context, 10f);
        ITEM_GAP = DeviceManager.dip2px(context, 7f);
    }

    public ShortVideoLineView(Context context) {
        super(context);
        setOrientation(LinearLayout.HORIZONTAL);
        setBackgroundColor(Color.rgb(242, 242, 242));
        // Only a top gap is padded here; horizontal spacing comes from each card's left margin.
        setPadding(0, ITEM_GAP, 0, 0);
    }

    //复用view
    private ArrayList<View> mViewList = new ArrayList<View>(ITEM_COUNT_PER_LINE);

    @Override
    public void onClick(final View v) {
        // In the owner's view the whole card is the click target. Otherwise the image container
        // opens the video, and any other registered view (the user info or detail container)
        // carries a Long tag set in fillView from data.createTime, which is passed on as the uin.
        if (mIsMine) {
            goRecordPage(v);
        } else {
            switch (v.getId()) {
                case R.id.image_container:
                    goRecordPage(v);
                    break;
                default:
                    long uin = (Long) v.getTag();
                    BaseUserCenterActivity.show(getContext(), uin);
            }
        }
    }

    private void goRecordPage(View v) {
        // In select mode, the select image's Integer tag, written by showSelectImage, holds the
        // current state: 1 flips to 0, and anything else flips to 1. The listener then receives
        // the clicked view's ShortVideoData together with the new state.
        if (mSelectable) {
            ImageView record_select = (ImageView) v.findViewById(R.id.select);
            Object tag = record_select.getTag();
            if (tag != null && tag instanceof Integer && ((Integer) tag).intValue() == 1) {
                showSelectImage(record_select, 0);
                if (mRecordSelectListener != null) {
                    mRecordSelectListener.onRecordSelect((ShortVideoData) v.getTag(), false);
                }
            } else {
                showSelectImage(record_select, 1);
                if (mRecordSelectListener != null) {
                    mRecordSelectListener.onRecordSelect((ShortVideoData) v.getTag(), true);
                }
            }
        } else {
            // With no network nothing is opened; only a toast is shown.
            if (!ChannelManager.getInstance().isNetworkAvailable()) {
                UIUtil.showToast(com.tencent.av.R.string.network_failed2, false, 0);
                return;
            }
            ShortVideoData data = (ShortVideoData) v.getTag();
            // A successfully uploaded video opens its share URL in a single-top web activity, and
            // a failed one retries its upload; any other state does nothing.
            if (data.state == ShortVideoData.State.SUC) {
                String url = data.getShareUrl();
                Intent mountIntent = new Intent(getContext(), WebActivity.class);
                mountIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                mountIntent.putExtra("url", url);
                mountIntent.putExtra("show_loading", true);
                mountIntent.putExtra("right_close", true);
                mountIntent.putExtra("backgroundColor", 0xff222222);
                mountIntent.putExtra("is_hardware_acceleration", true);
                StartWebViewHelper.startWebView(getContext(), mountIntent);
                new ReportTask().setModule("video_feeds").setAction("hostclick").send();
            } else if (data.state == ShortVideoData.State.FAIL) {
                if (!ChannelManager.getInstance().isNetworkAvailable()) {
                    UIUtil.showToast(com.tencent.av.R.string.network_failed, false, 0);
                } else {
                    // retryUpload returns -1 when an upload is already running, which leads only
                    // to a toast; the retry is reported in either case.
                    int code = VideoFeedsManager.getInstance().retryUpload(false, data.title);
                    if (-1 == code)//已经有上传任务
                    {
                        UIUtil.showToast("当前有任务在上传中...", false);
                    }
                    new ReportTask().setModule("video_record")
                            .setAction("upload_retry").send();
                }
            }
        }
    }

    public void setRecordSelectListener(RecordSelectListener l) {
        mRecordSelectListener = l;
    }

    public ShortVideoLineView setReportType(int reportType) {
        // Values outside 0 to 2 (REPORT_TYPE_FOLLOW to REPORT_TYPE_OTHER) are ignored, and the
        // previous type is kept.
        if (reportType < 0 || reportType > REPORT_TYPE_OTHER);
        else mReportType = reportType;
        return this;
    }

    /**
     * Like the other setters, this returns the view for chaining; fillView reads the flag only
     * while binding, so set it before setData.
     */
    public ShortVideoLineView setSelectable(boolean selectable) {
        mSelectable = selectable;
        return this;
    }

    public ShortVideoLineView setIsSelect(boolean isSelect) {
        mIsSelect = isSelect;
        return this;
    }

    public ShortVideoLineView setIsMine(boolean isMine) {
        mIsMine = isMine;
        return this;
    }

    //创建单个元素的view
    private View createInnerItemView(final ViewGroup parent, final boolean isFirst) {
        // The height is 4/3 of the width; for example, 499px wide gives 665px tall. The first card
        // gets the 10dp side margin and the second the 7dp gap.
        final LinearLayout itemView =
                (LinearLayout) LayoutInflater.from(getContext())
                        .inflate(R.layout.layout_short_video_item, parent, false);
        final int imgWidth = IMG_WIDTH;
        final int imgHeight = imgWidth * 4 / 3;// 小视频封面区域宽:长 = 3:4
        final View imageContainer = itemView.findViewById(R.id.image_container);
        final ViewGroup.LayoutParams layoutParams = imageContainer.getLayoutParams();
        layoutParams.width = imgWidth;
        layoutParams.height = imgHeight;
        // Inflating with the row as parent, but without attaching, gives the root its parent's
        // layout params, which are margin params; this cast relies on that.
        final ViewGroup.MarginLayoutParams itemviewLayoutParams =
                (ViewGroup.MarginLayoutParams) itemView.getLayoutParams();
        itemviewLayoutParams.width = imgWidth;
        itemviewLayoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        itemviewLayoutParams.leftMargin = isFirst ? SIDE_GAP : ITEM_GAP;
        return itemView;
    }

    /**
     * The right data is used only when the left one is non-null: a null left stops the loop at
     * index 0 and clears every card.
     */
    public ShortVideoLineView setData(final ShortVideoData left, final boolean leftSelect,
                                      final ShortVideoData right, final boolean rightSelect) {
        //遍历数据，填到view中（将view复用）
        int index = 0;
        for (; index < ITEM_COUNT_PER_LINE; index++) {
            ShortVideoData data = index == 0 ? left : (index == 1 ? right : null);
            if (data == null) break;
            boolean isRecordSelect = index == 0 ? leftSelect : rightSelect;
            // Cards are created lazily, so the row holds exactly as many cards as there are
            // leading non-null items.
            while (mViewList.size() <= index) {//找不到则新建一个，加入
                final View view = createInnerItemView(this, (index == 0));
                addView(view);
                mViewList.add(view);
            }
            // Selected becomes 1 and unselected -1; showSelectImage treats any value other than 1
            // as unselected.
            fillView(mViewList.get(index), data, isRecordSelect ? 1 : -1);
        }
        // Surplus cards from an earlier, fuller bind are removed from both the layout and the
        // reuse list, whose indexes match because cards were added in order; for example, going
        // from two items to one removes index 1.
        if (mViewList.size() > index) {
            removeViews(index, mViewList.size() - index);
            for (int i = mViewList.size() - 1; i >= index; i--) {
                mViewList.remove(i);
            }
        }
        return this;
    }

    private void fillView(final View view, final ShortVideoData data, final int state) {
        // When the card already holds equal data, only the selection and upload state are
        // refreshed and the rest of the binding is skipped.
        if (view.getTag() != null && view.getTag() instanceof VideoData && view.getTag().equals(data)) {
            ImageView selectImageView = (ImageView) view.findViewById(R.id.select);
            selectImageView.setVisibility(mSelectable ? View.VISIBLE : View.GONE);
            showSelectImage(selectImageView, state);
            setRecordState(view, data.state);
        } else {
            final ImageView cover = (ImageView) view.findViewById(com.tencent.av.R.id.cover);
            // The last requested cover URL is kept in a view tag, so an unchanged URL is not
            // loaded again when the card is rebound.
            String uri = (String) cover.getTag(R.id.ic__image_type);
            //封面地址有变化则重新加载封面图片
            if (TextUtils.isEmpty(uri) || data.coverUrl.compareTo(uri) != 0) {
                ImageLoader.getInstance().displayImage(data.coverUrl, (ImageView) view.findViewById(com.tencent.av.R.id.cover), gImgOptions);
            }
            cover.setTag(R.id.ic__image_type, data.coverUrl);
            ImageView selectImageView = (ImageView) view.findViewById(R.id.select);
            selectImageView.setVisibility(mSelectable ? View.VISIBLE : View.GONE);
            showSelectImage(selectImageView, state);
            // Owner cards hide the user info and show the display text, and the whole card takes
            // the click.
            if (mIsMine) {
                view.findViewById(R.id.user_info_container).setVisibility(View.GONE);
                TextView text = (TextView) view.findViewById(R.id.mine_description);
                text.setVisibility(View.VISIBLE);
                text.setText(data.getDisplayText());
                view.setTag(data);
                view.setOnClickListener(this);
            } else {
                view.findViewById(R.id.user_info_container).setVisibility(View.VISIBLE);
                final ImageView avatar = (ImageView) view.findViewById(com.tencent.av.R.id.avatar);
                ImageViewAware aware = new ImageViewAware(avatar);
                ImageLoader.getInstance().displayImage(data.getCoverUrl(), aware, gHeadImgOptions);
                ((TextView) view.findViewById(R.id.nickname)).setText(data.text);
                // Without a description, the text falls back to the duration, converted from
                // seconds to milliseconds and formatted, followed by a suffix.
                if (TextUtils.isEmpty(data.description))
                    ((TextView) view.findViewById(com.tencent.av.R.id.description)).setText(BasicUtils.formatChatTime(data.duration * 1000L) + "小视频");
                else
                    ((TextView) view.findViewById(com.tencent.av.R.id.description)).setText(data.description);
                view.findViewById(R.id.mine_description).setVisibility(View.GONE);
                final View imageContainer = view.findViewById(R.id.image_container);
                // Both the card and its image container carry the data, because onClick and
                // goRecordPage read the tag of whichever view was clicked.
                view.setTag(data);
                imageContainer.setTag(data);
                imageContainer.setOnClickListener(this);
                final View userInfoContainer = view.findViewById(R.id.user_info_container);
                userInfoContainer.setTag(Long.valueOf(data.createTime));
                userInfoContainer.setOnClickListener(this);
                final View timeContainer = view.findViewById(R.id.detail_container);
                timeContainer.setTag(Long.valueOf(data.createTime));
                timeContainer.setOnClickListener(this);
            }
            setRecordState(view, data.state);
            ((TextView) view.findViewById(R.id.time_stamp)).setText(data.getTimeText());
            final TextView watchCount = (TextView) view.findViewById(R.id.watch_count);
            final View split = view.findViewById(R.id.split);
            // data.type is shown as a like count, with its separator, only when it is positive.
            if (data.type > 0) {
                split.setVisibility(View.VISIBLE);
                watchCount.setText(BasicUtils.formatCountLong((long)data.type) + "个赞");
                watchCount.setVisibility(View.VISIBLE);
            } else {
                split.setVisibility(View.GONE);
                watchCount.setVisibility(View.GONE);
            }
        }
    }

    //select：1为选中；其他为未选中
    private void showSelectImage(ImageView image, int select) {
        // The tag mirrors the state shown on screen so that goRecordPage can read it back on the
        // next click.
        image.setBackgroundResource(select == 1 ? R.drawable.nick_name_check_ok : R.drawable.record_unchecked);
        image.setTag(select);
    }

    private void setRecordState(final View view, final ShortVideoData.State state) {
        TextView record_state = (TextView) view.findViewById(R.id.record_state);
        View detail = view.findViewById(R.id.detail_container);
        View play = view.findViewById(R.id.play);
        View retry = view.findViewById(R.id.retry);
        View retryBg = view.findViewById(R.id.retry_bg);
        // A failed upload swaps the details and the play icon for a red failure label and a retry
        // overlay; any other state shows the normal card.
        if (state == ShortVideoData.State.FAIL) {
            detail.setVisibility(View.GONE);
            record_state.setVisibility(View.VISIBLE);
            record_state.setText("上传失败");
            record_state.setTextColor(0xffff0000);
            play.setVisibility(View.GONE);
            retry.setVisibility(View.VISIBLE);
            retryBg.setVisibility(View.VISIBLE);
        } else {
            detail.setVisibility(View.VISIBLE);
            record_state.setVisibility(View.GONE);
            play.setVisibility(View.VISIBLE);
            retry.setVisibility(View.GONE);
            retryBg.setVisibility(View.GONE);
        }
    }

    /**
     * Covers show the same placeholder while loading and on failure, and are cached in memory and
     * on disk using RGB_565.
     */
    private final DisplayImageOptions gImgOptions = new DisplayImageOptions.Builder()
            .cacheInMemory(true)
            .cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565)
            .showImageOnLoading(R.drawable.video_record_def)
            .showImageOnFail(R.drawable.video_record_def)
            .displayer(new SimpleBitmapDisplayer())
            .build();
    private final DisplayImageOptions gHeadImgOptions = new DisplayImageOptions.Builder()
            .cacheInMemory(true)
            .cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565)
            .showImageOnFail(com.tencent.av.R.drawable.default_head_img)
            .build();

    /**
     * Called in select mode with the clicked card's data and its new selected state.
     */
    public interface RecordSelectListener {
        void onRecordSelect(ShortVideoData data, boolean select);
    }

    /**
     * Valid report types lie between 0 and 2, and setReportType rejects anything else.
     */
    public static final int REPORT_TYPE_MINE = 1;      //我的视频
    public static final int REPORT_TYPE_FOLLOW = 0;    //我的关注
    public static final int REPORT_TYPE_OTHER = 2;     //其他空间
}
