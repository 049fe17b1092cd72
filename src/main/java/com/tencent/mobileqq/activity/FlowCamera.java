package com.tencent.mobileqq.activity;

import com.tencent.mobileqq.app.Frame;

/**
 * The capture page among the capture screen's frames; its tab takes its natural height instead of
 * the fixed tab bar height.
 */
public class FlowCamera extends Frame {
}
