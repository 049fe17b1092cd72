/*
 * Pages through media for preview. In select mode a check box adds the current item to, or removes
 * it from, the ImagePicker selection. Items come from the Intent extra or, when that is missing or
 * empty, from the picker's full list, and the start page comes from extra_current_position.
 * Tapping an image toggles the title and bottom bars along with full-screen mode, and tapping a
 * video plays it. currentPosition tracks the page shown, and both the check box and the page
 * listener read it.
 */
package com.webank.mbank.baseui.imagepicker.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.CheckBox;
import android.widget.TextView;
import android.widget.Toast;

import com.webank.mbank.baseui.imagepicker.ImagePicker;
import com.webank.mbank.baseui.imagepicker.Result;
import com.webank.mbank.baseui.imagepicker.model.ImageItem;
import com.webank.mbank.baseui.imagepicker.ui.adapter.PreviewPagerAdapter;
import com.webank.mbank.baseui.imagepicker.util.IntentHelper;
import com.webank.mbank.baseui.imagepicker.util.StatusBarUtil;
import com.webank.mbank.imagepicker.R;

public class ImagePagerActivity extends BasePickerActivity {

    private ViewPager viewPager;
    private PreviewPagerAdapter pagerAdapter;
    private CheckBox pickCheckBox;
    /**
     * Index into images for the page now shown; onCreate forces it into range, and onPageSelected
     * keeps it current.
     */
    private int currentPosition = 0;

    @Override
    protected int getLayoutId() {
        return R.layout.imgpr_activity_image_preview_pager;
    }

    // toggles the title bar (and the bottom bar in select mode) and full screen
    protected void sendResult() {
        // The title bar's visibility sets the direction: if it is visible, the bars slide or fade
        // out and FLAG_FULLSCREEN is set; otherwise they come back and the flag is cleared. The
        // base class's sendResult is private, so this is a separate method, and the OK button
        // still returns the selection.
        if (titleBar.getVisibility() == View.VISIBLE) {
            StatusBarUtil.setTranslucentStatus(this, 0, titleBar);
            titleBar.setAnimation(AnimationUtils.loadAnimation(this, R.anim.imgpr_top_out));
            titleBar.setVisibility(View.INVISIBLE);
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
            // The bottom bar is toggled only in select mode, because outside it the base class
            // keeps the bar hidden.
            if (selectMode) {
                bottomBar.setAnimation(AnimationUtils.loadAnimation(this, R.anim.imgpr_fade_out));
                bottomBar.setVisibility(View.INVISIBLE);
            }
        } else {
            StatusBarUtil.setTranslucentStatus(this, 68, titleBar);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            titleBar.setAnimation(AnimationUtils.loadAnimation(this, R.anim.imgpr_top_in));
            titleBar.setVisibility(View.VISIBLE);
            if (selectMode) {
                bottomBar.setAnimation(AnimationUtils.loadAnimation(this, R.anim.impgr_fade_in));
                bottomBar.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This overrides the Intent's load-mode value read by super.onCreate; the pager never
        // loads folders itself.
        this.loadMode = false;
        int color = getResources().getColor(R.color.imgpr_pager_toolbar_bg);
        // titleBar and bottomBar are already bound here because super.onCreate inflated the layout
        // through the overridden setContentView.
        bottomBar.setBackgroundColor(color);
        titleBar.setBackgroundColor(color);
        StatusBarUtil.setStatusBarAlpha(this, color);
        ((TextView) findViewById(R.id.label_preview_left)).setTextColor(Color.WHITE);
        ((TextView) findViewById(R.id.label_preview_right)).setTextColor(Color.WHITE);
        StatusBarUtil.setTranslucentStatus(this, 68, titleBar);
        images = getIntent().getParcelableArrayListExtra("extra_image_item");
        if (images == null || images.size() == 0) {
            // If the Intent carries no items, or an empty list, the pager shows everything the
            // picker holds.
            images = ImagePicker.getInstance().getAllImages();
        }
        currentPosition = getIntent().getIntExtra("extra_current_position", 0);
        // Any position outside 0 to size minus 1 falls back to 0; for example, with 5 items and a
        // requested position of 7 the pager opens on the first item.
        if (currentPosition < 0 || currentPosition > images.size() - 1) {
            currentPosition = 0;
        }
        if (selectMode) {
            pickCheckBox = findView(R.id.btn_pick);
            pickCheckBox.setVisibility(View.VISIBLE);
            pickCheckBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The CheckBox has already flipped when onClick runs, so a checked box means
                    // the user wants to add this item. If canAdd refuses, the box is unchecked
                    // again and the refusal message is shown.
                    if (pickCheckBox.isChecked()) {
                        Result result = picker.canAdd(ImagePagerActivity.this, images.get(currentPosition));
                        if (result.isSuccess()) {
                            picker.selectImage(images.get(currentPosition));
                        } else {
                            // revert check status
                            pickCheckBox.setChecked(false);
                            Toast.makeText(ImagePagerActivity.this, result.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        picker.unselectImage(images.get(currentPosition));
                    }
                }
            });
            // The box's first state comes from whether the start item is already in the shared
            // selection.
            if (picker.isSelected(images.get(currentPosition))) {
                pickCheckBox.setChecked(true);
            } else {
                pickCheckBox.setChecked(false);
            }
        }
        viewPager = (ViewPager) findViewById(R.id.image_pager);
        pagerAdapter = new PreviewPagerAdapter(this, images, ImagePicker.getInstance());
        viewPager.setAdapter(pagerAdapter);
        // Passing false jumps straight to the start page without a scroll animation; this must
        // come after setAdapter.
        viewPager.setCurrentItem(currentPosition, false);
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                currentPosition = position;
                // pickCheckBox is set only in select mode, so outside it page changes touch
                // nothing else.
                if (pickCheckBox != null) {
                    ImageItem item = images.get(currentPosition);
                    if (picker.isSelected(item)) {
                        pickCheckBox.setChecked(true);
                    } else {
                        pickCheckBox.setChecked(false);
                    }
                }
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        pagerAdapter.setListener(new PreviewPagerAdapter.OnPhotoClickListener() {
            @Override
            public void onPhotoClick(ImageItem imageItem, View view) {
                if (imageItem.isVideo()) {
                    IntentHelper.playVideo(ImagePagerActivity.this, imageItem.getPath());
                } else if (imageItem.isImage()) {
                    sendResult();
                }
            }
        });
        if (picker.isPickVideo()) {
            ((TextView) findViewById(R.id.title)).setText(R.string.imgpr_title_video_picker);
            ((TextView) findViewById(R.id.label_preview_right)).setText(R.string.imgpr_label_video_preview_right);
        }
        // This runs after the video title above, so outside select mode the preview title wins,
        // even for videos.
        if (!selectMode) {
            ((TextView) findViewById(R.id.title)).setText(R.string.imgpr_title_preview);
        }
    }

    @Override
    public void startPick(Intent intent, int requestCode) {
        startActivityForResult(intent, requestCode);
    }

}
