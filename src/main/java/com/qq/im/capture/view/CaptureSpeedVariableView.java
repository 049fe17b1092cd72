/*
 * Shows five speed choices as equal-width circle items and reports the chosen playback speed
 * through the inherited speedListener. The labels, multipliers and view ids are parallel arrays,
 * so index i of each describes the same choice. onCreate inflates the layout if needed and builds
 * one TextViewCircle per choice. It then selects the default choice. Every click on an item or on
 * the content view goes through selectById. selectById marks exactly one circle, or none when the
 * id matches no choice, and updates selectedIndex.
 */
package com.qq.im.capture.view;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.tencent.common.loggerutils.SvLogger;
import com.tencent.shortvideo.R;

public class CaptureSpeedVariableView extends ProviderView implements View.OnClickListener {
    private final String logTag = "CaptureSpeedVariableView";

    /**
     * The order here must match speedValues and speedViewIds. The default selectedIndex of 2 picks
     * the third entry, whose multiplier is 1.0f.
     */
    private final String[] speedLabels = new String[] { "极慢", "慢", "标准", "快", "极快" };
    private final float[] speedValues = new float[] { 0.35f, 0.5f, 1.0f, 2.0f, 3.0f };
    private final int[] speedViewIds = new int[] { R.id.sv_capturespeed_slowest, R.id.sv_capturespeed_normalslow,
            R.id.sv_capturespeed_normalspeed, R.id.sv_capturespeed_normalfast, R.id.sv_capturespeed_fastest };
    private int selectedIndex = 2; // 默认选中标准速度
    private LinearLayout speedContainer;

    /**
     * This runs during construction, once the superclass constructor has set the context. At a
     * density of 3.0, 60 dp gives 180.
     */
    private final int marginPx = dpToPx(getContext(), 60);

    public CaptureSpeedVariableView(Context context) {
        super(context);
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // The view is inflated with attachToRoot false so that addContentView at the end of
        // onCreate attaches it exactly once.
        if(this.contentView == null)
            this.contentView = LayoutInflater.from(getContext()).inflate(R.layout.sv_capturespeed_provide_view, this, false);
        this.speedContainer = (LinearLayout) contentView.findViewById(R.id.sv_speed_container);

        TextViewCircle item;
        LinearLayout.LayoutParams layoutParams;
        // Each item gets width 0 and weight 1, so the five items split the container width evenly.
        // Their child order matches the array index that selectById later reads back.
        for (int i = 0; i < speedLabels.length; i++) {
            item = new TextViewCircle(getContext(), speedLabels[i], speedViewIds[i]);
            layoutParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT);
            layoutParams.weight = 1;
            item.setOnClickListenerTV(this);
            speedContainer.addView(item, i, layoutParams);
            SvLogger.info(logTag, "end index:" + i);
        }
        // This has to run after the loop, because selectById calls getChildAt for every index and
        // would hit a missing child earlier.
        selectById(speedViewIds[selectedIndex]);
        contentView.setOnClickListener(this);
        this.addContentView(contentView);
    }

    @Override
    public void onClick(View v) {
        // When the id matches no choice, selectById has already cleared every circle, so the
        // previous choice is marked again and the old speed stays in effect.
        if(!selectById(v.getId())) {
            ((TextViewCircle)this.speedContainer.getChildAt(selectedIndex)).setSelectedState(true);
        }
    }

    @Override
    protected int getInflateLayout() {
        return R.layout.sv_capturespeed_provide_view;
    }

    /**
     * Walks all ids, marks the matching circle and clears the rest. It records the match in
     * selectedIndex and passes its multiplier to speedListener when one is set. It returns true on
     * a match whether or not a listener exists.
     */
    private boolean selectById(int id) {
        TextViewCircle circle = null;
        boolean result = false;
        for(int i =0;i<speedViewIds.length;i++) {
            if(speedViewIds[i] == id) {
                circle = (TextViewCircle)this.speedContainer.getChildAt(i);
                circle.setSelectedState(true);
                selectedIndex = i;
                if(speedListener != null) {
                    speedListener.onSetCaptureSpeed(speedValues[i]);
                    result = true;
                }
                result = true;
            } else {
                circle = (TextViewCircle)this.speedContainer.getChildAt(i);
                circle.setSelectedState(false);
            }
        }
        return result;
    }

    /**
     * Adding 0.5 before the cast rounds to the nearest pixel. For example, 60 dp at a density of
     * 1.5 gives 90.5, which becomes 90.
     */
    public static int dpToPx(Context context, int dp) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dp * scale + 0.5f);
    }
}
