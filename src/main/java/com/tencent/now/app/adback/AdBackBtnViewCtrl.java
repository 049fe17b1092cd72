/*
 * Shows the ad "back" button as a floating layout added over an activity's content frame, and
 * handles its clicks and its drag-to-move. showButton asks the helper whether the button is
 * needed, then inflates it once per content frame or toggles the existing container's visibility.
 * Tapping the button reports the tap and opens the back URL. Tapping the surrounding container
 * dismisses it and clears the URL. A long press starts a drag, and the drop sets the container's
 * top margin.
 */
package com.tencent.now.app.adback;

import android.app.Activity;
import android.content.ClipData;
import android.text.TextUtils;
import android.view.DragEvent;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.tencent.component.core.log.LogUtil;
import com.tencent.nowod.R;

public class AdBackBtnViewCtrl implements View.OnClickListener, View.OnDragListener, View.OnLongClickListener {

    private AdBackBtnHelper helper;

    AdBackBtnViewCtrl(AdBackBtnHelper helper) {
        this.helper = helper;
    }

    void showButton(Activity a) {
        if (a == null) return;

        if (a.toString().contains("LauncherActivity")) {
            return;
        }

        boolean showBtn = helper.isNeedShowBtn();

        // Nothing happens while no button was ever added and none is needed. Once one was added,
        // later activities still run this, so the button can be hidden when no longer needed.
        if (helper.btnAdded || showBtn) {
            LogUtil.i(AdBackBtnHelper.TAG, "handle: " + a.toString());

            try {
                // The cast assumes the content frame is a FrameLayout. A failing cast or lookup is
                // caught and logged below.
                FrameLayout parent = ((FrameLayout) a.getWindow().getDecorView().getRootView().findViewById(android.R.id.content));

                View floatContainer = parent.findViewById(R.id.ad_back_btn_float_container);
                if (showBtn) {
                    // show button response to 'back-button'
                    if (floatContainer == null) {
                        // The layout is inflated only when this activity has no container yet, so
                        // each content frame gets at most one button.
                        inflateButton(a, parent);
                        helper.btnAdded = true;
                    } else {
                        floatContainer.setVisibility(View.VISIBLE);
                    }

                } else if (floatContainer != null) {
                    floatContainer.setVisibility(View.GONE);
                }
            } catch (Exception e) {
                LogUtil.logException(e);
            }
        }
    }

    private void inflateButton(Activity a, FrameLayout parent) {

        // Inflating with a parent attaches the layout and returns that parent, so the lookups
        // below search the whole content frame.
        View root = a.getLayoutInflater().inflate(R.layout.layout_ad_back, parent);

        View floatContainer = root.findViewById(R.id.ad_back_btn_float_container);
        TextView btn = (TextView) root.findViewById(R.id.ad_back_btn);
        View space = root.findViewById(R.id.ad_back_space);
        View clip = root.findViewById(R.id.ad_back_clip);
        View close = root.findViewById(R.id.ad_back_close);

        // Closable configs show the clip and close views. Others show only the spacer.
        if (helper.canClose()) {
            clip.setVisibility(View.VISIBLE);
            close.setVisibility(View.VISIBLE);
            space.setVisibility(View.GONE);
        } else {
            clip.setVisibility(View.GONE);
            close.setVisibility(View.GONE);
            space.setVisibility(View.VISIBLE);
        }

        View btnContent = root.findViewById(R.id.btn_content);
        btn.setText(helper.getState("AD_btn_wording_key"));

        btn.setOnClickListener(this);
        btn.setOnLongClickListener(this);
        floatContainer.setOnClickListener(this);
        floatContainer.setOnLongClickListener(this);
        // The drop is handled by the listener on btn_content, not by the dragged container.
        btnContent.setOnDragListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.ad_back_btn) {
            // Hides the container, reports the tap, then opens the URL. openAdUrl also clears all
            // ad state.
            View container = findButtonContainer(v);
            if (container != null) {
                container.setVisibility(View.GONE);
            }

            helper.reportEvent("return1_click");
            helper.openAdUrl(v.getContext());
        } else if (id == R.id.ad_back_btn_float_container) {
            // A tap on the container outside the button dismisses it and clears only the back URL.
            v.setVisibility(View.GONE);
            helper.reportEvent("return1_cancel_click");
            helper.clearBackUrl();
        }
    }

    @Override
    public boolean onLongClick(View v) {
        // A long press on the inner button moves up to its container, so the whole container is
        // dragged.
        if (v.getId() != R.id.ad_back_btn_float_container) {
            v = findButtonContainer(v);

            if (v == null) return false;
        }

        View.DragShadowBuilder shadowBuilder = new View.DragShadowBuilder(v);

        // The container is passed as local state so that ACTION_DRAG_ENDED can make it visible
        // again.
        v.startDrag(
                ClipData.newPlainText("AD_drag_key", v.toString()),
                shadowBuilder, v, 0
        );

        v.setVisibility(View.INVISIBLE);

        return true;
    }

    private View findButtonContainer(View v) {
        // Walks up the parents until it reaches the container, and returns null if the top is
        // reached without finding it.
        while (v.getParent() != null && v.getParent() instanceof View) {
            View parent = (View) v.getParent();
            if (parent.getId() == R.id.ad_back_btn_float_container) {
                v = parent;
                break;
            }

            v = parent;
        }

        return v.getId() == R.id.ad_back_btn_float_container ? v : null;
    }

    @Override
    public boolean onDrag(View v, DragEvent event) {

        // DRAG_ENDED is handled before the label check, so the container is restored even when the
        // drop missed or was rejected.
        if (event.getAction() == DragEvent.ACTION_DRAG_ENDED) {
            Object state = event.getLocalState();
            if (state instanceof View && ((View) state).getId() == R.id.ad_back_btn_float_container) {
                ((View) state).setVisibility(View.VISIBLE);
            }
            return true;
        }

        try {
            // Drags without the "AD_drag_key" label are refused. If reading the label throws, the
            // drag is refused as well.
            if (!TextUtils.equals(event.getClipDescription().getLabel(), "AD_drag_key")) {
                return false;
            }
        } catch (Exception e) {
            LogUtil.logException(e);
            return false;
        }

        switch (event.getAction()) {
            case DragEvent.ACTION_DROP: {
                // findViewById searches only v and its descendants. Without the container there,
                // the drop is refused.
                View button = v.findViewById(R.id.ad_back_btn_float_container);
                if (button == null) {
                    return false;
                }

                button.setVisibility(View.VISIBLE);
                FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) button.getLayoutParams();
                // This centres the button vertically on the drop point. For example, a drop at
                // y=500 with a 120px-tall button sets topMargin to 440, measured from the top
                // because gravity is TOP|LEFT.
                params.topMargin = (int) (event.getY() - button.getHeight() * 1.0f / 2);
                params.gravity = Gravity.TOP | Gravity.LEFT;
                button.setLayoutParams(params);

                break;
            }
            default:
                break;
        }

        return true;
    }
}
