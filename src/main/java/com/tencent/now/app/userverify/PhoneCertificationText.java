/*
 * Holds the localized warning texts, read once from app resources through AppRuntime's context
 * when the interface is initialized. PhoneCertificationMgr compares incoming messages against
 * these values to pick a report action.
 */
package com.tencent.now.app.userverify;

import com.tencent.afwrapper.R;
import com.tencent.now.app.AppRuntime;

public interface PhoneCertificationText
{
    static String followAlertWarning = AppRuntime.getContext().getString(R.string.follow_alert_warning);
    static String chatAlertWarning = AppRuntime.getContext().getString(R.string.chat_alert_warning);
    static String privateMsgAlertWarning = AppRuntime.getContext().getString(R.string.private_msg_alert_warning);
    static String commentsAlertWarning = AppRuntime.getContext().getString(R.string.comments_alert_warning);
    static String giftAlertWarning = AppRuntime.getContext().getString(R.string.gift_alert_warning);
}
