package com.tencent.shortvideoplayer.utils;

import android.app.Activity;
import android.content.Context;
import android.widget.ImageView;

import com.tencent.misc.utils.DeviceManager;
import com.tencent.misc.utils.ViewUtils;
import com.tencent.shortvideoplayer.comments.PicCommentsView;
import com.tencent.shortvideoplayer.data.VideoData;
import com.tencent.shortvideoplayer.widget.OperationView;

/**
 * The size a picture page of the story player is shown at: the screen width, and the height that
 * keeps the picture's aspect ratio. When the picture leaves no room below the status bar for the
 * head block above it and the operation bar below it, the page is full screen: the picture is
 * capped at the height below the status bar and the bars lie over it.
 */
public class PictureSize {

    private final int width;
    private final int height;
    private final boolean fullScreen;

    private PictureSize(int width, int height, boolean fullScreen) {
        this.width = width;
        this.height = height;
        this.fullScreen = fullScreen;
    }

    /** The size of a page whose image view exists (its activity gives the status bar). */
    public static PictureSize calculate(PicCommentsView commentsView, ImageView imageView, OperationView operationView,
                                        int imageWidth, int imageHeight, VideoData videoData) {
        return calculate(imageView.getContext(), commentsView, operationView, imageWidth, imageHeight);
    }

    /** The size of a page measured before its image view is made. */
    public static PictureSize calculateWithoutView(PicCommentsView commentsView, OperationView operationView,
                                                   int imageWidth, int imageHeight, VideoData videoData) {
        return calculate(commentsView.getContext(), commentsView, operationView, imageWidth, imageHeight);
    }

    private static PictureSize calculate(Context context, PicCommentsView commentsView, OperationView operationView,
                                         int imageWidth, int imageHeight) {
        int screenWidth = DeviceManager.getScreenWidth(context);
        int statusBar = context instanceof Activity ? ViewUtils.getStatusBarHeight((Activity) context) : 0;
        int available = DeviceManager.getScreenHeight(context) - statusBar;
        // Bars not measured yet count as 0.
        int bars = 0;
        if (commentsView.headBlockBinding != null) {
            bars += commentsView.headBlockBinding.topBar.getMeasuredHeight();
        }
        if (operationView.getPlayOperationViewModel() != null
                && operationView.getPlayOperationViewModel().operationBinding != null) {
            bars += operationView.getPlayOperationViewModel().operationBinding.bottomMaskLayout.getMeasuredHeight();
        }
        int height = (int) ((long) screenWidth * imageHeight / imageWidth);
        if (height + bars >= available) {
            return new PictureSize(screenWidth, Math.min(height, available), true);
        }
        return new PictureSize(screenWidth, height, false);
    }

    public boolean isFullScreen() {
        return fullScreen;
    }

    public int width() {
        return width;
    }

    public int height() {
        return height;
    }
}
