// Stand-in for the QIM capture module's advanced beauty category (com.qq.im.capture.data.AdvancedGroupItem, not
// served): a category id and name with its items.
package com.qq.im.capture.data;

import java.util.ArrayList;
import java.util.List;

public class AdvancedGroupItem {
    public int categoryId;
    public String categoryName;
    public List<AdvancedInfo> mAdvancedGroup = new ArrayList<>();
}
