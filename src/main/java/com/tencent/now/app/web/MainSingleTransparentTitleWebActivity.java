/*
 * Adds nothing to SingleTransparentTitleWebActivity; all behaviour is inherited.
 */
package com.tencent.now.app.web;

public class MainSingleTransparentTitleWebActivity
  extends SingleTransparentTitleWebActivity
{}
