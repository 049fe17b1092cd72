/*
 * Keeps one process-wide SQLite helper for short_video.db and builds a greenDAO session on its
 * writable database, registering only the upload-info DAO.
 */
package com.tencent.now.app.shortvideo.data;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.tencent.now.app.AppRuntime;
import com.tencent.now.app.shortvideo.DaoSession;
import com.tencent.now.app.shortvideo.UploadInfoEntryDao;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.StandardDatabase;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

import java.util.HashMap;
import java.util.Map;

/**
 * Opens the short video database (the upload records kept for retries) and hands out its greenDAO DAOs.
 */
public class ShortVideoDBHelper extends SQLiteOpenHelper {

    private static final String DB_NAME = "short_video.db";
    private static final int DB_VERSION = 1;

    private static ShortVideoDBHelper instance;

    private final DaoSession daoSession;

    /**
     * getWritableDatabase opens the file here and runs onCreate on the first open, so the table
     * exists before the session is built on it.
     */
    private ShortVideoDBHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
        Database db = new StandardDatabase(getWritableDatabase());
        Map<Class<? extends AbstractDao<?, ?>>, DaoConfig> configs = new HashMap<>();
        configs.put(UploadInfoEntryDao.class, new DaoConfig(db, UploadInfoEntryDao.class));
        // With the Session identity scope, the DAO returns the same cached entity object for a row
        // already loaded through this session.
        daoSession = new DaoSession(db, IdentityScopeType.Session, configs);
    }

    /**
     * Synchronized so that concurrent first callers share one helper, which is bound to the
     * application context for the life of the process.
     */
    public static synchronized ShortVideoDBHelper getInstance() {
        if (instance == null) {
            instance = new ShortVideoDBHelper(AppRuntime.getContext());
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // The true flag adds IF NOT EXISTS, so running this over an existing table does not fail.
        UploadInfoEntryDao.createTable(new StandardDatabase(db), true);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public UploadInfoEntryDao getUploadInfoEntryDao() {
        return daoSession.getUploadInfoEntryDao();
    }
}
