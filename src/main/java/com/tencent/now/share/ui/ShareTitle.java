/*
 * Abstract IShareUI type with no members of its own, held by BaseShareFragment as shareTitle.
 */
package com.tencent.now.share.ui;

public abstract class ShareTitle implements IShareUI {

}
