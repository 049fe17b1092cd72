/*
 * Adds an empty 36 dp square with no background to the container on every call, whatever the cmd,
 * and marks view_added.
 */
package talvarix.internal;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.tencent.component.core.extension.ExtensionData;
import com.tencent.misc.utils.DeviceManager;
import com.tencent.now.app.AppRuntime;

public class PlaceholderViewExt implements View.OnClickListener {
    View placeholderView;

    public void handleCommand(Context context, ExtensionData data) {
        FrameLayout container = (FrameLayout) data.get("container");
        int size = DeviceManager.dip2px(AppRuntime.getContext(), 36);
        placeholderView = new View(context);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(size, size);
        lp.gravity = Gravity.CENTER;
        placeholderView.setLayoutParams(lp);
        // Setting a listener makes the view clickable, so even with the empty onClick it takes
        // taps that would otherwise reach views behind it.
        placeholderView.setOnClickListener(this);
        container.addView(placeholderView);
        data.putBoolean("view_added", true);
    }

    @Override
    public void onClick(View v) {
    }
}
