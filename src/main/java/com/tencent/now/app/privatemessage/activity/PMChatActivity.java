/*
 * Hosts one private-message conversation. onCreate reads friend_id from the launch extras and
 * picks either the notice layout with a notice fragment or the ordinary chat layout with a chat
 * fragment, both through PMFragmentHelper. A relaunch with new extras goes to onNewIntent, which
 * refreshes unread messages only for a notice conversation. On Samsung devices running Android M
 * or later, onDestroy clears context fields inside the Samsung clipboard manager by reflection
 * before the base class tears down.
 */
package com.tencent.now.app.privatemessage.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.WindowManager;

import com.tencent.component.core.log.LogUtil;
import com.tencent.now.app.activity.BaseFragmentActivity;
import com.tencent.now.app.adback.AdBackBtnHelper;
import com.tencent.now.app.privatemessage.fragment.PMFragmentHelper;
import com.tencent.now.app.privatemessage.fragment.PMNoticeMessageFragment;
import com.tencent.now.app.privatemessage.logic.PMLogicDataProvider;
import com.tencent.nowod.R;

import java.lang.reflect.Field;

public class PMChatActivity extends BaseFragmentActivity {
    public final static String TAG = "PMChatActivity";
    private PMNoticeMessageFragment noticeFragment;//只在通知类会话创建时赋值
    /**
     * Set from the friend_id extra in onCreate, and again by each onNewIntent that carries extras;
     * a missing key yields 0 from Bundle.getLong.
     */
    private long friendId;

    public PMChatActivity() {
        noticeFragment = null;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the soft keyboard hidden whenever the window gains focus, so it does not open on
        // entry.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        Bundle intent = getIntent().getExtras();
        // Without extras there is no friend id to show, so the activity closes; returning here
        // skips setContentView and fragment creation.
        if (intent == null) {
            finish();
            return;
        }
        friendId = intent.getLong("friend_id");
        LogUtil.i(TAG, "onCreate");
        PMFragmentHelper helper = PMFragmentHelper.getInstance();
        // The friend id decides both layout and fragment type; only the notice branch keeps a
        // fragment reference, which onNewIntent needs later.
        if (PMLogicDataProvider.isNoticeUin(friendId)) {
            setContentView(R.layout.activity_notice_message);
            noticeFragment = helper.showNoticeFragment(false, getSupportFragmentManager(), intent);
        } else {
            setContentView(R.layout.activity_private_message_chat);
            helper.showChatFragment(false, getSupportFragmentManager(), intent);
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        AdBackBtnHelper.getInstance().show(this);
    }

    @Override
    public void onNewIntent(Intent intent) {
        if (intent != null) {
            Bundle b = intent.getExtras();
            if (b == null) {
                finish();
                return;
            }
            friendId = b.getLong("friend_id");
            LogUtil.i(TAG, "onNewIntent");
            // For non-notice ids, or when onCreate took the chat branch and noticeFragment is
            // still null, only friendId changes and the shown fragment is left as it is.
            if (PMLogicDataProvider.isNoticeUin(friendId) && noticeFragment != null) {
                noticeFragment.loadUnreadMessages();
            }
        }
        super.onNewIntent(intent);
    }

    @Override
    public void onDestroy() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // String.equals is case-sensitive, so this block runs only when the manufacturer is
            // reported exactly as lowercase "samsung".
            if (Build.MANUFACTURER.equals("samsung")) {
                /*|---------------------------------------------------------------------------------
                 * 修复 SemClipboardManager 导致的内存泄露
                 |--------------------------------------------------------------------------------
                 */
                try {
                    // The class is looked up by name because it exists only in Samsung firmware;
                    // where it is absent, Class.forName throws and the catch below logs it.
                    Class<?> SemClipboardManagerClass = Class.forName
                            ("com.samsung.android.content.clipboard.SemClipboardManager");
                    Object clipboardManager = getSystemService
                            (SemClipboardManagerClass);
                    if (clipboardManager != null) {
                        Field mContextField = clipboardManager.getClass().getDeclaredField
                                ("mContext");
                        mContextField.setAccessible(true);
                        // Nulls the manager's own mContext field so the manager no longer refers
                        // to that context.
                        mContextField.set(clipboardManager, null);
                    }
                } catch (Exception e) {
                    LogUtil.i(TAG, "onDestroy, e=" + e.toString());
                }

                // A second, independent attempt clears the mContext of the persona manager held by
                // the clipboard manager; a failure in the first block does not stop this one.
                try {
                    Class<?> SemClipboardManagerClass = Class.forName
                            ("com.samsung.android.content.clipboard.SemClipboardManager");
                    Object clipboardManager = getSystemService
                            (SemClipboardManagerClass);
                    if (null != clipboardManager) {
                        Field mPersonaManager = clipboardManager
                                .getClass().getDeclaredField("mPersonaManager");
                        mPersonaManager.setAccessible(true);
                        Object mPersonaManagerObj = mPersonaManager.get(clipboardManager);
                        if (null != mPersonaManagerObj) {
                            Field mContextField = mPersonaManagerObj
                                    .getClass().getDeclaredField("mContext");
                            mContextField.setAccessible(true);
                            mContextField.set(mPersonaManagerObj, null);
                        }
                    }
                } catch (Exception e) {
                    LogUtil.i(TAG, "onDestroy, e2=" + e.toString());
                }
                /*|---------------------------------------------------------------------------------
                 * 修复 SemClipboardManager 导致的内存泄露
                 |--------------------------------------------------------------------------------
                 */
            }
        }

        // The base teardown runs last, after both reflective clean-ups.
        super.onDestroy();
    }

}
