/*
 * Builds one selectable cell of the filter and beauty strip in code and binds an AdvancedInfo to
 * it. loadTheme runs in both constructors, so a theme override of the press image is in place
 * before initViews reads pressDrawableId. initViews must run before bindData or
 * setLoadingProgress, because those methods use the child views it creates. bindData takes one of
 * three display paths: a remote icon URL, the ids "301" and "200", or a local icon looked up in
 * ICON_BY_ID. It then sets the selection highlight, the download badge and the click target.
 * setLoadingProgress later toggles the progress ring and badge as a download advances, and a tap
 * on the icon area reports itemIndex to the adapter callback.
 */
package com.qq.im.capture.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.GradientDrawable;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qq.im.capture.adapter.AdvancedProviderAdapter;
import com.qq.im.capture.data.AdvancedInfo;
import com.tencent.biz.qqstory.utils.SvUIUtils;
import com.tencent.common.loggerutils.SvLogger;
import com.tencent.image.URLDrawable;
import com.tencent.image.URLImageView;
import com.tencent.mobileqq.activity.aio.SvAIOUtils;
import com.tencent.mobileqq.urldrawable.URLDrawableDecodeHandler;
import com.tencent.shortvideo.R;

import java.util.HashMap;

/**
 * 滤镜/美颜 等 Item View
 */
public class AdvancedItemView extends FrameLayout implements View.OnClickListener {

    private static final String TAG = AdvancedItemView.class.getName();
    /**
     * Kept from the constructor and used to build every child view and to resolve colors.
     */
    private Context context;
    /**
     * The child views below stay null until initViews runs.
     */
    private URLImageView iconView;
    private ImageView selectedView;
    private View maskView;

    /**
     * 美颜图标资源ID
     */
    public static int BEAUTY_ICON_IDS[] = new int[] {
            R.drawable.ic_camera_beauty_reset,
            R.drawable.ic_camera_beauty_smooth,
            R.drawable.ic_camera_beauty_nature,
            R.drawable.ic_camera_beauty_skin_tone,
            R.drawable.ic_camera_beauty_slim_face_v,
            R.drawable.ic_camera_beauty_face_zhai,
            R.drawable.ic_camera_beauty_forehead_white,
            R.drawable.ic_camera_beauty_face_shorten,
            R.drawable.ic_camera_beauty_eye_enlarger,
            R.drawable.ic_camera_beauty_nose_wing,
            R.drawable.ic_camera_beauty_mouth_shape,
            R.drawable.ic_camera_beauty_xiaba,
            R.drawable.ic_camera_beauty_eye_lighten,
            R.drawable.ic_camera_beauty_eye_distance,
            R.drawable.ic_camera_beauty_eye_angle,
            R.drawable.ic_camera_beauty_slim_nose,
            R.drawable.ic_camera_beauty_nose_position,
            R.drawable.ic_camera_beauty_mouth_shape,
            R.drawable.ic_camera_beauty_tooth_whiten,
            R.drawable.ic_camera_beauty_remove_pounch};

    /**
     * 滤镜图标资源ID
     */
    public static int FILTER_ICON_IDS[] = new int[] {
            R.drawable.icon_filter_none,
            R.drawable.icon_filter_ziran,
            R.drawable.icon_filter_chuxue,
            R.drawable.icon_filter_qingche,
            R.drawable.icon_filter_yingtao,
            };

    /**
     * Maps an item id string to a bundled drawable, and bindData consults it only for items with
     * an icon flag and no icon URL. Ids "10" and "100" to "109" take the first eleven beauty icons
     * in order, and "201" to "205" take the five filter icons. For example, "103" yields
     * BEAUTY_ICON_IDS[4]. Any id outside these sixteen keys returns null. The initializer reads
     * both arrays, which works because static fields are initialized in textual order and both
     * arrays are declared above.
     */
    @SuppressWarnings("all")
    public static HashMap<String, Integer> ICON_BY_ID = new HashMap<String, Integer>() {{
        put("10",BEAUTY_ICON_IDS[0]);
        put("100", BEAUTY_ICON_IDS[1]);
        put("101", BEAUTY_ICON_IDS[2]);
        put("102", BEAUTY_ICON_IDS[3]);
        put("103", BEAUTY_ICON_IDS[4]);
        put("104", BEAUTY_ICON_IDS[5]);
        put("105", BEAUTY_ICON_IDS[6]);
        put("106", BEAUTY_ICON_IDS[7]);
        put("107", BEAUTY_ICON_IDS[8]);
        put("108", BEAUTY_ICON_IDS[9]);
        put("109", BEAUTY_ICON_IDS[10]);

        // FILTER_ICON_IDS has exactly five entries, so indices 0 to 4 here are all in range.
        put("201", FILTER_ICON_IDS[0]);
        put("202", FILTER_ICON_IDS[1]);
        put("203", FILTER_ICON_IDS[2]);
        put("204", FILTER_ICON_IDS[3]);
        put("205", FILTER_ICON_IDS[4]);
    }};

