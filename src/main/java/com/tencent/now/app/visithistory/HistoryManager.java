/*
 * Keeps a most-recent-first list of visited users in memory and mirrors each change into a
 * per-account database through HistoryDbHelper. Every public method first calls ensureLoaded,
 * which fills the list from the database on first use. Each change updates the list at once, posts
 * the matching database write as a task named HistoryDbThread, and then posts HistoryUpdateEvent
 * so listeners can re-read getHistory.
 */
package com.tencent.now.app.visithistory;

import android.content.Context;

import com.tencent.component.core.thread.ThreadCenter;
import com.tencent.component.utils.notification.NotificationCenter;
import com.tencent.hy.kernel.account.User;
import com.tencent.hy.kernel.account.UserManager;

import java.util.ArrayList;
import java.util.List;

public class HistoryManager {
    ArrayList<HistoryEntity> history;
    int maxSize;
    Context context = null;
    HistoryDbHelper dbHelper;
    /**
     * Checked outside the lock and again inside it, so only the first caller reads the database.
     */
    boolean loaded = false;

    /**
     * Prefixes the file name with the current uin, e.g. 12345_RecentVisitList.db, or
     * 0_RecentVisitList.db when no user is logged in; it is called only from the constructor, so a
     * later account change does not switch the file.
     */
    protected String getDbName() {
        User user = UserManager.getInstance().getCurrentUser();
        long uin = user == null ? 0:user.getUin();
        return uin+"_RecentVisitList.db";
    }

    public HistoryManager(int historyMaxSize, Context context) {
        this.context = context.getApplicationContext();
        this.maxSize = historyMaxSize;
        if (this.maxSize <= 0) {
            this.maxSize = 100;
        }
        history = new ArrayList<HistoryEntity>(this.maxSize);
        dbHelper = new HistoryDbHelper(this.context, getDbName());

    }

    public void ensureLoaded() {
        if (!loaded) {
            synchronized (this) {
                if (!loaded) {
                    history.clear();
                    // 从db读取数据
                    history.addAll(dbHelper.queryEntities(maxSize));
                    loaded = true;
                }
            }
        }
    }

    public HistoryEntity addVisit(long uin, String avatar, String nick, String signature, int gender) {
        ensureLoaded();
        // 从列表中删除一个可能已经存在的相同数据
        HistoryEntity entity = new HistoryEntity();
        entity.uin = uin;
        // The probe carries only the uin, so whether an earlier entry is found depends on how
        // HistoryEntity defines equality.
        int index = history.indexOf(entity);
        if (index != -1) {
            history.remove(index);
        }
        entity.visitTime = System.currentTimeMillis();
        entity.avatar = avatar;
        entity.nick = nick;
        entity.signature = signature;
        entity.gender = gender;
        history.add(0, entity); // 放在最前面
        // 发到数据库中
        ThreadCenter.postTask(new Runnable() {
            @Override
            public void run() {
                dbHelper.saveEntity(entity);
            }
        }, "HistoryDbThread");
        // With maxSize 3 and the list [A,B,C], visiting D gives [D,A,B,C]; C is then removed from
        // the tail here and its row deleted.
        while (history.size() > maxSize) {
            final HistoryEntity oldest = history.remove(history.size() - 1);
            ThreadCenter.postTask(new Runnable() {
                @Override
                public void run() {
                    dbHelper.deleteEntity(oldest.uin);
                }
            }, "HistoryDbThread");
        }
        // 发刷新通知
        NotificationCenter.getInstance().post(HistoryUpdateEvent.getInstance());
        return entity;
    }

    public void removeVisit(long uin) {
        ensureLoaded();
        HistoryEntity entity = new HistoryEntity();
        entity.uin = uin;
        history.remove(entity);
        ThreadCenter.postTask(new Runnable() {
            @Override
            public void run() {
                dbHelper.deleteEntity(uin);
            }
        }, "HistoryDbThread");
        // 发刷新通知
        NotificationCenter.getInstance().post(HistoryUpdateEvent.getInstance());
    }

    public List<HistoryEntity> getHistory() {
        ensureLoaded();
        // Shallow copy: callers can change the returned list without touching the internal one,
        // but the entity objects are shared.
        return (ArrayList<HistoryEntity>) history.clone();
    }

    public void clearHistory() {
        ensureLoaded();
        history.clear();
        ThreadCenter.postTask(new Runnable() {
            @Override
            public void run() {
                dbHelper.resetTable();
            }
        }, "HistoryDbThread");
        NotificationCenter.getInstance().post(HistoryUpdateEvent.getInstance());
    }

}
