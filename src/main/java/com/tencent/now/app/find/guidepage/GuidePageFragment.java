/*
 * Shows the guide page that appears before a search: a history list, a popular-rank view and a
 * recommended-anchor view. The last two are filled from a GuideDataModel whose listener fills in
 * whichever views exist. The model is created in onCreateView before inflation. onResume requests
 * type 1 data until a successful reply has been recorded, clearing stale view content first, and
 * the anchor view's refresh asks for type 3. Pause and resume are forwarded to the popular view,
 * and onDestroy releases the popular and history views.
 */
package com.tencent.now.app.find.guidepage;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.tencent.component.core.log.LogUtil;
import com.tencent.now.app.find.guidepage.datamodel.GuideDataModel;
import com.tencent.now.app.find.guidepage.datamodel.PopularRankData;
import com.tencent.now.app.find.guidepage.datamodel.RecommendAnchorData;
import com.tencent.now.app.find.guidepage.widget.HistoryView;
import com.tencent.now.app.find.guidepage.widget.PopularRankView;
import com.tencent.now.app.find.guidepage.widget.RecommendAnchorView;
import com.tencent.nowod.R;

public class GuidePageFragment extends Fragment {

    public PopularRankView popularView;
    public RecommendAnchorView recommendAnchorView;
    public HistoryView historyView;
    public GuideDataModel dataModel;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView = null;
        // A failure anywhere here returns a null root view, so the fragment shows no content and
        // the view fields may stay null.
        try {
            initDataModel();
            rootView = inflater.inflate(R.layout.fragment_search_guide_page, null);
            historyView = (HistoryView) rootView.findViewById(R.id.history_view);
            popularView = (PopularRankView) rootView.findViewById(R.id.popular_view);
            recommendAnchorView = (RecommendAnchorView) rootView.findViewById(R.id.recommend_anchor_view);
            recommendAnchorView.setStatusListener(new RecommendAnchorView.OnStatusListener() {
                @Override
                public void onRefresh() {

                    if (dataModel != null) {
                        // In GuideDataModel, type 3 asks for data type 1 with the new-batch flag
                        // set.
                        dataModel.requestRecommend(3);
                    }
                }
            });
        } catch (Exception e) {
            rootView = null;
            LogUtil.logException(e);
        }

        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onPause() {
        super.onPause();
        if (popularView != null) {
            popularView.pause();
        }
    }

    @Override
    public void onResume() {

        super.onResume();

        if (popularView != null) {
            popularView.resume();
        }

        // The request is repeated only while no successful reply has arrived, such as on first
        // display or after an error or timeout. Once a reply with error code 0 has been handled,
        // resuming does not fetch again.
        if (dataModel != null && !dataModel.isDataReceived()) {
            if (popularView != null) {
                popularView.reset();
            }
            if (recommendAnchorView != null) {
                recommendAnchorView.clearData();
            }
            // Type 1 falls to requestRecommend's default branch, which sends data type 17.
            dataModel.requestRecommend(1);
        }
    }

    @Override
    public void onDestroy() {

        if (popularView != null) {
            popularView.release();
        }

        if (historyView != null) {
            historyView.release();
            historyView.releaseGapWorker();
        }

        super.onDestroy();
    }

    private void initDataModel() {

        dataModel = new GuideDataModel();
        // Replies arrive through network callbacks, and each view is null-checked because it stays
        // null if inflation failed.
        dataModel.setOnDataReadyListener(new GuideDataModel.OnDataReadyListener() {
            @Override
            public void onPopularRankReady(PopularRankData rankData) {

                if (popularView != null) {
                    popularView.setData(rankData);
                    // A section becomes visible only once its data has arrived.
                    popularView.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onRecommendAnchorReady(RecommendAnchorData anchorData) {

                if (recommendAnchorView != null) {
                    recommendAnchorView.setData(anchorData);
                    recommendAnchorView.setVisibility(View.VISIBLE);
                }
            }
        });
    }
}