    /**
     * bindData compares this with 3 to decide whether an unusable item shows the download badge.
     */
    private int categoryId;
    private LinearLayout contentLayout;
    private TextView nameView;
    private ImageView badgeView;
    private QIMCommonLoadingView progressView;
    private RelativeLayout iconContainer;
    /**
     * Set by bindData; onClick does nothing while it is still null.
     */
    private AdvancedProviderAdapter.IAdvancedItemCallback callback;
    /**
     * Position reported on click; both bindData and setCategoryAndItem write it.
     */
    private int itemIndex;
    /**
     * loadTheme may replace this default. initViews reads it only once, so a change made after
     * initViews never reaches selectedView.
     */
    private int pressDrawableId = R.drawable.qim_template_press;// 点击后显示高亮ID
    private int forbidDrawableId = R.drawable.qim_ptv_template_forbid_press;// 选中关闭项时显示禁止态ID
    private int downloadIconId = R.drawable.qim_ptv_filter_download_icon;// 没下载资源时显示
    private int defaultBackgroundColorId = R.color.default_background_color; // 默认 Icon 背景颜色ID


    /**
     * 设置滤镜美妆类型与ID
     */
    public void setCategoryAndItem(int categoryId, int itemId) {
        // Only stores the values and redraws nothing; the next bindData overwrites both fields.
        this.categoryId = categoryId;
        this.itemIndex = itemId;
    }

    public AdvancedItemView(Context context) {
        super(context);
        this.context = context;
        // Resolves the theme override before any child view exists, so initViews uses the right
        // press image.
        loadTheme();
    }

