// Stand-in for the QQ image library's URL image view (com.tencent.image.URLImageView, not served): an ImageView
// showing URLDrawables.
package com.tencent.image;

import android.content.Context;
import android.widget.ImageView;

public class URLImageView extends ImageView {
    public URLImageView(Context context) {
        super(context);
    }
}
