// Stand-in for the ttpic effect SDK's math helpers (com.tencent.ttpic.util.AlgoUtils, not served): substract gives
// the element-wise difference a - b over the shorter of the two lists.
package com.tencent.ttpic.util;

import java.util.ArrayList;
import java.util.List;

public class AlgoUtils {

    public static List<Float> substract(List<Float> a, List<Float> b) {
        List<Float> result = new ArrayList<>();
        if (a == null || b == null) {
            return result;
        }
        int n = Math.min(a.size(), b.size());
        for (int i = 0; i < n; i++) {
            result.add(a.get(i) - b.get(i));
        }
        return result;
    }
}
