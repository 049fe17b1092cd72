/*
 * Dialog fragment base that holds a title part and a content part, each set on its own through
 * final setters, plus a cancelable flag for subclasses to apply.
 */
package com.tencent.now.share.ui;

import android.os.Bundle;

import com.tencent.now.framework.basefragment.BaseDialogFragment;

/**
 *
 * 标题部分和内容部分是没有联动
 */
public class BaseShareFragment extends BaseDialogFragment {
    protected boolean cancelable = false;
    protected ShareTitle shareTitle;
    protected ShareContent shareContent;

    public BaseShareFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Requires an arguments Bundle; the flag defaults to false when the key is absent.
        cancelable = getArguments().getBoolean("dialog_canelable", false);
    }

    public final void setShareTitle(ShareTitle shareTitle) {
        this.shareTitle = shareTitle;
    }

    public final void setShareContent(ShareContent shareContent) {
        this.shareContent = shareContent;
    }
}
