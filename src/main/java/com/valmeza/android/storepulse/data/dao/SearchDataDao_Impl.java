/*
 * Persists and reloads SearchData rows in the searchData table through a RoomDatabase. The
 * constructor prepares two reusable statements: an INSERT OR REPLACE adapter that binds all 21
 * columns of one SearchData, and a shared DELETE of every row. insertAll and deleteAll each run
 * their statement inside a transaction. getAll runs a SELECT ordered by insertionTime, looks up
 * each column index by name, and rebuilds one SearchData per cursor row, turning childList text
 * back into a list and the isExpanded integer back into a boolean. The write side relies on
 * placeholder positions and the read side on column names, so both must be kept in step.
 */
package com.valmeza.android.storepulse.data.dao;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.valmeza.android.storepulse.data.converter.ListConverters;
import com.valmeza.android.storepulse.project.search.model.SearchData;

import java.util.ArrayList;
import java.util.List;

public final class SearchDataDao_Impl implements SearchDataDao {
    private final RoomDatabase database;
    /**
     * Reused for every insertAll call; it owns the compiled INSERT statement and binds one
     * SearchData per row through bind below.
     */
    private final EntityInsertionAdapter<SearchData> insertionAdapterOfSearchData;
    /**
     * Shared DELETE statement that must be acquired and then released again, as deleteAll does, so
     * it can be handed out for the next call.
     */
    private final SharedSQLiteStatement preparedStmtOfDeleteAll;

    public SearchDataDao_Impl(RoomDatabase database) {
        this.database = database;
        insertionAdapterOfSearchData = new EntityInsertionAdapter<SearchData>(database) {
            // Fills the 21 placeholders of createQuery in order, so index 1 is modelId and index
            // 21 is insertionTime; adding or moving a column means changing both the index here
            // and the column list in the query.
            @Override
            public void bind(SupportSQLiteStatement statement, SearchData value) {
                // Each nullable string is bound as SQL NULL instead of going to bindString, so a
                // missing value is stored as NULL and reads back as null in getAll.
                if (value.modelId == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindString(1, value.modelId);
                }
                if (value.getFormStatus() == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, value.getFormStatus());
                }
                if (value.txnCategory == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, value.txnCategory);
                }
                if (value.getModelType() == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindString(4, value.getModelType());
                }
                if (value.getFrmCategory() == null) {
                    statement.bindNull(5);
                } else {
                    statement.bindString(5, value.getFrmCategory());
                }
                if (value.getTraceId() == null) {
                    statement.bindNull(6);
                } else {
                    statement.bindString(6, value.getTraceId());
                }
                if (value.getSearchParam() == null) {
                    statement.bindNull(7);
                } else {
                    statement.bindString(7, value.getSearchParam());
                }
                if (value.getExecutionLevel() == null) {
                    statement.bindNull(8);
                } else {
                    statement.bindString(8, value.getExecutionLevel());
                }
                if (value.getEntityDescription() == null) {
                    statement.bindNull(9);
                } else {
                    statement.bindString(9, value.getEntityDescription());
                }
                if (value.getEntityName() == null) {
                    statement.bindNull(10);
                } else {
                    statement.bindString(10, value.getEntityName());
                }
                if (value.getFeedTitle() == null) {
                    statement.bindNull(11);
                } else {
                    statement.bindString(11, value.getFeedTitle());
                }
                if (value.getClusterChildId() == null) {
                    statement.bindNull(12);
                } else {
                    statement.bindString(12, value.getClusterChildId());
                }
                if (value.getFeedDescription() == null) {
                    statement.bindNull(13);
                } else {
                    statement.bindString(13, value.getFeedDescription());
                }
                if (value.getTagList() == null) {
                    statement.bindNull(14);
                } else {
                    statement.bindString(14, value.getTagList());
                }
                if (value.getClusterId() == null) {
                    statement.bindNull(15);
                } else {
                    statement.bindString(15, value.getClusterId());
                }
                if (value.getTxnKey() == null) {
                    statement.bindNull(16);
                } else {
                    statement.bindString(16, value.getTxnKey());
                }
                statement.bindLong(17, value.getFeedKey());
                statement.bindLong(18, value.getType());
                // childList is stored as one text column: ListConverters.fromList turns the list
                // into a string and getAll reverses this with ListConverters.toList; if the
                // converter gives null, the column is NULL.
                String childList = ListConverters.fromList(value.getChildList());
                if (childList == null) {
                    statement.bindNull(19);
                } else {
                    statement.bindString(19, childList);
                }
                // SQLite has no boolean type, so isExpanded is stored as 1 for true and 0 for
                // false.
                statement.bindLong(20, value.isExpanded() ? 1 : 0);
                statement.bindLong(21, value.getInsertionTime());
            }

