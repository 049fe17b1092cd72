/*
 * Stores UploadInfoEntry objects in the SQLite table UPLOAD_INFO_ENTRY through greenDAO's
 * AbstractDao, keyed by the string videoMd5. Properties, createTable, bindValues and readEntity
 * all share one column order: property ordinal i is table column i, cursor column offset + i when
 * reading, and bind parameter i + 1 when writing. AbstractDao calls bindValues to fill insert and
 * update statements and readEntity or readKey to turn cursor rows back into entries. getKey,
 * hasKey and updateKeyAfterInsert tell it which string identifies a row. createTable must have run
 * before the table is used, and dropTable deletes it together with its rows.
 */
package com.tencent.now.app.shortvideo;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

public class UploadInfoEntryDao extends AbstractDao<UploadInfoEntry, String> {

    /**
     * Same name as the quoted table name in createTable and dropTable; all three must change
     * together.
     */
    public static final String TABLENAME = "UPLOAD_INFO_ENTRY";

    /**
     * Each Property gives the ordinal, Java type, field name, primary-key flag and column name;
     * ordinals 0 to 23 must stay in the same order as the CREATE TABLE columns and the readEntity
     * indices.
     */
    public static class Properties {
        /**
         * This is the only property flagged as primary key, which matches the PRIMARY KEY column
         * and the String key type of this DAO.
         */
        public final static Property VideoMd5 = new Property(0, String.class, "videoMd5", true, "VIDEO_MD5");
        /**
         * Declared Integer.class to match the entity field; it is bound with bindLong and read
         * with getInt.
         */
        public final static Property UploadStep = new Property(1, Integer.class, "uploadStep", false, "UPLOAD_STEP");
        public final static Property UploadedOffset = new Property(2, Long.class, "uploadedOffset", false, "UPLOADED_OFFSET");
        public final static Property VideoPath = new Property(3, String.class, "videoPath", false, "VIDEO_PATH");
        public final static Property VideoLogoPath = new Property(4, String.class, "videoLogoPath", false, "VIDEO_LOGO_PATH");
        public final static Property VideoUrl = new Property(5, String.class, "videoUrl", false, "VIDEO_URL");
        public final static Property VideoFileId = new Property(6, String.class, "videoFileId", false, "VIDEO_FILE_ID");
        public final static Property VideoLogoUrl = new Property(7, String.class, "videoLogoUrl", false, "VIDEO_LOGO_URL");
        /**
         * MineUin and AnchorUin are Long and sit in INTEGER columns, which SQLite stores as 64-bit
         * values, so the full long range round-trips.
         */
        public final static Property MineUin = new Property(8, Long.class, "mineUin", false, "MINE_UIN");
        public final static Property AnchorUin = new Property(9, Long.class, "anchorUin", false, "ANCHOR_UIN");
        public final static Property MaskStr = new Property(10, String.class, "maskStr", false, "MASK_STR");
        public final static Property VideoCreatedSeq = new Property(11, Long.class, "videoCreatedSeq", false, "VIDEO_CREATED_SEQ");
        public final static Property VideoPlayTime = new Property(12, Long.class, "videoPlayTime", false, "VIDEO_PLAY_TIME");
        public final static Property AnchorName = new Property(13, String.class, "anchorName", false, "ANCHOR_NAME");
        public final static Property VideoWidth = new Property(14, Long.class, "videoWidth", false, "VIDEO_WIDTH");
        public final static Property VideoHeight = new Property(15, Long.class, "videoHeight", false, "VIDEO_HEIGHT");
        /**
         * The res properties follow the same pattern: ordinals 16 to 19 are Long and ordinals 20
         * to 23 are String.
         */
        public final static Property Res1 = new Property(16, Long.class, "res1", false, "RES1");
        public final static Property Res2 = new Property(17, Long.class, "res2", false, "RES2");
        public final static Property Res3 = new Property(18, Long.class, "res3", false, "RES3");
        public final static Property Res4 = new Property(19, Long.class, "res4", false, "RES4");
        public final static Property Res5 = new Property(20, String.class, "res5", false, "RES5");
        public final static Property Res6 = new Property(21, String.class, "res6", false, "RES6");
        public final static Property Res7 = new Property(22, String.class, "res7", false, "RES7");
        public final static Property Res8 = new Property(23, String.class, "res8", false, "RES8");
    }