    public AdvancedItemView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        loadTheme();
    }

    private void loadTheme() {
        Resources.Theme theme = this.getContext().getTheme();
        TypedValue tv = new TypedValue();
        try {
            // With resolveRefs set to true, a reference attribute is followed to its final
            // resource. If the theme lacks the attribute, the call returns false and the default
            // stays.
            if (theme.resolveAttribute(R.attr.styleable_sv_template_press, tv, true)) {
                // 主题可覆盖选中高亮图
                pressDrawableId = tv.resourceId;
            }
        } catch (Exception e) {
            // Any failure is logged and swallowed, which leaves the default press image in place.
            SvLogger.warn("Theme", "loadTheme exception: " + e.getMessage());
        }
    }

    public void initViews() {
        // The container is 60dp square and the icon 58dp, which leaves 1dp on each side where the
        // 60dp press image can frame the icon.
        int width = SvAIOUtils.dp2px(60f, getResources());
        int iconSize = SvAIOUtils.dp2px(58f, getResources());
        // The cell wraps its width and fills its parent's height, centred.
        LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        layoutParams.gravity = Gravity.CENTER;
        setLayoutParams(layoutParams);

        contentLayout = new LinearLayout(context);
        LinearLayout.LayoutParams contentLayoutParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        contentLayout.setOrientation(LinearLayout.VERTICAL);
        contentLayout.setGravity(Gravity.CENTER);

        // icons
        iconContainer = new RelativeLayout(context);
        // Children are added in the order icon, highlight, progress, badge. In a RelativeLayout
        // later children draw on top, so the highlight covers the icon, the progress view covers
        // both, and the badge is topmost.
        iconView = new URLImageView(context);
        RelativeLayout.LayoutParams iconLayoutParams = new RelativeLayout.LayoutParams(iconSize, iconSize);
        iconView.setMinimumWidth(iconSize);
        iconView.setMinimumHeight(iconSize);
        iconLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        iconContainer.addView(iconView, iconLayoutParams);

        // selected
        selectedView = new ImageView(context);
        selectedView.setImageResource(pressDrawableId);
        selectedView.setMinimumWidth(width);
        selectedView.setMinimumHeight(width);
        RelativeLayout.LayoutParams selectedViewParams = new RelativeLayout.LayoutParams(width, width);
        selectedViewParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        // Starts hidden; bindData shows it only for the selected item.
        selectedView.setVisibility(View.INVISIBLE);
        iconContainer.addView(selectedView, selectedViewParams);

        // progress bar
        progressView = new QIMCommonLoadingView(context);
        RelativeLayout.LayoutParams progressViewParams = new RelativeLayout.LayoutParams(iconSize, iconSize);
        progressView.setCorner(iconSize / 2);
        progressView.setMinimumHeight(iconSize);
        progressView.setMinimumWidth(iconSize);
        progressViewParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        iconContainer.addView(progressView, progressViewParams);

        // download badge
        badgeView = new ImageView(context);
        RelativeLayout.LayoutParams badgeViewLayoutParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // The badge is pinned to the container's top-right corner.
        badgeViewLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        badgeViewLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        iconContainer.addView(badgeView, badgeViewLayoutParams);
        badgeView.setVisibility(View.GONE);

        // The mask is added directly to this FrameLayout beside contentLayout, not inside it. That
        // lets it stay visible when bindData hides contentLayout for a blank item.
        maskView = new View(context);
        maskView.setBackgroundColor(ContextCompat.getColor(context, R.color.color_white_50));
        maskView.setVisibility(View.INVISIBLE);

        LinearLayout.LayoutParams iconContainerParams = new LinearLayout.LayoutParams(width, width);
        iconContainerParams.gravity = Gravity.CENTER;
        // With 12dp on each side of the 60dp container, each cell is about 84dp wide.
        iconContainerParams.leftMargin = SvUIUtils.dp2px(context, 12);
        iconContainerParams.rightMargin = SvUIUtils.dp2px(context, 12);
        iconContainerParams.topMargin = SvUIUtils.dp2px(context, 3);
        contentLayout.addView(iconContainer, iconContainerParams);

        // name
        nameView = new TextView(context);
        // The single-argument setTextSize uses sp units, so the label scales with the user's font
        // setting.
        nameView.setTextSize(12);
        nameView.setTextColor(ContextCompat.getColor(context, R.color.color_white));
        // Only iconContainer receives the click listener, so tapping the name does not select the
        // item.
        nameView.setClickable(false);
        LayoutParams nameViewParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        nameViewParams.gravity = Gravity.CENTER;
        contentLayout.addView(nameView, nameViewParams);

        addView(contentLayout, contentLayoutParams);

        // divider line
        LayoutParams maskViewParams = new LayoutParams(2, width);
        maskViewParams.leftMargin = SvUIUtils.dp2px(context, 12);
        maskViewParams.rightMargin = SvUIUtils.dp2px(context, 12);
        addView(maskView, maskViewParams);
    }

    /**
     * 数据绑定，点击事件处理，区分滤镜和美妆
     * @param index 普通的index
     */
    public void bindData(int index, final AdvancedInfo info, AdvancedProviderAdapter.IAdvancedItemCallback callback, int categoryId, String selectedItemId) {
        // A null info leaves the cell showing whatever it was last bound to.
        if(info == null) {
            return;
        }
        this.categoryId = categoryId;
        this.itemIndex = index;
        this.callback = callback;
        // Both visibilities are reset first, because this cell may last have been bound to a blank
        // item with contentLayout hidden.
        contentLayout.setVisibility(View.VISIBLE);
        maskView.setVisibility(View.GONE);

        // A null name keeps the previous label text.
        if (info.name != null) {
            nameView.setText(info.name);
        }

        // The three branches are exclusive. An item with no URL, no icon flag and neither of the
        // two special ids keeps its previous icon and highlight.
        if (info.iconurl != null && !TextUtils.isEmpty(info.iconurl)) {
            URLDrawable.URLDrawableOptions options = URLDrawable.URLDrawableOptions.obtain();
            // Same 58dp size as the icon view, used for the request, the placeholder and the
            // decode.
            final int iconSize = SvAIOUtils.dp2px(58f, getResources());
            // main image default
            GradientDrawable mMainImageDrawable = new GradientDrawable();
            // One grey oval serves as the placeholder both while loading and when loading fails.
            mMainImageDrawable.setColor(getResources().getColor(R.color.nearby_interest_tag_icon_default));
            mMainImageDrawable.setShape(GradientDrawable.OVAL);
            mMainImageDrawable.setSize(iconSize, iconSize);

            options.requestWidth = iconSize;
            options.requestHeight = iconSize;
            options.failedDrawable = mMainImageDrawable;
            options.loadingDrawable = mMainImageDrawable;
            options.loadType = 3;
            URLDrawable mAvatarDrawable = URLDrawable.getDrawable(info.iconurl, options);
            if (mAvatarDrawable.getStatus() == 2) {
                mAvatarDrawable.restartDownload();
            }
            mAvatarDrawable.setDecodeParams(URLDrawableDecodeHandler.builderDecoderPrams(iconSize, iconSize));
            mAvatarDrawable.setDecodeHandler(URLDrawableDecodeHandler.ROUND_FACE_DECODER);
            iconView.setImageDrawable(mAvatarDrawable);
            // On the URL path the highlight needs both a matching id and info.usable, so a
            // selected item that is not usable is drawn unselected.
            if (TextUtils.equals(info.id, selectedItemId) && info.usable) {
                selectedView.setVisibility(View.VISIBLE);
                nameView.setTextColor(ContextCompat.getColor(context, R.color.sv_now_green));
            } else {
                selectedView.setVisibility(View.INVISIBLE);
                nameView.setTextColor(ContextCompat.getColor(context, R.color.white));
            }
        } else if (TextUtils.equals("301", info.id) || TextUtils.equals("200", info.id)) { // 关闭
            selectedView.setVisibility(View.INVISIBLE);
            nameView.setTextColor(ContextCompat.getColor(context, R.color.white));
            if (TextUtils.equals(info.id, selectedItemId)) {
                iconView.setImageResource(forbidDrawableId);
                nameView.setTextColor(ContextCompat.getColor(context, R.color.sv_now_green));
            } else {
                iconView.setImageResource(R.drawable.qim_ptv_template_normal);
                nameView.setTextColor(ContextCompat.getColor(context, R.color.white));
            }
        } else if (info.icon != null && !TextUtils.isEmpty(info.icon)) { // 处理flag为icon
            // Items named "blank" collapse to the mask line. info.name must be non-null here,
            // because equals is called on it.
            if (!info.name.equals("blank")) {
                Integer icon = ICON_BY_ID.get(info.id);
                // Ids missing from ICON_BY_ID fall back to the normal template image.
                if (icon != null) {
                    iconView.setImageResource(icon.intValue());
                    contentLayout.setVisibility(View.VISIBLE);
                    maskView.setVisibility(View.GONE);
                } else {
                    iconView.setImageResource(R.drawable.qim_ptv_template_normal);
                }
            } else {
                /*
                空白项只显示分隔线
                 */
                contentLayout.setVisibility(View.GONE);
                maskView.setVisibility(View.VISIBLE);
            }
            // Id "10" never gets the highlight, even when it matches selectedItemId. Unlike the
            // URL path, usable is not checked here.
            if (TextUtils.equals(info.id, selectedItemId) && !TextUtils.equals("10", info.id)) {
                selectedView.setVisibility(View.VISIBLE);
                nameView.setTextColor(ContextCompat.getColor(context, R.color.sv_now_green));
            } else {
                selectedView.setVisibility(View.INVISIBLE);
                nameView.setTextColor(ContextCompat.getColor(context, R.color.white));
            }
        }

        // Example: category 3, usable false and id "202" shows the badge. Id "301", a usable item,
        // or any other category hides it.
        if (categoryId == 3 && !info.usable && !TextUtils.equals(info.id, "301")) {
            badgeView.setImageResource(downloadIconId);
            badgeView.setVisibility(View.VISIBLE);
        } else {
            badgeView.setVisibility(View.GONE);
        }

        // Binding always hides the progress view. An item that is still downloading needs another
        // setLoadingProgress call to show it again.
        progressView.setVisibility(View.GONE);

        // The listener goes on iconContainer, so only the icon area reacts to taps.
        iconContainer.setOnClickListener(this);
    }

    /**
     * 设置下载进度
     * @param progress 100 及以上表示下载完成, 负数表示未下载
     */
    public void setLoadingProgress(int progress) {
        // Three bands: 100 or more hides both views, a negative value shows the download badge,
        // and 0 to 99 shows the progress view. For example, 45 shows progress 45, -1 shows the
        // badge, and 150 hides both.
        if (progress >= 100) {
            if (progressView.getVisibility() != View.GONE) {
                progressView.setVisibility(View.GONE);
            }
            badgeView.setVisibility(View.GONE);
            return;
        }
        if (progress < 0) {
            if (progressView.getVisibility() != View.GONE) {
                progressView.setVisibility(View.GONE);
            }
            badgeView.setImageResource(downloadIconId);
            badgeView.setVisibility(View.VISIBLE);
            return;
        }

        if (progressView.getVisibility() != View.VISIBLE) {
            progressView.setVisibility(View.VISIBLE);
        }
        // Reached only for values 0 to 99.
        progressView.setProgress(progress);
        badgeView.setVisibility(View.GONE);
    }

    /**
     * 点击事件触发
     */
    @Override
    public void onClick(View v) {
        // The clicked view is ignored; the callback always receives the itemIndex stored by the
        // last bind.
        if (callback != null) {
            callback.onItemClick(itemIndex);
        }
    }
}
