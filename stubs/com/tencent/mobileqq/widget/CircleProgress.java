// Stand-in for the QQ widget library's circular progress view (com.tencent.mobileqq.widget.CircleProgress, not
// served): only named as a parameter type by the capture button's progress interceptor.
package com.tencent.mobileqq.widget;

import android.content.Context;
import android.view.View;

public class CircleProgress extends View {

    public CircleProgress(Context context) {
        super(context);
    }
}
