/*
 * Lets tests query images through the media authority and create the image files those queries
 * return. install registers the provider under "media", so it must run before any content-resolver
 * query for that authority. writeImage puts PNG files into a folder under external storage. query
 * then lists that folder's files in sorted order as image rows.
 */
package com.Soltenia.Developer.photoeditor.TrainPhotoEditor;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import org.robolectric.Robolectric;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Arrays;

/**
 * Test-side stand-in for the system's media store (authority "media"): an image query for a
 * bucket name lists the files in the folder of that name under external storage.
 */
public class TestMediaStore extends ContentProvider {

    static void install() {
        // Building and creating the provider with authority "media" routes resolver queries for
        // that authority to query below.
        Robolectric.buildContentProvider(TestMediaStore.class).create("media");
    }

    /** Writes a small opaque PNG of one colour. */
    static File writeImage(File file, int color) throws IOException {
        // Creates missing parent folders first; the boolean result is ignored.
        file.getParentFile().mkdirs();
        Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.Images.Media._ID,
                MediaStore.Images.ImageColumns.BUCKET_DISPLAY_NAME, MediaStore.Images.Media.DISPLAY_NAME, MediaStore.Images.Media.DATA});
        // Only selectionArgs[0] is read, as a folder name under external storage; uri, projection,
        // selection and sortOrder are ignored. listFiles gives null for a missing folder, leaving
        // the cursor empty.
        File[] files = new File(Environment.getExternalStorageDirectory(), selectionArgs[0]).listFiles();
        if (files != null)
            Arrays.sort(files);
        for (int i = 0; files != null && i < files.length; i++)
            cursor.addRow(new Object[]{i + 1, selectionArgs[0], files[i].getName(), files[i].getPath()});
        return cursor;
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public String getType(Uri uri) {
        return null;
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
