// Stand-in for the QQ runtime's base activity (mqq.app.BaseActivity, not served): a FragmentActivity.
package mqq.app;

import android.support.v4.app.FragmentActivity;

public class BaseActivity extends FragmentActivity {
}
