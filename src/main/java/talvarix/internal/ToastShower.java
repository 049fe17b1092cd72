package talvarix.internal;

import android.content.Context;
import android.widget.Toast;

import com.tencent.mtt.log.access.LogInterfaces;

/**
 * Shows a toast, mapping any duration other than Toast.LENGTH_LONG, such as 0 or 5, to
 * LENGTH_SHORT so that makeText only receives one of its two lengths.
 */
public class ToastShower implements LogInterfaces.IToaster {
    public ToastShower() {
    }

    @Override
    public void showToast(Context context, String msg, int duration) {
        int t = Toast.LENGTH_SHORT;
        switch (duration) {
            case Toast.LENGTH_LONG:
                t = Toast.LENGTH_LONG;
                break;
        }
        Toast.makeText(context, msg, t).show();
    }
}
