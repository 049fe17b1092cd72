// Stand-in for the maker's repackaged pull-to-refresh library (not in the first commit): the pull
// position state; only passed to PtrUIHandler callbacks here.
package com.tencent.now.app.common.widget.ultrapullrefresh;

public class PtrIndicator {
}
