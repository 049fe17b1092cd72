/*
 * greenDAO session that holds the single DAO for UploadInfoEntry. It clones that DAO's config so
 * the session gets its own identity scope of the given type, then registers the DAO under its
 * entity class.
 */
package com.tencent.now.app.shortvideo;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

public class DaoSession extends AbstractDaoSession {

    private final DaoConfig uploadInfoEntryDaoConfig;

    private final UploadInfoEntryDao uploadInfoEntryDao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>,
        DaoConfig> daoConfigMap) {
        super(db);

        // Cloning keeps this session's identity cache apart from the shared config in the map.
        uploadInfoEntryDaoConfig = daoConfigMap.get(UploadInfoEntryDao.class).clone();
        uploadInfoEntryDaoConfig.initIdentityScope(type);

        uploadInfoEntryDao = new UploadInfoEntryDao(uploadInfoEntryDaoConfig, this);

        registerDao(UploadInfoEntry.class, uploadInfoEntryDao);
    }

    /**
     * Empties only the in-memory identity cache. Rows in the database are not touched.
     */
    public void clear() {
        uploadInfoEntryDaoConfig.getIdentityScope().clear();
    }

    public UploadInfoEntryDao getUploadInfoEntryDao() {
        return uploadInfoEntryDao;
    }

}
