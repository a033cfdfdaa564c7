/*
 * Keeps image rows in memory for the tests. insert stores a display name under the next id, query
 * lists every row, delete removes one row unless its id is marked foreign, and openFile reads or
 * writes one cache file per id. Ids start at 1, follow insert order and are never reused, so tests
 * can address an image by the order it was saved in.
 */
package com.ixtano.media;

import android.app.PendingIntent;
import android.app.RecoverableSecurityException;
import android.app.RemoteAction;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.drawable.Icon;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

/**
 * The device's media store for tests (Robolectric has none): image rows by id, each with its file. Rows of
 * another app ({@code foreign}) refuse a delete with the exception that asks the player to allow it.
 */
public class MediaStoreStandIn extends ContentProvider {
    /**
     * Maps row id to display name, in insertion order, which is also the order query returns the
     * rows in.
     */
    final Map<Long, String> names = new LinkedHashMap<>();
    /**
     * Ids whose delete throws; tests add an id to refuse its delete and clear the set to allow it.
     */
    final Set<Long> foreign = new HashSet<>();
    /**
     * Counts refused deletes, one for each throw.
     */
    int refused;
    private long lastId;

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        // Selection, arguments and sort order are ignored: every row is returned, in insertion
        // order.
        MatrixCursor cursor = new MatrixCursor(projection);
        for (Map.Entry<Long, String> row : names.entrySet()) {
            Object[] values = new Object[projection.length];
            for (int i = 0; i < projection.length; i++) {
                // The _ID column gets the row id and every other requested column the display
                // name, so projection {_ID, DISPLAY_NAME} on row 1 yields {1, that name}.
                values[i] = MediaStore.Images.Media._ID.equals(projection[i]) ? row.getKey() : row.getValue();
            }
            cursor.addRow(values);
        }
        return cursor;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // Pre-increment makes the first id 1, matching the ids tests pass to file and foreign.
        names.put(++lastId, values.getAsString(MediaStore.Images.Media.DISPLAY_NAME));
        return ContentUris.withAppendedId(uri, lastId);
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        if (foreign.contains(ContentUris.parseId(uri))) {
            refused++;
            PendingIntent allow = PendingIntent.getActivity(getContext(), 0, new Intent(),
                    PendingIntent.FLAG_IMMUTABLE);
            // The RemoteAction carries the PendingIntent a caller can start to ask the player to
            // allow the delete.
            throw new RecoverableSecurityException(new SecurityException(), "another app's image",
                    new RemoteAction(Icon.createWithData(new byte[0], 0, 0), "Allow", "Allow", allow));
        }
        // Answers 1 when a row was removed and 0 for an unknown id.
        return names.remove(ContentUris.parseId(uri)) == null ? 0 : 1;
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        return ParcelFileDescriptor.open(file(ContentUris.parseId(uri)), ParcelFileDescriptor.parseMode(mode));
    }

    File file(long id) {
        // Each row's file is media-<id> in the cache dir, and it exists once openFile has opened
        // it for writing.
        return new File(getContext().getCacheDir(), "media-" + id);
    }

    @Override
    public String getType(Uri uri) {
        return "image/png";
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