    /**
     * Both constructors pass their arguments straight to AbstractDao; the second one also passes
     * daoSession on.
     */
    public UploadInfoEntryDao(DaoConfig config) {
        super(config);
    }
    
    public UploadInfoEntryDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // For example, with ifNotExists true the statement begins CREATE TABLE IF NOT EXISTS
        // "UPLOAD_INFO_ENTRY", so calling it when the table already exists does nothing instead of
        // raising an SQL error.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // VIDEO_MD5 is TEXT PRIMARY KEY NOT NULL, so a row with a null MD5 is rejected, and a
        // plain insert of an MD5 that is already stored breaks uniqueness unless a replacing
        // insert is used. All other columns allow NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"UPLOAD_INFO_ENTRY\" (" + //
                "\"VIDEO_MD5\" TEXT PRIMARY KEY NOT NULL ," + // 0: videoMd5
                "\"UPLOAD_STEP\" INTEGER," + // 1: uploadStep
                "\"UPLOADED_OFFSET\" INTEGER," + // 2: uploadedOffset
                "\"VIDEO_PATH\" TEXT," + // 3: videoPath
                "\"VIDEO_LOGO_PATH\" TEXT," + // 4: videoLogoPath
                "\"VIDEO_URL\" TEXT," + // 5: videoUrl
                "\"VIDEO_FILE_ID\" TEXT," + // 6: videoFileId
                "\"VIDEO_LOGO_URL\" TEXT," + // 7: videoLogoUrl
                "\"MINE_UIN\" INTEGER," + // 8: mineUin
                "\"ANCHOR_UIN\" INTEGER," + // 9: anchorUin
                "\"MASK_STR\" TEXT," + // 10: maskStr
                "\"VIDEO_CREATED_SEQ\" INTEGER," + // 11: videoCreatedSeq
                "\"VIDEO_PLAY_TIME\" INTEGER," + // 12: videoPlayTime
                "\"ANCHOR_NAME\" TEXT," + // 13: anchorName
                "\"VIDEO_WIDTH\" INTEGER," + // 14: videoWidth
                "\"VIDEO_HEIGHT\" INTEGER," + // 15: videoHeight
                "\"RES1\" INTEGER," + // 16: res1
                "\"RES2\" INTEGER," + // 17: res2
                "\"RES3\" INTEGER," + // 18: res3
                "\"RES4\" INTEGER," + // 19: res4
                "\"RES5\" TEXT," + // 20: res5
                "\"RES6\" TEXT," + // 21: res6
                "\"RES7\" TEXT," + // 22: res7
                "\"RES8\" TEXT);"); // 23: res8
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a table that does not exist raises an SQL error; with true
        // it is a no-op.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"UPLOAD_INFO_ENTRY\"";
        db.execSQL(sql);
    }

    /**
     * Fills the insert or update statement through greenDAO's Database abstraction; the
     * SQLiteStatement overload below must bind exactly the same values.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, UploadInfoEntry entity) {
        // Statements can be reused across entities, so clearing first ensures that a field skipped
        // below as null binds as NULL instead of keeping the previous entity's value.
        stmt.clearBindings();
 
        String videoMd5 = entity.getVideoMd5();
        if (videoMd5 != null) {
            // Bind indices are 1-based, so each property binds at its ordinal plus one: videoMd5
            // (ordinal 0) at 1 and res8 (ordinal 23) at 24.
            stmt.bindString(1, videoMd5);
        }
 
        Integer uploadStep = entity.getUploadStep();
        if (uploadStep != null) {
            // The Integer is unboxed and widened to long, so an uploadStep of 3 binds as 3L.
            stmt.bindLong(2, uploadStep);
        }
 
        Long uploadedOffset = entity.getUploadedOffset();
        if (uploadedOffset != null) {
            stmt.bindLong(3, uploadedOffset);
        }
 
        String videoPath = entity.getVideoPath();
        if (videoPath != null) {
            stmt.bindString(4, videoPath);
        }
 
        String videoLogoPath = entity.getVideoLogoPath();
        if (videoLogoPath != null) {
            stmt.bindString(5, videoLogoPath);
        }
 
        String videoUrl = entity.getVideoUrl();
        if (videoUrl != null) {
            stmt.bindString(6, videoUrl);
        }
 
        String videoFileId = entity.getVideoFileId();
        if (videoFileId != null) {
            stmt.bindString(7, videoFileId);
        }
 
        String videoLogoUrl = entity.getVideoLogoUrl();
        if (videoLogoUrl != null) {
            stmt.bindString(8, videoLogoUrl);
        }
 
        Long mineUin = entity.getMineUin();
        if (mineUin != null) {
            stmt.bindLong(9, mineUin);
        }
 
        Long anchorUin = entity.getAnchorUin();
        if (anchorUin != null) {
            stmt.bindLong(10, anchorUin);
        }
 
        String maskStr = entity.getMaskStr();
        if (maskStr != null) {
            stmt.bindString(11, maskStr);
        }
 
        Long videoCreatedSeq = entity.getVideoCreatedSeq();
        if (videoCreatedSeq != null) {
            stmt.bindLong(12, videoCreatedSeq);
        }
 
        Long videoPlayTime = entity.getVideoPlayTime();
        if (videoPlayTime != null) {
            stmt.bindLong(13, videoPlayTime);
        }
 
        String anchorName = entity.getAnchorName();
        if (anchorName != null) {
            stmt.bindString(14, anchorName);
        }
 
        Long videoWidth = entity.getVideoWidth();
        if (videoWidth != null) {
            stmt.bindLong(15, videoWidth);
        }
 
        Long videoHeight = entity.getVideoHeight();
        if (videoHeight != null) {
            stmt.bindLong(16, videoHeight);
        }
 
        Long res1 = entity.getRes1();
        if (res1 != null) {
            stmt.bindLong(17, res1);
        }
 
        Long res2 = entity.getRes2();
        if (res2 != null) {
            stmt.bindLong(18, res2);
        }
 
        Long res3 = entity.getRes3();
        if (res3 != null) {
            stmt.bindLong(19, res3);
        }
 
        Long res4 = entity.getRes4();
        if (res4 != null) {
            stmt.bindLong(20, res4);
        }
 
        String res5 = entity.getRes5();
        if (res5 != null) {
            stmt.bindString(21, res5);
        }
 
        String res6 = entity.getRes6();
        if (res6 != null) {
            stmt.bindString(22, res6);
        }
 
        String res7 = entity.getRes7();
        if (res7 != null) {
            stmt.bindString(23, res7);
        }
 
        String res8 = entity.getRes8();
        if (res8 != null) {
            stmt.bindString(24, res8);
        }
    }

    /**
     * Binds values through Android's SQLiteStatement. The logic and indices match the Database
     * overload above, so a column change needs editing in both places.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, UploadInfoEntry entity) {
        // This reset has the same purpose here: any field left null after it binds as NULL.
        stmt.clearBindings();
 
        String videoMd5 = entity.getVideoMd5();
        if (videoMd5 != null) {
            stmt.bindString(1, videoMd5);
        }
 
        Integer uploadStep = entity.getUploadStep();
        if (uploadStep != null) {
            stmt.bindLong(2, uploadStep);
        }
 
        Long uploadedOffset = entity.getUploadedOffset();
        if (uploadedOffset != null) {
            stmt.bindLong(3, uploadedOffset);
        }
 
        String videoPath = entity.getVideoPath();
        if (videoPath != null) {
            stmt.bindString(4, videoPath);
        }
 
        String videoLogoPath = entity.getVideoLogoPath();
        if (videoLogoPath != null) {
            stmt.bindString(5, videoLogoPath);
        }
 
        String videoUrl = entity.getVideoUrl();
        if (videoUrl != null) {
            stmt.bindString(6, videoUrl);
        }
 
        String videoFileId = entity.getVideoFileId();
        if (videoFileId != null) {
            stmt.bindString(7, videoFileId);
        }
 
        String videoLogoUrl = entity.getVideoLogoUrl();
        if (videoLogoUrl != null) {
            stmt.bindString(8, videoLogoUrl);
        }
 
        Long mineUin = entity.getMineUin();
        if (mineUin != null) {
            stmt.bindLong(9, mineUin);
        }
 
        Long anchorUin = entity.getAnchorUin();
        if (anchorUin != null) {
            stmt.bindLong(10, anchorUin);
        }
 
        String maskStr = entity.getMaskStr();
        if (maskStr != null) {
            stmt.bindString(11, maskStr);
        }
 
        Long videoCreatedSeq = entity.getVideoCreatedSeq();
        if (videoCreatedSeq != null) {
            stmt.bindLong(12, videoCreatedSeq);
        }
 
        Long videoPlayTime = entity.getVideoPlayTime();
        if (videoPlayTime != null) {
            stmt.bindLong(13, videoPlayTime);
        }
 
        String anchorName = entity.getAnchorName();
        if (anchorName != null) {
            stmt.bindString(14, anchorName);
        }
 
        Long videoWidth = entity.getVideoWidth();
        if (videoWidth != null) {
            stmt.bindLong(15, videoWidth);
        }
 
        Long videoHeight = entity.getVideoHeight();
        if (videoHeight != null) {
            stmt.bindLong(16, videoHeight);
        }
 
        Long res1 = entity.getRes1();
        if (res1 != null) {
            stmt.bindLong(17, res1);
        }
 
        Long res2 = entity.getRes2();
        if (res2 != null) {
            stmt.bindLong(18, res2);
        }
 
        Long res3 = entity.getRes3();
        if (res3 != null) {
            stmt.bindLong(19, res3);
        }
 
        Long res4 = entity.getRes4();
        if (res4 != null) {
            stmt.bindLong(20, res4);
        }
 
        String res5 = entity.getRes5();
        if (res5 != null) {
            stmt.bindString(21, res5);
        }
 
        String res6 = entity.getRes6();
        if (res6 != null) {
            stmt.bindString(22, res6);
        }
 
        String res7 = entity.getRes7();
        if (res7 != null) {
            stmt.bindString(23, res7);
        }
 
        String res8 = entity.getRes8();
        if (res8 != null) {
            stmt.bindString(24, res8);
        }
    }

    /**
     * Reads only the key column at offset + 0; a NULL column gives a null key.
     */
    @Override
    public String readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public UploadInfoEntry readEntity(Cursor cursor, int offset) {
        // Each argument is read at offset + ordinal in constructor order. The typed Cursor getters
        // cannot return null, so the isNull check is what keeps a missing value null instead of a
        // number. For example, at offset 0 a row with NULL in column 1 and 1024 in column 2 gives
        // uploadStep null and uploadedOffset 1024L.
        UploadInfoEntry entity = new UploadInfoEntry( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // videoMd5
            cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1), // uploadStep
            cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2), // uploadedOffset
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // videoPath
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // videoLogoPath
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // videoUrl
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // videoFileId
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // videoLogoUrl
            cursor.isNull(offset + 8) ? null : cursor.getLong(offset + 8), // mineUin
            cursor.isNull(offset + 9) ? null : cursor.getLong(offset + 9), // anchorUin
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // maskStr
            cursor.isNull(offset + 11) ? null : cursor.getLong(offset + 11), // videoCreatedSeq
            cursor.isNull(offset + 12) ? null : cursor.getLong(offset + 12), // videoPlayTime
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // anchorName
            cursor.isNull(offset + 14) ? null : cursor.getLong(offset + 14), // videoWidth
            cursor.isNull(offset + 15) ? null : cursor.getLong(offset + 15), // videoHeight
            cursor.isNull(offset + 16) ? null : cursor.getLong(offset + 16), // res1
            cursor.isNull(offset + 17) ? null : cursor.getLong(offset + 17), // res2
            cursor.isNull(offset + 18) ? null : cursor.getLong(offset + 18), // res3
            cursor.isNull(offset + 19) ? null : cursor.getLong(offset + 19), // res4
            cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20), // res5
            cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21), // res6
            cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22), // res7
            cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23) // res8
        );
        // A new instance is returned for each call; the overload below refills an existing one
        // instead.
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, UploadInfoEntry entity, int offset) {
        // Overwrites every field of the given instance, including the key, so an entry can be
        // refreshed in place. A NULL column resets its field to null rather than leaving the old
        // value.
        entity.setVideoMd5(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        // getInt matches the Integer field and the int value that bindValues widened on write.
        entity.setUploadStep(cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1));
        entity.setUploadedOffset(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
        entity.setVideoPath(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setVideoLogoPath(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setVideoUrl(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setVideoFileId(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setVideoLogoUrl(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setMineUin(cursor.isNull(offset + 8) ? null : cursor.getLong(offset + 8));
        entity.setAnchorUin(cursor.isNull(offset + 9) ? null : cursor.getLong(offset + 9));
        entity.setMaskStr(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setVideoCreatedSeq(cursor.isNull(offset + 11) ? null : cursor.getLong(offset + 11));
        entity.setVideoPlayTime(cursor.isNull(offset + 12) ? null : cursor.getLong(offset + 12));
        entity.setAnchorName(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        // Width and height are read as separate nullable Longs; either one can be null while the
        // other is set.
        entity.setVideoWidth(cursor.isNull(offset + 14) ? null : cursor.getLong(offset + 14));
        entity.setVideoHeight(cursor.isNull(offset + 15) ? null : cursor.getLong(offset + 15));
        entity.setRes1(cursor.isNull(offset + 16) ? null : cursor.getLong(offset + 16));
        entity.setRes2(cursor.isNull(offset + 17) ? null : cursor.getLong(offset + 17));
        entity.setRes3(cursor.isNull(offset + 18) ? null : cursor.getLong(offset + 18));
        entity.setRes4(cursor.isNull(offset + 19) ? null : cursor.getLong(offset + 19));
        entity.setRes5(cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20));
        entity.setRes6(cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21));
        entity.setRes7(cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22));
        // Column offset + 23 is the last one read, the same count as the 24 properties.
        entity.setRes8(cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23));
     }
    
    /** @inheritdoc */
    @Override
    protected final String updateKeyAfterInsert(UploadInfoEntry entity, long rowId) {
        // The key is the MD5 string, not SQLite's rowid, so rowId is ignored and the entity keeps
        // the key it already had.
        return entity.getVideoMd5();
    }
    
    @Override
    public boolean hasKey(UploadInfoEntry entity) {
        // An entry without an MD5 reports no key; the NOT NULL constraint on VIDEO_MD5 keeps such
        // an entry from being inserted.
        return entity.getVideoMd5() != null;
    }

    /** @inheritdoc */
    @Override
    public String getKey(UploadInfoEntry entity) {
        // A null entity gives a null key instead of a NullPointerException.
        if(entity != null) {
            return entity.getVideoMd5();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    public final boolean isEntityUpdateable() {
        // Returning true lets AbstractDao update stored rows from changed entries, which the
        // entity's setters make possible.
        return true;
    }
    
}
