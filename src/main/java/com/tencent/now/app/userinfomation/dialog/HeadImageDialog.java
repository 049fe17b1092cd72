/*
 * Full-screen dialog that shows one user's avatar image. newInstance stores the uin and the image
 * URL as fragment arguments. onCreate reads them back together with the signed-in user's uin, and
 * onCreateView shows a placeholder before asking the image loader to load the URL. onResume sizes
 * the window to the display's full width and height on a transparent background. Tapping the image
 * dismisses the dialog, and onDismiss then calls a registered OnDismissListener once and drops it.
 */
package com.tencent.now.app.userinfomation.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.tencent.component.core.log.LogUtil;
import com.tencent.now.app.AppRuntime;
import com.tencent.nowod.R;

/**
 * 用户头像查看Dialog
 * 点击头像Dismiss
 *
 */

public class HeadImageDialog extends DialogFragment implements DialogInterface.OnShowListener, View.OnClickListener {
    public static interface OnDismissListener {
        public void onDismissed();
    }

    /**
     * Shared by every instance: memory and disk caching, the placeholder drawable while loading
     * and on failure, RGB_565 bitmaps and a 200 ms fade-in.
     */
    public static final DisplayImageOptions displayOptions = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true)
            .showImageOnLoading(R.drawable.live_room_home_def).showImageOnFail(R.drawable.live_room_home_def)
            .bitmapConfig(Bitmap.Config.RGB_565).displayer(new FadeInBitmapDisplayer(200)).build();

    private Dialog dialog;
    private ImageView headImage;
    private OnDismissListener dismissListener;

    protected long uin;
    protected long selfUin;
    protected String imageUrl;
    private Bundle arguments;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needs the arguments set by newInstance, because the reads below dereference this bundle
        // directly.
        arguments = getArguments();
        // A missing uin reads as 0 and a missing url as null.
        uin = arguments.getLong("uin", 0);
        selfUin = AppRuntime.getAccountInfo().getUin();
        imageUrl = arguments.getString("url");

        LogUtil.i("HeadImageDialog", "onCreate, mImageUrl = " + imageUrl);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.layout_live_user_head_image_dialog, container, false);
        headImage = (ImageView) contentView.findViewById(R.id.head_image);
        headImage.setOnClickListener(this);

        // 头像
        headImage.setImageResource(R.drawable.live_room_home_def);
        ImageLoader.getInstance().displayImage(imageUrl, headImage, HeadImageDialog.displayOptions, null);

        // getDialog is used without a null check, so this fragment has to be shown as a dialog.
        dialog = getDialog();
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setOnShowListener(this);
        return contentView;
    }

    @Override
    public void onResume() {
        super.onResume();

        Window window = dialog.getWindow();
        window.setBackgroundDrawable(new ColorDrawable(0));
        DisplayMetrics outMetrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(outMetrics);
        // Both dimensions come from the activity's display metrics, so the avatar view covers the
        // whole screen.
        window.setLayout(outMetrics.widthPixels, outMetrics.heightPixels);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Exceptions from the base dismissal are logged and swallowed, so the listener callback
        // below still runs.
        try {
            super.onDismiss(dialog);
        } catch (Exception e) {
            LogUtil.logException(e);
        }
        if (dismissListener != null) {
            dismissListener.onDismissed();
            // Clearing the listener makes the callback fire at most once for each registration.
            dismissListener = null;
        }
    }

    @Override
    public void onShow(DialogInterface dialog) {
    }

    public static HeadImageDialog newInstance(long uin, String url) {
        HeadImageDialog headImageDialog = new HeadImageDialog();
        Bundle args = new Bundle();
        args.putLong("uin", uin);
        args.putString("url", url);
        headImageDialog.setArguments(args);
        return headImageDialog;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            default:
                break;
            case R.id.head_image:
                // Allowing state loss lets the tap dismiss the dialog even after the host's state
                // has been saved.
                dismissAllowingStateLoss();
                break;
        }
    }
}
