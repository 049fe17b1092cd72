package talvarix.internal;

import android.content.Intent;

/**
 * An activity start held back until the LCS client is ready.
 */
public class IntentHolder {
    public Intent intent;
    public boolean forResult;
    public int requestCode;
}
