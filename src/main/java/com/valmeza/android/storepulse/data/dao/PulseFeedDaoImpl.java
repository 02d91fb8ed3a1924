/*
 * Stores and reads feed items and per-feed count rows in a SQLite database through Room, mapping
 * each FeedDetail to a 71-column row of the pulseFeeds table and each CountData to a 4-column row
 * of countData. Writes go through insertion and update adapters or shared prepared delete
 * statements, and each runs inside a database transaction that commits only when the statement
 * returns without throwing. Reads bind their arguments to a pooled query, look up every column
 * position by name, copy each row into a new object field by field, and release both the cursor
 * and the pooled query in a finally block. Booleans are stored as 1 or 0 integers, and the panel
 * configuration list passes through PulseConverters in both directions.
 */
package com.valmeza.android.storepulse.data.dao;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.valmeza.android.storepulse.data.converter.PulseConverters;
import com.valmeza.android.storepulse.data.entity.FeedDetail;
import com.valmeza.android.storepulse.model.pulse.comment.CountData;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements PulseFeedDao over the RoomDatabase passed to the constructor. Every write statement
 * is held in a final field and reused across calls, while every read builds a pooled query per
 * call. Write methods wrap their statement in a transaction. Read methods run without opening one
 * and always close the cursor and return the pooled query in finally, even when copying a row
 * throws.
 */
public final class PulseFeedDaoImpl implements PulseFeedDao {
    /**
     * The one database handle that every method uses. It owns the transaction state, so when a
     * caller has already begun a transaction on this database, the writes here join it instead of
     * committing on their own.
     */
    private final RoomDatabase __db;
    /**
     * Insert adapter for feed rows. It keeps one compiled INSERT OR REPLACE and rebinds it for
     * each object, so a batch insert reuses a single statement instead of compiling the 71-column
     * SQL once per row.
     */
    private final EntityInsertionAdapter<FeedDetail> __insertionAdapterOfFeedDetail;
    /**
     * Insert adapter for countData rows. Like the feed adapter, it replaces a row that clashes on
     * a unique key instead of rejecting the new one.
     */
    private final EntityInsertionAdapter<CountData> __insertionAdapterOfCountData;
    /**
     * Update adapter for feed rows. It binds 74 values per object: the 71 new column values, then
     * feedKey, feedSource and feedTabSource again to pick out the row to overwrite.
     */
    private final EntityDeletionOrUpdateAdapter<FeedDetail> __updateAdapterOfFeedDetail;
    /**
     * Shared statement that deletes the pulseFeeds rows matching one feedKey. Keeping it in a
     * field lets deleteFeed reuse the compiled statement instead of preparing it again on each
     * call.
     */
    private final SharedSQLiteStatement __preparedStmtOfDeleteFeed;
    /**
     * Shared statement that deletes every pulseFeeds row. It has no placeholders, so
     * deleteAllFeeds binds nothing before running it.
     */
    private final SharedSQLiteStatement __preparedStmtOfDeleteAllFeeds;
    /**
     * Shared statement that deletes the pulseFeeds rows of one feedSource value;
     * deleteFeedsBySource binds that value at position 1 before each run.
     */
    private final SharedSQLiteStatement __preparedStmtOfDeleteFeedsBySource;
    /**
     * Shared statement that empties countData. In this class only clearCounts runs it.
     */
    private final SharedSQLiteStatement __preparedStmtOfClearCounts;

