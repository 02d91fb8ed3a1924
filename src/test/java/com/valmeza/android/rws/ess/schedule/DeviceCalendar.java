package com.valmeza.android.rws.ess.schedule;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

/**
 * Test helper: the device's calendar provider (authority com.android.calendar) as the host gives it to the app: one primary
 * calendar, and the events and reminders written to it, in an in-memory database. Register it with
 * {@code Robolectric.setupContentProvider(DeviceCalendar.class, "com.android.calendar")}.
 */
public class DeviceCalendar extends ContentProvider {

    private SQLiteDatabase database;

    @Override
    public boolean onCreate() {
        database = SQLiteDatabase.create(null);
        database.execSQL("CREATE TABLE calendars (_id INTEGER PRIMARY KEY, calendar_displayName TEXT, isPrimary INTEGER)");
        database.execSQL("INSERT INTO calendars VALUES (1, 'Personal', 1)");
        database.execSQL("CREATE TABLE events (_id INTEGER PRIMARY KEY AUTOINCREMENT, calendar_id INTEGER, dtstart INTEGER, dtend INTEGER,"
                + " title TEXT, description TEXT, eventLocation TEXT, eventTimezone TEXT, hasAlarm INTEGER, deleted INTEGER DEFAULT 0)");
        database.execSQL("CREATE TABLE reminders (_id INTEGER PRIMARY KEY AUTOINCREMENT, event_id INTEGER, minutes INTEGER, method INTEGER)");
        return true;
    }

    /** The table a uri names ("content://com.android.calendar/events/7": events), and the row id when it has one. */
    private static String table(Uri uri) {
        return uri.getPathSegments().get(0);
    }

    private static String where(Uri uri, String selection) {
        return uri.getPathSegments().size() > 1 ? "_id = " + ContentUris.parseId(uri) : selection;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return database.query(table(uri), projection, where(uri, selection), selectionArgs, null, null, sortOrder);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return ContentUris.withAppendedId(uri, database.insert(table(uri), null, values));
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return database.delete(table(uri), where(uri, selection), uri.getPathSegments().size() > 1 ? null : selectionArgs);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return database.update(table(uri), values, where(uri, selection), uri.getPathSegments().size() > 1 ? null : selectionArgs);
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }
}
