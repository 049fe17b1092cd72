/*
 * Shows the anchor's limited-time link-mic guide as a dialog fragment. onCreate picks a
 * title/content pair of string resources from guidePairs by currentIndex. onCreateView inflates
 * the layout, fills the two text views from that pair and wires the buttons, and onResume
 * stretches the dialog window over the whole display. Confirm tells the optional LinkMicInterface
 * listener that a request was already made, then closes; the close icon only dismisses.
 */
package com.tencent.now.app.room.bizplugin.linkmicplugin.biz.autolimit.widget.linkmicguide;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.now.app.room.bizplugin.linkmicplugin.LinkMicLogic;
import com.tencent.now.framework.basefragment.BaseDialogFragment;
import com.tencent.nowod.R;

/**
 * 主播限时连麦引导弹窗
 */
@Deprecated
public class AnchorLimitLinkMicGuide extends BaseDialogFragment {

    private Button confirmButton ;
    private ImageView closeButton;
    private View rootView;
    private Dialog dialog;
    private final int firstIndex = 0;
    private final int secondIndex = 1;
    private final int thirdIndex = 2;
    private Pair<Integer, Integer> currentPair;
    /**
     * Index into guidePairs, read once in onCreate; it starts at firstIndex, so the first pair is
     * the one shown.
     */
    private int currentIndex = firstIndex;
    private LinkMicLogic.LinkMicInterface listener;
    /**
     * The listener is null-checked, so the dialog still closes when no LinkMicInterface was
     * supplied.
     */
    private View.OnClickListener confirmClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (listener != null) {
                listener.onAlreadyRequested();
            }
            AnchorLimitLinkMicGuide.this.dismiss();
        }
    };

    /**
     * Each pair is (title resource, content resource); showGuideText puts first into the title
     * view and second into the content view.
     */
    private Pair<Integer, Integer>[] guidePairs = new Pair[] {
            new Pair<>(R.string.anchor_limit_link_guide_title, R.string.anchor_limit_link_guide_content),
            new Pair<>(R.string.anchor_limit_link_emotion_guide_title, R.string.anchor_limit_link_emotion_guide_content),
            new Pair<>(R.string.anchor_limit_link_horoscope_guide_title, R.string.anchor_limit_link_horoscope_guide_content)
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Has to run before onCreateView, which the fragment lifecycle guarantees, because
        // showGuideText reads currentPair and would throw on null.
        currentPair = guidePairs[currentIndex];
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.anchor_limit_link_mic_guide_layout, container, false);
        confirmButton = rootView.findViewById(R.id.anchor_limit_link_mic_guide_btn);

        confirmButton.setOnClickListener(confirmClickListener);
        // Runs only after rootView is inflated, since showGuideText looks up its text views inside
        // rootView.
        showGuideText();

        rootView.setAlpha(1.0f);
        // Kept in a field because onResume reaches the window through it.
        dialog = getDialog();
        // Window features must be requested before the dialog's content is installed, which
        // happens after onCreateView returns.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Touches outside do not close the guide; the confirm and close buttons do.
        dialog.setCanceledOnTouchOutside(false);

        closeButton = rootView.findViewById(R.id.close_guide_dialog);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();

            }
        });

        return rootView;
    }

    private void showGuideText() {
        TextView title = rootView.findViewById(R.id.anchor_limit_link_guide_title);
        TextView content = rootView.findViewById(R.id.anchor_limit_link_guide_content);
        title.setText(currentPair.first);
        content.setText(currentPair.second);
    }

    @Override
    public void onResume() {
        super.onResume();

        if (getShowsDialog()) {
            Window window = dialog.getWindow();
            // A transparent window background lets the layout's own shapes show instead of the
            // default dialog frame.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            DisplayMetrics displayMetrics = new DisplayMetrics();
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
            int width = displayMetrics.widthPixels;
            int height = displayMetrics.heightPixels;
            // Sizes the window to the full display in pixels, so a 1080 by 1920 screen gives a
            // 1080 by 1920 window.
            window.setLayout(width, height);

        }
    }
}
