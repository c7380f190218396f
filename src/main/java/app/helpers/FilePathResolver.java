/*
 * Turns a Uri into a filesystem path. Document Uris are handled by provider authority:
 * external-storage ids are joined to the storage root, download ids are either unwrapped or looked
 * up, and media ids are looked up in the matching MediaStore table. Other Uris are handled by
 * their content or file scheme. Every lookup goes through queryDataColumn, which reads the _data
 * column of the first row, and any case that matches nothing returns null.
 */
package app.helpers;

import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.text.TextUtils;

public final class FilePathResolver {

    public static String getFilePath(Context context, Uri uri) {
        String filePath = null;
        
        if (DocumentsContract.isDocumentUri(context, uri)) {
            String authority = uri.getAuthority();
            
            if ("com.android.externalstorage.documents".equals(authority)) {
                // An id such as "primary:Download/a.txt" gives "<storage root>/Download/a.txt";
                // ids for other volumes leave the result null.
                String[] split = DocumentsContract.getDocumentId(uri).split(":", -1);
                if ("primary".equalsIgnoreCase(split[0])) {
                    filePath = Environment.getExternalStorageDirectory() + "/" + split[1];
                }
            } else if ("com.android.providers.downloads.documents".equals(authority)) {
                String id = DocumentsContract.getDocumentId(uri);
                if (id.startsWith("raw:")) {
                    // "raw:/storage/emulated/0/Download/a.pdf" yields the path after the prefix;
                    // "raw:" contains no regex metacharacters, so replaceFirst strips it
                    // literally.
                    filePath = id.replaceFirst("raw:", "");
                } else if (TextUtils.isDigitsOnly(id)) {
                    // A numeric ID names a public download row. Any other form, such as "msf:12",
                    // leaves null.
                    Uri contentUri = ContentUris.withAppendedId(
                            Uri.parse("content://downloads/public_downloads"), Long.valueOf(id));
                    filePath = queryDataColumn(context, contentUri, null, null);
                }
            } else if ("com.android.providers.media.documents".equals(authority)) {
                // Media ids look like "image:42": the type picks the table, and 42 becomes the _id
                // selection argument.
                String[] split = DocumentsContract.getDocumentId(uri).split(":");
                String type = split[0];
                
                Uri contentUri;
                if ("image".equals(type)) {
                    contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                } else if ("video".equals(type)) {
                    contentUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
                } else if ("audio".equals(type)) {
                    contentUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
                } else {
                    // Document types other than image, video or audio return null without a query.
                    return null;
                }
                
                String selection = "_id=?";
                String[] selectionArgs = new String[]{split[1]};
                filePath = queryDataColumn(context, contentUri, selection, selectionArgs);
            }
        } else {
            String scheme = uri.getScheme();
            if ("content".equalsIgnoreCase(scheme)) {
                // A plain content Uri is queried directly for its _data column.
                filePath = queryDataColumn(context, uri, null, null);
            } else if ("file".equalsIgnoreCase(scheme)) {
                filePath = uri.getPath();
            }
        }
        
        return filePath;
    }
    
    public static String queryDataColumn(Context context, Uri uri, String selection, String[] selectionArgs) {
        // MediaStore.Images.Media.DATA names the generic "_data" column, so the same projection
        // serves image, video, audio and download rows.
        String[] projection = {MediaStore.Images.Media.DATA};
        Cursor cursor = null;
        
        try {
            cursor = context.getContentResolver().query(uri, projection, selection, selectionArgs, null);
            // A null cursor or an empty result gives null; only the first row is ever read.
            if (cursor != null && cursor.moveToFirst()) {
                // getColumnIndexOrThrow throws when the provider has no such column, and that
                // exception reaches the caller after the finally block closes the cursor.
                int columnIndex = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                return cursor.getString(columnIndex);
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        
        return null;
    }
}
