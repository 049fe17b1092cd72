// Stands in for the APNG image library's listener (com.github.sahasbhop:apng-view, not served):
// a(drawable) when the image is shown, c(drawable) on failure (null when nothing could be loaded); b(drawable) is
// not called here (no animation runs). The callers override the three and call super.
package com.github.sahasbhop.apngview.assist;

import com.github.sahasbhop.apngview.ApngDrawable;

public class ApngListener {
    public void a(ApngDrawable drawable) {
    }

    public void b(ApngDrawable drawable) {
    }

    public void c(ApngDrawable drawable) {
    }
}
