/*
 * Callback contract for handing an activity result's request code, result code and data to one
 * registered listener.
 */
package com.tencent.now.framework.baseactivity;

import android.content.Intent;

public interface ActivityResultListener {
	void onActivityResult(int requestCode, int resultCode, Intent data);
}
