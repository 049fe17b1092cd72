/*
 * Pairs consecutive medals into rows: the row count rounds up, and getItem builds a Pair per row
 * whose second slot is null when no medal is left. getView renders that pair as a fans medal row
 * when the medal type is 4, otherwise as a plain medal row.
 */
package talvarix.internal;

import android.content.Context;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.tencent.now.noble.datacenter.data.MedalInfo;
import com.tencent.now.noble.medalpage.ui.item.FansMedalItem;
import com.tencent.now.noble.medalpage.ui.item.MedalItem;

import java.util.List;

/**
 * Rows of a medal page, two medals a row; the fans medal page (medal type 4) shows fans medal
 * rows. The list is kept by reference: callers notify after setMedalList.
 */
public class MedalAdapter extends BaseAdapter {

    private Context context;
    private long uin;
    private int nobleLevel;
    private int medalType;
    private List<MedalInfo> medalList;

    public MedalAdapter(Context context) {
        this.context = context;
    }

    public void setUin(long uin) {
        this.uin = uin;
    }

    public void setNobleLevel(int nobleLevel) {
        this.nobleLevel = nobleLevel;
    }

    public void setMedalType(int medalType) {
        this.medalType = medalType;
    }

    public void setMedalList(List<MedalInfo> medalList) {
        this.medalList = medalList;
    }

    @Override
    public int getCount() {
        // Example: 5 medals give (5 + 1) / 2 = 3 rows, the last holding one medal; a null list
        // gives 0 rows.
        return medalList == null ? 0 : (medalList.size() + 1) / 2;
    }

    @Override
    public Object getItem(int position) {
        MedalInfo first = medalList.get(position * 2);
        // For row 2 of 5 medals, index 5 is out of range, so the pair is (medal at index 4, null).
        MedalInfo second = position * 2 + 1 < medalList.size() ? medalList.get(position * 2 + 1) : null;
        return new Pair<>(first, second);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // convertView is not reused, so every call builds a new row view.
        MedalItem item = medalType == 4 ? new FansMedalItem(context) : new MedalItem(context);
        item.setPosition(position);
        item.setPairParams((Pair<MedalInfo, MedalInfo>) getItem(position));
        return item;
    }
}
