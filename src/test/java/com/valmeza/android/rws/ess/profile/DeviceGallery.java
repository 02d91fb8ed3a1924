package com.valmeza.android.rws.ess.profile;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Test helper: the device's media store (authority "media") as the gallery app answers a pick with it: each picture
 * added is a row whose DATA column is its file. Register it with
 * {@code Robolectric.setupContentProvider(DeviceGallery.class, MediaStore.AUTHORITY)}.
 */
public class DeviceGallery extends ContentProvider {

    private static final List<File> pictures = new ArrayList<>();

    /** Adds the picture file; returns its uri, what the gallery hands back for a pick. */
    public static Uri add(File picture) {
        pictures.add(picture);
        return ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, pictures.size());
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.Images.Media.DATA});
        int id = (int) ContentUris.parseId(uri);
        if (id >= 1 && id <= pictures.size())
            cursor.addRow(new Object[]{pictures.get(id - 1).getAbsolutePath()});
        return cursor;
    }

    @Override
    public String getType(Uri uri) {
        return "image/*";
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
