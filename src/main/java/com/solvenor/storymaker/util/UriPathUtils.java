/*
 * Turns a document, content or file Uri into a filesystem path string, and returns fallbackValue
 * when no path is found. getPath dispatches on the Uri: document Uris by provider authority,
 * content Uris by querying the _data column through queryDataColumn, and file Uris by their path.
 * In the isGooglePhotosProvider case, a failed query leads to resolveImageFromStream, which
 * decodes the image, inserts it into MediaStore through saveBitmapToMediaStore, and then queries
 * the new entry's _data instead.
 */
package com.solvenor.storymaker.util;

import android.annotation.SuppressLint;
import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;

import androidx.annotation.RequiresApi;

import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

@SuppressLint("NewApi")
@RequiresApi(19)
public class UriPathUtils {
    /**
     * Returned for every unresolved case; getPath also compares query results against it, so the
     * text doubles as a marker.
     */
    static String fallbackValue = "Select Video Only";

    // Returns the "_data" column of the first matching row, or fallbackValue.
    public static String queryDataColumn(Context context, Uri uri, String selection, String[] selectionArgs) {
        String[] projection = {"_data"};
        Cursor cursor = null;
        try {
            // A null selection queries the whole uri. An IllegalArgumentException, such as
            // getColumnIndexOrThrow raises for a missing _data column, falls through to
            // fallbackValue.
            cursor = context.getContentResolver().query(uri, projection, selection, selectionArgs, null);
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getString(cursor.getColumnIndexOrThrow("_data"));
            }
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return fallbackValue;
    }

    // Copies the image behind the uri into MediaStore and returns the new uri as a string.
    public static String resolveImageFromStream(Context context, Uri uri) {
        // Returns null here rather than fallbackValue; getPath converts that null into
        // fallbackValue.
        if (uri == null || uri.getAuthority() == null) {
            return null;
        }
        InputStream inputStream = null;
        try {
            inputStream = context.getContentResolver().openInputStream(uri);
            // An undecodable stream gives a null bitmap, and a failed MediaStore insert gives a
            // null string. Either surfaces as a NullPointerException, which is caught and yields
            // null.
            return saveBitmapToMediaStore(context, BitmapFactory.decodeStream(inputStream)).toString();
        } catch (FileNotFoundException | NullPointerException e) {
            e.printStackTrace();
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return null;
    }

    @SuppressLint("NewApi")
    @RequiresApi(19)
    public static String getPath(final Context context, final Uri uri) {
        if (DocumentsContract.isDocumentUri(context, uri)) {
            if (isExternalStorageDocument(uri)) {
                // The document id has the form volume:relativePath; for example,
                // primary:DCIM/a.jpg becomes the external storage directory plus /DCIM/a.jpg.
                // Other volumes fall through to the final fallbackValue.
                String[] parts = DocumentsContract.getDocumentId(uri).split(":");
                if ("primary".equalsIgnoreCase(parts[0])) {
                    return Environment.getExternalStorageDirectory() + "/" + parts[1];
                }
            } else if (isDownloadsDocument(uri)) {
                String documentId = DocumentsContract.getDocumentId(uri);
                // The document id must be numeric; otherwise Long.valueOf throws
                // NumberFormatException, which yields fallbackValue.
                try {
                    return queryDataColumn(context, ContentUris.withAppendedId(Uri.parse("content://downloads/public_downloads"), Long.valueOf(documentId)), null, null);
                } catch (NumberFormatException e) {
                    return fallbackValue;
                }
            } else if (isMediaDocument(uri)) {
                // An id such as image:15 splits into type image and row id 15, which is matched
                // against _id in the chosen MediaStore table.
                String[] parts = DocumentsContract.getDocumentId(uri).split(":");
                String type = parts[0];
                Uri contentUri = null;
                if ("image".equals(type)) {
                    contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                } else if ("video".equals(type)) {
                    contentUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
                } else if ("audio".equals(type)) {
                    contentUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
                }
                if (contentUri == null) {
                    return fallbackValue;
                }
                return queryDataColumn(context, contentUri, "_id=?", new String[]{parts[1]});
            }
        } else if (uri == null) {
            return fallbackValue;
        } else if ("content".equalsIgnoreCase(uri.getScheme())) {
            if (isGooglePhotosUri(uri)) {
                // For isGooglePhotosUri, the last path segment is returned as the path, with no
                // query.
                return uri.getLastPathSegment();
            }
            if (isGooglePhotosProvider(uri)) {
                String data = queryDataColumn(context, uri, null, null);
                // Besides fallbackValue, null can come back when the row's _data is null; both
                // cases trigger copying the image into MediaStore and querying the copy.
                if (data == null || fallbackValue.equals(data)) {
                    String resolved = resolveImageFromStream(context, uri);
                    if (resolved == null) {
                        return fallbackValue;
                    }
                    return queryDataColumn(context, Uri.parse(resolved), null, null);
                }
                return data;
            }
            return queryDataColumn(context, uri, null, null);
        } else if ("file".equalsIgnoreCase(uri.getScheme())) {
            return uri.getPath();
        }
        return fallbackValue;
    }

    /**
     * These authority predicates compare only the authority string; a null authority gives false.
     */
    public static boolean isDownloadsDocument(Uri uri) {
        return "com.android.providers.downloads.documents".equals(uri.getAuthority());
    }

    public static boolean isExternalStorageDocument(Uri uri) {
        return "com.android.externalstorage.documents".equals(uri.getAuthority());
    }

    public static boolean isMediaDocument(Uri uri) {
        return "com.android.providers.media.documents".equals(uri.getAuthority());
    }

    public static boolean isGooglePhotosProvider(Uri uri) {
        return "com.google.android.apps.photos.contentprovider".equals(uri.getAuthority());
    }

    public static boolean isGooglePhotosUri(Uri uri) {
        return "com.google.android.apps.photos.content".equals(uri.getAuthority());
    }

    public static Uri saveBitmapToMediaStore(Context context, Bitmap bitmap) {
        try {
            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, byteArrayOutputStream);
            // The image is inserted with the title "Title" and no description, and the returned
            // uri string is parsed. Only IllegalStateException becomes null here; other exceptions
            // reach the caller.
            return Uri.parse(MediaStore.Images.Media.insertImage(context.getContentResolver(), bitmap, "Title", (String) null));
        } catch (IllegalStateException e) {
            return null;
        }
    }
}
