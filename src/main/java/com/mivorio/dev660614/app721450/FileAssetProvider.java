/*
 * Content provider that serves files bundled in the app's assets. The URI path minus its leading
 * slash is the asset name. openAssetFile and openTypedAssetFile return descriptors, and query
 * returns one metadata row. Every file is typed image/jpeg, and insert, update, delete and
 * openFile do nothing.
 */
package com.mivorio.dev660614.app721450;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;

import java.io.FileNotFoundException;
import java.io.IOException;

public class FileAssetProvider
        extends ContentProvider
{
    private AssetManager assetManager;

    private static String getErrorMessage(Uri uri) {
        // Formats R.string.unable_to_open_file with the URI through the application instance.
        return MivorioApplication.getInstance().getString(R.string.unable_to_open_file, uri);
    }

    public int delete(Uri uri, String selection, String[] selectionArgs) {
        // Nothing is ever deleted, so 0 rows are reported.
        return 0;
    }

    public String getType(Uri uri) {
        // The same type is reported for every URI, whatever the asset holds.
        return "image/jpeg";
    }

    public Uri insert(Uri uri, ContentValues contentValues) {
        return null;
    }

    public boolean onCreate() {
        // The AssetManager is cached for all later calls; true reports that the provider loaded.
        this.assetManager = getContext().getAssets();
        return true;
    }

    public AssetFileDescriptor openAssetFile(Uri uri, String mode)
            throws FileNotFoundException {
        // A path "/img/a.jpg" names the asset "img/a.jpg".
        String assetName = uri.getPath().substring(1);
        AssetFileDescriptor afd = null;
        if (assetName == null) {
            throw new FileNotFoundException(getErrorMessage(uri));
        }
        try {
            // openFd throws IOException for assets it cannot open as a descriptor. That is
            // rethrown as FileNotFoundException, the checked exception this method declares.
            afd = this.assetManager.openFd(assetName);
        } catch (IOException e) {
            throw new FileNotFoundException(getErrorMessage(uri));
        }
        return afd;
    }

    public ParcelFileDescriptor openFile(Uri uri, String mode) {
        // Access goes through openAssetFile and openTypedAssetFile.
        return null;
    }

    public AssetFileDescriptor openTypedAssetFile(Uri uri, String mode, Bundle opts)
            throws FileNotFoundException {
        // Same lookup as openAssetFile; the requested type and options are not consulted.
        String assetName = uri.getPath().substring(1);
        AssetFileDescriptor afd = null;
        if (assetName == null) {
            throw new FileNotFoundException(getErrorMessage(uri));
        }
        try {
            afd = this.assetManager.openFd(assetName);
        } catch (IOException e) {
            throw new FileNotFoundException(getErrorMessage(uri));
        }
        return afd;
    }

    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        String assetName = uri.getPath().substring(1);
        // 0 stands for unknown size, both when the asset fails to open and when it is empty.
        long fileSize = 0L;
        if (assetName != null) {
            AssetFileDescriptor afd = null;
            try {
                afd = this.assetManager.openFd(assetName);
                if (afd != null) {
                    fileSize = afd.getLength();
                    try {
                        // The descriptor is only needed for its length, so it is closed at once
                        // and close errors are ignored.
                        afd.close();
                    } catch (IOException e) {
                    }
                }
            } catch (IOException e) {
            }
        }
        String[] columns;
        // With no known size the _size column is left out rather than reported as 0.
        if (fileSize == 0L) {
            columns = new String[]{"_display_name", "mime_type", "_data"};
        } else {
            columns = new String[]{"_display_name", "_size", "mime_type", "_data"};
        }
        MatrixCursor cursor = new MatrixCursor(columns);
        if (fileSize == 0L) {
            // Display name and _data are both the last path segment, e.g. "a.jpg". Projection,
            // selection and sort order are not used.
            cursor.addRow(new Object[]{uri.getLastPathSegment(), "image/jpeg", uri.getLastPathSegment()});
        } else {
            cursor.addRow(new Object[]{uri.getLastPathSegment(), fileSize, "image/jpeg", uri.getLastPathSegment()});
        }
        return cursor;
    }

    public int update(Uri uri, ContentValues contentValues, String selection, String[] selectionArgs) {
        return 0;
    }
}
