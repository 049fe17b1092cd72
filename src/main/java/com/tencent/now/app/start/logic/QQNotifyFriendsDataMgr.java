/*
 * Stores and reads back, per logged-in user, a comma-separated string of QQ uins through StoreMgr;
 * saveNotifyUins writes the string whole and getLastNotifyUins parses it into entries.
 */
package com.tencent.now.app.start.logic;

import android.content.Context;
import android.text.TextUtils;

import com.tencent.component.core.runtime.impl.RuntimeComponent;
import com.tencent.hy.common.store.StoreMgr;
import com.tencent.litelive.app.qqnotify.QQNotiyUinEntry;
import com.tencent.now.app.AppRuntime;

import java.util.ArrayList;
import java.util.List;

/**
 * The QQ friends the current user told about the last live ("uin,uin,..."), kept per user so the
 * next live can tell them again.
 */
public class QQNotifyFriendsDataMgr implements RuntimeComponent {

    /**
     * Prefix only; the current uid is appended to it, so each account keeps its own entry.
     */
    private static final String KEY_LAST_NOTIFY_UINS = "qqnotify.last_notify_uins_";

    @Override
    public void onCreate(Context context) {
    }

    @Override
    public void onDestroy() {
    }

    public void saveNotifyUins(String content) {
        StoreMgr.saveString(KEY_LAST_NOTIFY_UINS + AppRuntime.getAccountInfo().getUid(), content);
    }

    public List<QQNotiyUinEntry> getLastNotifyUins() {
        List<QQNotiyUinEntry> entries = new ArrayList<>();
        String content = StoreMgr.getString(KEY_LAST_NOTIFY_UINS + AppRuntime.getAccountInfo().getUid(), "");
        // An empty stored value or stray commas give blank pieces, which are skipped; e.g. "12,
        // ,34," gives two entries. A piece that is not a number makes Long.parseLong throw
        // NumberFormatException.
        for (String uin : content.split(",")) {
            if (!TextUtils.isEmpty(uin.trim())) {
                entries.add(new QQNotiyUinEntry(Long.parseLong(uin.trim())));
            }
        }
        return entries;
    }
}
