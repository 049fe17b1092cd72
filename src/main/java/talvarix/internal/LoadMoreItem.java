/*
 * Shows a load-more row for one result category. setParams takes the label, keyword and category
 * from a FindTextInfo. A click opens the full list for that category and sends a search report.
 * Opening needs a network; "feed" opens a FlutterEnv page, and every other category starts
 * LiteFindMoreActivity.
 */
package talvarix.internal;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.tencent.now.app.common.utils.NetworkUtil;
import com.tencent.now.app.find.resultpage.BaseFindInfo;
import com.tencent.now.app.find.resultpage.BaseFindItem;
import com.tencent.now.app.find.resultpage.LiteFindMoreActivity;
import com.tencent.now.app.misc.ui.UIUtil;
import com.tencent.now.flutter.FlutterEnv;
import com.tencent.now.framework.report.ReportTask;
import com.tencent.nowod.R;

class LoadMoreItem extends BaseFindItem {
    private TextView loadMoreText;
    private String keyword;
    private String type;

    public LoadMoreItem(Context context) {
        super(context);
        initViews();
    }

    private void initViews() {
        inflate(getContext(), R.layout.layout_litefind_loadmore, this);
        this.loadMoreText = (TextView) findViewById(R.id.litefindloadmore);
    }

    @Override
    public void setParams(BaseFindInfo baseFindInfo) {
        // title becomes the label, subtitle the keyword, and url the category string, such as
        // "user", "room" or "feed".
        if (baseFindInfo != null && (baseFindInfo instanceof FindTextInfo)) {
            FindTextInfo findTextInfo = (FindTextInfo) baseFindInfo;
            this.loadMoreText.setText(findTextInfo.title);
            this.keyword = findTextInfo.subtitle;
            this.type = findTextInfo.url;
            setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // type and keyword are read when the click happens. The report is sent even
                    // when openMore returns early without a network, with obj1 set to 1 for user,
                    // 2 for room, 3 for feed and -1 otherwise.
                    LoadMoreItem.this.openMore(LoadMoreItem.this.type, LoadMoreItem.this.keyword);
                    int i = -1;
                    if ("user".equals(LoadMoreItem.this.type)) {
                        i = 1;
                    } else if ("room".equals(LoadMoreItem.this.type)) {
                        i = 2;
                    } else if ("feed".equals(LoadMoreItem.this.type)) {
                        i = 3;
                    }
                    new ReportTask().setModule("search").setAction("more").put("obj1", i).send();
                }
            });
        }
    }

    private void openMore(String type, String keyword) {
        if (!NetworkUtil.isNetworkAvailable()) {
            UIUtil.showToast("网络异常，请稍后重试", true, 0);
            return;
        }
        // Both targets get this same intent, with a Bundle under "extra" that carries the category
        // as "what" and the keyword.
        Intent intent = new Intent(getContext(), LiteFindMoreActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("what", type);
        bundle.putString("keyword", keyword);
        intent.putExtra("extra", bundle);
        // FLAG_ACTIVITY_NEW_TASK lets startActivity work even when getContext() is not an
        // Activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if ("feed".equals(type)) {
            FlutterEnv.openPage("flutter/search_feed", intent);
        } else {
            getContext().startActivity(intent);
        }
    }
}