            @Override
            public String createQuery() {
                // OR REPLACE means that a new row clashing with an existing row on a primary or
                // unique key deletes the old row and takes its place instead of failing the
                // insert.
                return "INSERT OR REPLACE INTO `searchData` (`modelId`,`formStatus`,`txnCategory`,`modelType`,`frmCategory`,`traceId`,`searchParam`,`executionLevel`,`entityDescription`,`entityName`,`feedTitle`,`clusterChildId`,`feedDescription`,`tagList`,`clusterId`,`txnKey`,`feedKey`,`type`,`childList`,`isExpanded`,`insertionTime`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }
        };
        // Built once and reused because the SQL never changes; it removes every row of searchData.
        preparedStmtOfDeleteAll = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                return "DELETE FROM searchData";
            }
        };
    }

    /**
     * Writes the whole list in one transaction, so either every row is stored or, if any insert
     * throws, none of them are; an empty list commits a transaction that changes nothing.
     */
    @Override
    public void insertAll(List<SearchData> searchDataList) {
        // Room check that this blocking method is not being called inside a suspending
        // transaction; it throws rather than run there.
        database.assertNotSuspendingTransaction();
        database.beginTransaction();
        try {
            insertionAdapterOfSearchData.insert(searchDataList);
            // Only reached when every insert succeeded; without it, endTransaction would roll the
            // batch back.
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    @Override
    public void deleteAll() {
        database.assertNotSuspendingTransaction();
        SupportSQLiteStatement statement = preparedStmtOfDeleteAll.acquire();
        database.beginTransaction();
        try {
            statement.executeUpdateDelete();
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
            // Released after the transaction ends, even on failure, so the shared statement is
            // free for the next deleteAll.
            preparedStmtOfDeleteAll.release(statement);
        }
    }

    /**
     * Returns every stored row, oldest insertionTime first, as a new list that is empty rather
     * than null when the table has no rows; rows with equal insertionTime come back in an order
     * the SQL does not fix.
     */
    @Override
    public List<SearchData> getAll() {
        // The 0 is the number of bound arguments, since the query has no placeholders; the query
        // object comes from a pool and is released in the finally block.
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM searchData ORDER BY searchData.insertionTime ASC",
                0);
        database.assertNotSuspendingTransaction();
        Cursor cursor = DBUtil.query(database, query, false, null);
        List<SearchData> result;
        try {
            // Column indexes are looked up by name once, before the loop; a column missing from
            // the result makes getColumnIndexOrThrow throw IllegalArgumentException.
            int cursorIndexOfModelId = CursorUtil.getColumnIndexOrThrow(cursor, "modelId");
            int cursorIndexOfFormStatus = CursorUtil.getColumnIndexOrThrow(cursor, "formStatus");
            int cursorIndexOfTxnCategory = CursorUtil.getColumnIndexOrThrow(cursor, "txnCategory");
            int cursorIndexOfModelType = CursorUtil.getColumnIndexOrThrow(cursor, "modelType");
            int cursorIndexOfFrmCategory = CursorUtil.getColumnIndexOrThrow(cursor, "frmCategory");
            int cursorIndexOfTraceId = CursorUtil.getColumnIndexOrThrow(cursor, "traceId");
            int cursorIndexOfSearchParam = CursorUtil.getColumnIndexOrThrow(cursor, "searchParam");
            int cursorIndexOfExecutionLevel = CursorUtil.getColumnIndexOrThrow(cursor, "executionLevel");
            int cursorIndexOfEntityDescription = CursorUtil.getColumnIndexOrThrow(cursor, "entityDescription");
            int cursorIndexOfEntityName = CursorUtil.getColumnIndexOrThrow(cursor, "entityName");
            int cursorIndexOfFeedTitle = CursorUtil.getColumnIndexOrThrow(cursor, "feedTitle");
            int cursorIndexOfClusterChildId = CursorUtil.getColumnIndexOrThrow(cursor, "clusterChildId");
            int cursorIndexOfFeedDescription = CursorUtil.getColumnIndexOrThrow(cursor, "feedDescription");
            int cursorIndexOfTagList = CursorUtil.getColumnIndexOrThrow(cursor, "tagList");
            int cursorIndexOfClusterId = CursorUtil.getColumnIndexOrThrow(cursor, "clusterId");
            int cursorIndexOfTxnKey = CursorUtil.getColumnIndexOrThrow(cursor, "txnKey");
            int cursorIndexOfFeedKey = CursorUtil.getColumnIndexOrThrow(cursor, "feedKey");
            int cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(cursor, "type");
            int cursorIndexOfChildList = CursorUtil.getColumnIndexOrThrow(cursor, "childList");
            int cursorIndexOfIsExpanded = CursorUtil.getColumnIndexOrThrow(cursor, "isExpanded");
            int cursorIndexOfInsertionTime = CursorUtil.getColumnIndexOrThrow(cursor, "insertionTime");
            result = new ArrayList<>(cursor.getCount());
            while (cursor.moveToNext()) {
                SearchData item = new SearchData();
                // A NULL text column comes back from getString as null, matching how bind stored
                // null fields.
                item.modelId = cursor.getString(cursorIndexOfModelId);
                item.setFormStatus(cursor.getString(cursorIndexOfFormStatus));
                item.txnCategory = cursor.getString(cursorIndexOfTxnCategory);
                item.setModelType(cursor.getString(cursorIndexOfModelType));
                item.setFrmCategory(cursor.getString(cursorIndexOfFrmCategory));
                item.setTraceId(cursor.getString(cursorIndexOfTraceId));
                item.setSearchParam(cursor.getString(cursorIndexOfSearchParam));
                item.setExecutionLevel(cursor.getString(cursorIndexOfExecutionLevel));
                item.setEntityDescription(cursor.getString(cursorIndexOfEntityDescription));
                item.setEntityName(cursor.getString(cursorIndexOfEntityName));
                item.setFeedTitle(cursor.getString(cursorIndexOfFeedTitle));
                item.setClusterChildId(cursor.getString(cursorIndexOfClusterChildId));
                item.setFeedDescription(cursor.getString(cursorIndexOfFeedDescription));
                item.setTagList(cursor.getString(cursorIndexOfTagList));
                item.setClusterId(cursor.getString(cursorIndexOfClusterId));
                item.setTxnKey(cursor.getString(cursorIndexOfTxnKey));
                // feedKey and type were written with bindLong but are read with getInt, so they
                // come back as int values.
                item.setFeedKey(cursor.getInt(cursorIndexOfFeedKey));
                item.setType(cursor.getInt(cursorIndexOfType));
                item.setChildList(ListConverters.toList(cursor.getString(cursorIndexOfChildList)));
                boolean expanded;
                // Any non-zero stored value counts as expanded, so 1 gives true and 0 gives false.
                if (cursor.getInt(cursorIndexOfIsExpanded) != 0) {
                    expanded = true;
                } else {
                    expanded = false;
                }
                item.setExpanded(expanded);
                item.setInsertionTime(cursor.getLong(cursorIndexOfInsertionTime));
                result.add(item);
            }
        } finally {
            // The cursor is closed and the pooled query returned even if reading a row throws, so
            // neither is left open.
            cursor.close();
            query.release();
        }
        return result;
    }
}
