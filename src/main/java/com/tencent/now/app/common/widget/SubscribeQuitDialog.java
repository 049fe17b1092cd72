/*
 * Created through newInstance, which stores the face URL as the "face_url" argument. onCreateView
 * reads that argument to load the anchor image with the shared ImageLoader. The button listener is
 * a plain field, not an argument, so a dialog recreated by the system has none until setOnClick is
 * called again. Until then its buttons only close it.
 */
package com.tencent.now.app.common.widget;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.tencent.now.framework.basefragment.BaseDialogFragment;
import com.tencent.qt.R;

/**
 * Asked when leaving the room of an anchor the user doesn't follow: the anchor's face, quit or follow.
 * Each button closes the dialog and tells the OnClick.
 */
public class SubscribeQuitDialog extends BaseDialogFragment {

    public interface OnClick {
        void onQuitClick();

        void onFollowClick();
    }

    private OnClick onClick;

    public static SubscribeQuitDialog newInstance(String faceUrl) {
        SubscribeQuitDialog dialog = new SubscribeQuitDialog();
        Bundle args = new Bundle();
        args.putString("face_url", faceUrl);
        dialog.setArguments(args);
        return dialog;
    }

    public void setOnClick(OnClick onClick) {
        this.onClick = onClick;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.layout_subscribe_quit_dialog, container, false);
        // getArguments is used without a check, so the dialog must be made through newInstance.
        ImageLoader.getInstance().displayImage(getArguments().getString("face_url"), (ImageView) root.findViewById(R.id.anchor_face));
        root.findViewById(R.id.quit_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissing with state loss allowed also works after the host's state is saved.
                // The dialog closes before the callback runs.
                dismissAllowingStateLoss();
                if (onClick != null) {
                    onClick.onQuitClick();
                }
            }
        });
        root.findViewById(R.id.follow_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissAllowingStateLoss();
                if (onClick != null) {
                    onClick.onFollowClick();
                }
            }
        });
        return root;
    }
}
