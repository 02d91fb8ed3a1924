/*
 * Builds and opens the pulse SQLite database and hands out its two DAOs. createOpenHelper wires a
 * RoomOpenHelper whose delegate creates or drops the four tables and stamps the schema hash.
 * createInvalidationTracker names the same tables so observers learn of writes. clearAllTables
 * empties them in one transaction. Each DAO is made once on first request and then shared.
 */
package com.valmeza.android.storepulse.data;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import com.valmeza.android.storepulse.data.dao.PulseFeedDao;
import com.valmeza.android.storepulse.data.dao.PulseFeedDaoImpl;
import com.valmeza.android.storepulse.data.dao.SearchDataDao;
import com.valmeza.android.storepulse.data.dao.SearchDataDao_Impl;

import java.util.HashMap;
import java.util.Set;

/**
 * PulseDatabase as Room's builder finds it (the class name plus "_Impl"), written by hand in the
 * form Room generates: it creates the four tables and hands out the DAO implementations kept in
 * data.dao.
 */
public final class PulseDatabase_Impl extends PulseDatabase {
    /**
     * volatile so the unlocked first read in the getters below sees a DAO that another thread has
     * fully built.
     */
    private volatile PulseFeedDao _pulseFeedDao;
    private volatile SearchDataDao _searchDataDao;

