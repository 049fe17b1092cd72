/*
 * Initialisation entry point whose body is empty, so calling it has no effect.
 */
package talvarix.internal;

import android.content.Context;

public class SdkInitializer {

	public static void init(Context context) {
	}
}
