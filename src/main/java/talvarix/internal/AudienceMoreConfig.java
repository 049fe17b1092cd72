/*
 * Supplies the audience "more" menu with two entries, record and share, as three parallel arrays:
 * entry i uses keys[i], icons[i] and labels[i], so the three arrays must keep the same length and
 * order.
 */
package talvarix.internal;

import com.tencent.now.app.room.bizplugin.moreoperatorplugin.IAudienceConfigImpl.BaseNormalAudienceMoreConfig;
import com.tencent.nowod.R;

public class AudienceMoreConfig extends BaseNormalAudienceMoreConfig {

    private boolean showActIcon;

    private final String[] keys = new String[] {
            "show_record", "show_share"};

    private final int[] icons = new int[] {
            R.drawable.more_record,
            R.drawable.more_share};

    private final String[] labels = new String[] {
            "录屏", "分享"};

    private final String[] bizKeys = new String[] {"biz_baoxiang"};

    private final int[] bizIcons = new int[] {R.drawable.icon_baoxiang};

    private final String[] bizLabels = new String[] {"每日宝盒"};

    public void setShowActIcon(boolean showActIcon) {
        this.showActIcon = showActIcon;
    }

    /**
     * Each getter hands back the same array instance on every call, not a copy.
     */
    @Override
    public String[] getActions() {
        return keys;
    }

    @Override
    public int[] getIconResIds() {
        return icons;
    }

    @Override
    public String[] getLabels() {
        return labels;
    }
}
