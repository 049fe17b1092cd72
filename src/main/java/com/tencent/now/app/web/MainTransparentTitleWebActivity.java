/*
 * Adds nothing to TransparentTitleWebActivity; all behaviour is inherited.
 */
package com.tencent.now.app.web;

public class MainTransparentTitleWebActivity
extends TransparentTitleWebActivity
{}
