// Stand-in for the QQ fps report hook (com.tencent.mobileqq.fpsreport.OnDrawCompleteListener, not served): told when
// a page has drawn its first complete frame.
package com.tencent.mobileqq.fpsreport;

public interface OnDrawCompleteListener {
    void onDrawComplete();
}
