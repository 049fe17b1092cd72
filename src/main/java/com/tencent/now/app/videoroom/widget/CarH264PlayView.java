package com.tencent.now.app.videoroom.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The nobility car's entrance video: an h264 gift view that NobilityCarMgr's resources play on.
 */
public class CarH264PlayView extends H264GiftShowView {

    public CarH264PlayView(Context context) {
        super(context);
    }

    public CarH264PlayView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
