/*
 * Content provider that exposes files packed in the app's assets. A URI's path without its leading
 * slash names the asset. The open methods return an AssetFileDescriptor from AssetManager.openFd,
 * and query reports name, size when known, type and data in a single-row cursor. Every URI is
 * reported as image/jpeg, and insert, update and delete change nothing.
 */
package com.mivorio.dev908196.app1056432;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;

import java.io.FileNotFoundException;
import java.io.IOException;

public class FileAssetProvider extends ContentProvider {

    /**
     * Set in onCreate, which runs before other calls reach the provider.
     */
    private AssetManager assetManager;

    /**
     * Loads the localized message through the application singleton, with the URI as its format
     * argument.
     */
    private static String buildErrorMessage(Uri uri) {
        return MivorioApplication.getInstance().getString(
                R.string.unable_to_open_file, uri);
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public String getType(Uri uri) {
        return "image/jpeg";
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public boolean onCreate() {
        assetManager = getContext().getAssets();
        return true;
    }

    @Override
    public AssetFileDescriptor openAssetFile(Uri uri, String mode)
            throws FileNotFoundException {
        String file = uri.getPath().substring(1);
        if (file == null) {
            throw new FileNotFoundException(buildErrorMessage(uri));
        }
        try {
            return assetManager.openFd(file);
        } catch (IOException e) {
            // openFd throws for assets stored compressed in the package as well as for missing
            // ones; both reach the client as FileNotFoundException.
            throw new FileNotFoundException(buildErrorMessage(uri));
        }
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) {
        return null;
    }

    @Override
    public AssetFileDescriptor openTypedAssetFile(Uri uri, String mimeType,
                                                  Bundle opts) throws FileNotFoundException {
        // Same lookup as openAssetFile; mimeType and opts are not consulted.
        String file = uri.getPath().substring(1);
        if (file == null) {
            throw new FileNotFoundException(buildErrorMessage(uri));
        }
        try {
            return assetManager.openFd(file);
        } catch (IOException e) {
            throw new FileNotFoundException(buildErrorMessage(uri));
        }
    }

    @Override
    public Cursor query(Uri uri, String[] projection,
                        String where, String[] args, String order) {
        // Stays 0 when the asset cannot be opened. A zero-length asset looks the same, and both
        // cases lead to the shorter column set.
        long length = 0;
        String file = uri.getPath().substring(1);
        if (file != null) {
            try {
                AssetFileDescriptor afd = assetManager.openFd(file);
                if (afd != null) {
                    length = afd.getLength();
                    try {
                        // Only the length is needed, so the descriptor is closed straight away.
                        afd.close();
                    } catch (IOException e) {
                        // the length is already known
                    }
                }
            } catch (IOException e) {
                // unknown size; the size column is left out
            }
        }

        // SIZE sits between DISPLAY_NAME and MIME_TYPE, so the row values below must follow the
        // same order.
        String[] columns = (length == 0)
                ? new String[]{
                MediaStore.MediaColumns.DISPLAY_NAME,
                MediaStore.MediaColumns.MIME_TYPE,
                MediaStore.MediaColumns.DATA}
                : new String[]{
                MediaStore.MediaColumns.DISPLAY_NAME,
                MediaStore.MediaColumns.SIZE,
                MediaStore.MediaColumns.MIME_TYPE,
                MediaStore.MediaColumns.DATA};
        MatrixCursor matrix = new MatrixCursor(columns);
        // The last path segment serves as both display name and DATA; for images/photo.jpg that is
        // photo.jpg.
        matrix.addRow((length == 0)
                ? new Object[]{
                uri.getLastPathSegment(),
                "image/jpeg",
                uri.getLastPathSegment()}
                : new Object[]{
                uri.getLastPathSegment(),
                length,
                "image/jpeg",
                uri.getLastPathSegment()});
        return matrix;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }

}
