/*
 * A view that inflates a more-anchors layout into itself. Tapping the more_anchors child sends a
 * sub_tab click report and opens the subscribe-recommend screen, passing scene 3 in the intent.
 */
package com.tencent.now.app.mainpage.widget.homepage.ViewPagerWebview;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.RelativeLayout;

import com.tencent.now.app.subscriberecommend.SubscribeRecommendActivity;
import com.tencent.now.framework.report.ReportTask;
import com.tencent.nowod.R;

public class MoreRecommendAnchorsView extends RelativeLayout {
    public MoreRecommendAnchorsView(Context context) {
        super(context);
        initView();
    }

    private void initView() {
        View root = inflate(getContext(), R.layout.layout_more_recommend_anchors, this);
        root.findViewById(R.id.more_anchors).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getContext(), SubscribeRecommendActivity.class);
                intent.putExtra("recommend_subscribe_scene", 3);
                // The report is sent before startActivity is called, so it goes out even if
                // starting the activity throws.
                new ReportTask().setModule("sub_tab").setAction("recommend_click")
                        .put("obj1", 1).send();
                getContext().startActivity(intent);
            }
        });
    }
}
