/*
 * A dialog that shows one operation popup from a WinInfoItem. It has a background image sized to a
 * fixed card width, text in a server-given font size, a confirm button that opens the item's URL
 * in an OperationWebDialog, and a close button. setWinInfoItem must be called before the view is
 * created, because bindContent runs from onCreateView and binds nothing when the item is null.
 * Once bound, the dialog dismisses itself after two minutes through a UI task keyed to this
 * instance, and onDismiss removes that task. A failed or cancelled image load also dismisses it.
 */
package com.tencent.now.app.room.bizplugin.popwindowplugin.dialog;

import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.tencent.component.core.thread.ThreadCenter;
import com.tencent.jungle.now.web.proto.IliveStarSignUpSvr;
import com.tencent.misc.utils.DeviceManager;
import com.tencent.now.framework.popup.BaseQueueDialog;
import com.tencent.room.R;

public class OperationPopWindow extends BaseQueueDialog implements ThreadCenter.HandlerKeyable {
    private static final DisplayImageOptions displayOptions = new DisplayImageOptions.Builder().cacheInMemory
            (true).cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565).build();
    private View rootView;
    private RelativeLayout container;
    private ImageView contentImage;
    private TextView contentText;
    private Button confirmButton;
    private View closeButton;
    private IliveStarSignUpSvr.WinInfoItem winInfoItem;

    /**
     * Two minutes in milliseconds: 2 × 60 × 1000 = 120000.
     */
    private static int dismissDelay = 2 * 60 * 1000;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    public void setWinInfoItem(IliveStarSignUpSvr.WinInfoItem winInfoItem) {
        this.winInfoItem = winInfoItem;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.operation_dialog_layout,container,false);
        this.container = (RelativeLayout) rootView.findViewById(R.id.dialog_container);
        contentImage = (ImageView) rootView.findViewById(R.id.image_content);
        contentText = (TextView) rootView.findViewById(R.id.operation_content);
        confirmButton = (Button) rootView.findViewById(R.id.btn_confirm);
        closeButton = rootView.findViewById(R.id.dialog_close);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Allowing state loss lets the dismiss go through even after the activity has
                // saved its state.
                dismissAllowingStateLoss();
            }
        });

        bindContent();

        return rootView;
    }

    public void bindContent() {
        // Without an item, the text keeps its layout defaults, the confirm button gets no
        // listener, and no auto-dismiss is scheduled.
        if (winInfoItem != null) {
            // content_font is applied as a size in dp.
            contentText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, winInfoItem.content_font.get());
            contentText.setText(winInfoItem.content.get().toString());
            confirmButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The popup closes before the web dialog opens. The web dialog gets the item
                    // URL as its "url" argument and is shown on the activity's fragment manager
                    // under the tag float_dialog.
                    dismissAllowingStateLoss();

                    OperationWebDialog operationWebDialog = new OperationWebDialog();
                    Bundle arg = new Bundle();
                    arg.putString("url", winInfoItem.url.get().toString());
                    operationWebDialog.setArguments(arg);
                    operationWebDialog.show(getActivity().getFragmentManager(),"float_dialog");
                }
            });

            // PopWindowLogic already loaded this same URL with caching options before building the
            // dialog, so the image can come from cache.
            ImageLoader.getInstance().loadImage(winInfoItem.back_url.get().toString(), displayOptions,new
                    ImageLoadingListener() {
                @Override
                public void onLoadingStarted(String s, View view) {

                }

                @Override
                public void onLoadingFailed(String s, View view, FailReason failReason) {
                    dismissAllowingStateLoss();
                }

                @Override
                public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                    // A zero width would divide by zero below, so an empty or missing bitmap
                    // leaves the container height unchanged.
                    if( bitmap != null && bitmap.getWidth() != 0 && bitmap.getHeight() != 0) {

                        int width =  DeviceManager.dip2px(getContext(), 296); //card width
                        // The height keeps the image's aspect ratio at the card width. For
                        // example, a 600×400 bitmap with an 888-pixel card (296 dp at density 3)
                        // gives 400 × 888 / 600 = 592, and the integer division truncates.
                        int height = bitmap.getHeight() * width / bitmap.getWidth();

                        ViewGroup.LayoutParams layoutParams = container.getLayoutParams();
                        layoutParams.height = height;
                        container.setLayoutParams(layoutParams);

                        contentImage.setImageBitmap(bitmap);
                    }
                }

                @Override
                public void onLoadingCancelled(String s, View view) {
                    dismissAllowingStateLoss();
                }
            });

            // The task is keyed on this dialog through HandlerKeyable, so onDismiss can remove
            // exactly this task.
            ThreadCenter.postDelayedUITask(this,dismissTask,dismissDelay);
        }
    }

    Runnable dismissTask = new Runnable() {
        @Override
        public void run() {
            dismissAllowingStateLoss();
        }
    };

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);

        // Removing the pending auto-dismiss stops it from firing on a dialog that is already
        // dismissed.
        ThreadCenter.removeUITask(this,dismissTask);
    }
}
