/*
 * Renders a search-result section header, choosing the title, icon and divider visibility from a
 * FindKeywordInfo keyword. Each of the four branches sets all three views, so a refilled header
 * fully takes on the new state.
 */
package talvarix.internal;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.now.app.find.resultpage.BaseFindInfo;
import com.tencent.now.app.find.resultpage.BaseFindItem;
import com.tencent.nowod.R;

class TitleFindItem extends BaseFindItem {
    private View divider;
    private ImageView icon;
    private TextView title;

    public TitleFindItem(Context context) {
        super(context);
        initViews();
    }

    private void initViews() {
        inflate(getContext(), R.layout.layout_litefind_title, this);
        // The title and divider ids come from R classes in other packages. findViewById still
        // searches only this item's inflated children.
        this.title = (TextView) findViewById(com.qq.tencent.R.id.title);
        this.divider = findViewById(com.tencent.av.R.id.space_gray);
        this.icon = (ImageView) findViewById(R.id.imageview);
    }

    @Override
    public void setParams(BaseFindInfo baseFindInfo) {
        // Other info types and null leave the header unchanged.
        if (baseFindInfo != null && (baseFindInfo instanceof FindKeywordInfo)) {
            // The keyword is matched against the search_user and search_live resource strings,
            // then the literal "交友". Anything else, null included, falls through to the "动态"
            // header with the feed icon.
            String string = getResources().getString(R.string.search_user);
            String liveString = getResources().getString(R.string.search_live);
            FindKeywordInfo findKeywordInfo = (FindKeywordInfo) baseFindInfo;
            if (string.equals(findKeywordInfo.keyword)) {
                this.title.setText(string);
                this.icon.setImageDrawable(this.icon.getContext().getResources().getDrawable(R.drawable.litefind_type_user));
                // Only the user header hides the divider; every other branch shows it.
                this.divider.setVisibility(View.GONE);
            } else if (liveString.equals(findKeywordInfo.keyword)) {
                this.title.setText(liveString);
                this.icon.setImageDrawable(this.icon.getContext().getResources().getDrawable(R.drawable.litefind_type_live));
                this.divider.setVisibility(View.VISIBLE);
            } else if ("交友".equals(findKeywordInfo.keyword)) {
                this.title.setText("交友");
                this.icon.setImageDrawable(this.icon.getContext().getResources().getDrawable(R.drawable.litefind_type_dating));
                this.divider.setVisibility(View.VISIBLE);
            } else {
                this.title.setText("动态");
                this.icon.setImageDrawable(this.icon.getContext().getResources().getDrawable(R.drawable.litefind_type_feed));
                this.divider.setVisibility(View.VISIBLE);
            }
        }
    }
}