    /**
     * Builds each adapter and shared statement against the given database. Each one supplies its
     * SQL through createQuery when it is first acquired, so building this object does not yet
     * prepare any statement against the database.
     */
    public PulseFeedDaoImpl(RoomDatabase __db) {
        this.__db = __db;
        // Feed insert adapter. createQuery gives the statement text, and bind copies one
        // FeedDetail into its placeholders. The adapter runs the statement once for each object it
        // is handed.
        this.__insertionAdapterOfFeedDetail = new EntityInsertionAdapter<FeedDetail>(__db) {
            @Override
            public String createQuery() {
                // The column list fixes every bind position in bindFeed below: feedKey is 1,
                // feedSource 2, txnTime 4, timeToAct 47, panelConfigs 69 and projectAssignedRole
                // 71. A new column needs a name here, a placeholder in VALUES, a bind at the
                // matching position and the same change in the update statement. Without all four,
                // values shift into the wrong columns.
                return "INSERT OR REPLACE INTO `pulseFeeds` (`feedKey`,`feedSource`,`feedTabSource`,`txnTime`,`clusterId`,`clusterChildId`,`parentClusterId`,`feedTitle`,`txnDtm`,`showHowUrl`,`eventDate`,`eventEndDate`,`watchFlag`,`allowFutureQuickLinks`,`feedOwner`,`priority`,`userId`,`futureFeed`,`userName`,`enableAction`,`follow`,`showWhyUrl`,`displayDate`,`status`,`acknowledgeFlag`,`feedAttachments`,`parentUnitId`,`showClaim`,`feedParams`,`lockStatus`,`endDateTime`,`flag`,`feedTypeId`,`deptId`,`profileName`,`unitId`,`showAcknowledge`,`startDateTime`,`actionTakenFlag`,`threadFlag`,`enableComment`,`feedDescription`,`transactionKey`,`displayStartDate`,`profileId`,`createDtm`,`timeToAct`,`startDateUTC`,`messageType`,`departmentName`,`panelConfig`,`pin`,`lastUpdatedTime`,`taskCount`,`feedType`,`displayEndDate`,`promoteToNoteFlag`,`imageUrl`,`assignedTo`,`attachmentCount`,`hasTitleCss`,`titleCss`,`titleColor`,`titleFontStyle`,`titleFontWeight`,`projectType`,`postActionData`,`pulseDisplayDate`,`panelConfigs`,`projectTypeDescription`,`projectAssignedRole`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }

            // Called by the adapter for each object before the statement executes. It only
            // forwards to bindFeed, which holds the whole property-to-position mapping.
            @Override
            public void bind(SupportSQLiteStatement stmt, FeedDetail value) {
                bindFeed(stmt, value);
            }

            // Copies all 71 properties of one FeedDetail into the statement. Reference values are
            // null-checked because the framework's bindString refuses null, and a null value is
            // written as SQL NULL instead. Primitive values cannot be null and go straight to
            // bindLong or bindDouble. Each boolean becomes 1 or 0.
            public void bindFeed(SupportSQLiteStatement stmt, FeedDetail value) {
                // deleteFeed and getFeed match on feedKey, and it is one of the three keys the
                // update adapter uses. A feed stored with a NULL key cannot be found or removed
                // through those lookups, because NULL never compares equal to anything in SQL.
                if (value.getFeedKey() == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, value.getFeedKey());
                }
                // feedSource and feedTabSource are ints widened to long. Because they are
                // primitives, the row always holds a number in these columns, and that number is
                // what the source and tab filters in the delete and query methods compare against.
                stmt.bindLong(2, value.getFeedSource());
                stmt.bindLong(3, value.getFeedTabSource());
                // txnTime is stored as a 64-bit integer. The list queries sort on it in ascending
                // order and both earliest-feed queries take its minimum, so the numeric order of
                // this value decides both display order and paging order.
                stmt.bindLong(4, value.getTxnTime());
                // The cluster identifiers at positions 5 to 7 are nullable strings; a missing one
                // is stored as NULL and reads back as null.
                if (value.getClusterId() == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, value.getClusterId());
                }
                if (value.getClusterChildId() == null) {
                    stmt.bindNull(6);
                } else {
                    stmt.bindString(6, value.getClusterChildId());
                }
                if (value.getParentClusterId() == null) {
                    stmt.bindNull(7);
                } else {
                    stmt.bindString(7, value.getParentClusterId());
                }
                if (value.getFeedTitle() == null) {
                    stmt.bindNull(8);
                } else {
                    stmt.bindString(8, value.getFeedTitle());
                }
                // txnDtm is a separate long from txnTime. It is stored and read back, but no query
                // in this class filters or sorts on it.
                stmt.bindLong(9, value.getTxnDtm());
                // showHowUrl is an int getter, not a boolean, so its actual number is stored
                // instead of being reduced to 1 or 0.
                stmt.bindLong(10, value.getShowHowUrl());
                // eventDate and eventEndDate are stored as text, exactly as the object holds them,
                // with no parsing or reformatting.
                if (value.getEventDate() == null) {
                    stmt.bindNull(11);
                } else {
                    stmt.bindString(11, value.getEventDate());
                }
                if (value.getEventEndDate() == null) {
                    stmt.bindNull(12);
                } else {
                    stmt.bindString(12, value.getEventEndDate());
                }
                // watchFlag is also an int column. A value such as 2 is kept as 2, unlike the
                // boolean columns, which only ever receive 1 or 0.
                stmt.bindLong(13, value.getWatchFlag());
                final int _tmp;
                // SQLite has no boolean type, so true is bound as 1 and false as 0. The readers
                // convert back with != 0. For example, if isAllowFutureQuickLinks() returns true,
                // 1 is bound at position 14, and reading that 1 gives true again.
                _tmp = value.isAllowFutureQuickLinks() ? 1 : 0;
                stmt.bindLong(14, _tmp);
                final int _tmp_1;
                // feedOwner goes to position 15 under the same 1-or-0 rule.
                _tmp_1 = value.isFeedOwner() ? 1 : 0;
                stmt.bindLong(15, _tmp_1);
                // priority is held as text, not a number, so any ordering on it would be
                // alphabetical. None of the queries here sorts on it.
                if (value.getPriority() == null) {
                    stmt.bindNull(16);
                } else {
                    stmt.bindString(16, value.getPriority());
                }
                if (value.getUserId() == null) {
                    stmt.bindNull(17);
                } else {
                    stmt.bindString(17, value.getUserId());
                }
                final int _tmp_2;
                // futureFeed at position 18 is another boolean stored as 1 or 0.
                _tmp_2 = value.isFutureFeed() ? 1 : 0;
                stmt.bindLong(18, _tmp_2);
                if (value.getUserName() == null) {
                    stmt.bindNull(19);
                } else {
                    stmt.bindString(19, value.getUserName());
                }
                final int _tmp_3;
                // enableAction at position 20 is stored as 1 or 0. The int columns that follow
                // keep their raw values.
                _tmp_3 = value.isEnableAction() ? 1 : 0;
                stmt.bindLong(20, _tmp_3);
                stmt.bindLong(21, value.getFollow());
                stmt.bindLong(22, value.getShowWhyUrl());
                // displayDate and status are nullable strings at positions 23 and 24, stored
                // unchanged.
                if (value.getDisplayDate() == null) {
                    stmt.bindNull(23);
                } else {
                    stmt.bindString(23, value.getDisplayDate());
                }
                if (value.getStatus() == null) {
                    stmt.bindNull(24);
                } else {
                    stmt.bindString(24, value.getStatus());
                }
                // acknowledgeFlag is an int, not a boolean, so it keeps whatever number the object
                // holds.
                stmt.bindLong(25, value.getAcknowledgeFlag());
                // feedAttachments is stored as one text value at position 26, separate from the
                // numeric attachmentCount at position 60. This method does not check that the two
                // agree.
                if (value.getFeedAttachments() == null) {
                    stmt.bindNull(26);
                } else {
                    stmt.bindString(26, value.getFeedAttachments());
                }
                if (value.getParentUnitId() == null) {
                    stmt.bindNull(27);
                } else {
                    stmt.bindString(27, value.getParentUnitId());
                }
                // showClaim at position 28 is a raw int.
                stmt.bindLong(28, value.getShowClaim());
                // feedParams at position 29 is an opaque string; it is stored and read back
                // without being interpreted.
                if (value.getFeedParams() == null) {
                    stmt.bindNull(29);
                } else {
                    stmt.bindString(29, value.getFeedParams());
                }
                // lockStatus is an int at position 30. No query in this class filters on it.
                stmt.bindLong(30, value.getLockStatus());
                if (value.getEndDateTime() == null) {
                    stmt.bindNull(31);
                } else {
                    stmt.bindString(31, value.getEndDateTime());
                }
                // flag at position 32 also keeps its raw int value.
                stmt.bindLong(32, value.getFlag());
                // The identifier-like fields at positions 33 to 36 (feedTypeId, deptId,
                // profileName and unitId) are nullable strings, not numbers.
                if (value.getFeedTypeId() == null) {
                    stmt.bindNull(33);
                } else {
                    stmt.bindString(33, value.getFeedTypeId());
                }
                if (value.getDeptId() == null) {
                    stmt.bindNull(34);
                } else {
                    stmt.bindString(34, value.getDeptId());
                }
                if (value.getProfileName() == null) {
                    stmt.bindNull(35);
                } else {
                    stmt.bindString(35, value.getProfileName());
                }
                if (value.getUnitId() == null) {
                    stmt.bindNull(36);
                } else {
                    stmt.bindString(36, value.getUnitId());
                }
                // showAcknowledge at position 37 is a raw int.
                stmt.bindLong(37, value.getShowAcknowledge());
                if (value.getStartDateTime() == null) {
                    stmt.bindNull(38);
                } else {
                    stmt.bindString(38, value.getStartDateTime());
                }
                // actionTakenFlag and threadFlag at positions 39 and 40 keep their int values as
                // they are.
                stmt.bindLong(39, value.getActionTakenFlag());
                stmt.bindLong(40, value.getThreadFlag());
                final int _tmp_4;
                // enableComment is a boolean at position 41, bound as 1 or 0.
                _tmp_4 = value.isEnableComment() ? 1 : 0;
                stmt.bindLong(41, _tmp_4);
                // The strings at positions 42 to 46 are each null-checked on their own, so any
                // subset of them can be NULL in the same row.
                if (value.getFeedDescription() == null) {
                    stmt.bindNull(42);
                } else {
                    stmt.bindString(42, value.getFeedDescription());
                }
                if (value.getTransactionKey() == null) {
                    stmt.bindNull(43);
                } else {
                    stmt.bindString(43, value.getTransactionKey());
                }
                if (value.getDisplayStartDate() == null) {
                    stmt.bindNull(44);
                } else {
                    stmt.bindString(44, value.getDisplayStartDate());
                }
                if (value.getProfileId() == null) {
                    stmt.bindNull(45);
                } else {
                    stmt.bindString(45, value.getProfileId());
                }
                if (value.getCreateDtm() == null) {
                    stmt.bindNull(46);
                } else {
                    stmt.bindString(46, value.getCreateDtm());
                }
                // timeToAct is the only floating-point column. bindDouble keeps fractions, so 2.75
                // is stored as 2.75, and the readers fetch it with getDouble.
                stmt.bindDouble(47, value.getTimeToAct());
                // startDateUTC is stored as text alongside startDateTime at position 38. The two
                // are independent columns, and neither is derived from the other here.
                if (value.getStartDateUTC() == null) {
                    stmt.bindNull(48);
                } else {
                    stmt.bindString(48, value.getStartDateUTC());
                }
                if (value.getMessageType() == null) {
                    stmt.bindNull(49);
                } else {
                    stmt.bindString(49, value.getMessageType());
                }
                if (value.getDepartmentName() == null) {
                    stmt.bindNull(50);
                } else {
                    stmt.bindString(50, value.getDepartmentName());
                }
                // panelConfig at position 51 is a plain string. It is separate from the converted
                // panelConfigs list at position 69.
                if (value.getPanelConfig() == null) {
                    stmt.bindNull(51);
                } else {
                    stmt.bindString(51, value.getPanelConfig());
                }
                // pin at position 52 is bound as its int value.
                stmt.bindLong(52, value.getPin());
                if (value.getLastUpdatedTime() == null) {
                    stmt.bindNull(53);
                } else {
                    stmt.bindString(53, value.getLastUpdatedTime());
                }
                // taskCount at position 54 is stored as a plain count.
                stmt.bindLong(54, value.getTaskCount());
                if (value.getFeedType() == null) {
                    stmt.bindNull(55);
                } else {
                    stmt.bindString(55, value.getFeedType());
                }
                if (value.getDisplayEndDate() == null) {
                    stmt.bindNull(56);
                } else {
                    stmt.bindString(56, value.getDisplayEndDate());
                }
                // promoteToNoteFlag at position 57 keeps its int value.
                stmt.bindLong(57, value.getPromoteToNoteFlag());
                if (value.getImageUrl() == null) {
                    stmt.bindNull(58);
                } else {
                    stmt.bindString(58, value.getImageUrl());
                }
                if (value.getAssignedTo() == null) {
                    stmt.bindNull(59);
                } else {
                    stmt.bindString(59, value.getAssignedTo());
                }
                // attachmentCount at position 60 is stored as a plain integer.
                stmt.bindLong(60, value.getAttachmentCount());
                final int _tmp_5;
                // hasTitleCss at position 61 is the last boolean column and is written as 1 or 0.
                _tmp_5 = value.isHasTitleCss() ? 1 : 0;
                stmt.bindLong(61, _tmp_5);
                // The title styling strings at positions 62 to 65 are each nullable and stored
                // unchanged.
                if (value.getTitleCss() == null) {
                    stmt.bindNull(62);
                } else {
                    stmt.bindString(62, value.getTitleCss());
                }
                if (value.getTitleColor() == null) {
                    stmt.bindNull(63);
                } else {
                    stmt.bindString(63, value.getTitleColor());
                }
                if (value.getTitleFontStyle() == null) {
                    stmt.bindNull(64);
                } else {
                    stmt.bindString(64, value.getTitleFontStyle());
                }
                if (value.getTitleFontWeight() == null) {
                    stmt.bindNull(65);
                } else {
                    stmt.bindString(65, value.getTitleFontWeight());
                }
                if (value.getProjectType() == null) {
                    stmt.bindNull(66);
                } else {
                    stmt.bindString(66, value.getProjectType());
                }
                if (value.getPostActionData() == null) {
                    stmt.bindNull(67);
                } else {
                    stmt.bindString(67, value.getPostActionData());
                }
                if (value.getPulseDisplayDate() == null) {
                    stmt.bindNull(68);
                } else {
                    stmt.bindString(68, value.getPulseDisplayDate());
                }
                // A list of panel configs cannot be stored in one SQLite column directly, so
                // PulseConverters turns it into a single string first. Whatever string the
                // converter returns is what gets stored.
                final String _tmp_6 = PulseConverters.panelConfigsToString(value.getPanelConfigs());
                // The converter's result can be null, in which case NULL is stored at position 69.
                // On the read side, the stored string, or null, is passed to stringToPanelConfigs.
                if (_tmp_6 == null) {
                    stmt.bindNull(69);
                } else {
                    stmt.bindString(69, _tmp_6);
                }
                // projectTypeDescription and projectAssignedRole are read as fields, not through
                // getters. Because FeedDetail is in another package, these fields must stay
                // public, and renaming them breaks both this binding and the readers that assign
                // them directly.
                if (value.projectTypeDescription == null) {
                    stmt.bindNull(70);
                } else {
                    stmt.bindString(70, value.projectTypeDescription);
                }
                // projectAssignedRole fills position 71, the last placeholder. Binding a position
                // beyond the statement's placeholder count throws, so the number of binds must
                // match the column list.
                if (value.projectAssignedRole == null) {
                    stmt.bindNull(71);
                } else {
                    stmt.bindString(71, value.projectAssignedRole);
                }
            }
        };
        // Count insert adapter. It writes one countData row per CountData with the same
        // insert-or-replace behaviour as the feed adapter.
        this.__insertionAdapterOfCountData = new EntityInsertionAdapter<CountData>(__db) {
            @Override
            public String createQuery() {
                // The four columns fix bind positions 1 to 4 in bindCount. OR REPLACE means a row
                // that clashes on a unique key replaces the stored one, so the batch does not
                // abort.
                return "INSERT OR REPLACE INTO `countData` (`feedKey`,`clusterId`,`count`,`unread`) VALUES (?,?,?,?)";
            }

            // Forwards each object to bindCount before the adapter executes the statement.
            @Override
            public void bind(SupportSQLiteStatement stmt, CountData value) {
                bindCount(stmt, value);
            }

            // Copies one CountData into positions 1 to 4: two nullable strings, the count, and the
            // unread flag as 1 or 0.
            public void bindCount(SupportSQLiteStatement stmt, CountData value) {
                // A null feedKey is stored as NULL, because bindString does not accept null.
                if (value.getFeedKey() == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, value.getFeedKey());
                }
                // clusterId is nullable and is handled the same way as feedKey.
                if (value.getClusterId() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.getClusterId());
                }
                // count is a primitive int widened to long, so this column is never NULL in a row
                // written here.
                stmt.bindLong(3, value.getCount());
                final int _tmp;
                // unread becomes 1 for true and 0 for false. getAllCounts turns it back into a
                // boolean with != 0.
                _tmp = value.isUnread() ? 1 : 0;
                stmt.bindLong(4, _tmp);
            }
        };
        // Feed update adapter. It overwrites all 71 columns of the row found by the three key
        // values bound after them.
        this.__updateAdapterOfFeedDetail = new EntityDeletionOrUpdateAdapter<FeedDetail>(__db) {
            @Override
            public String createQuery() {
                // SET assigns all 71 columns in the same order as the insert, and the WHERE clause
                // adds positions 72 to 74. With OR REPLACE, if the new values collide with another
                // row's unique key, SQLite deletes that other row so this update can go ahead.
                return "UPDATE OR REPLACE `pulseFeeds` SET `feedKey` = ?,`feedSource` = ?,`feedTabSource` = ?,`txnTime` = ?,`clusterId` = ?,`clusterChildId` = ?,`parentClusterId` = ?,`feedTitle` = ?,`txnDtm` = ?,`showHowUrl` = ?,`eventDate` = ?,`eventEndDate` = ?,`watchFlag` = ?,`allowFutureQuickLinks` = ?,`feedOwner` = ?,`priority` = ?,`userId` = ?,`futureFeed` = ?,`userName` = ?,`enableAction` = ?,`follow` = ?,`showWhyUrl` = ?,`displayDate` = ?,`status` = ?,`acknowledgeFlag` = ?,`feedAttachments` = ?,`parentUnitId` = ?,`showClaim` = ?,`feedParams` = ?,`lockStatus` = ?,`endDateTime` = ?,`flag` = ?,`feedTypeId` = ?,`deptId` = ?,`profileName` = ?,`unitId` = ?,`showAcknowledge` = ?,`startDateTime` = ?,`actionTakenFlag` = ?,`threadFlag` = ?,`enableComment` = ?,`feedDescription` = ?,`transactionKey` = ?,`displayStartDate` = ?,`profileId` = ?,`createDtm` = ?,`timeToAct` = ?,`startDateUTC` = ?,`messageType` = ?,`departmentName` = ?,`panelConfig` = ?,`pin` = ?,`lastUpdatedTime` = ?,`taskCount` = ?,`feedType` = ?,`displayEndDate` = ?,`promoteToNoteFlag` = ?,`imageUrl` = ?,`assignedTo` = ?,`attachmentCount` = ?,`hasTitleCss` = ?,`titleCss` = ?,`titleColor` = ?,`titleFontStyle` = ?,`titleFontWeight` = ?,`projectType` = ?,`postActionData` = ?,`pulseDisplayDate` = ?,`panelConfigs` = ?,`projectTypeDescription` = ?,`projectAssignedRole` = ? WHERE `feedKey` = ? AND `feedSource` = ? AND `feedTabSource` = ?";
            }

            // Forwards each object to bindFeed, which binds both the new values and the keys to
            // match.
            @Override
            public void bind(SupportSQLiteStatement stmt, FeedDetail value) {
                bindFeed(stmt, value);
            }

            // Positions 1 to 71 repeat the insert binding exactly. Keep the two bindFeed methods
            // in step: a change to only one of them would store fields in different columns on
            // insert than on update.
            public void bindFeed(SupportSQLiteStatement stmt, FeedDetail value) {
                // Position 1 sets the new feedKey, and the same value is bound again at position
                // 72 as the key to match. As a result, this update never gives a row a feedKey
                // different from the one it was found by.
                if (value.getFeedKey() == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, value.getFeedKey());
                }
                // feedSource and feedTabSource are also set to the values they are matched on at
                // positions 73 and 74, so in effect the update never changes these two columns.
                stmt.bindLong(2, value.getFeedSource());
                stmt.bindLong(3, value.getFeedTabSource());
                stmt.bindLong(4, value.getTxnTime());
                if (value.getClusterId() == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, value.getClusterId());
                }
                if (value.getClusterChildId() == null) {
                    stmt.bindNull(6);
                } else {
                    stmt.bindString(6, value.getClusterChildId());
                }
                if (value.getParentClusterId() == null) {
                    stmt.bindNull(7);
                } else {
                    stmt.bindString(7, value.getParentClusterId());
                }
                if (value.getFeedTitle() == null) {
                    stmt.bindNull(8);
                } else {
                    stmt.bindString(8, value.getFeedTitle());
                }
                stmt.bindLong(9, value.getTxnDtm());
                stmt.bindLong(10, value.getShowHowUrl());
                if (value.getEventDate() == null) {
                    stmt.bindNull(11);
                } else {
                    stmt.bindString(11, value.getEventDate());
                }
                if (value.getEventEndDate() == null) {
                    stmt.bindNull(12);
                } else {
                    stmt.bindString(12, value.getEventEndDate());
                }
                stmt.bindLong(13, value.getWatchFlag());
                final int _tmp;
                // Booleans are written as 1 or 0 exactly as the insert writes them, so a row reads
                // back the same whichever path last wrote it.
                _tmp = value.isAllowFutureQuickLinks() ? 1 : 0;
                stmt.bindLong(14, _tmp);
                final int _tmp_1;
                _tmp_1 = value.isFeedOwner() ? 1 : 0;
                stmt.bindLong(15, _tmp_1);
                if (value.getPriority() == null) {
                    stmt.bindNull(16);
                } else {
                    stmt.bindString(16, value.getPriority());
                }
                if (value.getUserId() == null) {
                    stmt.bindNull(17);
                } else {
                    stmt.bindString(17, value.getUserId());
                }
                final int _tmp_2;
                _tmp_2 = value.isFutureFeed() ? 1 : 0;
                stmt.bindLong(18, _tmp_2);
                if (value.getUserName() == null) {
                    stmt.bindNull(19);
                } else {
                    stmt.bindString(19, value.getUserName());
                }
                final int _tmp_3;
                _tmp_3 = value.isEnableAction() ? 1 : 0;
                stmt.bindLong(20, _tmp_3);
                stmt.bindLong(21, value.getFollow());
                stmt.bindLong(22, value.getShowWhyUrl());
                if (value.getDisplayDate() == null) {
                    stmt.bindNull(23);
                } else {
                    stmt.bindString(23, value.getDisplayDate());
                }
                if (value.getStatus() == null) {
                    stmt.bindNull(24);
                } else {
                    stmt.bindString(24, value.getStatus());
                }
                stmt.bindLong(25, value.getAcknowledgeFlag());
                if (value.getFeedAttachments() == null) {
                    stmt.bindNull(26);
                } else {
                    stmt.bindString(26, value.getFeedAttachments());
                }
                if (value.getParentUnitId() == null) {
                    stmt.bindNull(27);
                } else {
                    stmt.bindString(27, value.getParentUnitId());
                }
                stmt.bindLong(28, value.getShowClaim());
                if (value.getFeedParams() == null) {
                    stmt.bindNull(29);
                } else {
                    stmt.bindString(29, value.getFeedParams());
                }
                stmt.bindLong(30, value.getLockStatus());
                if (value.getEndDateTime() == null) {
                    stmt.bindNull(31);
                } else {
                    stmt.bindString(31, value.getEndDateTime());
                }
                stmt.bindLong(32, value.getFlag());
                if (value.getFeedTypeId() == null) {
                    stmt.bindNull(33);
                } else {
                    stmt.bindString(33, value.getFeedTypeId());
                }
                if (value.getDeptId() == null) {
                    stmt.bindNull(34);
                } else {
                    stmt.bindString(34, value.getDeptId());
                }
                if (value.getProfileName() == null) {
                    stmt.bindNull(35);
                } else {
                    stmt.bindString(35, value.getProfileName());
                }
                if (value.getUnitId() == null) {
                    stmt.bindNull(36);
                } else {
                    stmt.bindString(36, value.getUnitId());
                }
                stmt.bindLong(37, value.getShowAcknowledge());
                if (value.getStartDateTime() == null) {
                    stmt.bindNull(38);
                } else {
                    stmt.bindString(38, value.getStartDateTime());
                }
                stmt.bindLong(39, value.getActionTakenFlag());
                stmt.bindLong(40, value.getThreadFlag());
                final int _tmp_4;
                _tmp_4 = value.isEnableComment() ? 1 : 0;
                stmt.bindLong(41, _tmp_4);
                if (value.getFeedDescription() == null) {
                    stmt.bindNull(42);
                } else {
                    stmt.bindString(42, value.getFeedDescription());
                }
                if (value.getTransactionKey() == null) {
                    stmt.bindNull(43);
                } else {
                    stmt.bindString(43, value.getTransactionKey());
                }
                if (value.getDisplayStartDate() == null) {
                    stmt.bindNull(44);
                } else {
                    stmt.bindString(44, value.getDisplayStartDate());
                }
                if (value.getProfileId() == null) {
                    stmt.bindNull(45);
                } else {
                    stmt.bindString(45, value.getProfileId());
                }
                if (value.getCreateDtm() == null) {
                    stmt.bindNull(46);
                } else {
                    stmt.bindString(46, value.getCreateDtm());
                }
                // timeToAct is bound with bindDouble, matching the insert, so fractional values
                // survive an update.
                stmt.bindDouble(47, value.getTimeToAct());
                if (value.getStartDateUTC() == null) {
                    stmt.bindNull(48);
                } else {
                    stmt.bindString(48, value.getStartDateUTC());
                }
                if (value.getMessageType() == null) {
                    stmt.bindNull(49);
                } else {
                    stmt.bindString(49, value.getMessageType());
                }
                if (value.getDepartmentName() == null) {
                    stmt.bindNull(50);
                } else {
                    stmt.bindString(50, value.getDepartmentName());
                }
                if (value.getPanelConfig() == null) {
                    stmt.bindNull(51);
                } else {
                    stmt.bindString(51, value.getPanelConfig());
                }
                stmt.bindLong(52, value.getPin());
                if (value.getLastUpdatedTime() == null) {
                    stmt.bindNull(53);
                } else {
                    stmt.bindString(53, value.getLastUpdatedTime());
                }
                stmt.bindLong(54, value.getTaskCount());
                if (value.getFeedType() == null) {
                    stmt.bindNull(55);
                } else {
                    stmt.bindString(55, value.getFeedType());
                }
                if (value.getDisplayEndDate() == null) {
                    stmt.bindNull(56);
                } else {
                    stmt.bindString(56, value.getDisplayEndDate());
                }
                stmt.bindLong(57, value.getPromoteToNoteFlag());
                if (value.getImageUrl() == null) {
                    stmt.bindNull(58);
                } else {
                    stmt.bindString(58, value.getImageUrl());
                }
                if (value.getAssignedTo() == null) {
                    stmt.bindNull(59);
                } else {
                    stmt.bindString(59, value.getAssignedTo());
                }
                stmt.bindLong(60, value.getAttachmentCount());
                final int _tmp_5;
                _tmp_5 = value.isHasTitleCss() ? 1 : 0;
                stmt.bindLong(61, _tmp_5);
                if (value.getTitleCss() == null) {
                    stmt.bindNull(62);
                } else {
                    stmt.bindString(62, value.getTitleCss());
                }
                if (value.getTitleColor() == null) {
                    stmt.bindNull(63);
                } else {
                    stmt.bindString(63, value.getTitleColor());
                }
                if (value.getTitleFontStyle() == null) {
                    stmt.bindNull(64);
                } else {
                    stmt.bindString(64, value.getTitleFontStyle());
                }
                if (value.getTitleFontWeight() == null) {
                    stmt.bindNull(65);
                } else {
                    stmt.bindString(65, value.getTitleFontWeight());
                }
                if (value.getProjectType() == null) {
                    stmt.bindNull(66);
                } else {
                    stmt.bindString(66, value.getProjectType());
                }
                if (value.getPostActionData() == null) {
                    stmt.bindNull(67);
                } else {
                    stmt.bindString(67, value.getPostActionData());
                }
                if (value.getPulseDisplayDate() == null) {
                    stmt.bindNull(68);
                } else {
                    stmt.bindString(68, value.getPulseDisplayDate());
                }
                // The panel config list goes through the same converter as on insert, so a row
                // written by either path holds the same string for the same list.
                final String _tmp_6 = PulseConverters.panelConfigsToString(value.getPanelConfigs());
                if (_tmp_6 == null) {
                    stmt.bindNull(69);
                } else {
                    stmt.bindString(69, _tmp_6);
                }
                // These two fields are read directly here as well, and must stay public for the
                // same reason as in the insert binding.
                if (value.projectTypeDescription == null) {
                    stmt.bindNull(70);
                } else {
                    stmt.bindString(70, value.projectTypeDescription);
                }
                if (value.projectAssignedRole == null) {
                    stmt.bindNull(71);
                } else {
                    stmt.bindString(71, value.projectAssignedRole);
                }
                // Positions 72 to 74 fill the WHERE clause from the same object. A null feedKey
                // binds NULL, and feedKey = NULL is never true, so such an object updates no row.
                if (value.getFeedKey() == null) {
                    stmt.bindNull(72);
                } else {
                    stmt.bindString(72, value.getFeedKey());
                }
                // feedSource and feedTabSource complete the match, so a row with the same feedKey
                // under a different source or tab is left unchanged.
                stmt.bindLong(73, value.getFeedSource());
                stmt.bindLong(74, value.getFeedTabSource());
            }
        };
        // Shared statement for deleteFeed. Its single placeholder is bound afresh on each call
        // before it runs.
        this.__preparedStmtOfDeleteFeed = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // SQLite compares table names without regard to case, so pulsefeeds here is the
                // same table the adapters write as pulseFeeds. Only feedKey is matched, so every
                // row with that key is removed, whatever its feedSource or feedTabSource.
                final String _query = "DELETE FROM pulsefeeds WHERE pulsefeeds.feedKey = ?";
                return _query;
            }
        };
        // Shared statement for deleteAllFeeds. It has no placeholders, so the compiled statement
        // can run as it is.
        this.__preparedStmtOfDeleteAllFeeds = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // There is no WHERE clause, so every pulseFeeds row is removed. countData is not
                // touched; clearCounts empties that table separately.
                final String _query = "DELETE FROM pulsefeeds";
                return _query;
            }
        };
        // Shared statement for deleteFeedsBySource, with one placeholder for the source value.
        this.__preparedStmtOfDeleteFeedsBySource = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // The FROM clause says pulsefeeds and the column is qualified with pulseFeeds.
                // Both resolve to the same table because SQLite compares names case-insensitively.
                final String _query = "DELETE FROM pulsefeeds WHERE pulseFeeds.feedSource = ?";
                return _query;
            }
        };
        // Shared statement for clearCounts. Like the delete-all statement, it takes no arguments.
        this.__preparedStmtOfClearCounts = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // Removes every countData row. The pulseFeeds rows are left as they are.
                final String _query = "DELETE FROM countData";
                return _query;
            }
        };
    }

    /**
     * Stores one feed, replacing any row it clashes with on a unique key. The write is committed
     * when the insert returns normally and rolled back when it throws.
     */
    @Override
    public void insertFeed(final FeedDetail feed) {
        // Throws if this blocking call is made from a coroutine context that inherited a
        // suspending transaction without being inside it, instead of letting it run on a
        // connection outside that transaction.
        __db.assertNotSuspendingTransaction();
        // The transaction is opened even for a single row so that this call joins any transaction
        // the caller already began. Android's SQLite transactions nest, and only the outermost
        // endTransaction actually commits.
        __db.beginTransaction();
        try {
            // Runs the adapter's statement once with this object's 71 values bound by bindFeed.
            __insertionAdapterOfFeedDetail.insert(feed);
            // Reached only if the insert returned normally. If the insert throws, this line is
            // skipped and endTransaction rolls the write back.
            __db.setTransactionSuccessful();
        } finally {
            // Runs in finally so the transaction is always closed. It commits only when
            // setTransactionSuccessful was reached above.
            __db.endTransaction();
        }
    }

    /**
     * Stores a whole list in one transaction, so either every row is written or, if any single
     * insert throws, none of them is. An empty list runs no statement and commits an empty
     * transaction.
     */
    @Override
    public void insertFeeds(final List<FeedDetail> feeds) {
        // Applies the same coroutine-transaction guard as insertFeed before any work starts.
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            // The adapter walks the list and rebinds the same compiled statement for each object.
            // A later item that clashes on a unique key with an earlier one replaces it, so for
            // duplicates the last item in the list wins.
            __insertionAdapterOfFeedDetail.insert(feeds);
            // Marks the batch for commit only after every object was inserted without an
            // exception.
            __db.setTransactionSuccessful();
        } finally {
            // Commits the whole batch here, or rolls back every row of it if any insert failed.
            __db.endTransaction();
        }
    }

    /**
     * Stores a list of count rows in one transaction, with the same all-or-nothing rule and
     * last-one-wins replacement as insertFeeds.
     */
    @Override
    public void insertCounts(final List<CountData> counts) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            // Each CountData is bound through bindCount and the statement runs once per item.
            __insertionAdapterOfCountData.insert(counts);
            // Reached only when every count row was inserted; otherwise the rows written so far
            // are rolled back.
            __db.setTransactionSuccessful();
        } finally {
            // Closes the transaction whether or not the inserts succeeded.
            __db.endTransaction();
        }
    }

    /**
     * Removes every pulseFeeds row whose feedKey equals the argument, inside its own transaction,
     * and then returns the shared statement for reuse.
     */
    @Override
    public void deleteFeed(final String feedKey) {
        __db.assertNotSuspendingTransaction();
        // acquire hands out the shared compiled statement. It must be given back with release,
        // which the finally block does even when the delete throws.
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteFeed.acquire();
        // A null key is bound as NULL. Because feedKey = NULL is never true in SQL, a null
        // argument deletes nothing, and no exception is raised.
        if (feedKey == null) {
            _stmt.bindNull(1);
        } else {
            _stmt.bindString(1, feedKey);
        }
        // The transaction starts after binding, because binding only sets parameters and touches
        // no rows.
        __db.beginTransaction();
        try {
            // executeUpdateDelete returns the number of rows removed. This method discards that
            // count, so callers cannot tell whether anything matched.
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            // Commits the delete if it succeeded, or rolls it back if it threw.
            __db.endTransaction();
            // Release comes after endTransaction so the statement is not handed to another caller
            // while this call's delete is still being finished.
            __preparedStmtOfDeleteFeed.release(_stmt);
        }
    }

    /**
     * Removes every pulseFeeds row in one transaction. countData is left unchanged.
     */
    @Override
    public void deleteAllFeeds() {
        __db.assertNotSuspendingTransaction();
        // Takes the shared no-argument statement; there is nothing to bind before running it.
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAllFeeds.acquire();
        __db.beginTransaction();
        try {
            // Deletes all rows of the table in one statement. The number removed is discarded.
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            // Closes the transaction; the delete becomes visible only if it completed.
            __db.endTransaction();
            // Returns the statement to its shared slot so the next call can reuse it.
            __preparedStmtOfDeleteAllFeeds.release(_stmt);
        }
    }

    /**
     * Removes all pulseFeeds rows whose feedSource equals the argument, across every
     * feedTabSource.
     */
    @Override
    public void deleteFeedsBySource(final int feedSource) {
        __db.assertNotSuspendingTransaction();
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteFeedsBySource.acquire();
        // Position 1 is the only placeholder in this statement.
        int _argIndex = 1;
        // The int source is widened to long to match how feedSource was bound on insert, so equal
        // values compare as equal numbers.
        _stmt.bindLong(_argIndex, feedSource);
        __db.beginTransaction();
        try {
            // Deletes every row of that source. A source with no rows removes nothing and does not
            // throw.
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            // Commits the delete, or rolls it back if it threw.
            __db.endTransaction();
            // Hands the statement back so later calls can rebind it with a different source.
            __preparedStmtOfDeleteFeedsBySource.release(_stmt);
        }
    }

    /**
     * Empties countData in its own transaction and leaves the feed rows unchanged.
     */
    @Override
    public void clearCounts() {
        __db.assertNotSuspendingTransaction();
        // Takes the shared statement that deletes every count row.
        final SupportSQLiteStatement _stmt = __preparedStmtOfClearCounts.acquire();
        __db.beginTransaction();
        try {
            // Removes all rows. Running it on an already empty table is harmless.
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            // Commits the clear when it succeeded.
            __db.endTransaction();
            // Returns the statement for reuse, even if the delete threw.
            __preparedStmtOfClearCounts.release(_stmt);
        }
    }

    /**
     * Returns every feed of one source, oldest first, as new FeedDetail objects. The list is never
     * null: if no row matches, it is empty.
     */
    @Override
    public List<FeedDetail> getFeedsBySource(final int feedSource) {
        // Rows are sorted by txnTime in ascending order. Rows that share a txnTime come back in an
        // order SQLite does not define, so callers should not rely on their relative order.
        final String _sql = "SELECT * FROM pulseFeeds WHERE pulseFeeds.feedSource = ? ORDER BY pulsefeeds.txnTime ASC";
        // Borrows a pooled query object with room for one argument. It is given back by release in
        // the finally block below.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        // Binds the source as a long at the single placeholder.
        _statement.bindLong(_argIndex, feedSource);
        // The same coroutine-transaction guard the write methods use, applied before the query
        // runs.
        __db.assertNotSuspendingTransaction();
        // false returns the live cursor without first copying it into memory, and null means the
        // query cannot be cancelled once it has started.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            // Each column's position is looked up once, before the loop, so the reads inside the
            // loop use plain indices. getColumnIndexOrThrow throws if a column is missing from the
            // result, so a schema mismatch fails here instead of silently leaving default values.
            final int _cursorIndexOfFeedKey = CursorUtil.getColumnIndexOrThrow(_cursor, "feedKey");
            final int _cursorIndexOfFeedSource = CursorUtil.getColumnIndexOrThrow(_cursor, "feedSource");
            final int _cursorIndexOfFeedTabSource = CursorUtil.getColumnIndexOrThrow(_cursor, "feedTabSource");
            final int _cursorIndexOfTxnTime = CursorUtil.getColumnIndexOrThrow(_cursor, "txnTime");
            final int _cursorIndexOfClusterId = CursorUtil.getColumnIndexOrThrow(_cursor, "clusterId");
            final int _cursorIndexOfClusterChildId = CursorUtil.getColumnIndexOrThrow(_cursor, "clusterChildId");
            final int _cursorIndexOfParentClusterId = CursorUtil.getColumnIndexOrThrow(_cursor, "parentClusterId");
            final int _cursorIndexOfFeedTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "feedTitle");
            final int _cursorIndexOfTxnDtm = CursorUtil.getColumnIndexOrThrow(_cursor, "txnDtm");
            final int _cursorIndexOfShowHowUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "showHowUrl");
            final int _cursorIndexOfEventDate = CursorUtil.getColumnIndexOrThrow(_cursor, "eventDate");
            final int _cursorIndexOfEventEndDate = CursorUtil.getColumnIndexOrThrow(_cursor, "eventEndDate");
            final int _cursorIndexOfWatchFlag = CursorUtil.getColumnIndexOrThrow(_cursor, "watchFlag");
            final int _cursorIndexOfAllowFutureQuickLinks = CursorUtil.getColumnIndexOrThrow(_cursor, "allowFutureQuickLinks");
            final int _cursorIndexOfFeedOwner = CursorUtil.getColumnIndexOrThrow(_cursor, "feedOwner");
            final int _cursorIndexOfPriority = CursorUtil.getColumnIndexOrThrow(_cursor, "priority");
            final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
            final int _cursorIndexOfFutureFeed = CursorUtil.getColumnIndexOrThrow(_cursor, "futureFeed");
            final int _cursorIndexOfUserName = CursorUtil.getColumnIndexOrThrow(_cursor, "userName");
            final int _cursorIndexOfEnableAction = CursorUtil.getColumnIndexOrThrow(_cursor, "enableAction");
            final int _cursorIndexOfFollow = CursorUtil.getColumnIndexOrThrow(_cursor, "follow");
            final int _cursorIndexOfShowWhyUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "showWhyUrl");
            final int _cursorIndexOfDisplayDate = CursorUtil.getColumnIndexOrThrow(_cursor, "displayDate");
            final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
            final int _cursorIndexOfAcknowledgeFlag = CursorUtil.getColumnIndexOrThrow(_cursor, "acknowledgeFlag");
            final int _cursorIndexOfFeedAttachments = CursorUtil.getColumnIndexOrThrow(_cursor, "feedAttachments");
            final int _cursorIndexOfParentUnitId = CursorUtil.getColumnIndexOrThrow(_cursor, "parentUnitId");
            final int _cursorIndexOfShowClaim = CursorUtil.getColumnIndexOrThrow(_cursor, "showClaim");
            final int _cursorIndexOfFeedParams = CursorUtil.getColumnIndexOrThrow(_cursor, "feedParams");
            final int _cursorIndexOfLockStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "lockStatus");
            final int _cursorIndexOfEndDateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "endDateTime");
            final int _cursorIndexOfFlag = CursorUtil.getColumnIndexOrThrow(_cursor, "flag");
            final int _cursorIndexOfFeedTypeId = CursorUtil.getColumnIndexOrThrow(_cursor, "feedTypeId");
            final int _cursorIndexOfDeptId = CursorUtil.getColumnIndexOrThrow(_cursor, "deptId");
            final int _cursorIndexOfProfileName = CursorUtil.getColumnIndexOrThrow(_cursor, "profileName");
            final int _cursorIndexOfUnitId = CursorUtil.getColumnIndexOrThrow(_cursor, "unitId");
            final int _cursorIndexOfShowAcknowledge = CursorUtil.getColumnIndexOrThrow(_cursor, "showAcknowledge");
            final int _cursorIndexOfStartDateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "startDateTime");
            final int _cursorIndexOfActionTakenFlag = CursorUtil.getColumnIndexOrThrow(_cursor, "actionTakenFlag");
            final int _cursorIndexOfThreadFlag = CursorUtil.getColumnIndexOrThrow(_cursor, "threadFlag");
            final int _cursorIndexOfEnableComment = CursorUtil.getColumnIndexOrThrow(_cursor, "enableComment");
            final int _cursorIndexOfFeedDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "feedDescription");
            final int _cursorIndexOfTransactionKey = CursorUtil.getColumnIndexOrThrow(_cursor, "transactionKey");
            final int _cursorIndexOfDisplayStartDate = CursorUtil.getColumnIndexOrThrow(_cursor, "displayStartDate");
            final int _cursorIndexOfProfileId = CursorUtil.getColumnIndexOrThrow(_cursor, "profileId");
            final int _cursorIndexOfCreateDtm = CursorUtil.getColumnIndexOrThrow(_cursor, "createDtm");
            final int _cursorIndexOfTimeToAct = CursorUtil.getColumnIndexOrThrow(_cursor, "timeToAct");
            final int _cursorIndexOfStartDateUTC = CursorUtil.getColumnIndexOrThrow(_cursor, "startDateUTC");
            final int _cursorIndexOfMessageType = CursorUtil.getColumnIndexOrThrow(_cursor, "messageType");
            final int _cursorIndexOfDepartmentName = CursorUtil.getColumnIndexOrThrow(_cursor, "departmentName");
            final int _cursorIndexOfPanelConfig = CursorUtil.getColumnIndexOrThrow(_cursor, "panelConfig");
            final int _cursorIndexOfPin = CursorUtil.getColumnIndexOrThrow(_cursor, "pin");
            final int _cursorIndexOfLastUpdatedTime = CursorUtil.getColumnIndexOrThrow(_cursor, "lastUpdatedTime");
            final int _cursorIndexOfTaskCount = CursorUtil.getColumnIndexOrThrow(_cursor, "taskCount");
            final int _cursorIndexOfFeedType = CursorUtil.getColumnIndexOrThrow(_cursor, "feedType");
            final int _cursorIndexOfDisplayEndDate = CursorUtil.getColumnIndexOrThrow(_cursor, "displayEndDate");
            final int _cursorIndexOfPromoteToNoteFlag = CursorUtil.getColumnIndexOrThrow(_cursor, "promoteToNoteFlag");
            final int _cursorIndexOfImageUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "imageUrl");
            final int _cursorIndexOfAssignedTo = CursorUtil.getColumnIndexOrThrow(_cursor, "assignedTo");
            final int _cursorIndexOfAttachmentCount = CursorUtil.getColumnIndexOrThrow(_cursor, "attachmentCount");
            final int _cursorIndexOfHasTitleCss = CursorUtil.getColumnIndexOrThrow(_cursor, "hasTitleCss");
            final int _cursorIndexOfTitleCss = CursorUtil.getColumnIndexOrThrow(_cursor, "titleCss");
            final int _cursorIndexOfTitleColor = CursorUtil.getColumnIndexOrThrow(_cursor, "titleColor");
            final int _cursorIndexOfTitleFontStyle = CursorUtil.getColumnIndexOrThrow(_cursor, "titleFontStyle");
            final int _cursorIndexOfTitleFontWeight = CursorUtil.getColumnIndexOrThrow(_cursor, "titleFontWeight");
            final int _cursorIndexOfProjectType = CursorUtil.getColumnIndexOrThrow(_cursor, "projectType");
            final int _cursorIndexOfPostActionData = CursorUtil.getColumnIndexOrThrow(_cursor, "postActionData");
            final int _cursorIndexOfPulseDisplayDate = CursorUtil.getColumnIndexOrThrow(_cursor, "pulseDisplayDate");
            final int _cursorIndexOfPanelConfigs = CursorUtil.getColumnIndexOrThrow(_cursor, "panelConfigs");
            final int _cursorIndexOfProjectTypeDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "projectTypeDescription");
            final int _cursorIndexOfProjectAssignedRole = CursorUtil.getColumnIndexOrThrow(_cursor, "projectAssignedRole");
            // The list is sized to the cursor's row count so adding rows never has to grow it.
            final List<FeedDetail> _result = new ArrayList<FeedDetail>(_cursor.getCount());
            // moveToNext starts before the first row, so this loop visits every row once and does
            // not run at all for an empty result.
            while (_cursor.moveToNext()) {
                final FeedDetail _item;
                // Each row gets a new FeedDetail, filled only through setters and the two public
                // fields. No object is shared between rows.
                _item = new FeedDetail();
                final String _tmpFeedKey;
                // getString returns null for a NULL column, so a property stored as NULL comes
                // back as null, not as the text "null".
                _tmpFeedKey = _cursor.getString(_cursorIndexOfFeedKey);
                _item.setFeedKey(_tmpFeedKey);
                final int _tmpFeedSource;
                // For the int columns, Android's SQLite cursor returns 0 when the stored value is
                // NULL. Rows written by this class never leave these columns NULL.
                _tmpFeedSource = _cursor.getInt(_cursorIndexOfFeedSource);
                _item.setFeedSource(_tmpFeedSource);
                final int _tmpFeedTabSource;
                _tmpFeedTabSource = _cursor.getInt(_cursorIndexOfFeedTabSource);
                _item.setFeedTabSource(_tmpFeedTabSource);
                final long _tmpTxnTime;
                // txnTime is read as a long so that values beyond the int range round-trip without
                // truncation.
                _tmpTxnTime = _cursor.getLong(_cursorIndexOfTxnTime);
                _item.setTxnTime(_tmpTxnTime);
                final String _tmpClusterId;
                _tmpClusterId = _cursor.getString(_cursorIndexOfClusterId);
                _item.setClusterId(_tmpClusterId);
                final String _tmpClusterChildId;
                _tmpClusterChildId = _cursor.getString(_cursorIndexOfClusterChildId);
                _item.setClusterChildId(_tmpClusterChildId);
                final String _tmpParentClusterId;
                _tmpParentClusterId = _cursor.getString(_cursorIndexOfParentClusterId);
                _item.setParentClusterId(_tmpParentClusterId);
                final String _tmpFeedTitle;
                _tmpFeedTitle = _cursor.getString(_cursorIndexOfFeedTitle);
                _item.setFeedTitle(_tmpFeedTitle);
                final long _tmpTxnDtm;
                _tmpTxnDtm = _cursor.getLong(_cursorIndexOfTxnDtm);
                _item.setTxnDtm(_tmpTxnDtm);
                final int _tmpShowHowUrl;
                _tmpShowHowUrl = _cursor.getInt(_cursorIndexOfShowHowUrl);
                _item.setShowHowUrl(_tmpShowHowUrl);
                final String _tmpEventDate;
                _tmpEventDate = _cursor.getString(_cursorIndexOfEventDate);
                _item.setEventDate(_tmpEventDate);
                final String _tmpEventEndDate;
                _tmpEventEndDate = _cursor.getString(_cursorIndexOfEventEndDate);
                _item.setEventEndDate(_tmpEventEndDate);
                final int _tmpWatchFlag;
                _tmpWatchFlag = _cursor.getInt(_cursorIndexOfWatchFlag);
                _item.setWatchFlag(_tmpWatchFlag);
                final int _tmp;
                _tmp = _cursor.getInt(_cursorIndexOfAllowFutureQuickLinks);
                // A stored 1 becomes true and 0 becomes false. Any other non-zero number would
                // also read as true.
                _item.setAllowFutureQuickLinks(_tmp != 0);
                final int _tmp_1;
                _tmp_1 = _cursor.getInt(_cursorIndexOfFeedOwner);
                _item.setFeedOwner(_tmp_1 != 0);
                final String _tmpPriority;
                _tmpPriority = _cursor.getString(_cursorIndexOfPriority);
                _item.setPriority(_tmpPriority);
                final String _tmpUserId;
                _tmpUserId = _cursor.getString(_cursorIndexOfUserId);
                _item.setUserId(_tmpUserId);
                final int _tmp_2;
                _tmp_2 = _cursor.getInt(_cursorIndexOfFutureFeed);
                _item.setFutureFeed(_tmp_2 != 0);
                final String _tmpUserName;
                _tmpUserName = _cursor.getString(_cursorIndexOfUserName);
                _item.setUserName(_tmpUserName);
                final int _tmp_3;
                _tmp_3 = _cursor.getInt(_cursorIndexOfEnableAction);
                _item.setEnableAction(_tmp_3 != 0);
                final int _tmpFollow;
                _tmpFollow = _cursor.getInt(_cursorIndexOfFollow);
                _item.setFollow(_tmpFollow);
                final int _tmpShowWhyUrl;
                _tmpShowWhyUrl = _cursor.getInt(_cursorIndexOfShowWhyUrl);
                _item.setShowWhyUrl(_tmpShowWhyUrl);
                final String _tmpDisplayDate;
                _tmpDisplayDate = _cursor.getString(_cursorIndexOfDisplayDate);
                _item.setDisplayDate(_tmpDisplayDate);
                final String _tmpStatus;
                _tmpStatus = _cursor.getString(_cursorIndexOfStatus);
                _item.setStatus(_tmpStatus);
                final int _tmpAcknowledgeFlag;
                _tmpAcknowledgeFlag = _cursor.getInt(_cursorIndexOfAcknowledgeFlag);
                _item.setAcknowledgeFlag(_tmpAcknowledgeFlag);
                final String _tmpFeedAttachments;
                _tmpFeedAttachments = _cursor.getString(_cursorIndexOfFeedAttachments);
                _item.setFeedAttachments(_tmpFeedAttachments);
                final String _tmpParentUnitId;
                _tmpParentUnitId = _cursor.getString(_cursorIndexOfParentUnitId);
                _item.setParentUnitId(_tmpParentUnitId);
                final int _tmpShowClaim;
                _tmpShowClaim = _cursor.getInt(_cursorIndexOfShowClaim);
                _item.setShowClaim(_tmpShowClaim);
                final String _tmpFeedParams;
                _tmpFeedParams = _cursor.getString(_cursorIndexOfFeedParams);
                _item.setFeedParams(_tmpFeedParams);
                final int _tmpLockStatus;
                _tmpLockStatus = _cursor.getInt(_cursorIndexOfLockStatus);
                _item.setLockStatus(_tmpLockStatus);
                final String _tmpEndDateTime;
                _tmpEndDateTime = _cursor.getString(_cursorIndexOfEndDateTime);
                _item.setEndDateTime(_tmpEndDateTime);
                final int _tmpFlag;
                _tmpFlag = _cursor.getInt(_cursorIndexOfFlag);
                _item.setFlag(_tmpFlag);
                final String _tmpFeedTypeId;
                _tmpFeedTypeId = _cursor.getString(_cursorIndexOfFeedTypeId);
                _item.setFeedTypeId(_tmpFeedTypeId);
                final String _tmpDeptId;
                _tmpDeptId = _cursor.getString(_cursorIndexOfDeptId);
                _item.setDeptId(_tmpDeptId);
                final String _tmpProfileName;
                _tmpProfileName = _cursor.getString(_cursorIndexOfProfileName);
                _item.setProfileName(_tmpProfileName);
                final String _tmpUnitId;
                _tmpUnitId = _cursor.getString(_cursorIndexOfUnitId);
                _item.setUnitId(_tmpUnitId);
                final int _tmpShowAcknowledge;
                _tmpShowAcknowledge = _cursor.getInt(_cursorIndexOfShowAcknowledge);
                _item.setShowAcknowledge(_tmpShowAcknowledge);
                final String _tmpStartDateTime;
                _tmpStartDateTime = _cursor.getString(_cursorIndexOfStartDateTime);
                _item.setStartDateTime(_tmpStartDateTime);
                final int _tmpActionTakenFlag;
                _tmpActionTakenFlag = _cursor.getInt(_cursorIndexOfActionTakenFlag);
                _item.setActionTakenFlag(_tmpActionTakenFlag);
                final int _tmpThreadFlag;
                _tmpThreadFlag = _cursor.getInt(_cursorIndexOfThreadFlag);
                _item.setThreadFlag(_tmpThreadFlag);
                final int _tmp_4;
                _tmp_4 = _cursor.getInt(_cursorIndexOfEnableComment);
                _item.setEnableComment(_tmp_4 != 0);
                final String _tmpFeedDescription;
                _tmpFeedDescription = _cursor.getString(_cursorIndexOfFeedDescription);
                _item.setFeedDescription(_tmpFeedDescription);
                final String _tmpTransactionKey;
                _tmpTransactionKey = _cursor.getString(_cursorIndexOfTransactionKey);
                _item.setTransactionKey(_tmpTransactionKey);
                final String _tmpDisplayStartDate;
                _tmpDisplayStartDate = _cursor.getString(_cursorIndexOfDisplayStartDate);
                _item.setDisplayStartDate(_tmpDisplayStartDate);
                final String _tmpProfileId;
                _tmpProfileId = _cursor.getString(_cursorIndexOfProfileId);
                _item.setProfileId(_tmpProfileId);
                final String _tmpCreateDtm;
                _tmpCreateDtm = _cursor.getString(_cursorIndexOfCreateDtm);
                _item.setCreateDtm(_tmpCreateDtm);
                final double _tmpTimeToAct;
                // timeToAct is read with getDouble, matching how it was bound, so 2.75 comes back
                // as 2.75.
                _tmpTimeToAct = _cursor.getDouble(_cursorIndexOfTimeToAct);
                _item.setTimeToAct(_tmpTimeToAct);
                final String _tmpStartDateUTC;
                _tmpStartDateUTC = _cursor.getString(_cursorIndexOfStartDateUTC);
                _item.setStartDateUTC(_tmpStartDateUTC);
                final String _tmpMessageType;
                _tmpMessageType = _cursor.getString(_cursorIndexOfMessageType);
                _item.setMessageType(_tmpMessageType);
                final String _tmpDepartmentName;
                _tmpDepartmentName = _cursor.getString(_cursorIndexOfDepartmentName);
                _item.setDepartmentName(_tmpDepartmentName);
                final String _tmpPanelConfig;
                _tmpPanelConfig = _cursor.getString(_cursorIndexOfPanelConfig);
                _item.setPanelConfig(_tmpPanelConfig);
                final int _tmpPin;
                _tmpPin = _cursor.getInt(_cursorIndexOfPin);
                _item.setPin(_tmpPin);
                final String _tmpLastUpdatedTime;
                _tmpLastUpdatedTime = _cursor.getString(_cursorIndexOfLastUpdatedTime);
                _item.setLastUpdatedTime(_tmpLastUpdatedTime);
                final int _tmpTaskCount;
                _tmpTaskCount = _cursor.getInt(_cursorIndexOfTaskCount);
                _item.setTaskCount(_tmpTaskCount);
                final String _tmpFeedType;
                _tmpFeedType = _cursor.getString(_cursorIndexOfFeedType);
                _item.setFeedType(_tmpFeedType);
                final String _tmpDisplayEndDate;
                _tmpDisplayEndDate = _cursor.getString(_cursorIndexOfDisplayEndDate);
                _item.setDisplayEndDate(_tmpDisplayEndDate);
                final int _tmpPromoteToNoteFlag;
                _tmpPromoteToNoteFlag = _cursor.getInt(_cursorIndexOfPromoteToNoteFlag);
                _item.setPromoteToNoteFlag(_tmpPromoteToNoteFlag);
                final String _tmpImageUrl;
                _tmpImageUrl = _cursor.getString(_cursorIndexOfImageUrl);
                _item.setImageUrl(_tmpImageUrl);
                final String _tmpAssignedTo;
                _tmpAssignedTo = _cursor.getString(_cursorIndexOfAssignedTo);
                _item.setAssignedTo(_tmpAssignedTo);
                final int _tmpAttachmentCount;
                _tmpAttachmentCount = _cursor.getInt(_cursorIndexOfAttachmentCount);
                _item.setAttachmentCount(_tmpAttachmentCount);
                final int _tmpHasTitleCss;
                _tmpHasTitleCss = _cursor.getInt(_cursorIndexOfHasTitleCss);
                _item.setHasTitleCss(_tmpHasTitleCss != 0);
                final String _tmpTitleCss;
                _tmpTitleCss = _cursor.getString(_cursorIndexOfTitleCss);
                _item.setTitleCss(_tmpTitleCss);
                final String _tmpTitleColor;
                _tmpTitleColor = _cursor.getString(_cursorIndexOfTitleColor);
                _item.setTitleColor(_tmpTitleColor);
                final String _tmpTitleFontStyle;
                _tmpTitleFontStyle = _cursor.getString(_cursorIndexOfTitleFontStyle);
                _item.setTitleFontStyle(_tmpTitleFontStyle);
                final String _tmpTitleFontWeight;
                _tmpTitleFontWeight = _cursor.getString(_cursorIndexOfTitleFontWeight);
                _item.setTitleFontWeight(_tmpTitleFontWeight);
                final String _tmpProjectType;
                _tmpProjectType = _cursor.getString(_cursorIndexOfProjectType);
                _item.setProjectType(_tmpProjectType);
                final String _tmpPostActionData;
                _tmpPostActionData = _cursor.getString(_cursorIndexOfPostActionData);
                _item.setPostActionData(_tmpPostActionData);
                final String _tmpPulseDisplayDate;
                _tmpPulseDisplayDate = _cursor.getString(_cursorIndexOfPulseDisplayDate);
                _item.setPulseDisplayDate(_tmpPulseDisplayDate);
                final String _tmpPanelConfigs;
                _tmpPanelConfigs = _cursor.getString(_cursorIndexOfPanelConfigs);
                // The stored string, or null, is turned back into the panel config list by the
                // converter. What a null gives back depends on PulseConverters.
                _item.setPanelConfigs(PulseConverters.stringToPanelConfigs(_tmpPanelConfigs));
                final String _tmpProjectTypeDescription;
                _tmpProjectTypeDescription = _cursor.getString(_cursorIndexOfProjectTypeDescription);
                // Assigned directly to the public field, mirroring the direct read in bindFeed.
                _item.projectTypeDescription = _tmpProjectTypeDescription;
                final String _tmpProjectAssignedRole;
                _tmpProjectAssignedRole = _cursor.getString(_cursorIndexOfProjectAssignedRole);
                _item.projectAssignedRole = _tmpProjectAssignedRole;
                // Rows are appended in cursor order, which keeps the ascending txnTime order of
                // the query.
                _result.add(_item);
            }
            // Returns the filled list. It is empty, not null, when the source has no rows.
            return _result;
        } finally {
            // The cursor is closed whether the loop finished or a column read threw.
            _cursor.close();
            // Returns the pooled query object so later queries can reuse it.
            _statement.release();
        }
    }

    /**
     * Returns one slice of a source's feeds in ascending txnTime order. page is used directly as
     * the number of rows to skip and limit as the maximum number to return.
     */
    @Override
    public List<FeedDetail> getFeedsBySourcePage(final int feedSource, final int page,
            final int limit) {
        // In SQLite's comma form of LIMIT, the first value is the offset and the second the count.
        // For example, page 40 and limit 20 skip the first 40 rows and return rows 41 to 60.
        final String _sql = "SELECT * FROM pulseFeeds WHERE pulseFeeds.feedSource = ? ORDER BY pulsefeeds.txnTime ASC LIMIT ?,?";
        // The pooled query has three arguments: source, offset and count, in that order.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, feedSource);
        _argIndex = 2;
        // page is bound unchanged as the row offset; it is not multiplied by limit. A caller who
        // wants the third block of 20 must pass 40.
        _statement.bindLong(_argIndex, page);
        _argIndex = 3;
        // limit is the row count. SQLite treats a negative count as no upper bound, so -1 returns
        // every row after the offset.
        _statement.bindLong(_argIndex, limit);
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            // Column positions are resolved once for the whole page, exactly as in the unpaged
            // query.
            final int _cursorIndexOfFeedKey = CursorUtil.getColumnIndexOrThrow(_cursor, "feedKey");
            final int _cursorIndexOfFeedSource = CursorUtil.getColumnIndexOrThrow(_cursor, "feedSource");
            final int _cursorIndexOfFeedTabSource = CursorUtil.getColumnIndexOrThrow(_cursor, "feedTabSource");
            final int _cursorIndexOfTxnTime = CursorUtil.getColumnIndexOrThrow(_cursor, "txnTime");
            final int _cursorIndexOfClusterId = CursorUtil.getColumnIndexOrThrow(_cursor, "clusterId");
            final int _cursorIndexOfClusterChildId = CursorUtil.getColumnIndexOrThrow(_cursor, "clusterChildId");
            final int _cursorIndexOfParentClusterId = CursorUtil.getColumnIndexOrThrow(_cursor, "parentClusterId");
            final int _cursorIndexOfFeedTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "feedTitle");
            final int _cursorIndexOfTxnDtm = CursorUtil.getColumnIndexOrThrow(_cursor, "txnDtm");
            final int _cursorIndexOfShowHowUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "showHowUrl");
            final int _cursorIndexOfEventDate = CursorUtil.getColumnIndexOrThrow(_cursor, "eventDate");
            final int _cursorIndexOfEventEndDate = CursorUtil.getColumnIndexOrThrow(_cursor, "eventEndDate");
            final int _cursorIndexOfWatchFlag = CursorUtil.getColumnIndexOrThrow(_cursor, "watchFlag");
            final int _cursorIndexOfAllowFutureQuickLinks = CursorUtil.getColumnIndexOrThrow(_cursor, "allowFutureQuickLinks");
            final int _cursorIndexOfFeedOwner = CursorUtil.getColumnIndexOrThrow(_cursor, "feedOwner");
            final int _cursorIndexOfPriority = CursorUtil.getColumnIndexOrThrow(_cursor, "priority");
            final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
            final int _cursorIndexOfFutureFeed = CursorUtil.getColumnIndexOrThrow(_cursor, "futureFeed");
            final int _cursorIndexOfUserName = CursorUtil.getColumnIndexOrThrow(_cursor, "userName");
            final int _cursorIndexOfEnableAction = CursorUtil.getColumnIndexOrThrow(_cursor, "enableAction");
            final int _cursorIndexOfFollow = CursorUtil.getColumnIndexOrThrow(_cursor, "follow");
            final int _cursorIndexOfShowWhyUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "showWhyUrl");
            final int _cursorIndexOfDisplayDate = CursorUtil.getColumnIndexOrThrow(_cursor, "displayDate");
            final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
            final int _cursorIndexOfAcknowledgeFlag = CursorUtil.getColumnIndexOrThrow(_cursor, "acknowledgeFlag");
            final int _cursorIndexOfFeedAttachments = CursorUtil.getColumnIndexOrThrow(_cursor, "feedAttachments");
            final int _cursorIndexOfParentUnitId = CursorUtil.getColumnIndexOrThrow(_cursor, "parentUnitId");
            final int _cursorIndexOfShowClaim = CursorUtil.getColumnIndexOrThrow(_cursor, "showClaim");
            final int _cursorIndexOfFeedParams = CursorUtil.getColumnIndexOrThrow(_cursor, "feedParams");
            final int _cursorIndexOfLockStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "lockStatus");
            final int _cursorIndexOfEndDateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "endDateTime");
            final int _cursorIndexOfFlag = CursorUtil.getColumnIndexOrThrow(_cursor, "flag");
            final int _cursorIndexOfFeedTypeId = CursorUtil.getColumnIndexOrThrow(_cursor, "feedTypeId");
            final int _cursorIndexOfDeptId = CursorUtil.getColumnIndexOrThrow(_cursor, "deptId");
            final int _cursorIndexOfProfileName = CursorUtil.getColumnIndexOrThrow(_cursor, "profileName");
            final int _cursorIndexOfUnitId = CursorUtil.getColumnIndexOrThrow(_cursor, "unitId");
            final int _cursorIndexOfShowAcknowledge = CursorUtil.getColumnIndexOrThrow(_cursor, "showAcknowledge");
            final int _cursorIndexOfStartDateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "startDateTime");
            final int _cursorIndexOfActionTakenFlag = CursorUtil.getColumnIndexOrThrow(_cursor, "actionTakenFlag");
            final int _cursorIndexOfThreadFlag = CursorUtil.getColumnIndexOrThrow(_cursor, "threadFlag");
            final int _cursorIndexOfEnableComment = CursorUtil.getColumnIndexOrThrow(_cursor, "enableComment");
            final int _cursorIndexOfFeedDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "feedDescription");
            final int _cursorIndexOfTransactionKey = CursorUtil.getColumnIndexOrThrow(_cursor, "transactionKey");
            final int _cursorIndexOfDisplayStartDate = CursorUtil.getColumnIndexOrThrow(_cursor, "displayStartDate");
            final int _cursorIndexOfProfileId = CursorUtil.getColumnIndexOrThrow(_cursor, "profileId");
            final int _cursorIndexOfCreateDtm = CursorUtil.getColumnIndexOrThrow(_cursor, "createDtm");
            final int _cursorIndexOfTimeToAct = CursorUtil.getColumnIndexOrThrow(_cursor, "timeToAct");
            final int _cursorIndexOfStartDateUTC = CursorUtil.getColumnIndexOrThrow(_cursor, "startDateUTC");
            final int _cursorIndexOfMessageType = CursorUtil.getColumnIndexOrThrow(_cursor, "messageType");
            final int _cursorIndexOfDepartmentName = CursorUtil.getColumnIndexOrThrow(_cursor, "departmentName");
            final int _cursorIndexOfPanelConfig = CursorUtil.getColumnIndexOrThrow(_cursor, "panelConfig");
            final int _cursorIndexOfPin = CursorUtil.getColumnIndexOrThrow(_cursor, "pin");
            final int _cursorIndexOfLastUpdatedTime = CursorUtil.getColumnIndexOrThrow(_cursor, "lastUpdatedTime");
            final int _cursorIndexOfTaskCount = CursorUtil.getColumnIndexOrThrow(_cursor, "taskCount");
            final int _cursorIndexOfFeedType = CursorUtil.getColumnIndexOrThrow(_cursor, "feedType");
            final int _cursorIndexOfDisplayEndDate = CursorUtil.getColumnIndexOrThrow(_cursor, "displayEndDate");
            final int _cursorIndexOfPromoteToNoteFlag = CursorUtil.getColumnIndexOrThrow(_cursor, "promoteToNoteFlag");
            final int _cursorIndexOfImageUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "imageUrl");
            final int _cursorIndexOfAssignedTo = CursorUtil.getColumnIndexOrThrow(_cursor, "assignedTo");
            final int _cursorIndexOfAttachmentCount = CursorUtil.getColumnIndexOrThrow(_cursor, "attachmentCount");
            final int _cursorIndexOfHasTitleCss = CursorUtil.getColumnIndexOrThrow(_cursor, "hasTitleCss");
            final int _cursorIndexOfTitleCss = CursorUtil.getColumnIndexOrThrow(_cursor, "titleCss");
            final int _cursorIndexOfTitleColor = CursorUtil.getColumnIndexOrThrow(_cursor, "titleColor");
            final int _cursorIndexOfTitleFontStyle = CursorUtil.getColumnIndexOrThrow(_cursor, "titleFontStyle");
            final int _cursorIndexOfTitleFontWeight = CursorUtil.getColumnIndexOrThrow(_cursor, "titleFontWeight");
            final int _cursorIndexOfProjectType = CursorUtil.getColumnIndexOrThrow(_cursor, "projectType");
            final int _cursorIndexOfPostActionData = CursorUtil.getColumnIndexOrThrow(_cursor, "postActionData");
            final int _cursorIndexOfPulseDisplayDate = CursorUtil.getColumnIndexOrThrow(_cursor, "pulseDisplayDate");
            final int _cursorIndexOfPanelConfigs = CursorUtil.getColumnIndexOrThrow(_cursor, "panelConfigs");
            final int _cursorIndexOfProjectTypeDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "projectTypeDescription");
            final int _cursorIndexOfProjectAssignedRole = CursorUtil.getColumnIndexOrThrow(_cursor, "projectAssignedRole");
            // Sized to the rows in this page, which is at most limit when limit is not negative.
            final List<FeedDetail> _result = new ArrayList<FeedDetail>(_cursor.getCount());
            // Visits only the rows SQLite kept after applying the offset and count.
            while (_cursor.moveToNext()) {
                final FeedDetail _item;
                _item = new FeedDetail();
                final String _tmpFeedKey;
                _tmpFeedKey = _cursor.getString(_cursorIndexOfFeedKey);
                _item.setFeedKey(_tmpFeedKey);
                final int _tmpFeedSource;
                // feedSource is read back as an int, which always equals the bound source because
                // of the WHERE filter.
                _tmpFeedSource = _cursor.getInt(_cursorIndexOfFeedSource);
                _item.setFeedSource(_tmpFeedSource);
                final int _tmpFeedTabSource;
                _tmpFeedTabSource = _cursor.getInt(_cursorIndexOfFeedTabSource);
                _item.setFeedTabSource(_tmpFeedTabSource);
                final long _tmpTxnTime;
                _tmpTxnTime = _cursor.getLong(_cursorIndexOfTxnTime);
                _item.setTxnTime(_tmpTxnTime);
                final String _tmpClusterId;
                _tmpClusterId = _cursor.getString(_cursorIndexOfClusterId);
                _item.setClusterId(_tmpClusterId);
                final String _tmpClusterChildId;
                _tmpClusterChildId = _cursor.getString(_cursorIndexOfClusterChildId);
                _item.setClusterChildId(_tmpClusterChildId);
                final String _tmpParentClusterId;
                _tmpParentClusterId = _cursor.getString(_cursorIndexOfParentClusterId);
                _item.setParentClusterId(_tmpParentClusterId);
                final String _tmpFeedTitle;
                _tmpFeedTitle = _cursor.getString(_cursorIndexOfFeedTitle);
                _item.setFeedTitle(_tmpFeedTitle);
                final long _tmpTxnDtm;
                _tmpTxnDtm = _cursor.getLong(_cursorIndexOfTxnDtm);
                _item.setTxnDtm(_tmpTxnDtm);
                final int _tmpShowHowUrl;
                _tmpShowHowUrl = _cursor.getInt(_cursorIndexOfShowHowUrl);
                _item.setShowHowUrl(_tmpShowHowUrl);
                final String _tmpEventDate;
                _tmpEventDate = _cursor.getString(_cursorIndexOfEventDate);
                _item.setEventDate(_tmpEventDate);
                final String _tmpEventEndDate;
                _tmpEventEndDate = _cursor.getString(_cursorIndexOfEventEndDate);
                _item.setEventEndDate(_tmpEventEndDate);
                final int _tmpWatchFlag;
                _tmpWatchFlag = _cursor.getInt(_cursorIndexOfWatchFlag);
                _item.setWatchFlag(_tmpWatchFlag);
                final int _tmp;
                _tmp = _cursor.getInt(_cursorIndexOfAllowFutureQuickLinks);
                // Rebuilds the boolean from 1 or 0 with the same != 0 rule used everywhere in this
                // class.
                _item.setAllowFutureQuickLinks(_tmp != 0);
                final int _tmp_1;
                _tmp_1 = _cursor.getInt(_cursorIndexOfFeedOwner);
                _item.setFeedOwner(_tmp_1 != 0);
                final String _tmpPriority;
                _tmpPriority = _cursor.getString(_cursorIndexOfPriority);
                _item.setPriority(_tmpPriority);
                final String _tmpUserId;
                _tmpUserId = _cursor.getString(_cursorIndexOfUserId);
                _item.setUserId(_tmpUserId);
                final int _tmp_2;
                _tmp_2 = _cursor.getInt(_cursorIndexOfFutureFeed);
                _item.setFutureFeed(_tmp_2 != 0);
                final String _tmpUserName;
                _tmpUserName = _cursor.getString(_cursorIndexOfUserName);
                _item.setUserName(_tmpUserName);
                final int _tmp_3;
                _tmp_3 = _cursor.getInt(_cursorIndexOfEnableAction);
                _item.setEnableAction(_tmp_3 != 0);
                final int _tmpFollow;
                _tmpFollow = _cursor.getInt(_cursorIndexOfFollow);
                _item.setFollow(_tmpFollow);
                final int _tmpShowWhyUrl;
                _tmpShowWhyUrl = _cursor.getInt(_cursorIndexOfShowWhyUrl);
                _item.setShowWhyUrl(_tmpShowWhyUrl);
                final String _tmpDisplayDate;
                _tmpDisplayDate = _cursor.getString(_cursorIndexOfDisplayDate);
                _item.setDisplayDate(_tmpDisplayDate);
                final String _tmpStatus;
                _tmpStatus = _cursor.getString(_cursorIndexOfStatus);
                _item.setStatus(_tmpStatus);
                final int _tmpAcknowledgeFlag;
                _tmpAcknowledgeFlag = _cursor.getInt(_cursorIndexOfAcknowledgeFlag);
                _item.setAcknowledgeFlag(_tmpAcknowledgeFlag);
                final String _tmpFeedAttachments;
                _tmpFeedAttachments = _cursor.getString(_cursorIndexOfFeedAttachments);
                _item.setFeedAttachments(_tmpFeedAttachments);
                final String _tmpParentUnitId;
                _tmpParentUnitId = _cursor.getString(_cursorIndexOfParentUnitId);
                _item.setParentUnitId(_tmpParentUnitId);
                final int _tmpShowClaim;
                _tmpShowClaim = _cursor.getInt(_cursorIndexOfShowClaim);
                _item.setShowClaim(_tmpShowClaim);
                final String _tmpFeedParams;
                _tmpFeedParams = _cursor.getString(_cursorIndexOfFeedParams);
                _item.setFeedParams(_tmpFeedParams);
                final int _tmpLockStatus;
                _tmpLockStatus = _cursor.getInt(_cursorIndexOfLockStatus);
                _item.setLockStatus(_tmpLockStatus);
                final String _tmpEndDateTime;
                _tmpEndDateTime = _cursor.getString(_cursorIndexOfEndDateTime);
                _item.setEndDateTime(_tmpEndDateTime);
                final int _tmpFlag;
                _tmpFlag = _cursor.getInt(_cursorIndexOfFlag);
                _item.setFlag(_tmpFlag);
                final String _tmpFeedTypeId;
                _tmpFeedTypeId = _cursor.getString(_cursorIndexOfFeedTypeId);
                _item.setFeedTypeId(_tmpFeedTypeId);
                final String _tmpDeptId;
                _tmpDeptId = _cursor.getString(_cursorIndexOfDeptId);
                _item.setDeptId(_tmpDeptId);
                final String _tmpProfileName;
                _tmpProfileName = _cursor.getString(_cursorIndexOfProfileName);
                _item.setProfileName(_tmpProfileName);
                final String _tmpUnitId;
                _tmpUnitId = _cursor.getString(_cursorIndexOfUnitId);
                _item.setUnitId(_tmpUnitId);
                final int _tmpShowAcknowledge;
                _tmpShowAcknowledge = _cursor.getInt(_cursorIndexOfShowAcknowledge);
                _item.setShowAcknowledge(_tmpShowAcknowledge);
                final String _tmpStartDateTime;
                _tmpStartDateTime = _cursor.getString(_cursorIndexOfStartDateTime);
                _item.setStartDateTime(_tmpStartDateTime);
                final int _tmpActionTakenFlag;
                _tmpActionTakenFlag = _cursor.getInt(_cursorIndexOfActionTakenFlag);
                _item.setActionTakenFlag(_tmpActionTakenFlag);
                final int _tmpThreadFlag;
                _tmpThreadFlag = _cursor.getInt(_cursorIndexOfThreadFlag);
                _item.setThreadFlag(_tmpThreadFlag);
                final int _tmp_4;
                _tmp_4 = _cursor.getInt(_cursorIndexOfEnableComment);
                _item.setEnableComment(_tmp_4 != 0);
                final String _tmpFeedDescription;
                _tmpFeedDescription = _cursor.getString(_cursorIndexOfFeedDescription);
                _item.setFeedDescription(_tmpFeedDescription);
                final String _tmpTransactionKey;
                _tmpTransactionKey = _cursor.getString(_cursorIndexOfTransactionKey);
                _item.setTransactionKey(_tmpTransactionKey);
                final String _tmpDisplayStartDate;
                _tmpDisplayStartDate = _cursor.getString(_cursorIndexOfDisplayStartDate);
                _item.setDisplayStartDate(_tmpDisplayStartDate);
                final String _tmpProfileId;
                _tmpProfileId = _cursor.getString(_cursorIndexOfProfileId);
                _item.setProfileId(_tmpProfileId);
                final String _tmpCreateDtm;
                _tmpCreateDtm = _cursor.getString(_cursorIndexOfCreateDtm);
                _item.setCreateDtm(_tmpCreateDtm);
                final double _tmpTimeToAct;
                // timeToAct is read back as a double, with any fraction preserved.
                _tmpTimeToAct = _cursor.getDouble(_cursorIndexOfTimeToAct);
                _item.setTimeToAct(_tmpTimeToAct);
                final String _tmpStartDateUTC;
                _tmpStartDateUTC = _cursor.getString(_cursorIndexOfStartDateUTC);
                _item.setStartDateUTC(_tmpStartDateUTC);
                final String _tmpMessageType;
                _tmpMessageType = _cursor.getString(_cursorIndexOfMessageType);
                _item.setMessageType(_tmpMessageType);
                final String _tmpDepartmentName;
                _tmpDepartmentName = _cursor.getString(_cursorIndexOfDepartmentName);
                _item.setDepartmentName(_tmpDepartmentName);
                final String _tmpPanelConfig;
                _tmpPanelConfig = _cursor.getString(_cursorIndexOfPanelConfig);
                _item.setPanelConfig(_tmpPanelConfig);
                final int _tmpPin;
                _tmpPin = _cursor.getInt(_cursorIndexOfPin);
                _item.setPin(_tmpPin);
                final String _tmpLastUpdatedTime;
                _tmpLastUpdatedTime = _cursor.getString(_cursorIndexOfLastUpdatedTime);
                _item.setLastUpdatedTime(_tmpLastUpdatedTime);
                final int _tmpTaskCount;
                _tmpTaskCount = _cursor.getInt(_cursorIndexOfTaskCount);
                _item.setTaskCount(_tmpTaskCount);
                final String _tmpFeedType;
                _tmpFeedType = _cursor.getString(_cursorIndexOfFeedType);
                _item.setFeedType(_tmpFeedType);
                final String _tmpDisplayEndDate;
                _tmpDisplayEndDate = _cursor.getString(_cursorIndexOfDisplayEndDate);
                _item.setDisplayEndDate(_tmpDisplayEndDate);
                final int _tmpPromoteToNoteFlag;
                _tmpPromoteToNoteFlag = _cursor.getInt(_cursorIndexOfPromoteToNoteFlag);
                _item.setPromoteToNoteFlag(_tmpPromoteToNoteFlag);
                final String _tmpImageUrl;
                _tmpImageUrl = _cursor.getString(_cursorIndexOfImageUrl);
                _item.setImageUrl(_tmpImageUrl);
                final String _tmpAssignedTo;
                _tmpAssignedTo = _cursor.getString(_cursorIndexOfAssignedTo);
                _item.setAssignedTo(_tmpAssignedTo);
                final int _tmpAttachmentCount;
                _tmpAttachmentCount = _cursor.getInt(_cursorIndexOfAttachmentCount);
                _item.setAttachmentCount(_tmpAttachmentCount);
                final int _tmpHasTitleCss;
                _tmpHasTitleCss = _cursor.getInt(_cursorIndexOfHasTitleCss);
                _item.setHasTitleCss(_tmpHasTitleCss != 0);
                final String _tmpTitleCss;
                _tmpTitleCss = _cursor.getString(_cursorIndexOfTitleCss);
                _item.setTitleCss(_tmpTitleCss);
                final String _tmpTitleColor;
                _tmpTitleColor = _cursor.getString(_cursorIndexOfTitleColor);
                _item.setTitleColor(_tmpTitleColor);
                final String _tmpTitleFontStyle;
                _tmpTitleFontStyle = _cursor.getString(_cursorIndexOfTitleFontStyle);
                _item.setTitleFontStyle(_tmpTitleFontStyle);
                final String _tmpTitleFontWeight;
                _tmpTitleFontWeight = _cursor.getString(_cursorIndexOfTitleFontWeight);
                _item.setTitleFontWeight(_tmpTitleFontWeight);
                final String _tmpProjectType;
                _tmpProjectType = _cursor.getString(_cursorIndexOfProjectType);
                _item.setProjectType(_tmpProjectType);
                final String _tmpPostActionData;
                _tmpPostActionData = _cursor.getString(_cursorIndexOfPostActionData);
                _item.setPostActionData(_tmpPostActionData);
                final String _tmpPulseDisplayDate;
                _tmpPulseDisplayDate = _cursor.getString(_cursorIndexOfPulseDisplayDate);
                _item.setPulseDisplayDate(_tmpPulseDisplayDate);
                final String _tmpPanelConfigs;
                _tmpPanelConfigs = _cursor.getString(_cursorIndexOfPanelConfigs);
                // Converts the stored panel config string back into the list the entity expects.
                _item.setPanelConfigs(PulseConverters.stringToPanelConfigs(_tmpPanelConfigs));
                final String _tmpProjectTypeDescription;
                _tmpProjectTypeDescription = _cursor.getString(_cursorIndexOfProjectTypeDescription);
                // Sets the public field directly, as the insert side reads it directly.
                _item.projectTypeDescription = _tmpProjectTypeDescription;
                final String _tmpProjectAssignedRole;
                _tmpProjectAssignedRole = _cursor.getString(_cursorIndexOfProjectAssignedRole);
                _item.projectAssignedRole = _tmpProjectAssignedRole;
                _result.add(_item);
            }
            // A page past the end returns an empty list, not null.
            return _result;
        } finally {
            // Closes the cursor even if building a row failed partway through.
            _cursor.close();
            // Gives the three-argument query object back to the pool.
            _statement.release();
        }
    }

    /**
     * Returns all feeds that match both a source and a tab, oldest txnTime first. The list is
     * empty when nothing matches.
     */
    @Override
    public List<FeedDetail> getFeedsBySourceAndTab(final int feedSource, final int tabSource) {
        // Both filters must hold, so a feed of the right source under another tab is left out.
        // Ordering is by txnTime only.
        final String _sql = "SELECT * FROM pulseFeeds WHERE pulseFeeds.feedSource = ? AND pulseFeeds.feedTabSource = ? ORDER BY pulsefeeds.txnTime ASC";
        // Two arguments: the source at position 1 and the tab at position 2.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, feedSource);
        _argIndex = 2;
        // tabSource is compared with feedTabSource, which the insert stored as a long.
        _statement.bindLong(_argIndex, tabSource);
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            // Column lookups happen once here, and the loop below reuses the indices for every
            // row.
            final int _cursorIndexOfFeedKey = CursorUtil.getColumnIndexOrThrow(_cursor, "feedKey");
            final int _cursorIndexOfFeedSource = CursorUtil.getColumnIndexOrThrow(_cursor, "feedSource");
            final int _cursorIndexOfFeedTabSource = CursorUtil.getColumnIndexOrThrow(_cursor, "feedTabSource");
            final int _cursorIndexOfTxnTime = CursorUtil.getColumnIndexOrThrow(_cursor, "txnTime");
            final int _cursorIndexOfClusterId = CursorUtil.getColumnIndexOrThrow(_cursor, "clusterId");
            final int _cursorIndexOfClusterChildId = CursorUtil.getColumnIndexOrThrow(_cursor, "clusterChildId");
            final int _cursorIndexOfParentClusterId = CursorUtil.getColumnIndexOrThrow(_cursor, "parentClusterId");
            final int _cursorIndexOfFeedTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "feedTitle");
            final int _cursorIndexOfTxnDtm = CursorUtil.getColumnIndexOrThrow(_cursor, "txnDtm");
            final int _cursorIndexOfShowHowUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "showHowUrl");
            final int _cursorIndexOfEventDate = CursorUtil.getColumnIndexOrThrow(_cursor, "eventDate");
            final int _cursorIndexOfEventEndDate = CursorUtil.getColumnIndexOrThrow(_cursor, "eventEndDate");
            final int _cursorIndexOfWatchFlag = CursorUtil.getColumnIndexOrThrow(_cursor, "watchFlag");
            final int _cursorIndexOfAllowFutureQuickLinks = CursorUtil.getColumnIndexOrThrow(_cursor, "allowFutureQuickLinks");
            final int _cursorIndexOfFeedOwner = CursorUtil.getColumnIndexOrThrow(_cursor, "feedOwner");
            final int _cursorIndexOfPriority = CursorUtil.getColumnIndexOrThrow(_cursor, "priority");
            final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
            final int _cursorIndexOfFutureFeed = CursorUtil.getColumnIndexOrThrow(_cursor, "futureFeed");
            final int _cursorIndexOfUserName = CursorUtil.getColumnIndexOrThrow(_cursor, "userName");
            final int _cursorIndexOfEnableAction = CursorUtil.getColumnIndexOrThrow(_cursor, "enableAction");
            final int _cursorIndexOfFollow = CursorUtil.getColumnIndexOrThrow(_cursor, "follow");
            final int _cursorIndexOfShowWhyUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "showWhyUrl");
            final int _cursorIndexOfDisplayDate = CursorUtil.getColumnIndexOrThrow(_cursor, "displayDate");
            final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
            final int _cursorIndexOfAcknowledgeFlag = CursorUtil.getColumnIndexOrThrow(_cursor, "acknowledgeFlag");
            final int _cursorIndexOfFeedAttachments = CursorUtil.getColumnIndexOrThrow(_cursor, "feedAttachments");
            final int _cursorIndexOfParentUnitId = CursorUtil.getColumnIndexOrThrow(_cursor, "parentUnitId");
            final int _cursorIndexOfShowClaim = CursorUtil.getColumnIndexOrThrow(_cursor, "showClaim");
            final int _cursorIndexOfFeedParams = CursorUtil.getColumnIndexOrThrow(_cursor, "feedParams");
            final int _cursorIndexOfLockStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "lockStatus");
            final int _cursorIndexOfEndDateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "endDateTime");
            final int _cursorIndexOfFlag = CursorUtil.getColumnIndexOrThrow(_cursor, "flag");
            final int _cursorIndexOfFeedTypeId = CursorUtil.getColumnIndexOrThrow(_cursor, "feedTypeId");
            final int _cursorIndexOfDeptId = CursorUtil.getColumnIndexOrThrow(_cursor, "deptId");
            final int _cursorIndexOfProfileName = CursorUtil.getColumnIndexOrThrow(_cursor, "profileName");
            final int _cursorIndexOfUnitId = CursorUtil.getColumnIndexOrThrow(_cursor, "unitId");
            final int _cursorIndexOfShowAcknowledge = CursorUtil.getColumnIndexOrThrow(_cursor, "showAcknowledge");
            final int _cursorIndexOfStartDateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "startDateTime");
            final int _cursorIndexOfActionTakenFlag = CursorUtil.getColumnIndexOrThrow(_cursor, "actionTakenFlag");
            final int _cursorIndexOfThreadFlag = CursorUtil.getColumnIndexOrThrow(_cursor, "threadFlag");
            final int _cursorIndexOfEnableComment = CursorUtil.getColumnIndexOrThrow(_cursor, "enableComment");
            final int _cursorIndexOfFeedDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "feedDescription");
            final int _cursorIndexOfTransactionKey = CursorUtil.getColumnIndexOrThrow(_cursor, "transactionKey");
            final int _cursorIndexOfDisplayStartDate = CursorUtil.getColumnIndexOrThrow(_cursor, "displayStartDate");
            final int _cursorIndexOfProfileId = CursorUtil.getColumnIndexOrThrow(_cursor, "profileId");
            final int _cursorIndexOfCreateDtm = CursorUtil.getColumnIndexOrThrow(_cursor, "createDtm");
            final int _cursorIndexOfTimeToAct = CursorUtil.getColumnIndexOrThrow(_cursor, "timeToAct");
            final int _cursorIndexOfStartDateUTC = CursorUtil.getColumnIndexOrThrow(_cursor, "startDateUTC");
            final int _cursorIndexOfMessageType = CursorUtil.getColumnIndexOrThrow(_cursor, "messageType");
            final int _cursorIndexOfDepartmentName = CursorUtil.getColumnIndexOrThrow(_cursor, "departmentName");
            final int _cursorIndexOfPanelConfig = CursorUtil.getColumnIndexOrThrow(_cursor, "panelConfig");
            final int _cursorIndexOfPin = CursorUtil.getColumnIndexOrThrow(_cursor, "pin");
            final int _cursorIndexOfLastUpdatedTime = CursorUtil.getColumnIndexOrThrow(_cursor, "lastUpdatedTime");
            final int _cursorIndexOfTaskCount = CursorUtil.getColumnIndexOrThrow(_cursor, "taskCount");
            final int _cursorIndexOfFeedType = CursorUtil.getColumnIndexOrThrow(_cursor, "feedType");
            final int _cursorIndexOfDisplayEndDate = CursorUtil.getColumnIndexOrThrow(_cursor, "displayEndDate");
            final int _cursorIndexOfPromoteToNoteFlag = CursorUtil.getColumnIndexOrThrow(_cursor, "promoteToNoteFlag");
            final int _cursorIndexOfImageUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "imageUrl");
            final int _cursorIndexOfAssignedTo = CursorUtil.getColumnIndexOrThrow(_cursor, "assignedTo");
            final int _cursorIndexOfAttachmentCount = CursorUtil.getColumnIndexOrThrow(_cursor, "attachmentCount");
            final int _cursorIndexOfHasTitleCss = CursorUtil.getColumnIndexOrThrow(_cursor, "hasTitleCss");
            final int _cursorIndexOfTitleCss = CursorUtil.getColumnIndexOrThrow(_cursor, "titleCss");
            final int _cursorIndexOfTitleColor = CursorUtil.getColumnIndexOrThrow(_cursor, "titleColor");
            final int _cursorIndexOfTitleFontStyle = CursorUtil.getColumnIndexOrThrow(_cursor, "titleFontStyle");
            final int _cursorIndexOfTitleFontWeight = CursorUtil.getColumnIndexOrThrow(_cursor, "titleFontWeight");
            final int _cursorIndexOfProjectType = CursorUtil.getColumnIndexOrThrow(_cursor, "projectType");
            final int _cursorIndexOfPostActionData = CursorUtil.getColumnIndexOrThrow(_cursor, "postActionData");
            final int _cursorIndexOfPulseDisplayDate = CursorUtil.getColumnIndexOrThrow(_cursor, "pulseDisplayDate");
            final int _cursorIndexOfPanelConfigs = CursorUtil.getColumnIndexOrThrow(_cursor, "panelConfigs");
            final int _cursorIndexOfProjectTypeDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "projectTypeDescription");
            final int _cursorIndexOfProjectAssignedRole = CursorUtil.getColumnIndexOrThrow(_cursor, "projectAssignedRole");
            // Sized to the number of matching rows before any FeedDetail is built.
            final List<FeedDetail> _result = new ArrayList<FeedDetail>(_cursor.getCount());
            // Each matching row becomes one FeedDetail, in ascending txnTime order.
            while (_cursor.moveToNext()) {
                final FeedDetail _item;
                _item = new FeedDetail();
                final String _tmpFeedKey;
                _tmpFeedKey = _cursor.getString(_cursorIndexOfFeedKey);
                _item.setFeedKey(_tmpFeedKey);
                final int _tmpFeedSource;
                _tmpFeedSource = _cursor.getInt(_cursorIndexOfFeedSource);
                _item.setFeedSource(_tmpFeedSource);
                final int _tmpFeedTabSource;
                _tmpFeedTabSource = _cursor.getInt(_cursorIndexOfFeedTabSource);
                // feedTabSource is read back and always equals the bound tab because of the WHERE
                // filter.
                _item.setFeedTabSource(_tmpFeedTabSource);
                final long _tmpTxnTime;
                _tmpTxnTime = _cursor.getLong(_cursorIndexOfTxnTime);
                _item.setTxnTime(_tmpTxnTime);
                final String _tmpClusterId;
                _tmpClusterId = _cursor.getString(_cursorIndexOfClusterId);
                _item.setClusterId(_tmpClusterId);
                final String _tmpClusterChildId;
                _tmpClusterChildId = _cursor.getString(_cursorIndexOfClusterChildId);
                _item.setClusterChildId(_tmpClusterChildId);
                final String _tmpParentClusterId;
                _tmpParentClusterId = _cursor.getString(_cursorIndexOfParentClusterId);
                _item.setParentClusterId(_tmpParentClusterId);
                final String _tmpFeedTitle;
                _tmpFeedTitle = _cursor.getString(_cursorIndexOfFeedTitle);
                _item.setFeedTitle(_tmpFeedTitle);
                final long _tmpTxnDtm;
                _tmpTxnDtm = _cursor.getLong(_cursorIndexOfTxnDtm);
                _item.setTxnDtm(_tmpTxnDtm);
                final int _tmpShowHowUrl;
                _tmpShowHowUrl = _cursor.getInt(_cursorIndexOfShowHowUrl);
                _item.setShowHowUrl(_tmpShowHowUrl);
                final String _tmpEventDate;
                _tmpEventDate = _cursor.getString(_cursorIndexOfEventDate);
                _item.setEventDate(_tmpEventDate);
                final String _tmpEventEndDate;
                _tmpEventEndDate = _cursor.getString(_cursorIndexOfEventEndDate);
                _item.setEventEndDate(_tmpEventEndDate);
                final int _tmpWatchFlag;
                _tmpWatchFlag = _cursor.getInt(_cursorIndexOfWatchFlag);
                _item.setWatchFlag(_tmpWatchFlag);
                final int _tmp;
                _tmp = _cursor.getInt(_cursorIndexOfAllowFutureQuickLinks);
                // feedOwner comes back as true only when the stored integer is non-zero.
                _item.setAllowFutureQuickLinks(_tmp != 0);
                final int _tmp_1;
                _tmp_1 = _cursor.getInt(_cursorIndexOfFeedOwner);
                _item.setFeedOwner(_tmp_1 != 0);
                final String _tmpPriority;
                _tmpPriority = _cursor.getString(_cursorIndexOfPriority);
                _item.setPriority(_tmpPriority);
                final String _tmpUserId;
                _tmpUserId = _cursor.getString(_cursorIndexOfUserId);
                _item.setUserId(_tmpUserId);
                final int _tmp_2;
                _tmp_2 = _cursor.getInt(_cursorIndexOfFutureFeed);
                _item.setFutureFeed(_tmp_2 != 0);
                final String _tmpUserName;
                _tmpUserName = _cursor.getString(_cursorIndexOfUserName);
                _item.setUserName(_tmpUserName);
                final int _tmp_3;
                _tmp_3 = _cursor.getInt(_cursorIndexOfEnableAction);
                _item.setEnableAction(_tmp_3 != 0);
                final int _tmpFollow;
                _tmpFollow = _cursor.getInt(_cursorIndexOfFollow);
                _item.setFollow(_tmpFollow);
                final int _tmpShowWhyUrl;
                _tmpShowWhyUrl = _cursor.getInt(_cursorIndexOfShowWhyUrl);
                _item.setShowWhyUrl(_tmpShowWhyUrl);
                final String _tmpDisplayDate;
                _tmpDisplayDate = _cursor.getString(_cursorIndexOfDisplayDate);
                _item.setDisplayDate(_tmpDisplayDate);
                final String _tmpStatus;
                _tmpStatus = _cursor.getString(_cursorIndexOfStatus);
                _item.setStatus(_tmpStatus);
                final int _tmpAcknowledgeFlag;
                _tmpAcknowledgeFlag = _cursor.getInt(_cursorIndexOfAcknowledgeFlag);
                _item.setAcknowledgeFlag(_tmpAcknowledgeFlag);
                final String _tmpFeedAttachments;
                _tmpFeedAttachments = _cursor.getString(_cursorIndexOfFeedAttachments);
                _item.setFeedAttachments(_tmpFeedAttachments);
                final String _tmpParentUnitId;
                _tmpParentUnitId = _cursor.getString(_cursorIndexOfParentUnitId);
                _item.setParentUnitId(_tmpParentUnitId);
                final int _tmpShowClaim;
                _tmpShowClaim = _cursor.getInt(_cursorIndexOfShowClaim);
                _item.setShowClaim(_tmpShowClaim);
                final String _tmpFeedParams;
                _tmpFeedParams = _cursor.getString(_cursorIndexOfFeedParams);
                _item.setFeedParams(_tmpFeedParams);
                final int _tmpLockStatus;
                _tmpLockStatus = _cursor.getInt(_cursorIndexOfLockStatus);
                _item.setLockStatus(_tmpLockStatus);
                final String _tmpEndDateTime;
                _tmpEndDateTime = _cursor.getString(_cursorIndexOfEndDateTime);
                _item.setEndDateTime(_tmpEndDateTime);
                final int _tmpFlag;
                _tmpFlag = _cursor.getInt(_cursorIndexOfFlag);
                _item.setFlag(_tmpFlag);
                final String _tmpFeedTypeId;
                _tmpFeedTypeId = _cursor.getString(_cursorIndexOfFeedTypeId);
                _item.setFeedTypeId(_tmpFeedTypeId);
                final String _tmpDeptId;
                _tmpDeptId = _cursor.getString(_cursorIndexOfDeptId);
                _item.setDeptId(_tmpDeptId);
                final String _tmpProfileName;
                _tmpProfileName = _cursor.getString(_cursorIndexOfProfileName);
                _item.setProfileName(_tmpProfileName);
                final String _tmpUnitId;
                _tmpUnitId = _cursor.getString(_cursorIndexOfUnitId);
                _item.setUnitId(_tmpUnitId);
                final int _tmpShowAcknowledge;
                _tmpShowAcknowledge = _cursor.getInt(_cursorIndexOfShowAcknowledge);
                _item.setShowAcknowledge(_tmpShowAcknowledge);
                final String _tmpStartDateTime;
                _tmpStartDateTime = _cursor.getString(_cursorIndexOfStartDateTime);
                _item.setStartDateTime(_tmpStartDateTime);
                final int _tmpActionTakenFlag;
                _tmpActionTakenFlag = _cursor.getInt(_cursorIndexOfActionTakenFlag);
                _item.setActionTakenFlag(_tmpActionTakenFlag);
                final int _tmpThreadFlag;
                _tmpThreadFlag = _cursor.getInt(_cursorIndexOfThreadFlag);
                _item.setThreadFlag(_tmpThreadFlag);
                final int _tmp_4;
                _tmp_4 = _cursor.getInt(_cursorIndexOfEnableComment);
                _item.setEnableComment(_tmp_4 != 0);
                final String _tmpFeedDescription;
                _tmpFeedDescription = _cursor.getString(_cursorIndexOfFeedDescription);
                _item.setFeedDescription(_tmpFeedDescription);
                final String _tmpTransactionKey;
                _tmpTransactionKey = _cursor.getString(_cursorIndexOfTransactionKey);
                _item.setTransactionKey(_tmpTransactionKey);
                final String _tmpDisplayStartDate;
                _tmpDisplayStartDate = _cursor.getString(_cursorIndexOfDisplayStartDate);
                _item.setDisplayStartDate(_tmpDisplayStartDate);
                final String _tmpProfileId;
                _tmpProfileId = _cursor.getString(_cursorIndexOfProfileId);
                _item.setProfileId(_tmpProfileId);
                final String _tmpCreateDtm;
                _tmpCreateDtm = _cursor.getString(_cursorIndexOfCreateDtm);
                _item.setCreateDtm(_tmpCreateDtm);
                final double _tmpTimeToAct;
                _tmpTimeToAct = _cursor.getDouble(_cursorIndexOfTimeToAct);
                _item.setTimeToAct(_tmpTimeToAct);
                final String _tmpStartDateUTC;
                _tmpStartDateUTC = _cursor.getString(_cursorIndexOfStartDateUTC);
                _item.setStartDateUTC(_tmpStartDateUTC);
                final String _tmpMessageType;
                _tmpMessageType = _cursor.getString(_cursorIndexOfMessageType);
                _item.setMessageType(_tmpMessageType);
                final String _tmpDepartmentName;
                _tmpDepartmentName = _cursor.getString(_cursorIndexOfDepartmentName);
                _item.setDepartmentName(_tmpDepartmentName);
                final String _tmpPanelConfig;
                _tmpPanelConfig = _cursor.getString(_cursorIndexOfPanelConfig);
                _item.setPanelConfig(_tmpPanelConfig);
                final int _tmpPin;
                _tmpPin = _cursor.getInt(_cursorIndexOfPin);
                _item.setPin(_tmpPin);
                final String _tmpLastUpdatedTime;
                _tmpLastUpdatedTime = _cursor.getString(_cursorIndexOfLastUpdatedTime);
                _item.setLastUpdatedTime(_tmpLastUpdatedTime);
                final int _tmpTaskCount;
                _tmpTaskCount = _cursor.getInt(_cursorIndexOfTaskCount);
                _item.setTaskCount(_tmpTaskCount);
                final String _tmpFeedType;
                _tmpFeedType = _cursor.getString(_cursorIndexOfFeedType);
                _item.setFeedType(_tmpFeedType);
                final String _tmpDisplayEndDate;
                _tmpDisplayEndDate = _cursor.getString(_cursorIndexOfDisplayEndDate);
                _item.setDisplayEndDate(_tmpDisplayEndDate);
                final int _tmpPromoteToNoteFlag;
                _tmpPromoteToNoteFlag = _cursor.getInt(_cursorIndexOfPromoteToNoteFlag);
                _item.setPromoteToNoteFlag(_tmpPromoteToNoteFlag);
                final String _tmpImageUrl;
                _tmpImageUrl = _cursor.getString(_cursorIndexOfImageUrl);
                _item.setImageUrl(_tmpImageUrl);
                final String _tmpAssignedTo;
                _tmpAssignedTo = _cursor.getString(_cursorIndexOfAssignedTo);
                _item.setAssignedTo(_tmpAssignedTo);
                final int _tmpAttachmentCount;
                _tmpAttachmentCount = _cursor.getInt(_cursorIndexOfAttachmentCount);
                _item.setAttachmentCount(_tmpAttachmentCount);
                final int _tmpHasTitleCss;
                _tmpHasTitleCss = _cursor.getInt(_cursorIndexOfHasTitleCss);
                _item.setHasTitleCss(_tmpHasTitleCss != 0);
                final String _tmpTitleCss;
                _tmpTitleCss = _cursor.getString(_cursorIndexOfTitleCss);
                _item.setTitleCss(_tmpTitleCss);
                final String _tmpTitleColor;
                _tmpTitleColor = _cursor.getString(_cursorIndexOfTitleColor);
                _item.setTitleColor(_tmpTitleColor);
                final String _tmpTitleFontStyle;
                _tmpTitleFontStyle = _cursor.getString(_cursorIndexOfTitleFontStyle);
                _item.setTitleFontStyle(_tmpTitleFontStyle);
                final String _tmpTitleFontWeight;
                _tmpTitleFontWeight = _cursor.getString(_cursorIndexOfTitleFontWeight);
                _item.setTitleFontWeight(_tmpTitleFontWeight);
                final String _tmpProjectType;
                _tmpProjectType = _cursor.getString(_cursorIndexOfProjectType);
                _item.setProjectType(_tmpProjectType);
                final String _tmpPostActionData;
                _tmpPostActionData = _cursor.getString(_cursorIndexOfPostActionData);
                _item.setPostActionData(_tmpPostActionData);
                final String _tmpPulseDisplayDate;
                _tmpPulseDisplayDate = _cursor.getString(_cursorIndexOfPulseDisplayDate);
                _item.setPulseDisplayDate(_tmpPulseDisplayDate);
                final String _tmpPanelConfigs;
                _tmpPanelConfigs = _cursor.getString(_cursorIndexOfPanelConfigs);
                // The converter restores the panel config list from its stored string.
                _item.setPanelConfigs(PulseConverters.stringToPanelConfigs(_tmpPanelConfigs));
                final String _tmpProjectTypeDescription;
                _tmpProjectTypeDescription = _cursor.getString(_cursorIndexOfProjectTypeDescription);
                // The direct field assignment keeps this reader consistent with the direct read in
                // bindFeed.
                _item.projectTypeDescription = _tmpProjectTypeDescription;
                final String _tmpProjectAssignedRole;
                _tmpProjectAssignedRole = _cursor.getString(_cursorIndexOfProjectAssignedRole);
                _item.projectAssignedRole = _tmpProjectAssignedRole;
                _result.add(_item);
            }
            // The result keeps SQL order. It is empty when the source and tab pair has no rows.
            return _result;
        } finally {
            // Closes the cursor in every case, including when the converter throws.
            _cursor.close();
            // Returns the pooled query object.
            _statement.release();
        }
    }

    /**
     * Returns the feed whose txnTime equals the smallest txnTime in a source, skipping feedKey -1
     * when finding that minimum. It returns null when nothing matches.
     */
    @Override
    public FeedDetail getEarliestFeed(final int feedSource) {
        // The subquery finds the minimum txnTime among rows of the given source whose feedKey is
        // not -1. The outer query then returns every pulseFeeds row whose txnTime equals that
        // value. When the source has no such rows, MIN is NULL, the comparison is never true, and
        // the result is empty.
        final String _sql = "SELECT * FROM pulseFeeds WHERE pulseFeeds.txnTime = ( SELECT MIN(pulseFeeds.txnTime) FROM pulseFeeds WHERE pulseFeeds.feedSource = ? AND pulseFeeds.feedKey <> -1)";
        // Only the subquery has a placeholder, so the pooled query needs one argument.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        // The source is bound inside the subquery's filter.
        _statement.bindLong(_argIndex, feedSource);
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            // Column positions are resolved even when no row comes back. A missing column throws
            // before the empty check.
            final int _cursorIndexOfFeedKey = CursorUtil.getColumnIndexOrThrow(_cursor, "feedKey");
            final int _cursorIndexOfFeedSource = CursorUtil.getColumnIndexOrThrow(_cursor, "feedSource");
            final int _cursorIndexOfFeedTabSource = CursorUtil.getColumnIndexOrThrow(_cursor, "feedTabSource");
            final int _cursorIndexOfTxnTime = CursorUtil.getColumnIndexOrThrow(_cursor, "txnTime");
            final int _cursorIndexOfClusterId = CursorUtil.getColumnIndexOrThrow(_cursor, "clusterId");
            final int _cursorIndexOfClusterChildId = CursorUtil.getColumnIndexOrThrow(_cursor, "clusterChildId");
            final int _cursorIndexOfParentClusterId = CursorUtil.getColumnIndexOrThrow(_cursor, "parentClusterId");
            final int _cursorIndexOfFeedTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "feedTitle");
            final int _cursorIndexOfTxnDtm = CursorUtil.getColumnIndexOrThrow(_cursor, "txnDtm");
            final int _cursorIndexOfShowHowUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "showHowUrl");
            final int _cursorIndexOfEventDate = CursorUtil.getColumnIndexOrThrow(_cursor, "eventDate");
            final int _cursorIndexOfEventEndDate = CursorUtil.getColumnIndexOrThrow(_cursor, "eventEndDate");
            final int _cursorIndexOfWatchFlag = CursorUtil.getColumnIndexOrThrow(_cursor, "watchFlag");
            final int _cursorIndexOfAllowFutureQuickLinks = CursorUtil.getColumnIndexOrThrow(_cursor, "allowFutureQuickLinks");
            final int _cursorIndexOfFeedOwner = CursorUtil.getColumnIndexOrThrow(_cursor, "feedOwner");
            final int _cursorIndexOfPriority = CursorUtil.getColumnIndexOrThrow(_cursor, "priority");
            final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
            final int _cursorIndexOfFutureFeed = CursorUtil.getColumnIndexOrThrow(_cursor, "futureFeed");
            final int _cursorIndexOfUserName = CursorUtil.getColumnIndexOrThrow(_cursor, "userName");
            final int _cursorIndexOfEnableAction = CursorUtil.getColumnIndexOrThrow(_cursor, "enableAction");
            final int _cursorIndexOfFollow = CursorUtil.getColumnIndexOrThrow(_cursor, "follow");
            final int _cursorIndexOfShowWhyUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "showWhyUrl");
            final int _cursorIndexOfDisplayDate = CursorUtil.getColumnIndexOrThrow(_cursor, "displayDate");
            final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
            final int _cursorIndexOfAcknowledgeFlag = CursorUtil.getColumnIndexOrThrow(_cursor, "acknowledgeFlag");
            final int _cursorIndexOfFeedAttachments = CursorUtil.getColumnIndexOrThrow(_cursor, "feedAttachments");
            final int _cursorIndexOfParentUnitId = CursorUtil.getColumnIndexOrThrow(_cursor, "parentUnitId");
            final int _cursorIndexOfShowClaim = CursorUtil.getColumnIndexOrThrow(_cursor, "showClaim");
            final int _cursorIndexOfFeedParams = CursorUtil.getColumnIndexOrThrow(_cursor, "feedParams");
            final int _cursorIndexOfLockStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "lockStatus");
            final int _cursorIndexOfEndDateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "endDateTime");
            final int _cursorIndexOfFlag = CursorUtil.getColumnIndexOrThrow(_cursor, "flag");
            final int _cursorIndexOfFeedTypeId = CursorUtil.getColumnIndexOrThrow(_cursor, "feedTypeId");
            final int _cursorIndexOfDeptId = CursorUtil.getColumnIndexOrThrow(_cursor, "deptId");
            final int _cursorIndexOfProfileName = CursorUtil.getColumnIndexOrThrow(_cursor, "profileName");
            final int _cursorIndexOfUnitId = CursorUtil.getColumnIndexOrThrow(_cursor, "unitId");
            final int _cursorIndexOfShowAcknowledge = CursorUtil.getColumnIndexOrThrow(_cursor, "showAcknowledge");
            final int _cursorIndexOfStartDateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "startDateTime");
            final int _cursorIndexOfActionTakenFlag = CursorUtil.getColumnIndexOrThrow(_cursor, "actionTakenFlag");
            final int _cursorIndexOfThreadFlag = CursorUtil.getColumnIndexOrThrow(_cursor, "threadFlag");
            final int _cursorIndexOfEnableComment = CursorUtil.getColumnIndexOrThrow(_cursor, "enableComment");
            final int _cursorIndexOfFeedDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "feedDescription");
            final int _cursorIndexOfTransactionKey = CursorUtil.getColumnIndexOrThrow(_cursor, "transactionKey");
            final int _cursorIndexOfDisplayStartDate = CursorUtil.getColumnIndexOrThrow(_cursor, "displayStartDate");
            final int _cursorIndexOfProfileId = CursorUtil.getColumnIndexOrThrow(_cursor, "profileId");
            final int _cursorIndexOfCreateDtm = CursorUtil.getColumnIndexOrThrow(_cursor, "createDtm");
            final int _cursorIndexOfTimeToAct = CursorUtil.getColumnIndexOrThrow(_cursor, "timeToAct");
            final int _cursorIndexOfStartDateUTC = CursorUtil.getColumnIndexOrThrow(_cursor, "startDateUTC");
            final int _cursorIndexOfMessageType = CursorUtil.getColumnIndexOrThrow(_cursor, "messageType");
            final int _cursorIndexOfDepartmentName = CursorUtil.getColumnIndexOrThrow(_cursor, "departmentName");
            final int _cursorIndexOfPanelConfig = CursorUtil.getColumnIndexOrThrow(_cursor, "panelConfig");
            final int _cursorIndexOfPin = CursorUtil.getColumnIndexOrThrow(_cursor, "pin");
            final int _cursorIndexOfLastUpdatedTime = CursorUtil.getColumnIndexOrThrow(_cursor, "lastUpdatedTime");
            final int _cursorIndexOfTaskCount = CursorUtil.getColumnIndexOrThrow(_cursor, "taskCount");
            final int _cursorIndexOfFeedType = CursorUtil.getColumnIndexOrThrow(_cursor, "feedType");
            final int _cursorIndexOfDisplayEndDate = CursorUtil.getColumnIndexOrThrow(_cursor, "displayEndDate");
            final int _cursorIndexOfPromoteToNoteFlag = CursorUtil.getColumnIndexOrThrow(_cursor, "promoteToNoteFlag");
            final int _cursorIndexOfImageUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "imageUrl");
            final int _cursorIndexOfAssignedTo = CursorUtil.getColumnIndexOrThrow(_cursor, "assignedTo");
            final int _cursorIndexOfAttachmentCount = CursorUtil.getColumnIndexOrThrow(_cursor, "attachmentCount");
            final int _cursorIndexOfHasTitleCss = CursorUtil.getColumnIndexOrThrow(_cursor, "hasTitleCss");
            final int _cursorIndexOfTitleCss = CursorUtil.getColumnIndexOrThrow(_cursor, "titleCss");
            final int _cursorIndexOfTitleColor = CursorUtil.getColumnIndexOrThrow(_cursor, "titleColor");
            final int _cursorIndexOfTitleFontStyle = CursorUtil.getColumnIndexOrThrow(_cursor, "titleFontStyle");
            final int _cursorIndexOfTitleFontWeight = CursorUtil.getColumnIndexOrThrow(_cursor, "titleFontWeight");
            final int _cursorIndexOfProjectType = CursorUtil.getColumnIndexOrThrow(_cursor, "projectType");
            final int _cursorIndexOfPostActionData = CursorUtil.getColumnIndexOrThrow(_cursor, "postActionData");
            final int _cursorIndexOfPulseDisplayDate = CursorUtil.getColumnIndexOrThrow(_cursor, "pulseDisplayDate");
            final int _cursorIndexOfPanelConfigs = CursorUtil.getColumnIndexOrThrow(_cursor, "panelConfigs");
            final int _cursorIndexOfProjectTypeDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "projectTypeDescription");
            final int _cursorIndexOfProjectAssignedRole = CursorUtil.getColumnIndexOrThrow(_cursor, "projectAssignedRole");
            // Holds either one filled object or null; the variable is final and assigned exactly
            // once on each branch.
            final FeedDetail _result;
            // moveToFirst is false for an empty result, which sends control to the null branch.
            // When several rows share the minimum txnTime, only the first one the cursor returns
            // is read.
            if (_cursor.moveToFirst()) {
                // A single FeedDetail is built from the first row only. Any further rows are
                // ignored.
                _result = new FeedDetail();
                final String _tmpFeedKey;
                // feedKey is copied first, and the remaining columns follow in the same order as
                // in the list readers.
                _tmpFeedKey = _cursor.getString(_cursorIndexOfFeedKey);
                _result.setFeedKey(_tmpFeedKey);
                final int _tmpFeedSource;
                _tmpFeedSource = _cursor.getInt(_cursorIndexOfFeedSource);
                _result.setFeedSource(_tmpFeedSource);
                final int _tmpFeedTabSource;
                _tmpFeedTabSource = _cursor.getInt(_cursorIndexOfFeedTabSource);
                _result.setFeedTabSource(_tmpFeedTabSource);
                final long _tmpTxnTime;
                _tmpTxnTime = _cursor.getLong(_cursorIndexOfTxnTime);
                // This txnTime is the minimum the subquery found.
                _result.setTxnTime(_tmpTxnTime);
                final String _tmpClusterId;
                _tmpClusterId = _cursor.getString(_cursorIndexOfClusterId);
                _result.setClusterId(_tmpClusterId);
                final String _tmpClusterChildId;
                _tmpClusterChildId = _cursor.getString(_cursorIndexOfClusterChildId);
                _result.setClusterChildId(_tmpClusterChildId);
                final String _tmpParentClusterId;
                _tmpParentClusterId = _cursor.getString(_cursorIndexOfParentClusterId);
                _result.setParentClusterId(_tmpParentClusterId);
                final String _tmpFeedTitle;
                _tmpFeedTitle = _cursor.getString(_cursorIndexOfFeedTitle);
                _result.setFeedTitle(_tmpFeedTitle);
                final long _tmpTxnDtm;
                _tmpTxnDtm = _cursor.getLong(_cursorIndexOfTxnDtm);
                _result.setTxnDtm(_tmpTxnDtm);
                final int _tmpShowHowUrl;
                _tmpShowHowUrl = _cursor.getInt(_cursorIndexOfShowHowUrl);
                _result.setShowHowUrl(_tmpShowHowUrl);
                final String _tmpEventDate;
                _tmpEventDate = _cursor.getString(_cursorIndexOfEventDate);
                _result.setEventDate(_tmpEventDate);
                final String _tmpEventEndDate;
                _tmpEventEndDate = _cursor.getString(_cursorIndexOfEventEndDate);
                _result.setEventEndDate(_tmpEventEndDate);
                final int _tmpWatchFlag;
                _tmpWatchFlag = _cursor.getInt(_cursorIndexOfWatchFlag);
                _result.setWatchFlag(_tmpWatchFlag);
                final int _tmp;
                _tmp = _cursor.getInt(_cursorIndexOfAllowFutureQuickLinks);
                // Boolean columns are restored with != 0, as in every other reader.
                _result.setAllowFutureQuickLinks(_tmp != 0);
                final int _tmp_1;
                _tmp_1 = _cursor.getInt(_cursorIndexOfFeedOwner);
                _result.setFeedOwner(_tmp_1 != 0);
                final String _tmpPriority;
                _tmpPriority = _cursor.getString(_cursorIndexOfPriority);
                _result.setPriority(_tmpPriority);
                final String _tmpUserId;
                _tmpUserId = _cursor.getString(_cursorIndexOfUserId);
                _result.setUserId(_tmpUserId);
                final int _tmp_2;
                _tmp_2 = _cursor.getInt(_cursorIndexOfFutureFeed);
                _result.setFutureFeed(_tmp_2 != 0);
                final String _tmpUserName;
                _tmpUserName = _cursor.getString(_cursorIndexOfUserName);
                _result.setUserName(_tmpUserName);
                final int _tmp_3;
                _tmp_3 = _cursor.getInt(_cursorIndexOfEnableAction);
                _result.setEnableAction(_tmp_3 != 0);
                final int _tmpFollow;
                _tmpFollow = _cursor.getInt(_cursorIndexOfFollow);
                _result.setFollow(_tmpFollow);
                final int _tmpShowWhyUrl;
                _tmpShowWhyUrl = _cursor.getInt(_cursorIndexOfShowWhyUrl);
                _result.setShowWhyUrl(_tmpShowWhyUrl);
                final String _tmpDisplayDate;
                _tmpDisplayDate = _cursor.getString(_cursorIndexOfDisplayDate);
                _result.setDisplayDate(_tmpDisplayDate);
                final String _tmpStatus;
                _tmpStatus = _cursor.getString(_cursorIndexOfStatus);
                _result.setStatus(_tmpStatus);
                final int _tmpAcknowledgeFlag;
                _tmpAcknowledgeFlag = _cursor.getInt(_cursorIndexOfAcknowledgeFlag);
                _result.setAcknowledgeFlag(_tmpAcknowledgeFlag);
                final String _tmpFeedAttachments;
                _tmpFeedAttachments = _cursor.getString(_cursorIndexOfFeedAttachments);
                _result.setFeedAttachments(_tmpFeedAttachments);
                final String _tmpParentUnitId;
                _tmpParentUnitId = _cursor.getString(_cursorIndexOfParentUnitId);
                _result.setParentUnitId(_tmpParentUnitId);
                final int _tmpShowClaim;
                _tmpShowClaim = _cursor.getInt(_cursorIndexOfShowClaim);
                _result.setShowClaim(_tmpShowClaim);
                final String _tmpFeedParams;
                _tmpFeedParams = _cursor.getString(_cursorIndexOfFeedParams);
                _result.setFeedParams(_tmpFeedParams);
                final int _tmpLockStatus;
                _tmpLockStatus = _cursor.getInt(_cursorIndexOfLockStatus);
                _result.setLockStatus(_tmpLockStatus);
                final String _tmpEndDateTime;
                _tmpEndDateTime = _cursor.getString(_cursorIndexOfEndDateTime);
                _result.setEndDateTime(_tmpEndDateTime);
                final int _tmpFlag;
                _tmpFlag = _cursor.getInt(_cursorIndexOfFlag);
                _result.setFlag(_tmpFlag);
                final String _tmpFeedTypeId;
                _tmpFeedTypeId = _cursor.getString(_cursorIndexOfFeedTypeId);
                _result.setFeedTypeId(_tmpFeedTypeId);
                final String _tmpDeptId;
                _tmpDeptId = _cursor.getString(_cursorIndexOfDeptId);
                _result.setDeptId(_tmpDeptId);
                final String _tmpProfileName;
                _tmpProfileName = _cursor.getString(_cursorIndexOfProfileName);
                _result.setProfileName(_tmpProfileName);
                final String _tmpUnitId;
                _tmpUnitId = _cursor.getString(_cursorIndexOfUnitId);
                _result.setUnitId(_tmpUnitId);
                final int _tmpShowAcknowledge;
                _tmpShowAcknowledge = _cursor.getInt(_cursorIndexOfShowAcknowledge);
                _result.setShowAcknowledge(_tmpShowAcknowledge);
                final String _tmpStartDateTime;
                _tmpStartDateTime = _cursor.getString(_cursorIndexOfStartDateTime);
                _result.setStartDateTime(_tmpStartDateTime);
                final int _tmpActionTakenFlag;
                _tmpActionTakenFlag = _cursor.getInt(_cursorIndexOfActionTakenFlag);
                _result.setActionTakenFlag(_tmpActionTakenFlag);
                final int _tmpThreadFlag;
                _tmpThreadFlag = _cursor.getInt(_cursorIndexOfThreadFlag);
                _result.setThreadFlag(_tmpThreadFlag);
                final int _tmp_4;
                _tmp_4 = _cursor.getInt(_cursorIndexOfEnableComment);
                _result.setEnableComment(_tmp_4 != 0);
                final String _tmpFeedDescription;
                _tmpFeedDescription = _cursor.getString(_cursorIndexOfFeedDescription);
                _result.setFeedDescription(_tmpFeedDescription);
                final String _tmpTransactionKey;
                _tmpTransactionKey = _cursor.getString(_cursorIndexOfTransactionKey);
                _result.setTransactionKey(_tmpTransactionKey);
                final String _tmpDisplayStartDate;
                _tmpDisplayStartDate = _cursor.getString(_cursorIndexOfDisplayStartDate);
                _result.setDisplayStartDate(_tmpDisplayStartDate);
                final String _tmpProfileId;
                _tmpProfileId = _cursor.getString(_cursorIndexOfProfileId);
                _result.setProfileId(_tmpProfileId);
                final String _tmpCreateDtm;
                _tmpCreateDtm = _cursor.getString(_cursorIndexOfCreateDtm);
                _result.setCreateDtm(_tmpCreateDtm);
                final double _tmpTimeToAct;
                _tmpTimeToAct = _cursor.getDouble(_cursorIndexOfTimeToAct);
                _result.setTimeToAct(_tmpTimeToAct);
                final String _tmpStartDateUTC;
                _tmpStartDateUTC = _cursor.getString(_cursorIndexOfStartDateUTC);
                _result.setStartDateUTC(_tmpStartDateUTC);
                final String _tmpMessageType;
                _tmpMessageType = _cursor.getString(_cursorIndexOfMessageType);
                _result.setMessageType(_tmpMessageType);
                final String _tmpDepartmentName;
                _tmpDepartmentName = _cursor.getString(_cursorIndexOfDepartmentName);
                _result.setDepartmentName(_tmpDepartmentName);
                final String _tmpPanelConfig;
                _tmpPanelConfig = _cursor.getString(_cursorIndexOfPanelConfig);
                _result.setPanelConfig(_tmpPanelConfig);
                final int _tmpPin;
                _tmpPin = _cursor.getInt(_cursorIndexOfPin);
                _result.setPin(_tmpPin);
                final String _tmpLastUpdatedTime;
                _tmpLastUpdatedTime = _cursor.getString(_cursorIndexOfLastUpdatedTime);
                _result.setLastUpdatedTime(_tmpLastUpdatedTime);
                final int _tmpTaskCount;
                _tmpTaskCount = _cursor.getInt(_cursorIndexOfTaskCount);
                _result.setTaskCount(_tmpTaskCount);
                final String _tmpFeedType;
                _tmpFeedType = _cursor.getString(_cursorIndexOfFeedType);
                _result.setFeedType(_tmpFeedType);
                final String _tmpDisplayEndDate;
                _tmpDisplayEndDate = _cursor.getString(_cursorIndexOfDisplayEndDate);
                _result.setDisplayEndDate(_tmpDisplayEndDate);
                final int _tmpPromoteToNoteFlag;
                _tmpPromoteToNoteFlag = _cursor.getInt(_cursorIndexOfPromoteToNoteFlag);
                _result.setPromoteToNoteFlag(_tmpPromoteToNoteFlag);
                final String _tmpImageUrl;
                _tmpImageUrl = _cursor.getString(_cursorIndexOfImageUrl);
                _result.setImageUrl(_tmpImageUrl);
                final String _tmpAssignedTo;
                _tmpAssignedTo = _cursor.getString(_cursorIndexOfAssignedTo);
                _result.setAssignedTo(_tmpAssignedTo);
                final int _tmpAttachmentCount;
                _tmpAttachmentCount = _cursor.getInt(_cursorIndexOfAttachmentCount);
                _result.setAttachmentCount(_tmpAttachmentCount);
                final int _tmpHasTitleCss;
                _tmpHasTitleCss = _cursor.getInt(_cursorIndexOfHasTitleCss);
                _result.setHasTitleCss(_tmpHasTitleCss != 0);
                final String _tmpTitleCss;
                _tmpTitleCss = _cursor.getString(_cursorIndexOfTitleCss);
                _result.setTitleCss(_tmpTitleCss);
                final String _tmpTitleColor;
                _tmpTitleColor = _cursor.getString(_cursorIndexOfTitleColor);
                _result.setTitleColor(_tmpTitleColor);
                final String _tmpTitleFontStyle;
                _tmpTitleFontStyle = _cursor.getString(_cursorIndexOfTitleFontStyle);
                _result.setTitleFontStyle(_tmpTitleFontStyle);
                final String _tmpTitleFontWeight;
                _tmpTitleFontWeight = _cursor.getString(_cursorIndexOfTitleFontWeight);
                _result.setTitleFontWeight(_tmpTitleFontWeight);
                final String _tmpProjectType;
                _tmpProjectType = _cursor.getString(_cursorIndexOfProjectType);
                _result.setProjectType(_tmpProjectType);
                final String _tmpPostActionData;
                _tmpPostActionData = _cursor.getString(_cursorIndexOfPostActionData);
                _result.setPostActionData(_tmpPostActionData);
                final String _tmpPulseDisplayDate;
                _tmpPulseDisplayDate = _cursor.getString(_cursorIndexOfPulseDisplayDate);
                _result.setPulseDisplayDate(_tmpPulseDisplayDate);
                final String _tmpPanelConfigs;
                _tmpPanelConfigs = _cursor.getString(_cursorIndexOfPanelConfigs);
                // Panel configs are restored through the converter, as in the list readers.
                _result.setPanelConfigs(PulseConverters.stringToPanelConfigs(_tmpPanelConfigs));
                final String _tmpProjectTypeDescription;
                _tmpProjectTypeDescription = _cursor.getString(_cursorIndexOfProjectTypeDescription);
                _result.projectTypeDescription = _tmpProjectTypeDescription;
                final String _tmpProjectAssignedRole;
                _tmpProjectAssignedRole = _cursor.getString(_cursorIndexOfProjectAssignedRole);
                _result.projectAssignedRole = _tmpProjectAssignedRole;
            } else {
                // An empty result is reported as null, so callers must check before using the
                // feed.
                _result = null;
            }
            // Returns the first matching row's object, or null.
            return _result;
        } finally {
            // Closes the cursor on both the found and the not-found paths.
            _cursor.close();
            // Returns the one-argument query to the pool.
            _statement.release();
        }
    }

    /**
     * Returns the feed whose txnTime equals the smallest txnTime among a source's rows, with no
     * feedKey exclusion. It returns null when nothing matches.
     */
    @Override
    public FeedDetail getEarliestFeedBySource(final int feedSource) {
        // Unlike getEarliestFeed, the subquery considers every row of the source, including a
        // feedKey of -1. The outer query then selects the rows whose txnTime equals that minimum.
        final String _sql = "SELECT * FROM pulseFeeds WHERE pulseFeeds.txnTime = ( SELECT MIN(pulseFeeds.txnTime) FROM pulseFeeds WHERE pulseFeeds.feedSource = ?)";
        // One argument, bound inside the subquery.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        // The source is bound as a long, as in every source filter in this class.
        _statement.bindLong(_argIndex, feedSource);
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            // Column positions are resolved before the single-row check.
            final int _cursorIndexOfFeedKey = CursorUtil.getColumnIndexOrThrow(_cursor, "feedKey");
            final int _cursorIndexOfFeedSource = CursorUtil.getColumnIndexOrThrow(_cursor, "feedSource");
            final int _cursorIndexOfFeedTabSource = CursorUtil.getColumnIndexOrThrow(_cursor, "feedTabSource");
            final int _cursorIndexOfTxnTime = CursorUtil.getColumnIndexOrThrow(_cursor, "txnTime");
            final int _cursorIndexOfClusterId = CursorUtil.getColumnIndexOrThrow(_cursor, "clusterId");
            final int _cursorIndexOfClusterChildId = CursorUtil.getColumnIndexOrThrow(_cursor, "clusterChildId");
            final int _cursorIndexOfParentClusterId = CursorUtil.getColumnIndexOrThrow(_cursor, "parentClusterId");
            final int _cursorIndexOfFeedTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "feedTitle");
            final int _cursorIndexOfTxnDtm = CursorUtil.getColumnIndexOrThrow(_cursor, "txnDtm");
            final int _cursorIndexOfShowHowUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "showHowUrl");
            final int _cursorIndexOfEventDate = CursorUtil.getColumnIndexOrThrow(_cursor, "eventDate");
            final int _cursorIndexOfEventEndDate = CursorUtil.getColumnIndexOrThrow(_cursor, "eventEndDate");
            final int _cursorIndexOfWatchFlag = CursorUtil.getColumnIndexOrThrow(_cursor, "watchFlag");
            final int _cursorIndexOfAllowFutureQuickLinks = CursorUtil.getColumnIndexOrThrow(_cursor, "allowFutureQuickLinks");
            final int _cursorIndexOfFeedOwner = CursorUtil.getColumnIndexOrThrow(_cursor, "feedOwner");
            final int _cursorIndexOfPriority = CursorUtil.getColumnIndexOrThrow(_cursor, "priority");
            final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
            final int _cursorIndexOfFutureFeed = CursorUtil.getColumnIndexOrThrow(_cursor, "futureFeed");
            final int _cursorIndexOfUserName = CursorUtil.getColumnIndexOrThrow(_cursor, "userName");
            final int _cursorIndexOfEnableAction = CursorUtil.getColumnIndexOrThrow(_cursor, "enableAction");
            final int _cursorIndexOfFollow = CursorUtil.getColumnIndexOrThrow(_cursor, "follow");
            final int _cursorIndexOfShowWhyUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "showWhyUrl");
            final int _cursorIndexOfDisplayDate = CursorUtil.getColumnIndexOrThrow(_cursor, "displayDate");
            final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
            final int _cursorIndexOfAcknowledgeFlag = CursorUtil.getColumnIndexOrThrow(_cursor, "acknowledgeFlag");
            final int _cursorIndexOfFeedAttachments = CursorUtil.getColumnIndexOrThrow(_cursor, "feedAttachments");
            final int _cursorIndexOfParentUnitId = CursorUtil.getColumnIndexOrThrow(_cursor, "parentUnitId");
            final int _cursorIndexOfShowClaim = CursorUtil.getColumnIndexOrThrow(_cursor, "showClaim");
            final int _cursorIndexOfFeedParams = CursorUtil.getColumnIndexOrThrow(_cursor, "feedParams");
            final int _cursorIndexOfLockStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "lockStatus");
            final int _cursorIndexOfEndDateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "endDateTime");
            final int _cursorIndexOfFlag = CursorUtil.getColumnIndexOrThrow(_cursor, "flag");
            final int _cursorIndexOfFeedTypeId = CursorUtil.getColumnIndexOrThrow(_cursor, "feedTypeId");
            final int _cursorIndexOfDeptId = CursorUtil.getColumnIndexOrThrow(_cursor, "deptId");
            final int _cursorIndexOfProfileName = CursorUtil.getColumnIndexOrThrow(_cursor, "profileName");
            final int _cursorIndexOfUnitId = CursorUtil.getColumnIndexOrThrow(_cursor, "unitId");
            final int _cursorIndexOfShowAcknowledge = CursorUtil.getColumnIndexOrThrow(_cursor, "showAcknowledge");
            final int _cursorIndexOfStartDateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "startDateTime");
            final int _cursorIndexOfActionTakenFlag = CursorUtil.getColumnIndexOrThrow(_cursor, "actionTakenFlag");
            final int _cursorIndexOfThreadFlag = CursorUtil.getColumnIndexOrThrow(_cursor, "threadFlag");
            final int _cursorIndexOfEnableComment = CursorUtil.getColumnIndexOrThrow(_cursor, "enableComment");
            final int _cursorIndexOfFeedDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "feedDescription");
            final int _cursorIndexOfTransactionKey = CursorUtil.getColumnIndexOrThrow(_cursor, "transactionKey");
            final int _cursorIndexOfDisplayStartDate = CursorUtil.getColumnIndexOrThrow(_cursor, "displayStartDate");
            final int _cursorIndexOfProfileId = CursorUtil.getColumnIndexOrThrow(_cursor, "profileId");
            final int _cursorIndexOfCreateDtm = CursorUtil.getColumnIndexOrThrow(_cursor, "createDtm");
            final int _cursorIndexOfTimeToAct = CursorUtil.getColumnIndexOrThrow(_cursor, "timeToAct");
            final int _cursorIndexOfStartDateUTC = CursorUtil.getColumnIndexOrThrow(_cursor, "startDateUTC");
            final int _cursorIndexOfMessageType = CursorUtil.getColumnIndexOrThrow(_cursor, "messageType");
            final int _cursorIndexOfDepartmentName = CursorUtil.getColumnIndexOrThrow(_cursor, "departmentName");
            final int _cursorIndexOfPanelConfig = CursorUtil.getColumnIndexOrThrow(_cursor, "panelConfig");
            final int _cursorIndexOfPin = CursorUtil.getColumnIndexOrThrow(_cursor, "pin");
            final int _cursorIndexOfLastUpdatedTime = CursorUtil.getColumnIndexOrThrow(_cursor, "lastUpdatedTime");
            final int _cursorIndexOfTaskCount = CursorUtil.getColumnIndexOrThrow(_cursor, "taskCount");
            final int _cursorIndexOfFeedType = CursorUtil.getColumnIndexOrThrow(_cursor, "feedType");
            final int _cursorIndexOfDisplayEndDate = CursorUtil.getColumnIndexOrThrow(_cursor, "displayEndDate");
            final int _cursorIndexOfPromoteToNoteFlag = CursorUtil.getColumnIndexOrThrow(_cursor, "promoteToNoteFlag");
            final int _cursorIndexOfImageUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "imageUrl");
            final int _cursorIndexOfAssignedTo = CursorUtil.getColumnIndexOrThrow(_cursor, "assignedTo");
            final int _cursorIndexOfAttachmentCount = CursorUtil.getColumnIndexOrThrow(_cursor, "attachmentCount");
            final int _cursorIndexOfHasTitleCss = CursorUtil.getColumnIndexOrThrow(_cursor, "hasTitleCss");
            final int _cursorIndexOfTitleCss = CursorUtil.getColumnIndexOrThrow(_cursor, "titleCss");
            final int _cursorIndexOfTitleColor = CursorUtil.getColumnIndexOrThrow(_cursor, "titleColor");
            final int _cursorIndexOfTitleFontStyle = CursorUtil.getColumnIndexOrThrow(_cursor, "titleFontStyle");
            final int _cursorIndexOfTitleFontWeight = CursorUtil.getColumnIndexOrThrow(_cursor, "titleFontWeight");
            final int _cursorIndexOfProjectType = CursorUtil.getColumnIndexOrThrow(_cursor, "projectType");
            final int _cursorIndexOfPostActionData = CursorUtil.getColumnIndexOrThrow(_cursor, "postActionData");
            final int _cursorIndexOfPulseDisplayDate = CursorUtil.getColumnIndexOrThrow(_cursor, "pulseDisplayDate");
            final int _cursorIndexOfPanelConfigs = CursorUtil.getColumnIndexOrThrow(_cursor, "panelConfigs");
            final int _cursorIndexOfProjectTypeDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "projectTypeDescription");
            final int _cursorIndexOfProjectAssignedRole = CursorUtil.getColumnIndexOrThrow(_cursor, "projectAssignedRole");
            // Either the first row's object or null.
            final FeedDetail _result;
            // Only the first row is read. With no rows, MIN is NULL and this branch is skipped.
            if (_cursor.moveToFirst()) {
                _result = new FeedDetail();
                final String _tmpFeedKey;
                _tmpFeedKey = _cursor.getString(_cursorIndexOfFeedKey);
                // The first row's fields are copied in column order, as in the other readers.
                _result.setFeedKey(_tmpFeedKey);
                final int _tmpFeedSource;
                _tmpFeedSource = _cursor.getInt(_cursorIndexOfFeedSource);
                _result.setFeedSource(_tmpFeedSource);
                final int _tmpFeedTabSource;
                _tmpFeedTabSource = _cursor.getInt(_cursorIndexOfFeedTabSource);
                _result.setFeedTabSource(_tmpFeedTabSource);
                final long _tmpTxnTime;
                _tmpTxnTime = _cursor.getLong(_cursorIndexOfTxnTime);
                _result.setTxnTime(_tmpTxnTime);
                final String _tmpClusterId;
                _tmpClusterId = _cursor.getString(_cursorIndexOfClusterId);
                _result.setClusterId(_tmpClusterId);
                final String _tmpClusterChildId;
                _tmpClusterChildId = _cursor.getString(_cursorIndexOfClusterChildId);
                _result.setClusterChildId(_tmpClusterChildId);
                final String _tmpParentClusterId;
                _tmpParentClusterId = _cursor.getString(_cursorIndexOfParentClusterId);
                _result.setParentClusterId(_tmpParentClusterId);
                final String _tmpFeedTitle;
                _tmpFeedTitle = _cursor.getString(_cursorIndexOfFeedTitle);
                _result.setFeedTitle(_tmpFeedTitle);
                final long _tmpTxnDtm;
                _tmpTxnDtm = _cursor.getLong(_cursorIndexOfTxnDtm);
                _result.setTxnDtm(_tmpTxnDtm);
                final int _tmpShowHowUrl;
                _tmpShowHowUrl = _cursor.getInt(_cursorIndexOfShowHowUrl);
                _result.setShowHowUrl(_tmpShowHowUrl);
                final String _tmpEventDate;
                _tmpEventDate = _cursor.getString(_cursorIndexOfEventDate);
                _result.setEventDate(_tmpEventDate);
                final String _tmpEventEndDate;
                _tmpEventEndDate = _cursor.getString(_cursorIndexOfEventEndDate);
                _result.setEventEndDate(_tmpEventEndDate);
                final int _tmpWatchFlag;
                _tmpWatchFlag = _cursor.getInt(_cursorIndexOfWatchFlag);
                _result.setWatchFlag(_tmpWatchFlag);
                final int _tmp;
                _tmp = _cursor.getInt(_cursorIndexOfAllowFutureQuickLinks);
                _result.setAllowFutureQuickLinks(_tmp != 0);
                final int _tmp_1;
                _tmp_1 = _cursor.getInt(_cursorIndexOfFeedOwner);
                _result.setFeedOwner(_tmp_1 != 0);
                final String _tmpPriority;
                _tmpPriority = _cursor.getString(_cursorIndexOfPriority);
                _result.setPriority(_tmpPriority);
                final String _tmpUserId;
                _tmpUserId = _cursor.getString(_cursorIndexOfUserId);
                _result.setUserId(_tmpUserId);
                final int _tmp_2;
                _tmp_2 = _cursor.getInt(_cursorIndexOfFutureFeed);
                _result.setFutureFeed(_tmp_2 != 0);
                final String _tmpUserName;
                _tmpUserName = _cursor.getString(_cursorIndexOfUserName);
                _result.setUserName(_tmpUserName);
                final int _tmp_3;
                _tmp_3 = _cursor.getInt(_cursorIndexOfEnableAction);
                _result.setEnableAction(_tmp_3 != 0);
                final int _tmpFollow;
                _tmpFollow = _cursor.getInt(_cursorIndexOfFollow);
                _result.setFollow(_tmpFollow);
                final int _tmpShowWhyUrl;
                _tmpShowWhyUrl = _cursor.getInt(_cursorIndexOfShowWhyUrl);
                _result.setShowWhyUrl(_tmpShowWhyUrl);
                final String _tmpDisplayDate;
                _tmpDisplayDate = _cursor.getString(_cursorIndexOfDisplayDate);
                _result.setDisplayDate(_tmpDisplayDate);
                final String _tmpStatus;
                _tmpStatus = _cursor.getString(_cursorIndexOfStatus);
                _result.setStatus(_tmpStatus);
                final int _tmpAcknowledgeFlag;
                _tmpAcknowledgeFlag = _cursor.getInt(_cursorIndexOfAcknowledgeFlag);
                _result.setAcknowledgeFlag(_tmpAcknowledgeFlag);
                final String _tmpFeedAttachments;
                _tmpFeedAttachments = _cursor.getString(_cursorIndexOfFeedAttachments);
                _result.setFeedAttachments(_tmpFeedAttachments);
                final String _tmpParentUnitId;
                _tmpParentUnitId = _cursor.getString(_cursorIndexOfParentUnitId);
                _result.setParentUnitId(_tmpParentUnitId);
                final int _tmpShowClaim;
                _tmpShowClaim = _cursor.getInt(_cursorIndexOfShowClaim);
                _result.setShowClaim(_tmpShowClaim);
                final String _tmpFeedParams;
                _tmpFeedParams = _cursor.getString(_cursorIndexOfFeedParams);
                _result.setFeedParams(_tmpFeedParams);
                final int _tmpLockStatus;
                _tmpLockStatus = _cursor.getInt(_cursorIndexOfLockStatus);
                _result.setLockStatus(_tmpLockStatus);
                final String _tmpEndDateTime;
                _tmpEndDateTime = _cursor.getString(_cursorIndexOfEndDateTime);
                _result.setEndDateTime(_tmpEndDateTime);
                final int _tmpFlag;
                _tmpFlag = _cursor.getInt(_cursorIndexOfFlag);
                _result.setFlag(_tmpFlag);
                final String _tmpFeedTypeId;
                _tmpFeedTypeId = _cursor.getString(_cursorIndexOfFeedTypeId);
                _result.setFeedTypeId(_tmpFeedTypeId);
                final String _tmpDeptId;
                _tmpDeptId = _cursor.getString(_cursorIndexOfDeptId);
                _result.setDeptId(_tmpDeptId);
                final String _tmpProfileName;
                _tmpProfileName = _cursor.getString(_cursorIndexOfProfileName);
                _result.setProfileName(_tmpProfileName);
                final String _tmpUnitId;
                _tmpUnitId = _cursor.getString(_cursorIndexOfUnitId);
                _result.setUnitId(_tmpUnitId);
                final int _tmpShowAcknowledge;
                _tmpShowAcknowledge = _cursor.getInt(_cursorIndexOfShowAcknowledge);
                _result.setShowAcknowledge(_tmpShowAcknowledge);
                final String _tmpStartDateTime;
                _tmpStartDateTime = _cursor.getString(_cursorIndexOfStartDateTime);
                _result.setStartDateTime(_tmpStartDateTime);
                final int _tmpActionTakenFlag;
                _tmpActionTakenFlag = _cursor.getInt(_cursorIndexOfActionTakenFlag);
                _result.setActionTakenFlag(_tmpActionTakenFlag);
                final int _tmpThreadFlag;
                _tmpThreadFlag = _cursor.getInt(_cursorIndexOfThreadFlag);
                _result.setThreadFlag(_tmpThreadFlag);
                final int _tmp_4;
                _tmp_4 = _cursor.getInt(_cursorIndexOfEnableComment);
                _result.setEnableComment(_tmp_4 != 0);
                final String _tmpFeedDescription;
                _tmpFeedDescription = _cursor.getString(_cursorIndexOfFeedDescription);
                _result.setFeedDescription(_tmpFeedDescription);
                final String _tmpTransactionKey;
                _tmpTransactionKey = _cursor.getString(_cursorIndexOfTransactionKey);
                _result.setTransactionKey(_tmpTransactionKey);
                final String _tmpDisplayStartDate;
                _tmpDisplayStartDate = _cursor.getString(_cursorIndexOfDisplayStartDate);
                _result.setDisplayStartDate(_tmpDisplayStartDate);
                final String _tmpProfileId;
                _tmpProfileId = _cursor.getString(_cursorIndexOfProfileId);
                _result.setProfileId(_tmpProfileId);
                final String _tmpCreateDtm;
                _tmpCreateDtm = _cursor.getString(_cursorIndexOfCreateDtm);
                _result.setCreateDtm(_tmpCreateDtm);
                final double _tmpTimeToAct;
                _tmpTimeToAct = _cursor.getDouble(_cursorIndexOfTimeToAct);
                _result.setTimeToAct(_tmpTimeToAct);
                final String _tmpStartDateUTC;
                _tmpStartDateUTC = _cursor.getString(_cursorIndexOfStartDateUTC);
                _result.setStartDateUTC(_tmpStartDateUTC);
                final String _tmpMessageType;
                _tmpMessageType = _cursor.getString(_cursorIndexOfMessageType);
                _result.setMessageType(_tmpMessageType);
                final String _tmpDepartmentName;
                _tmpDepartmentName = _cursor.getString(_cursorIndexOfDepartmentName);
                _result.setDepartmentName(_tmpDepartmentName);
                final String _tmpPanelConfig;
                _tmpPanelConfig = _cursor.getString(_cursorIndexOfPanelConfig);
                _result.setPanelConfig(_tmpPanelConfig);
                final int _tmpPin;
                _tmpPin = _cursor.getInt(_cursorIndexOfPin);
                _result.setPin(_tmpPin);
                final String _tmpLastUpdatedTime;
                _tmpLastUpdatedTime = _cursor.getString(_cursorIndexOfLastUpdatedTime);
                _result.setLastUpdatedTime(_tmpLastUpdatedTime);
                final int _tmpTaskCount;
                _tmpTaskCount = _cursor.getInt(_cursorIndexOfTaskCount);
                _result.setTaskCount(_tmpTaskCount);
                final String _tmpFeedType;
                _tmpFeedType = _cursor.getString(_cursorIndexOfFeedType);
                _result.setFeedType(_tmpFeedType);
                final String _tmpDisplayEndDate;
                _tmpDisplayEndDate = _cursor.getString(_cursorIndexOfDisplayEndDate);
                _result.setDisplayEndDate(_tmpDisplayEndDate);
                final int _tmpPromoteToNoteFlag;
                _tmpPromoteToNoteFlag = _cursor.getInt(_cursorIndexOfPromoteToNoteFlag);
                _result.setPromoteToNoteFlag(_tmpPromoteToNoteFlag);
                final String _tmpImageUrl;
                _tmpImageUrl = _cursor.getString(_cursorIndexOfImageUrl);
                _result.setImageUrl(_tmpImageUrl);
                final String _tmpAssignedTo;
                _tmpAssignedTo = _cursor.getString(_cursorIndexOfAssignedTo);
                _result.setAssignedTo(_tmpAssignedTo);
                final int _tmpAttachmentCount;
                _tmpAttachmentCount = _cursor.getInt(_cursorIndexOfAttachmentCount);
                _result.setAttachmentCount(_tmpAttachmentCount);
                final int _tmpHasTitleCss;
                _tmpHasTitleCss = _cursor.getInt(_cursorIndexOfHasTitleCss);
                _result.setHasTitleCss(_tmpHasTitleCss != 0);
                final String _tmpTitleCss;
                _tmpTitleCss = _cursor.getString(_cursorIndexOfTitleCss);
                _result.setTitleCss(_tmpTitleCss);
                final String _tmpTitleColor;
                _tmpTitleColor = _cursor.getString(_cursorIndexOfTitleColor);
                _result.setTitleColor(_tmpTitleColor);
                final String _tmpTitleFontStyle;
                _tmpTitleFontStyle = _cursor.getString(_cursorIndexOfTitleFontStyle);
                _result.setTitleFontStyle(_tmpTitleFontStyle);
                final String _tmpTitleFontWeight;
                _tmpTitleFontWeight = _cursor.getString(_cursorIndexOfTitleFontWeight);
                _result.setTitleFontWeight(_tmpTitleFontWeight);
                final String _tmpProjectType;
                _tmpProjectType = _cursor.getString(_cursorIndexOfProjectType);
                _result.setProjectType(_tmpProjectType);
                final String _tmpPostActionData;
                _tmpPostActionData = _cursor.getString(_cursorIndexOfPostActionData);
                _result.setPostActionData(_tmpPostActionData);
                final String _tmpPulseDisplayDate;
                _tmpPulseDisplayDate = _cursor.getString(_cursorIndexOfPulseDisplayDate);
                _result.setPulseDisplayDate(_tmpPulseDisplayDate);
                final String _tmpPanelConfigs;
                _tmpPanelConfigs = _cursor.getString(_cursorIndexOfPanelConfigs);
                // The stored panel config string is converted back to the list.
                _result.setPanelConfigs(PulseConverters.stringToPanelConfigs(_tmpPanelConfigs));
                final String _tmpProjectTypeDescription;
                _tmpProjectTypeDescription = _cursor.getString(_cursorIndexOfProjectTypeDescription);
                // The two public fields are assigned directly.
                _result.projectTypeDescription = _tmpProjectTypeDescription;
                final String _tmpProjectAssignedRole;
                _tmpProjectAssignedRole = _cursor.getString(_cursorIndexOfProjectAssignedRole);
                _result.projectAssignedRole = _tmpProjectAssignedRole;
            } else {
                // null marks that no row had the minimum time, including the case where the source
                // is empty.
                _result = null;
            }
            // Returns the feed or null.
            return _result;
        } finally {
            // The cursor is closed before the method returns on either path.
            _cursor.close();
            // Gives the query object back to the pool.
            _statement.release();
        }
    }

    /**
     * Looks up one feed by key within a source. It returns the first matching row, or null when
     * there is none.
     */
    @Override
    public FeedDetail getFeed(final String feedKey, final int feedSource) {
        // The match uses feedKey and feedSource but not feedTabSource, so the same key under
        // several tabs of one source can match more than one row, and only the first is read.
        final String _sql = "SELECT * FROM pulseFeeds WHERE pulseFeeds.feedKey = ? AND pulseFeeds.feedSource = ?";
        // Two arguments: the key, then the source.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
        int _argIndex = 1;
        // A null key binds NULL. Because feedKey = NULL is never true, a null argument always
        // returns null from this method.
        if (feedKey == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, feedKey);
        }
        _argIndex = 2;
        // The source is bound at position 2, after the key.
        _statement.bindLong(_argIndex, feedSource);
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            // Column positions are looked up before checking whether any row exists.
            final int _cursorIndexOfFeedKey = CursorUtil.getColumnIndexOrThrow(_cursor, "feedKey");
            final int _cursorIndexOfFeedSource = CursorUtil.getColumnIndexOrThrow(_cursor, "feedSource");
            final int _cursorIndexOfFeedTabSource = CursorUtil.getColumnIndexOrThrow(_cursor, "feedTabSource");
            final int _cursorIndexOfTxnTime = CursorUtil.getColumnIndexOrThrow(_cursor, "txnTime");
            final int _cursorIndexOfClusterId = CursorUtil.getColumnIndexOrThrow(_cursor, "clusterId");
            final int _cursorIndexOfClusterChildId = CursorUtil.getColumnIndexOrThrow(_cursor, "clusterChildId");
            final int _cursorIndexOfParentClusterId = CursorUtil.getColumnIndexOrThrow(_cursor, "parentClusterId");
            final int _cursorIndexOfFeedTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "feedTitle");
            final int _cursorIndexOfTxnDtm = CursorUtil.getColumnIndexOrThrow(_cursor, "txnDtm");
            final int _cursorIndexOfShowHowUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "showHowUrl");
            final int _cursorIndexOfEventDate = CursorUtil.getColumnIndexOrThrow(_cursor, "eventDate");
            final int _cursorIndexOfEventEndDate = CursorUtil.getColumnIndexOrThrow(_cursor, "eventEndDate");
            final int _cursorIndexOfWatchFlag = CursorUtil.getColumnIndexOrThrow(_cursor, "watchFlag");
            final int _cursorIndexOfAllowFutureQuickLinks = CursorUtil.getColumnIndexOrThrow(_cursor, "allowFutureQuickLinks");
            final int _cursorIndexOfFeedOwner = CursorUtil.getColumnIndexOrThrow(_cursor, "feedOwner");
            final int _cursorIndexOfPriority = CursorUtil.getColumnIndexOrThrow(_cursor, "priority");
            final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
            final int _cursorIndexOfFutureFeed = CursorUtil.getColumnIndexOrThrow(_cursor, "futureFeed");
            final int _cursorIndexOfUserName = CursorUtil.getColumnIndexOrThrow(_cursor, "userName");
            final int _cursorIndexOfEnableAction = CursorUtil.getColumnIndexOrThrow(_cursor, "enableAction");
            final int _cursorIndexOfFollow = CursorUtil.getColumnIndexOrThrow(_cursor, "follow");
            final int _cursorIndexOfShowWhyUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "showWhyUrl");
            final int _cursorIndexOfDisplayDate = CursorUtil.getColumnIndexOrThrow(_cursor, "displayDate");
            final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
            final int _cursorIndexOfAcknowledgeFlag = CursorUtil.getColumnIndexOrThrow(_cursor, "acknowledgeFlag");
            final int _cursorIndexOfFeedAttachments = CursorUtil.getColumnIndexOrThrow(_cursor, "feedAttachments");
            final int _cursorIndexOfParentUnitId = CursorUtil.getColumnIndexOrThrow(_cursor, "parentUnitId");
            final int _cursorIndexOfShowClaim = CursorUtil.getColumnIndexOrThrow(_cursor, "showClaim");
            final int _cursorIndexOfFeedParams = CursorUtil.getColumnIndexOrThrow(_cursor, "feedParams");
            final int _cursorIndexOfLockStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "lockStatus");
            final int _cursorIndexOfEndDateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "endDateTime");
            final int _cursorIndexOfFlag = CursorUtil.getColumnIndexOrThrow(_cursor, "flag");
            final int _cursorIndexOfFeedTypeId = CursorUtil.getColumnIndexOrThrow(_cursor, "feedTypeId");
            final int _cursorIndexOfDeptId = CursorUtil.getColumnIndexOrThrow(_cursor, "deptId");
            final int _cursorIndexOfProfileName = CursorUtil.getColumnIndexOrThrow(_cursor, "profileName");
            final int _cursorIndexOfUnitId = CursorUtil.getColumnIndexOrThrow(_cursor, "unitId");
            final int _cursorIndexOfShowAcknowledge = CursorUtil.getColumnIndexOrThrow(_cursor, "showAcknowledge");
            final int _cursorIndexOfStartDateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "startDateTime");
            final int _cursorIndexOfActionTakenFlag = CursorUtil.getColumnIndexOrThrow(_cursor, "actionTakenFlag");
            final int _cursorIndexOfThreadFlag = CursorUtil.getColumnIndexOrThrow(_cursor, "threadFlag");
            final int _cursorIndexOfEnableComment = CursorUtil.getColumnIndexOrThrow(_cursor, "enableComment");
            final int _cursorIndexOfFeedDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "feedDescription");
            final int _cursorIndexOfTransactionKey = CursorUtil.getColumnIndexOrThrow(_cursor, "transactionKey");
            final int _cursorIndexOfDisplayStartDate = CursorUtil.getColumnIndexOrThrow(_cursor, "displayStartDate");
            final int _cursorIndexOfProfileId = CursorUtil.getColumnIndexOrThrow(_cursor, "profileId");
            final int _cursorIndexOfCreateDtm = CursorUtil.getColumnIndexOrThrow(_cursor, "createDtm");
            final int _cursorIndexOfTimeToAct = CursorUtil.getColumnIndexOrThrow(_cursor, "timeToAct");
            final int _cursorIndexOfStartDateUTC = CursorUtil.getColumnIndexOrThrow(_cursor, "startDateUTC");
            final int _cursorIndexOfMessageType = CursorUtil.getColumnIndexOrThrow(_cursor, "messageType");
            final int _cursorIndexOfDepartmentName = CursorUtil.getColumnIndexOrThrow(_cursor, "departmentName");
            final int _cursorIndexOfPanelConfig = CursorUtil.getColumnIndexOrThrow(_cursor, "panelConfig");
            final int _cursorIndexOfPin = CursorUtil.getColumnIndexOrThrow(_cursor, "pin");
            final int _cursorIndexOfLastUpdatedTime = CursorUtil.getColumnIndexOrThrow(_cursor, "lastUpdatedTime");
            final int _cursorIndexOfTaskCount = CursorUtil.getColumnIndexOrThrow(_cursor, "taskCount");
            final int _cursorIndexOfFeedType = CursorUtil.getColumnIndexOrThrow(_cursor, "feedType");
            final int _cursorIndexOfDisplayEndDate = CursorUtil.getColumnIndexOrThrow(_cursor, "displayEndDate");
            final int _cursorIndexOfPromoteToNoteFlag = CursorUtil.getColumnIndexOrThrow(_cursor, "promoteToNoteFlag");
            final int _cursorIndexOfImageUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "imageUrl");
            final int _cursorIndexOfAssignedTo = CursorUtil.getColumnIndexOrThrow(_cursor, "assignedTo");
            final int _cursorIndexOfAttachmentCount = CursorUtil.getColumnIndexOrThrow(_cursor, "attachmentCount");
            final int _cursorIndexOfHasTitleCss = CursorUtil.getColumnIndexOrThrow(_cursor, "hasTitleCss");
            final int _cursorIndexOfTitleCss = CursorUtil.getColumnIndexOrThrow(_cursor, "titleCss");
            final int _cursorIndexOfTitleColor = CursorUtil.getColumnIndexOrThrow(_cursor, "titleColor");
            final int _cursorIndexOfTitleFontStyle = CursorUtil.getColumnIndexOrThrow(_cursor, "titleFontStyle");
            final int _cursorIndexOfTitleFontWeight = CursorUtil.getColumnIndexOrThrow(_cursor, "titleFontWeight");
            final int _cursorIndexOfProjectType = CursorUtil.getColumnIndexOrThrow(_cursor, "projectType");
            final int _cursorIndexOfPostActionData = CursorUtil.getColumnIndexOrThrow(_cursor, "postActionData");
            final int _cursorIndexOfPulseDisplayDate = CursorUtil.getColumnIndexOrThrow(_cursor, "pulseDisplayDate");
            final int _cursorIndexOfPanelConfigs = CursorUtil.getColumnIndexOrThrow(_cursor, "panelConfigs");
            final int _cursorIndexOfProjectTypeDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "projectTypeDescription");
            final int _cursorIndexOfProjectAssignedRole = CursorUtil.getColumnIndexOrThrow(_cursor, "projectAssignedRole");
            // Holds the single result or null.
            final FeedDetail _result;
            // Reads only the first matching row. moveToFirst returns false when the key is not
            // stored for that source.
            if (_cursor.moveToFirst()) {
                _result = new FeedDetail();
                final String _tmpFeedKey;
                _tmpFeedKey = _cursor.getString(_cursorIndexOfFeedKey);
                // feedKey read back equals the argument, because of the WHERE match.
                _result.setFeedKey(_tmpFeedKey);
                final int _tmpFeedSource;
                _tmpFeedSource = _cursor.getInt(_cursorIndexOfFeedSource);
                _result.setFeedSource(_tmpFeedSource);
                final int _tmpFeedTabSource;
                _tmpFeedTabSource = _cursor.getInt(_cursorIndexOfFeedTabSource);
                _result.setFeedTabSource(_tmpFeedTabSource);
                final long _tmpTxnTime;
                _tmpTxnTime = _cursor.getLong(_cursorIndexOfTxnTime);
                _result.setTxnTime(_tmpTxnTime);
                final String _tmpClusterId;
                _tmpClusterId = _cursor.getString(_cursorIndexOfClusterId);
                _result.setClusterId(_tmpClusterId);
                final String _tmpClusterChildId;
                _tmpClusterChildId = _cursor.getString(_cursorIndexOfClusterChildId);
                _result.setClusterChildId(_tmpClusterChildId);
                final String _tmpParentClusterId;
                _tmpParentClusterId = _cursor.getString(_cursorIndexOfParentClusterId);
                _result.setParentClusterId(_tmpParentClusterId);
                final String _tmpFeedTitle;
                _tmpFeedTitle = _cursor.getString(_cursorIndexOfFeedTitle);
                _result.setFeedTitle(_tmpFeedTitle);
                final long _tmpTxnDtm;
                _tmpTxnDtm = _cursor.getLong(_cursorIndexOfTxnDtm);
                _result.setTxnDtm(_tmpTxnDtm);
                final int _tmpShowHowUrl;
                _tmpShowHowUrl = _cursor.getInt(_cursorIndexOfShowHowUrl);
                _result.setShowHowUrl(_tmpShowHowUrl);
                final String _tmpEventDate;
                _tmpEventDate = _cursor.getString(_cursorIndexOfEventDate);
                _result.setEventDate(_tmpEventDate);
                final String _tmpEventEndDate;
                _tmpEventEndDate = _cursor.getString(_cursorIndexOfEventEndDate);
                _result.setEventEndDate(_tmpEventEndDate);
                final int _tmpWatchFlag;
                _tmpWatchFlag = _cursor.getInt(_cursorIndexOfWatchFlag);
                _result.setWatchFlag(_tmpWatchFlag);
                final int _tmp;
                _tmp = _cursor.getInt(_cursorIndexOfAllowFutureQuickLinks);
                // Boolean columns are rebuilt from 1 or 0.
                _result.setAllowFutureQuickLinks(_tmp != 0);
                final int _tmp_1;
                _tmp_1 = _cursor.getInt(_cursorIndexOfFeedOwner);
                _result.setFeedOwner(_tmp_1 != 0);
                final String _tmpPriority;
                _tmpPriority = _cursor.getString(_cursorIndexOfPriority);
                _result.setPriority(_tmpPriority);
                final String _tmpUserId;
                _tmpUserId = _cursor.getString(_cursorIndexOfUserId);
                _result.setUserId(_tmpUserId);
                final int _tmp_2;
                _tmp_2 = _cursor.getInt(_cursorIndexOfFutureFeed);
                _result.setFutureFeed(_tmp_2 != 0);
                final String _tmpUserName;
                _tmpUserName = _cursor.getString(_cursorIndexOfUserName);
                _result.setUserName(_tmpUserName);
                final int _tmp_3;
                _tmp_3 = _cursor.getInt(_cursorIndexOfEnableAction);
                _result.setEnableAction(_tmp_3 != 0);
                final int _tmpFollow;
                _tmpFollow = _cursor.getInt(_cursorIndexOfFollow);
                _result.setFollow(_tmpFollow);
                final int _tmpShowWhyUrl;
                _tmpShowWhyUrl = _cursor.getInt(_cursorIndexOfShowWhyUrl);
                _result.setShowWhyUrl(_tmpShowWhyUrl);
                final String _tmpDisplayDate;
                _tmpDisplayDate = _cursor.getString(_cursorIndexOfDisplayDate);
                _result.setDisplayDate(_tmpDisplayDate);
                final String _tmpStatus;
                _tmpStatus = _cursor.getString(_cursorIndexOfStatus);
                _result.setStatus(_tmpStatus);
                final int _tmpAcknowledgeFlag;
                _tmpAcknowledgeFlag = _cursor.getInt(_cursorIndexOfAcknowledgeFlag);
                _result.setAcknowledgeFlag(_tmpAcknowledgeFlag);
                final String _tmpFeedAttachments;
                _tmpFeedAttachments = _cursor.getString(_cursorIndexOfFeedAttachments);
                _result.setFeedAttachments(_tmpFeedAttachments);
                final String _tmpParentUnitId;
                _tmpParentUnitId = _cursor.getString(_cursorIndexOfParentUnitId);
                _result.setParentUnitId(_tmpParentUnitId);
                final int _tmpShowClaim;
                _tmpShowClaim = _cursor.getInt(_cursorIndexOfShowClaim);
                _result.setShowClaim(_tmpShowClaim);
                final String _tmpFeedParams;
                _tmpFeedParams = _cursor.getString(_cursorIndexOfFeedParams);
                _result.setFeedParams(_tmpFeedParams);
                final int _tmpLockStatus;
                _tmpLockStatus = _cursor.getInt(_cursorIndexOfLockStatus);
                _result.setLockStatus(_tmpLockStatus);
                final String _tmpEndDateTime;
                _tmpEndDateTime = _cursor.getString(_cursorIndexOfEndDateTime);
                _result.setEndDateTime(_tmpEndDateTime);
                final int _tmpFlag;
                _tmpFlag = _cursor.getInt(_cursorIndexOfFlag);
                _result.setFlag(_tmpFlag);
                final String _tmpFeedTypeId;
                _tmpFeedTypeId = _cursor.getString(_cursorIndexOfFeedTypeId);
                _result.setFeedTypeId(_tmpFeedTypeId);
                final String _tmpDeptId;
                _tmpDeptId = _cursor.getString(_cursorIndexOfDeptId);
                _result.setDeptId(_tmpDeptId);
                final String _tmpProfileName;
                _tmpProfileName = _cursor.getString(_cursorIndexOfProfileName);
                _result.setProfileName(_tmpProfileName);
                final String _tmpUnitId;
                _tmpUnitId = _cursor.getString(_cursorIndexOfUnitId);
                _result.setUnitId(_tmpUnitId);
                final int _tmpShowAcknowledge;
                _tmpShowAcknowledge = _cursor.getInt(_cursorIndexOfShowAcknowledge);
                _result.setShowAcknowledge(_tmpShowAcknowledge);
                final String _tmpStartDateTime;
                _tmpStartDateTime = _cursor.getString(_cursorIndexOfStartDateTime);
                _result.setStartDateTime(_tmpStartDateTime);
                final int _tmpActionTakenFlag;
                _tmpActionTakenFlag = _cursor.getInt(_cursorIndexOfActionTakenFlag);
                _result.setActionTakenFlag(_tmpActionTakenFlag);
                final int _tmpThreadFlag;
                _tmpThreadFlag = _cursor.getInt(_cursorIndexOfThreadFlag);
                _result.setThreadFlag(_tmpThreadFlag);
                final int _tmp_4;
                _tmp_4 = _cursor.getInt(_cursorIndexOfEnableComment);
                _result.setEnableComment(_tmp_4 != 0);
                final String _tmpFeedDescription;
                _tmpFeedDescription = _cursor.getString(_cursorIndexOfFeedDescription);
                _result.setFeedDescription(_tmpFeedDescription);
                final String _tmpTransactionKey;
                _tmpTransactionKey = _cursor.getString(_cursorIndexOfTransactionKey);
                _result.setTransactionKey(_tmpTransactionKey);
                final String _tmpDisplayStartDate;
                _tmpDisplayStartDate = _cursor.getString(_cursorIndexOfDisplayStartDate);
                _result.setDisplayStartDate(_tmpDisplayStartDate);
                final String _tmpProfileId;
                _tmpProfileId = _cursor.getString(_cursorIndexOfProfileId);
                _result.setProfileId(_tmpProfileId);
                final String _tmpCreateDtm;
                _tmpCreateDtm = _cursor.getString(_cursorIndexOfCreateDtm);
                _result.setCreateDtm(_tmpCreateDtm);
                final double _tmpTimeToAct;
                _tmpTimeToAct = _cursor.getDouble(_cursorIndexOfTimeToAct);
                _result.setTimeToAct(_tmpTimeToAct);
                final String _tmpStartDateUTC;
                _tmpStartDateUTC = _cursor.getString(_cursorIndexOfStartDateUTC);
                _result.setStartDateUTC(_tmpStartDateUTC);
                final String _tmpMessageType;
                _tmpMessageType = _cursor.getString(_cursorIndexOfMessageType);
                _result.setMessageType(_tmpMessageType);
                final String _tmpDepartmentName;
                _tmpDepartmentName = _cursor.getString(_cursorIndexOfDepartmentName);
                _result.setDepartmentName(_tmpDepartmentName);
                final String _tmpPanelConfig;
                _tmpPanelConfig = _cursor.getString(_cursorIndexOfPanelConfig);
                _result.setPanelConfig(_tmpPanelConfig);
                final int _tmpPin;
                _tmpPin = _cursor.getInt(_cursorIndexOfPin);
                _result.setPin(_tmpPin);
                final String _tmpLastUpdatedTime;
                _tmpLastUpdatedTime = _cursor.getString(_cursorIndexOfLastUpdatedTime);
                _result.setLastUpdatedTime(_tmpLastUpdatedTime);
                final int _tmpTaskCount;
                _tmpTaskCount = _cursor.getInt(_cursorIndexOfTaskCount);
                _result.setTaskCount(_tmpTaskCount);
                final String _tmpFeedType;
                _tmpFeedType = _cursor.getString(_cursorIndexOfFeedType);
                _result.setFeedType(_tmpFeedType);
                final String _tmpDisplayEndDate;
                _tmpDisplayEndDate = _cursor.getString(_cursorIndexOfDisplayEndDate);
                _result.setDisplayEndDate(_tmpDisplayEndDate);
                final int _tmpPromoteToNoteFlag;
                _tmpPromoteToNoteFlag = _cursor.getInt(_cursorIndexOfPromoteToNoteFlag);
                _result.setPromoteToNoteFlag(_tmpPromoteToNoteFlag);
                final String _tmpImageUrl;
                _tmpImageUrl = _cursor.getString(_cursorIndexOfImageUrl);
                _result.setImageUrl(_tmpImageUrl);
                final String _tmpAssignedTo;
                _tmpAssignedTo = _cursor.getString(_cursorIndexOfAssignedTo);
                _result.setAssignedTo(_tmpAssignedTo);
                final int _tmpAttachmentCount;
                _tmpAttachmentCount = _cursor.getInt(_cursorIndexOfAttachmentCount);
                _result.setAttachmentCount(_tmpAttachmentCount);
                final int _tmpHasTitleCss;
                _tmpHasTitleCss = _cursor.getInt(_cursorIndexOfHasTitleCss);
                _result.setHasTitleCss(_tmpHasTitleCss != 0);
                final String _tmpTitleCss;
                _tmpTitleCss = _cursor.getString(_cursorIndexOfTitleCss);
                _result.setTitleCss(_tmpTitleCss);
                final String _tmpTitleColor;
                _tmpTitleColor = _cursor.getString(_cursorIndexOfTitleColor);
                _result.setTitleColor(_tmpTitleColor);
                final String _tmpTitleFontStyle;
                _tmpTitleFontStyle = _cursor.getString(_cursorIndexOfTitleFontStyle);
                _result.setTitleFontStyle(_tmpTitleFontStyle);
                final String _tmpTitleFontWeight;
                _tmpTitleFontWeight = _cursor.getString(_cursorIndexOfTitleFontWeight);
                _result.setTitleFontWeight(_tmpTitleFontWeight);
                final String _tmpProjectType;
                _tmpProjectType = _cursor.getString(_cursorIndexOfProjectType);
                _result.setProjectType(_tmpProjectType);
                final String _tmpPostActionData;
                _tmpPostActionData = _cursor.getString(_cursorIndexOfPostActionData);
                _result.setPostActionData(_tmpPostActionData);
                final String _tmpPulseDisplayDate;
                _tmpPulseDisplayDate = _cursor.getString(_cursorIndexOfPulseDisplayDate);
                _result.setPulseDisplayDate(_tmpPulseDisplayDate);
                final String _tmpPanelConfigs;
                _tmpPanelConfigs = _cursor.getString(_cursorIndexOfPanelConfigs);
                // Restores the panel config list through the converter.
                _result.setPanelConfigs(PulseConverters.stringToPanelConfigs(_tmpPanelConfigs));
                final String _tmpProjectTypeDescription;
                _tmpProjectTypeDescription = _cursor.getString(_cursorIndexOfProjectTypeDescription);
                // The direct field reads match the direct writes in bindFeed.
                _result.projectTypeDescription = _tmpProjectTypeDescription;
                final String _tmpProjectAssignedRole;
                _tmpProjectAssignedRole = _cursor.getString(_cursorIndexOfProjectAssignedRole);
                _result.projectAssignedRole = _tmpProjectAssignedRole;
            } else {
                // No row for this key and source pair gives null.
                _result = null;
            }
            // Returns the found feed or null.
            return _result;
        } finally {
            // Closes the cursor on every path.
            _cursor.close();
            // Returns the pooled query.
            _statement.release();
        }
    }

    /**
     * Returns the feeds of one source and tab whose keys are listed in calendarFeedIndices for a
     * given date and tab, oldest txnTime first. The list is empty when nothing matches.
     */
    @Override
    public List<FeedDetail> getFeedsForDate(final String date, final int feedSource,
            final int tabSource) {
        // The subquery collects the distinct feed keys indexed under this date and tab, and the
        // outer query keeps pulseFeeds rows whose key is among them and whose source and tab also
        // match. date is compared as an exact string, so it must be in the same form as the stored
        // values.
        final String _sql = "SELECT * FROM pulseFeeds WHERE pulseFeeds.feedKey IN (SELECT DISTINCT calendarFeedIndices.feedKey FROM calendarFeedIndices WHERE calendarFeedIndices.date = ? AND calendarFeedIndices.feedTabSource = ?) AND pulseFeeds.feedSource = ? AND pulseFeeds.feedTabSource = ? ORDER BY pulseFeeds.txnTime ASC";
        // Four placeholders: date, the tab for the index table, the source, and the tab for
        // pulseFeeds.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 4);
        int _argIndex = 1;
        // A null date binds NULL, which never equals a stored date, so the subquery returns no
        // keys and the method returns an empty list.
        if (date == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, date);
        }
        _argIndex = 2;
        // Position 2 is the tab filter inside the subquery on calendarFeedIndices.
        _statement.bindLong(_argIndex, tabSource);
        _argIndex = 3;
        // Position 3 is the source filter on pulseFeeds. The order follows the placeholders in the
        // SQL, not the parameter order of the method.
        _statement.bindLong(_argIndex, feedSource);
        _argIndex = 4;
        // The same tabSource is bound again at position 4, so the index table and the feed table
        // are filtered on the same tab.
        _statement.bindLong(_argIndex, tabSource);
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            // Column positions are resolved once for all returned rows.
            final int _cursorIndexOfFeedKey = CursorUtil.getColumnIndexOrThrow(_cursor, "feedKey");
            final int _cursorIndexOfFeedSource = CursorUtil.getColumnIndexOrThrow(_cursor, "feedSource");
            final int _cursorIndexOfFeedTabSource = CursorUtil.getColumnIndexOrThrow(_cursor, "feedTabSource");
            final int _cursorIndexOfTxnTime = CursorUtil.getColumnIndexOrThrow(_cursor, "txnTime");
            final int _cursorIndexOfClusterId = CursorUtil.getColumnIndexOrThrow(_cursor, "clusterId");
            final int _cursorIndexOfClusterChildId = CursorUtil.getColumnIndexOrThrow(_cursor, "clusterChildId");
            final int _cursorIndexOfParentClusterId = CursorUtil.getColumnIndexOrThrow(_cursor, "parentClusterId");
            final int _cursorIndexOfFeedTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "feedTitle");
            final int _cursorIndexOfTxnDtm = CursorUtil.getColumnIndexOrThrow(_cursor, "txnDtm");
            final int _cursorIndexOfShowHowUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "showHowUrl");
            final int _cursorIndexOfEventDate = CursorUtil.getColumnIndexOrThrow(_cursor, "eventDate");
            final int _cursorIndexOfEventEndDate = CursorUtil.getColumnIndexOrThrow(_cursor, "eventEndDate");
            final int _cursorIndexOfWatchFlag = CursorUtil.getColumnIndexOrThrow(_cursor, "watchFlag");
            final int _cursorIndexOfAllowFutureQuickLinks = CursorUtil.getColumnIndexOrThrow(_cursor, "allowFutureQuickLinks");
            final int _cursorIndexOfFeedOwner = CursorUtil.getColumnIndexOrThrow(_cursor, "feedOwner");
            final int _cursorIndexOfPriority = CursorUtil.getColumnIndexOrThrow(_cursor, "priority");
            final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
            final int _cursorIndexOfFutureFeed = CursorUtil.getColumnIndexOrThrow(_cursor, "futureFeed");
            final int _cursorIndexOfUserName = CursorUtil.getColumnIndexOrThrow(_cursor, "userName");
            final int _cursorIndexOfEnableAction = CursorUtil.getColumnIndexOrThrow(_cursor, "enableAction");
            final int _cursorIndexOfFollow = CursorUtil.getColumnIndexOrThrow(_cursor, "follow");
            final int _cursorIndexOfShowWhyUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "showWhyUrl");
            final int _cursorIndexOfDisplayDate = CursorUtil.getColumnIndexOrThrow(_cursor, "displayDate");
            final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
            final int _cursorIndexOfAcknowledgeFlag = CursorUtil.getColumnIndexOrThrow(_cursor, "acknowledgeFlag");
            final int _cursorIndexOfFeedAttachments = CursorUtil.getColumnIndexOrThrow(_cursor, "feedAttachments");
            final int _cursorIndexOfParentUnitId = CursorUtil.getColumnIndexOrThrow(_cursor, "parentUnitId");
            final int _cursorIndexOfShowClaim = CursorUtil.getColumnIndexOrThrow(_cursor, "showClaim");
            final int _cursorIndexOfFeedParams = CursorUtil.getColumnIndexOrThrow(_cursor, "feedParams");
            final int _cursorIndexOfLockStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "lockStatus");
            final int _cursorIndexOfEndDateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "endDateTime");
            final int _cursorIndexOfFlag = CursorUtil.getColumnIndexOrThrow(_cursor, "flag");
            final int _cursorIndexOfFeedTypeId = CursorUtil.getColumnIndexOrThrow(_cursor, "feedTypeId");
            final int _cursorIndexOfDeptId = CursorUtil.getColumnIndexOrThrow(_cursor, "deptId");
            final int _cursorIndexOfProfileName = CursorUtil.getColumnIndexOrThrow(_cursor, "profileName");
            final int _cursorIndexOfUnitId = CursorUtil.getColumnIndexOrThrow(_cursor, "unitId");
            final int _cursorIndexOfShowAcknowledge = CursorUtil.getColumnIndexOrThrow(_cursor, "showAcknowledge");
            final int _cursorIndexOfStartDateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "startDateTime");
            final int _cursorIndexOfActionTakenFlag = CursorUtil.getColumnIndexOrThrow(_cursor, "actionTakenFlag");
            final int _cursorIndexOfThreadFlag = CursorUtil.getColumnIndexOrThrow(_cursor, "threadFlag");
            final int _cursorIndexOfEnableComment = CursorUtil.getColumnIndexOrThrow(_cursor, "enableComment");
            final int _cursorIndexOfFeedDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "feedDescription");
            final int _cursorIndexOfTransactionKey = CursorUtil.getColumnIndexOrThrow(_cursor, "transactionKey");
            final int _cursorIndexOfDisplayStartDate = CursorUtil.getColumnIndexOrThrow(_cursor, "displayStartDate");
            final int _cursorIndexOfProfileId = CursorUtil.getColumnIndexOrThrow(_cursor, "profileId");
            final int _cursorIndexOfCreateDtm = CursorUtil.getColumnIndexOrThrow(_cursor, "createDtm");
            final int _cursorIndexOfTimeToAct = CursorUtil.getColumnIndexOrThrow(_cursor, "timeToAct");
            final int _cursorIndexOfStartDateUTC = CursorUtil.getColumnIndexOrThrow(_cursor, "startDateUTC");
            final int _cursorIndexOfMessageType = CursorUtil.getColumnIndexOrThrow(_cursor, "messageType");
            final int _cursorIndexOfDepartmentName = CursorUtil.getColumnIndexOrThrow(_cursor, "departmentName");
            final int _cursorIndexOfPanelConfig = CursorUtil.getColumnIndexOrThrow(_cursor, "panelConfig");
            final int _cursorIndexOfPin = CursorUtil.getColumnIndexOrThrow(_cursor, "pin");
            final int _cursorIndexOfLastUpdatedTime = CursorUtil.getColumnIndexOrThrow(_cursor, "lastUpdatedTime");
            final int _cursorIndexOfTaskCount = CursorUtil.getColumnIndexOrThrow(_cursor, "taskCount");
            final int _cursorIndexOfFeedType = CursorUtil.getColumnIndexOrThrow(_cursor, "feedType");
            final int _cursorIndexOfDisplayEndDate = CursorUtil.getColumnIndexOrThrow(_cursor, "displayEndDate");
            final int _cursorIndexOfPromoteToNoteFlag = CursorUtil.getColumnIndexOrThrow(_cursor, "promoteToNoteFlag");
            final int _cursorIndexOfImageUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "imageUrl");
            final int _cursorIndexOfAssignedTo = CursorUtil.getColumnIndexOrThrow(_cursor, "assignedTo");
            final int _cursorIndexOfAttachmentCount = CursorUtil.getColumnIndexOrThrow(_cursor, "attachmentCount");
            final int _cursorIndexOfHasTitleCss = CursorUtil.getColumnIndexOrThrow(_cursor, "hasTitleCss");
            final int _cursorIndexOfTitleCss = CursorUtil.getColumnIndexOrThrow(_cursor, "titleCss");
            final int _cursorIndexOfTitleColor = CursorUtil.getColumnIndexOrThrow(_cursor, "titleColor");
            final int _cursorIndexOfTitleFontStyle = CursorUtil.getColumnIndexOrThrow(_cursor, "titleFontStyle");
            final int _cursorIndexOfTitleFontWeight = CursorUtil.getColumnIndexOrThrow(_cursor, "titleFontWeight");
            final int _cursorIndexOfProjectType = CursorUtil.getColumnIndexOrThrow(_cursor, "projectType");
            final int _cursorIndexOfPostActionData = CursorUtil.getColumnIndexOrThrow(_cursor, "postActionData");
            final int _cursorIndexOfPulseDisplayDate = CursorUtil.getColumnIndexOrThrow(_cursor, "pulseDisplayDate");
            final int _cursorIndexOfPanelConfigs = CursorUtil.getColumnIndexOrThrow(_cursor, "panelConfigs");
            final int _cursorIndexOfProjectTypeDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "projectTypeDescription");
            final int _cursorIndexOfProjectAssignedRole = CursorUtil.getColumnIndexOrThrow(_cursor, "projectAssignedRole");
            // Sized to the number of feeds found for that date.
            final List<FeedDetail> _result = new ArrayList<FeedDetail>(_cursor.getCount());
            // A key listed several times in the index still yields at most one row per stored
            // feed, because IN only tests membership.
            while (_cursor.moveToNext()) {
                final FeedDetail _item;
                _item = new FeedDetail();
                final String _tmpFeedKey;
                _tmpFeedKey = _cursor.getString(_cursorIndexOfFeedKey);
                _item.setFeedKey(_tmpFeedKey);
                final int _tmpFeedSource;
                _tmpFeedSource = _cursor.getInt(_cursorIndexOfFeedSource);
                _item.setFeedSource(_tmpFeedSource);
                final int _tmpFeedTabSource;
                _tmpFeedTabSource = _cursor.getInt(_cursorIndexOfFeedTabSource);
                // feedTabSource read back always equals the bound tab.
                _item.setFeedTabSource(_tmpFeedTabSource);
                final long _tmpTxnTime;
                _tmpTxnTime = _cursor.getLong(_cursorIndexOfTxnTime);
                _item.setTxnTime(_tmpTxnTime);
                final String _tmpClusterId;
                _tmpClusterId = _cursor.getString(_cursorIndexOfClusterId);
                _item.setClusterId(_tmpClusterId);
                final String _tmpClusterChildId;
                _tmpClusterChildId = _cursor.getString(_cursorIndexOfClusterChildId);
                _item.setClusterChildId(_tmpClusterChildId);
                final String _tmpParentClusterId;
                _tmpParentClusterId = _cursor.getString(_cursorIndexOfParentClusterId);
                _item.setParentClusterId(_tmpParentClusterId);
                final String _tmpFeedTitle;
                _tmpFeedTitle = _cursor.getString(_cursorIndexOfFeedTitle);
                _item.setFeedTitle(_tmpFeedTitle);
                final long _tmpTxnDtm;
                _tmpTxnDtm = _cursor.getLong(_cursorIndexOfTxnDtm);
                _item.setTxnDtm(_tmpTxnDtm);
                final int _tmpShowHowUrl;
                _tmpShowHowUrl = _cursor.getInt(_cursorIndexOfShowHowUrl);
                _item.setShowHowUrl(_tmpShowHowUrl);
                final String _tmpEventDate;
                _tmpEventDate = _cursor.getString(_cursorIndexOfEventDate);
                _item.setEventDate(_tmpEventDate);
                final String _tmpEventEndDate;
                _tmpEventEndDate = _cursor.getString(_cursorIndexOfEventEndDate);
                _item.setEventEndDate(_tmpEventEndDate);
                final int _tmpWatchFlag;
                _tmpWatchFlag = _cursor.getInt(_cursorIndexOfWatchFlag);
                _item.setWatchFlag(_tmpWatchFlag);
                final int _tmp;
                _tmp = _cursor.getInt(_cursorIndexOfAllowFutureQuickLinks);
                _item.setAllowFutureQuickLinks(_tmp != 0);
                final int _tmp_1;
                _tmp_1 = _cursor.getInt(_cursorIndexOfFeedOwner);
                _item.setFeedOwner(_tmp_1 != 0);
                final String _tmpPriority;
                _tmpPriority = _cursor.getString(_cursorIndexOfPriority);
                _item.setPriority(_tmpPriority);
                final String _tmpUserId;
                _tmpUserId = _cursor.getString(_cursorIndexOfUserId);
                _item.setUserId(_tmpUserId);
                final int _tmp_2;
                _tmp_2 = _cursor.getInt(_cursorIndexOfFutureFeed);
                _item.setFutureFeed(_tmp_2 != 0);
                final String _tmpUserName;
                _tmpUserName = _cursor.getString(_cursorIndexOfUserName);
                _item.setUserName(_tmpUserName);
                final int _tmp_3;
                _tmp_3 = _cursor.getInt(_cursorIndexOfEnableAction);
                _item.setEnableAction(_tmp_3 != 0);
                final int _tmpFollow;
                _tmpFollow = _cursor.getInt(_cursorIndexOfFollow);
                _item.setFollow(_tmpFollow);
                final int _tmpShowWhyUrl;
                _tmpShowWhyUrl = _cursor.getInt(_cursorIndexOfShowWhyUrl);
                _item.setShowWhyUrl(_tmpShowWhyUrl);
                final String _tmpDisplayDate;
                _tmpDisplayDate = _cursor.getString(_cursorIndexOfDisplayDate);
                _item.setDisplayDate(_tmpDisplayDate);
                final String _tmpStatus;
                _tmpStatus = _cursor.getString(_cursorIndexOfStatus);
                _item.setStatus(_tmpStatus);
                final int _tmpAcknowledgeFlag;
                _tmpAcknowledgeFlag = _cursor.getInt(_cursorIndexOfAcknowledgeFlag);
                _item.setAcknowledgeFlag(_tmpAcknowledgeFlag);
                final String _tmpFeedAttachments;
                _tmpFeedAttachments = _cursor.getString(_cursorIndexOfFeedAttachments);
                _item.setFeedAttachments(_tmpFeedAttachments);
                final String _tmpParentUnitId;
                _tmpParentUnitId = _cursor.getString(_cursorIndexOfParentUnitId);
                _item.setParentUnitId(_tmpParentUnitId);
                final int _tmpShowClaim;
                _tmpShowClaim = _cursor.getInt(_cursorIndexOfShowClaim);
                _item.setShowClaim(_tmpShowClaim);
                final String _tmpFeedParams;
                _tmpFeedParams = _cursor.getString(_cursorIndexOfFeedParams);
                _item.setFeedParams(_tmpFeedParams);
                final int _tmpLockStatus;
                _tmpLockStatus = _cursor.getInt(_cursorIndexOfLockStatus);
                _item.setLockStatus(_tmpLockStatus);
                final String _tmpEndDateTime;
                _tmpEndDateTime = _cursor.getString(_cursorIndexOfEndDateTime);
                _item.setEndDateTime(_tmpEndDateTime);
                final int _tmpFlag;
                _tmpFlag = _cursor.getInt(_cursorIndexOfFlag);
                _item.setFlag(_tmpFlag);
                final String _tmpFeedTypeId;
                _tmpFeedTypeId = _cursor.getString(_cursorIndexOfFeedTypeId);
                _item.setFeedTypeId(_tmpFeedTypeId);
                final String _tmpDeptId;
                _tmpDeptId = _cursor.getString(_cursorIndexOfDeptId);
                _item.setDeptId(_tmpDeptId);
                final String _tmpProfileName;
                _tmpProfileName = _cursor.getString(_cursorIndexOfProfileName);
                _item.setProfileName(_tmpProfileName);
                final String _tmpUnitId;
                _tmpUnitId = _cursor.getString(_cursorIndexOfUnitId);
                _item.setUnitId(_tmpUnitId);
                final int _tmpShowAcknowledge;
                _tmpShowAcknowledge = _cursor.getInt(_cursorIndexOfShowAcknowledge);
                _item.setShowAcknowledge(_tmpShowAcknowledge);
                final String _tmpStartDateTime;
                _tmpStartDateTime = _cursor.getString(_cursorIndexOfStartDateTime);
                _item.setStartDateTime(_tmpStartDateTime);
                final int _tmpActionTakenFlag;
                _tmpActionTakenFlag = _cursor.getInt(_cursorIndexOfActionTakenFlag);
                _item.setActionTakenFlag(_tmpActionTakenFlag);
                final int _tmpThreadFlag;
                _tmpThreadFlag = _cursor.getInt(_cursorIndexOfThreadFlag);
                _item.setThreadFlag(_tmpThreadFlag);
                final int _tmp_4;
                _tmp_4 = _cursor.getInt(_cursorIndexOfEnableComment);
                _item.setEnableComment(_tmp_4 != 0);
                final String _tmpFeedDescription;
                _tmpFeedDescription = _cursor.getString(_cursorIndexOfFeedDescription);
                _item.setFeedDescription(_tmpFeedDescription);
                final String _tmpTransactionKey;
                _tmpTransactionKey = _cursor.getString(_cursorIndexOfTransactionKey);
                _item.setTransactionKey(_tmpTransactionKey);
                final String _tmpDisplayStartDate;
                _tmpDisplayStartDate = _cursor.getString(_cursorIndexOfDisplayStartDate);
                _item.setDisplayStartDate(_tmpDisplayStartDate);
                final String _tmpProfileId;
                _tmpProfileId = _cursor.getString(_cursorIndexOfProfileId);
                _item.setProfileId(_tmpProfileId);
                final String _tmpCreateDtm;
                _tmpCreateDtm = _cursor.getString(_cursorIndexOfCreateDtm);
                _item.setCreateDtm(_tmpCreateDtm);
                final double _tmpTimeToAct;
                _tmpTimeToAct = _cursor.getDouble(_cursorIndexOfTimeToAct);
                _item.setTimeToAct(_tmpTimeToAct);
                final String _tmpStartDateUTC;
                _tmpStartDateUTC = _cursor.getString(_cursorIndexOfStartDateUTC);
                _item.setStartDateUTC(_tmpStartDateUTC);
                final String _tmpMessageType;
                _tmpMessageType = _cursor.getString(_cursorIndexOfMessageType);
                _item.setMessageType(_tmpMessageType);
                final String _tmpDepartmentName;
                _tmpDepartmentName = _cursor.getString(_cursorIndexOfDepartmentName);
                _item.setDepartmentName(_tmpDepartmentName);
                final String _tmpPanelConfig;
                _tmpPanelConfig = _cursor.getString(_cursorIndexOfPanelConfig);
                _item.setPanelConfig(_tmpPanelConfig);
                final int _tmpPin;
                _tmpPin = _cursor.getInt(_cursorIndexOfPin);
                _item.setPin(_tmpPin);
                final String _tmpLastUpdatedTime;
                _tmpLastUpdatedTime = _cursor.getString(_cursorIndexOfLastUpdatedTime);
                _item.setLastUpdatedTime(_tmpLastUpdatedTime);
                final int _tmpTaskCount;
                _tmpTaskCount = _cursor.getInt(_cursorIndexOfTaskCount);
                _item.setTaskCount(_tmpTaskCount);
                final String _tmpFeedType;
                _tmpFeedType = _cursor.getString(_cursorIndexOfFeedType);
                _item.setFeedType(_tmpFeedType);
                final String _tmpDisplayEndDate;
                _tmpDisplayEndDate = _cursor.getString(_cursorIndexOfDisplayEndDate);
                _item.setDisplayEndDate(_tmpDisplayEndDate);
                final int _tmpPromoteToNoteFlag;
                _tmpPromoteToNoteFlag = _cursor.getInt(_cursorIndexOfPromoteToNoteFlag);
                _item.setPromoteToNoteFlag(_tmpPromoteToNoteFlag);
                final String _tmpImageUrl;
                _tmpImageUrl = _cursor.getString(_cursorIndexOfImageUrl);
                _item.setImageUrl(_tmpImageUrl);
                final String _tmpAssignedTo;
                _tmpAssignedTo = _cursor.getString(_cursorIndexOfAssignedTo);
                _item.setAssignedTo(_tmpAssignedTo);
                final int _tmpAttachmentCount;
                _tmpAttachmentCount = _cursor.getInt(_cursorIndexOfAttachmentCount);
                _item.setAttachmentCount(_tmpAttachmentCount);
                final int _tmpHasTitleCss;
                _tmpHasTitleCss = _cursor.getInt(_cursorIndexOfHasTitleCss);
                _item.setHasTitleCss(_tmpHasTitleCss != 0);
                final String _tmpTitleCss;
                _tmpTitleCss = _cursor.getString(_cursorIndexOfTitleCss);
                _item.setTitleCss(_tmpTitleCss);
                final String _tmpTitleColor;
                _tmpTitleColor = _cursor.getString(_cursorIndexOfTitleColor);
                _item.setTitleColor(_tmpTitleColor);
                final String _tmpTitleFontStyle;
                _tmpTitleFontStyle = _cursor.getString(_cursorIndexOfTitleFontStyle);
                _item.setTitleFontStyle(_tmpTitleFontStyle);
                final String _tmpTitleFontWeight;
                _tmpTitleFontWeight = _cursor.getString(_cursorIndexOfTitleFontWeight);
                _item.setTitleFontWeight(_tmpTitleFontWeight);
                final String _tmpProjectType;
                _tmpProjectType = _cursor.getString(_cursorIndexOfProjectType);
                _item.setProjectType(_tmpProjectType);
                final String _tmpPostActionData;
                _tmpPostActionData = _cursor.getString(_cursorIndexOfPostActionData);
                _item.setPostActionData(_tmpPostActionData);
                final String _tmpPulseDisplayDate;
                _tmpPulseDisplayDate = _cursor.getString(_cursorIndexOfPulseDisplayDate);
                _item.setPulseDisplayDate(_tmpPulseDisplayDate);
                final String _tmpPanelConfigs;
                _tmpPanelConfigs = _cursor.getString(_cursorIndexOfPanelConfigs);
                // Restores the panel config list from its stored string.
                _item.setPanelConfigs(PulseConverters.stringToPanelConfigs(_tmpPanelConfigs));
                final String _tmpProjectTypeDescription;
                _tmpProjectTypeDescription = _cursor.getString(_cursorIndexOfProjectTypeDescription);
                // Public field assignment, as in the other readers.
                _item.projectTypeDescription = _tmpProjectTypeDescription;
                final String _tmpProjectAssignedRole;
                _tmpProjectAssignedRole = _cursor.getString(_cursorIndexOfProjectAssignedRole);
                _item.projectAssignedRole = _tmpProjectAssignedRole;
                _result.add(_item);
            }
            // Returns the feeds in txnTime order. The list is empty for a date with no indexed
            // feeds.
            return _result;
        } finally {
            // Closes the cursor even when row mapping throws.
            _cursor.close();
            // Returns the four-argument query to the pool.
            _statement.release();
        }
    }

    /**
     * Same filter as getFeedsForDate, but it returns at most 20 rows after skipping the number of
     * rows given by page.
     */
    @Override
    public List<FeedDetail> getFeedsForDatePage(final String date, final int feedSource,
            final int tabSource, final int page) {
        // The count in LIMIT is fixed at 20 in the SQL, and only the offset is bound. For example,
        // page 20 skips 20 rows and returns rows 21 to 40 of the date's feeds in txnTime order.
        final String _sql = "SELECT * FROM pulseFeeds WHERE pulseFeeds.feedKey IN (SELECT DISTINCT calendarFeedIndices.feedKey FROM calendarFeedIndices WHERE calendarFeedIndices.date = ? AND calendarFeedIndices.feedTabSource = ?) AND pulseFeeds.feedSource = ? AND pulseFeeds.feedTabSource = ? ORDER BY pulseFeeds.txnTime ASC LIMIT ?,20";
        // Five placeholders: the four filter values of getFeedsForDate, plus the offset.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 5);
        int _argIndex = 1;
        // A null date binds NULL and yields an empty page.
        if (date == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, date);
        }
        _argIndex = 2;
        // tabSource is bound at position 2 for the index table and again at position 4 for
        // pulseFeeds.
        _statement.bindLong(_argIndex, tabSource);
        _argIndex = 3;
        // feedSource fills position 3, the pulseFeeds source filter.
        _statement.bindLong(_argIndex, feedSource);
        _argIndex = 4;
        _statement.bindLong(_argIndex, tabSource);
        _argIndex = 5;
        // page is bound unchanged as the row offset and is not multiplied by 20. Callers pass 0,
        // 20, 40 and so on to walk the pages.
        _statement.bindLong(_argIndex, page);
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            // Column positions are looked up once for the page.
            final int _cursorIndexOfFeedKey = CursorUtil.getColumnIndexOrThrow(_cursor, "feedKey");
            final int _cursorIndexOfFeedSource = CursorUtil.getColumnIndexOrThrow(_cursor, "feedSource");
            final int _cursorIndexOfFeedTabSource = CursorUtil.getColumnIndexOrThrow(_cursor, "feedTabSource");
            final int _cursorIndexOfTxnTime = CursorUtil.getColumnIndexOrThrow(_cursor, "txnTime");
            final int _cursorIndexOfClusterId = CursorUtil.getColumnIndexOrThrow(_cursor, "clusterId");
            final int _cursorIndexOfClusterChildId = CursorUtil.getColumnIndexOrThrow(_cursor, "clusterChildId");
            final int _cursorIndexOfParentClusterId = CursorUtil.getColumnIndexOrThrow(_cursor, "parentClusterId");
            final int _cursorIndexOfFeedTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "feedTitle");
            final int _cursorIndexOfTxnDtm = CursorUtil.getColumnIndexOrThrow(_cursor, "txnDtm");
            final int _cursorIndexOfShowHowUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "showHowUrl");
            final int _cursorIndexOfEventDate = CursorUtil.getColumnIndexOrThrow(_cursor, "eventDate");
            final int _cursorIndexOfEventEndDate = CursorUtil.getColumnIndexOrThrow(_cursor, "eventEndDate");
            final int _cursorIndexOfWatchFlag = CursorUtil.getColumnIndexOrThrow(_cursor, "watchFlag");
            final int _cursorIndexOfAllowFutureQuickLinks = CursorUtil.getColumnIndexOrThrow(_cursor, "allowFutureQuickLinks");
            final int _cursorIndexOfFeedOwner = CursorUtil.getColumnIndexOrThrow(_cursor, "feedOwner");
            final int _cursorIndexOfPriority = CursorUtil.getColumnIndexOrThrow(_cursor, "priority");
            final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
            final int _cursorIndexOfFutureFeed = CursorUtil.getColumnIndexOrThrow(_cursor, "futureFeed");
            final int _cursorIndexOfUserName = CursorUtil.getColumnIndexOrThrow(_cursor, "userName");
            final int _cursorIndexOfEnableAction = CursorUtil.getColumnIndexOrThrow(_cursor, "enableAction");
            final int _cursorIndexOfFollow = CursorUtil.getColumnIndexOrThrow(_cursor, "follow");
            final int _cursorIndexOfShowWhyUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "showWhyUrl");
            final int _cursorIndexOfDisplayDate = CursorUtil.getColumnIndexOrThrow(_cursor, "displayDate");
            final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
            final int _cursorIndexOfAcknowledgeFlag = CursorUtil.getColumnIndexOrThrow(_cursor, "acknowledgeFlag");
            final int _cursorIndexOfFeedAttachments = CursorUtil.getColumnIndexOrThrow(_cursor, "feedAttachments");
            final int _cursorIndexOfParentUnitId = CursorUtil.getColumnIndexOrThrow(_cursor, "parentUnitId");
            final int _cursorIndexOfShowClaim = CursorUtil.getColumnIndexOrThrow(_cursor, "showClaim");
            final int _cursorIndexOfFeedParams = CursorUtil.getColumnIndexOrThrow(_cursor, "feedParams");
            final int _cursorIndexOfLockStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "lockStatus");
            final int _cursorIndexOfEndDateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "endDateTime");
            final int _cursorIndexOfFlag = CursorUtil.getColumnIndexOrThrow(_cursor, "flag");
            final int _cursorIndexOfFeedTypeId = CursorUtil.getColumnIndexOrThrow(_cursor, "feedTypeId");
            final int _cursorIndexOfDeptId = CursorUtil.getColumnIndexOrThrow(_cursor, "deptId");
            final int _cursorIndexOfProfileName = CursorUtil.getColumnIndexOrThrow(_cursor, "profileName");
            final int _cursorIndexOfUnitId = CursorUtil.getColumnIndexOrThrow(_cursor, "unitId");
            final int _cursorIndexOfShowAcknowledge = CursorUtil.getColumnIndexOrThrow(_cursor, "showAcknowledge");
            final int _cursorIndexOfStartDateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "startDateTime");
            final int _cursorIndexOfActionTakenFlag = CursorUtil.getColumnIndexOrThrow(_cursor, "actionTakenFlag");
            final int _cursorIndexOfThreadFlag = CursorUtil.getColumnIndexOrThrow(_cursor, "threadFlag");
            final int _cursorIndexOfEnableComment = CursorUtil.getColumnIndexOrThrow(_cursor, "enableComment");
            final int _cursorIndexOfFeedDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "feedDescription");
            final int _cursorIndexOfTransactionKey = CursorUtil.getColumnIndexOrThrow(_cursor, "transactionKey");
            final int _cursorIndexOfDisplayStartDate = CursorUtil.getColumnIndexOrThrow(_cursor, "displayStartDate");
            final int _cursorIndexOfProfileId = CursorUtil.getColumnIndexOrThrow(_cursor, "profileId");
            final int _cursorIndexOfCreateDtm = CursorUtil.getColumnIndexOrThrow(_cursor, "createDtm");
            final int _cursorIndexOfTimeToAct = CursorUtil.getColumnIndexOrThrow(_cursor, "timeToAct");
            final int _cursorIndexOfStartDateUTC = CursorUtil.getColumnIndexOrThrow(_cursor, "startDateUTC");
            final int _cursorIndexOfMessageType = CursorUtil.getColumnIndexOrThrow(_cursor, "messageType");
            final int _cursorIndexOfDepartmentName = CursorUtil.getColumnIndexOrThrow(_cursor, "departmentName");
            final int _cursorIndexOfPanelConfig = CursorUtil.getColumnIndexOrThrow(_cursor, "panelConfig");
            final int _cursorIndexOfPin = CursorUtil.getColumnIndexOrThrow(_cursor, "pin");
            final int _cursorIndexOfLastUpdatedTime = CursorUtil.getColumnIndexOrThrow(_cursor, "lastUpdatedTime");
            final int _cursorIndexOfTaskCount = CursorUtil.getColumnIndexOrThrow(_cursor, "taskCount");
            final int _cursorIndexOfFeedType = CursorUtil.getColumnIndexOrThrow(_cursor, "feedType");
            final int _cursorIndexOfDisplayEndDate = CursorUtil.getColumnIndexOrThrow(_cursor, "displayEndDate");
            final int _cursorIndexOfPromoteToNoteFlag = CursorUtil.getColumnIndexOrThrow(_cursor, "promoteToNoteFlag");
            final int _cursorIndexOfImageUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "imageUrl");
            final int _cursorIndexOfAssignedTo = CursorUtil.getColumnIndexOrThrow(_cursor, "assignedTo");
            final int _cursorIndexOfAttachmentCount = CursorUtil.getColumnIndexOrThrow(_cursor, "attachmentCount");
            final int _cursorIndexOfHasTitleCss = CursorUtil.getColumnIndexOrThrow(_cursor, "hasTitleCss");
            final int _cursorIndexOfTitleCss = CursorUtil.getColumnIndexOrThrow(_cursor, "titleCss");
            final int _cursorIndexOfTitleColor = CursorUtil.getColumnIndexOrThrow(_cursor, "titleColor");
            final int _cursorIndexOfTitleFontStyle = CursorUtil.getColumnIndexOrThrow(_cursor, "titleFontStyle");
            final int _cursorIndexOfTitleFontWeight = CursorUtil.getColumnIndexOrThrow(_cursor, "titleFontWeight");
            final int _cursorIndexOfProjectType = CursorUtil.getColumnIndexOrThrow(_cursor, "projectType");
            final int _cursorIndexOfPostActionData = CursorUtil.getColumnIndexOrThrow(_cursor, "postActionData");
            final int _cursorIndexOfPulseDisplayDate = CursorUtil.getColumnIndexOrThrow(_cursor, "pulseDisplayDate");
            final int _cursorIndexOfPanelConfigs = CursorUtil.getColumnIndexOrThrow(_cursor, "panelConfigs");
            final int _cursorIndexOfProjectTypeDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "projectTypeDescription");
            final int _cursorIndexOfProjectAssignedRole = CursorUtil.getColumnIndexOrThrow(_cursor, "projectAssignedRole");
            // Sized to this page's row count, which is never more than 20.
            final List<FeedDetail> _result = new ArrayList<FeedDetail>(_cursor.getCount());
            // Builds one FeedDetail for each row kept after the offset and the 20-row cap.
            while (_cursor.moveToNext()) {
                final FeedDetail _item;
                _item = new FeedDetail();
                final String _tmpFeedKey;
                _tmpFeedKey = _cursor.getString(_cursorIndexOfFeedKey);
                _item.setFeedKey(_tmpFeedKey);
                final int _tmpFeedSource;
                _tmpFeedSource = _cursor.getInt(_cursorIndexOfFeedSource);
                _item.setFeedSource(_tmpFeedSource);
                final int _tmpFeedTabSource;
                _tmpFeedTabSource = _cursor.getInt(_cursorIndexOfFeedTabSource);
                // txnTime is read as a long; it is the order the page was cut in.
                _item.setFeedTabSource(_tmpFeedTabSource);
                final long _tmpTxnTime;
                _tmpTxnTime = _cursor.getLong(_cursorIndexOfTxnTime);
                _item.setTxnTime(_tmpTxnTime);
                final String _tmpClusterId;
                _tmpClusterId = _cursor.getString(_cursorIndexOfClusterId);
                _item.setClusterId(_tmpClusterId);
                final String _tmpClusterChildId;
                _tmpClusterChildId = _cursor.getString(_cursorIndexOfClusterChildId);
                _item.setClusterChildId(_tmpClusterChildId);
                final String _tmpParentClusterId;
                _tmpParentClusterId = _cursor.getString(_cursorIndexOfParentClusterId);
                _item.setParentClusterId(_tmpParentClusterId);
                final String _tmpFeedTitle;
                _tmpFeedTitle = _cursor.getString(_cursorIndexOfFeedTitle);
                _item.setFeedTitle(_tmpFeedTitle);
                final long _tmpTxnDtm;
                _tmpTxnDtm = _cursor.getLong(_cursorIndexOfTxnDtm);
                _item.setTxnDtm(_tmpTxnDtm);
                final int _tmpShowHowUrl;
                _tmpShowHowUrl = _cursor.getInt(_cursorIndexOfShowHowUrl);
                _item.setShowHowUrl(_tmpShowHowUrl);
                final String _tmpEventDate;
                _tmpEventDate = _cursor.getString(_cursorIndexOfEventDate);
                _item.setEventDate(_tmpEventDate);
                final String _tmpEventEndDate;
                _tmpEventEndDate = _cursor.getString(_cursorIndexOfEventEndDate);
                _item.setEventEndDate(_tmpEventEndDate);
                final int _tmpWatchFlag;
                _tmpWatchFlag = _cursor.getInt(_cursorIndexOfWatchFlag);
                _item.setWatchFlag(_tmpWatchFlag);
                final int _tmp;
                _tmp = _cursor.getInt(_cursorIndexOfAllowFutureQuickLinks);
                // Booleans are restored with != 0.
                _item.setAllowFutureQuickLinks(_tmp != 0);
                final int _tmp_1;
                _tmp_1 = _cursor.getInt(_cursorIndexOfFeedOwner);
                _item.setFeedOwner(_tmp_1 != 0);
                final String _tmpPriority;
                _tmpPriority = _cursor.getString(_cursorIndexOfPriority);
                _item.setPriority(_tmpPriority);
                final String _tmpUserId;
                _tmpUserId = _cursor.getString(_cursorIndexOfUserId);
                _item.setUserId(_tmpUserId);
                final int _tmp_2;
                _tmp_2 = _cursor.getInt(_cursorIndexOfFutureFeed);
                _item.setFutureFeed(_tmp_2 != 0);
                final String _tmpUserName;
                _tmpUserName = _cursor.getString(_cursorIndexOfUserName);
                _item.setUserName(_tmpUserName);
                final int _tmp_3;
                _tmp_3 = _cursor.getInt(_cursorIndexOfEnableAction);
                _item.setEnableAction(_tmp_3 != 0);
                final int _tmpFollow;
                _tmpFollow = _cursor.getInt(_cursorIndexOfFollow);
                _item.setFollow(_tmpFollow);
                final int _tmpShowWhyUrl;
                _tmpShowWhyUrl = _cursor.getInt(_cursorIndexOfShowWhyUrl);
                _item.setShowWhyUrl(_tmpShowWhyUrl);
                final String _tmpDisplayDate;
                _tmpDisplayDate = _cursor.getString(_cursorIndexOfDisplayDate);
                _item.setDisplayDate(_tmpDisplayDate);
                final String _tmpStatus;
                _tmpStatus = _cursor.getString(_cursorIndexOfStatus);
                _item.setStatus(_tmpStatus);
                final int _tmpAcknowledgeFlag;
                _tmpAcknowledgeFlag = _cursor.getInt(_cursorIndexOfAcknowledgeFlag);
                _item.setAcknowledgeFlag(_tmpAcknowledgeFlag);
                final String _tmpFeedAttachments;
                _tmpFeedAttachments = _cursor.getString(_cursorIndexOfFeedAttachments);
                _item.setFeedAttachments(_tmpFeedAttachments);
                final String _tmpParentUnitId;
                _tmpParentUnitId = _cursor.getString(_cursorIndexOfParentUnitId);
                _item.setParentUnitId(_tmpParentUnitId);
                final int _tmpShowClaim;
                _tmpShowClaim = _cursor.getInt(_cursorIndexOfShowClaim);
                _item.setShowClaim(_tmpShowClaim);
                final String _tmpFeedParams;
                _tmpFeedParams = _cursor.getString(_cursorIndexOfFeedParams);
                _item.setFeedParams(_tmpFeedParams);
                final int _tmpLockStatus;
                _tmpLockStatus = _cursor.getInt(_cursorIndexOfLockStatus);
                _item.setLockStatus(_tmpLockStatus);
                final String _tmpEndDateTime;
                _tmpEndDateTime = _cursor.getString(_cursorIndexOfEndDateTime);
                _item.setEndDateTime(_tmpEndDateTime);
                final int _tmpFlag;
                _tmpFlag = _cursor.getInt(_cursorIndexOfFlag);
                _item.setFlag(_tmpFlag);
                final String _tmpFeedTypeId;
                _tmpFeedTypeId = _cursor.getString(_cursorIndexOfFeedTypeId);
                _item.setFeedTypeId(_tmpFeedTypeId);
                final String _tmpDeptId;
                _tmpDeptId = _cursor.getString(_cursorIndexOfDeptId);
                _item.setDeptId(_tmpDeptId);
                final String _tmpProfileName;
                _tmpProfileName = _cursor.getString(_cursorIndexOfProfileName);
                _item.setProfileName(_tmpProfileName);
                final String _tmpUnitId;
                _tmpUnitId = _cursor.getString(_cursorIndexOfUnitId);
                _item.setUnitId(_tmpUnitId);
                final int _tmpShowAcknowledge;
                _tmpShowAcknowledge = _cursor.getInt(_cursorIndexOfShowAcknowledge);
                _item.setShowAcknowledge(_tmpShowAcknowledge);
                final String _tmpStartDateTime;
                _tmpStartDateTime = _cursor.getString(_cursorIndexOfStartDateTime);
                _item.setStartDateTime(_tmpStartDateTime);
                final int _tmpActionTakenFlag;
                _tmpActionTakenFlag = _cursor.getInt(_cursorIndexOfActionTakenFlag);
                _item.setActionTakenFlag(_tmpActionTakenFlag);
                final int _tmpThreadFlag;
                _tmpThreadFlag = _cursor.getInt(_cursorIndexOfThreadFlag);
                _item.setThreadFlag(_tmpThreadFlag);
                final int _tmp_4;
                _tmp_4 = _cursor.getInt(_cursorIndexOfEnableComment);
                _item.setEnableComment(_tmp_4 != 0);
                final String _tmpFeedDescription;
                _tmpFeedDescription = _cursor.getString(_cursorIndexOfFeedDescription);
                _item.setFeedDescription(_tmpFeedDescription);
                final String _tmpTransactionKey;
                _tmpTransactionKey = _cursor.getString(_cursorIndexOfTransactionKey);
                _item.setTransactionKey(_tmpTransactionKey);
                final String _tmpDisplayStartDate;
                _tmpDisplayStartDate = _cursor.getString(_cursorIndexOfDisplayStartDate);
                _item.setDisplayStartDate(_tmpDisplayStartDate);
                final String _tmpProfileId;
                _tmpProfileId = _cursor.getString(_cursorIndexOfProfileId);
                _item.setProfileId(_tmpProfileId);
                final String _tmpCreateDtm;
                _tmpCreateDtm = _cursor.getString(_cursorIndexOfCreateDtm);
                _item.setCreateDtm(_tmpCreateDtm);
                final double _tmpTimeToAct;
                _tmpTimeToAct = _cursor.getDouble(_cursorIndexOfTimeToAct);
                _item.setTimeToAct(_tmpTimeToAct);
                final String _tmpStartDateUTC;
                _tmpStartDateUTC = _cursor.getString(_cursorIndexOfStartDateUTC);
                _item.setStartDateUTC(_tmpStartDateUTC);
                final String _tmpMessageType;
                _tmpMessageType = _cursor.getString(_cursorIndexOfMessageType);
                _item.setMessageType(_tmpMessageType);
                final String _tmpDepartmentName;
                _tmpDepartmentName = _cursor.getString(_cursorIndexOfDepartmentName);
                _item.setDepartmentName(_tmpDepartmentName);
                final String _tmpPanelConfig;
                _tmpPanelConfig = _cursor.getString(_cursorIndexOfPanelConfig);
                _item.setPanelConfig(_tmpPanelConfig);
                final int _tmpPin;
                _tmpPin = _cursor.getInt(_cursorIndexOfPin);
                _item.setPin(_tmpPin);
                final String _tmpLastUpdatedTime;
                _tmpLastUpdatedTime = _cursor.getString(_cursorIndexOfLastUpdatedTime);
                _item.setLastUpdatedTime(_tmpLastUpdatedTime);
                final int _tmpTaskCount;
                _tmpTaskCount = _cursor.getInt(_cursorIndexOfTaskCount);
                _item.setTaskCount(_tmpTaskCount);
                final String _tmpFeedType;
                _tmpFeedType = _cursor.getString(_cursorIndexOfFeedType);
                _item.setFeedType(_tmpFeedType);
                final String _tmpDisplayEndDate;
                _tmpDisplayEndDate = _cursor.getString(_cursorIndexOfDisplayEndDate);
                _item.setDisplayEndDate(_tmpDisplayEndDate);
                final int _tmpPromoteToNoteFlag;
                _tmpPromoteToNoteFlag = _cursor.getInt(_cursorIndexOfPromoteToNoteFlag);
                _item.setPromoteToNoteFlag(_tmpPromoteToNoteFlag);
                final String _tmpImageUrl;
                _tmpImageUrl = _cursor.getString(_cursorIndexOfImageUrl);
                _item.setImageUrl(_tmpImageUrl);
                final String _tmpAssignedTo;
                _tmpAssignedTo = _cursor.getString(_cursorIndexOfAssignedTo);
                _item.setAssignedTo(_tmpAssignedTo);
                final int _tmpAttachmentCount;
                _tmpAttachmentCount = _cursor.getInt(_cursorIndexOfAttachmentCount);
                _item.setAttachmentCount(_tmpAttachmentCount);
                final int _tmpHasTitleCss;
                _tmpHasTitleCss = _cursor.getInt(_cursorIndexOfHasTitleCss);
                _item.setHasTitleCss(_tmpHasTitleCss != 0);
                final String _tmpTitleCss;
                _tmpTitleCss = _cursor.getString(_cursorIndexOfTitleCss);
                _item.setTitleCss(_tmpTitleCss);
                final String _tmpTitleColor;
                _tmpTitleColor = _cursor.getString(_cursorIndexOfTitleColor);
                _item.setTitleColor(_tmpTitleColor);
                final String _tmpTitleFontStyle;
                _tmpTitleFontStyle = _cursor.getString(_cursorIndexOfTitleFontStyle);
                _item.setTitleFontStyle(_tmpTitleFontStyle);
                final String _tmpTitleFontWeight;
                _tmpTitleFontWeight = _cursor.getString(_cursorIndexOfTitleFontWeight);
                _item.setTitleFontWeight(_tmpTitleFontWeight);
                final String _tmpProjectType;
                _tmpProjectType = _cursor.getString(_cursorIndexOfProjectType);
                _item.setProjectType(_tmpProjectType);
                final String _tmpPostActionData;
                _tmpPostActionData = _cursor.getString(_cursorIndexOfPostActionData);
                _item.setPostActionData(_tmpPostActionData);
                final String _tmpPulseDisplayDate;
                _tmpPulseDisplayDate = _cursor.getString(_cursorIndexOfPulseDisplayDate);
                _item.setPulseDisplayDate(_tmpPulseDisplayDate);
                final String _tmpPanelConfigs;
                _tmpPanelConfigs = _cursor.getString(_cursorIndexOfPanelConfigs);
                // The converter restores the panel config list.
                _item.setPanelConfigs(PulseConverters.stringToPanelConfigs(_tmpPanelConfigs));
                final String _tmpProjectTypeDescription;
                _tmpProjectTypeDescription = _cursor.getString(_cursorIndexOfProjectTypeDescription);
                // Public field assignment, matching bindFeed.
                _item.projectTypeDescription = _tmpProjectTypeDescription;
                final String _tmpProjectAssignedRole;
                _tmpProjectAssignedRole = _cursor.getString(_cursorIndexOfProjectAssignedRole);
                _item.projectAssignedRole = _tmpProjectAssignedRole;
                _result.add(_item);
            }
            // An offset past the last row returns an empty list.
            return _result;
        } finally {
            // Closes the cursor on every path.
            _cursor.close();
            // Returns the five-argument query to the pool.
            _statement.release();
        }
    }

    /**
     * Returns every countData row as a new CountData. The list is empty, never null, when the
     * table has no rows.
     */
    @Override
    public List<CountData> getAllCounts() {
        // There is no WHERE or ORDER BY, so all rows come back in whatever order SQLite produces.
        final String _sql = "SELECT * FROM countData";
        // A query with no placeholders is acquired with zero arguments, and nothing is bound.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        // Same coroutine-transaction guard as the other reads.
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            // Each of the four column positions is looked up once. A missing column throws here,
            // before any row is read.
            final int _cursorIndexOfFeedKey = CursorUtil.getColumnIndexOrThrow(_cursor, "feedKey");
            final int _cursorIndexOfClusterId = CursorUtil.getColumnIndexOrThrow(_cursor, "clusterId");
            final int _cursorIndexOfCount = CursorUtil.getColumnIndexOrThrow(_cursor, "count");
            final int _cursorIndexOfUnread = CursorUtil.getColumnIndexOrThrow(_cursor, "unread");
            // Sized to the total number of count rows.
            final List<CountData> _result = new ArrayList<CountData>(_cursor.getCount());
            // Visits every row once; the loop does not run for an empty table.
            while (_cursor.moveToNext()) {
                final CountData _item;
                // A new CountData for each row, filled through its setters.
                _item = new CountData();
                final String _tmpFeedKey;
                _tmpFeedKey = _cursor.getString(_cursorIndexOfFeedKey);
                // getString gives null where the stored key is NULL.
                _item.setFeedKey(_tmpFeedKey);
                final String _tmpClusterId;
                _tmpClusterId = _cursor.getString(_cursorIndexOfClusterId);
                _item.setClusterId(_tmpClusterId);
                final int _tmpCount;
                _tmpCount = _cursor.getInt(_cursorIndexOfCount);
                // count comes back as an int. A NULL stored value would read as 0.
                _item.setCount(_tmpCount);
                final int _tmpUnread;
                _tmpUnread = _cursor.getInt(_cursorIndexOfUnread);
                // unread is true for any non-zero stored value, which matches the 1 or 0 written
                // by bindCount.
                _item.setUnread(_tmpUnread != 0);
                _result.add(_item);
            }
            // Returns all count rows read from the cursor.
            return _result;
        } finally {
            // Closes the cursor whether or not reading the rows succeeded.
            _cursor.close();
            // Returns the zero-argument query object to the pool.
            _statement.release();
        }
    }
}
