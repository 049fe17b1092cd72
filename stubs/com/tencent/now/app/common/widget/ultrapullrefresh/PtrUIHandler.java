// Stand-in for the maker's repackaged pull-to-refresh library (not in the first commit): the UI
// callbacks of a refresh (obfuscated names: a reset, b prepare, c begin, d complete,
// a(layout, under touch, status, indicator) position change).
package com.tencent.now.app.common.widget.ultrapullrefresh;

public interface PtrUIHandler {
    void a(PtrFrameLayout frame);

    void b(PtrFrameLayout frame);

    void c(PtrFrameLayout frame);

    void d(PtrFrameLayout frame);

    void a(PtrFrameLayout frame, boolean isUnderTouch, byte status, PtrIndicator indicator);
}