    @Override
    protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
        // Version 1 and the hash must match the row written into room_master_table; on open,
        // RoomOpenHelper compares them and throws if the stored hash differs.
        final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
            @Override
            public void createAllTables(SupportSQLiteDatabase _db) {
                // Each feed row is keyed by feedKey, feedSource and feedTabSource together, so one
                // feed can be stored once for each source and tab pair; booleans are kept as
                // INTEGER.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `pulseFeeds` (`feedKey` TEXT NOT NULL, `feedSource` INTEGER NOT NULL, `feedTabSource` INTEGER NOT NULL, `txnTime` INTEGER NOT NULL, `clusterId` TEXT, `clusterChildId` TEXT, `parentClusterId` TEXT, `feedTitle` TEXT, `txnDtm` INTEGER NOT NULL, `showHowUrl` INTEGER NOT NULL, `eventDate` TEXT, `eventEndDate` TEXT, `watchFlag` INTEGER NOT NULL, `allowFutureQuickLinks` INTEGER NOT NULL, `feedOwner` INTEGER NOT NULL, `priority` TEXT, `userId` TEXT, `futureFeed` INTEGER NOT NULL, `userName` TEXT, `enableAction` INTEGER NOT NULL, `follow` INTEGER NOT NULL, `showWhyUrl` INTEGER NOT NULL, `displayDate` TEXT, `status` TEXT, `acknowledgeFlag` INTEGER NOT NULL, `feedAttachments` TEXT, `parentUnitId` TEXT, `showClaim` INTEGER NOT NULL, `feedParams` TEXT, `lockStatus` INTEGER NOT NULL, `endDateTime` TEXT, `flag` INTEGER NOT NULL, `feedTypeId` TEXT, `deptId` TEXT, `profileName` TEXT, `unitId` TEXT, `showAcknowledge` INTEGER NOT NULL, `startDateTime` TEXT, `actionTakenFlag` INTEGER NOT NULL, `threadFlag` INTEGER NOT NULL, `enableComment` INTEGER NOT NULL, `feedDescription` TEXT, `transactionKey` TEXT, `displayStartDate` TEXT, `profileId` TEXT, `createDtm` TEXT, `timeToAct` REAL NOT NULL, `startDateUTC` TEXT, `messageType` TEXT, `departmentName` TEXT, `panelConfig` TEXT, `pin` INTEGER NOT NULL, `lastUpdatedTime` TEXT, `taskCount` INTEGER NOT NULL, `feedType` TEXT, `displayEndDate` TEXT, `promoteToNoteFlag` INTEGER NOT NULL, `imageUrl` TEXT, `assignedTo` TEXT, `attachmentCount` INTEGER NOT NULL, `hasTitleCss` INTEGER NOT NULL, `titleCss` TEXT, `titleColor` TEXT, `titleFontStyle` TEXT, `titleFontWeight` TEXT, `projectType` TEXT, `postActionData` TEXT, `pulseDisplayDate` TEXT, `panelConfigs` TEXT, `projectTypeDescription` TEXT, `projectAssignedRole` TEXT, PRIMARY KEY(`feedKey`, `feedSource`, `feedTabSource`))");
                // One count row per feed and cluster pair.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `countData` (`feedKey` TEXT NOT NULL, `clusterId` TEXT NOT NULL, `count` INTEGER NOT NULL, `unread` INTEGER NOT NULL, PRIMARY KEY(`feedKey`, `clusterId`))");
                // One index row per feed, date and tab, so a feed spanning several days appears
                // once for each date.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `calendarFeedIndices` (`feedKey` TEXT NOT NULL, `date` TEXT NOT NULL, `feedTabSource` INTEGER NOT NULL, PRIMARY KEY(`feedKey`, `date`, `feedTabSource`))");
                // childList is the only nullable column here and holds the JSON that
                // ListConverters writes; rows are keyed by feedKey and traceId.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `searchData` (`modelId` TEXT NOT NULL, `formStatus` TEXT NOT NULL, `txnCategory` TEXT NOT NULL, `modelType` TEXT NOT NULL, `frmCategory` TEXT NOT NULL, `traceId` TEXT NOT NULL, `searchParam` TEXT NOT NULL, `executionLevel` TEXT NOT NULL, `entityDescription` TEXT NOT NULL, `entityName` TEXT NOT NULL, `feedTitle` TEXT NOT NULL, `clusterChildId` TEXT NOT NULL, `feedDescription` TEXT NOT NULL, `tagList` TEXT NOT NULL, `clusterId` TEXT NOT NULL, `txnKey` TEXT NOT NULL, `feedKey` INTEGER NOT NULL, `type` INTEGER NOT NULL, `childList` TEXT, `isExpanded` INTEGER NOT NULL, `insertionTime` INTEGER NOT NULL, PRIMARY KEY(`feedKey`, `traceId`))");
                _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                // INSERT OR REPLACE on the fixed id 42 keeps exactly one hash row, however often
                // the tables are created.
                _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'f8eb3392bf462d0b9d5ac6e38c182aed')");
            }

            @Override
            public void dropAllTables(SupportSQLiteDatabase _db) {
                // Used when a destructive migration rebuilds the schema; the order of drops does
                // not matter because no table references another.
                _db.execSQL("DROP TABLE IF EXISTS `pulseFeeds`");
                _db.execSQL("DROP TABLE IF EXISTS `countData`");
                _db.execSQL("DROP TABLE IF EXISTS `calendarFeedIndices`");
                _db.execSQL("DROP TABLE IF EXISTS `searchData`");
                if (mCallbacks != null) {
                    for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
                        mCallbacks.get(_i).onDestructiveMigration(_db);
                    }
                }
            }

            @Override
            protected void onCreate(SupportSQLiteDatabase _db) {
                if (mCallbacks != null) {
                    for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
                        mCallbacks.get(_i).onCreate(_db);
                    }
                }
            }

            @Override
            public void onOpen(SupportSQLiteDatabase _db) {
                // mDatabase must be set before the tracker is initialised, since the tracker works
                // on the open database.
                mDatabase = _db;
                internalInitInvalidationTracker(_db);
                if (mCallbacks != null) {
                    for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
                        mCallbacks.get(_i).onOpen(_db);
                    }
                }
            }
        }, "f8eb3392bf462d0b9d5ac6e38c182aed", "f8eb3392bf462d0b9d5ac6e38c182aed");
        // A null configuration.name gives an in-memory database; otherwise the name is the
        // database file.
        final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
                .name(configuration.name)
                .callback(_openCallback)
                .build();
        return configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    }

    @Override
    protected InvalidationTracker createInvalidationTracker() {
        // Every table has to be listed here or writes to it never reach observers; the empty maps
        // mean there are no shadow tables and no views.
        return new InvalidationTracker(this, new HashMap<String, String>(0), new HashMap<String, Set<String>>(0),
                "pulseFeeds", "countData", "calendarFeedIndices", "searchData");
    }

    @Override
    public void clearAllTables() {
        // Throws on the main thread unless the builder allowed main-thread queries.
        super.assertNotMainThread();
        final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
        try {
            // All four deletes share one transaction, so either every table is emptied or, on
            // failure, none is.
            super.beginTransaction();
            _db.execSQL("DELETE FROM `pulseFeeds`");
            _db.execSQL("DELETE FROM `countData`");
            _db.execSQL("DELETE FROM `calendarFeedIndices`");
            _db.execSQL("DELETE FROM `searchData`");
            super.setTransactionSuccessful();
        } finally {
            super.endTransaction();
            // The checkpoint runs after the transaction ends so the emptied pages reach the main
            // file; VACUUM cannot run inside a transaction, hence the check.
            _db.query("PRAGMA wal_checkpoint(FULL)").close();
            if (!_db.inTransaction()) {
                _db.execSQL("VACUUM");
            }
        }
    }

    @Override
    public PulseFeedDao pulseFeedDao() {
        // The unlocked check serves every call after the first; the locked check stops two threads
        // from each building a DAO.
        if (_pulseFeedDao != null) {
            return _pulseFeedDao;
        }
        synchronized (this) {
            if (_pulseFeedDao == null) {
                _pulseFeedDao = new PulseFeedDaoImpl(this);
            }
            return _pulseFeedDao;
        }
    }

    @Override
    public SearchDataDao searchDataDao() {
        if (_searchDataDao != null) {
            return _searchDataDao;
        }
        synchronized (this) {
            if (_searchDataDao == null) {
                _searchDataDao = new SearchDataDao_Impl(this);
            }
            return _searchDataDao;
        }
    }
}
