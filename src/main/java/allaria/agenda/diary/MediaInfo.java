/*
 * Looks up a file path, title and byte size for an audio item given as a URI string, using the
 * media store through the context's content resolver. Content URIs are queried directly for one
 * column, and the first row is used. For title and size, other URIs are matched by their last path
 * segment against display names in the internal audio table. Each cursor is closed after reading.
 * A lookup that finds no row gives null for text and 0 for size.
 */
package allaria.agenda.diary;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

public class MediaInfo {
    public static String resolvePath(Context context, String uriStr) {
        String path = null;
        Uri uri = Uri.parse(uriStr);
        if (uri.getScheme().equals(ContentResolver.SCHEME_CONTENT)) {
            String[] columns = {MediaStore.Audio.Media.DATA};
            Cursor cursor = context.getContentResolver().query(uri, columns, null, null, null);
            if (cursor != null) {
                // getColumnIndexOrThrow throws IllegalArgumentException if the provider's result
                // lacks the requested column.
                int columnId = cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.DATA);
                boolean firstExists = cursor.moveToFirst();
                if (firstExists) {
                    path = cursor.getString(columnId);
                }
                cursor.close();
            }
        }
        if (uri.getScheme().equals(ContentResolver.SCHEME_FILE)) {
            path = uri.getPath();
        }
        return path;
    }

    /**
     * Non-content URIs such as file URIs cannot be queried at their own address, so the title is
     * looked up by file name instead.
     */
    public static String resolveTitle(Context context, String uriStr) {
        String title = null;
        String[] columns = {MediaStore.Audio.Media.TITLE};
        Uri uri = Uri.parse(uriStr);
        if (!uri.getScheme().equals(ContentResolver.SCHEME_CONTENT)) {
            title = queryTitleFromMedia(context, uriStr);
        } else {
            Cursor cursor = context.getContentResolver().query(uri, columns, null, null, null);
            if (cursor != null) {
                int columnId = cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.TITLE);
                boolean firstExists = cursor.moveToFirst();
                if (firstExists) {
                    title = cursor.getString(columnId);
                }
                cursor.close();
            }
        }
        return title;
    }

    private static String queryTitleFromMedia(Context context, String uriStr) {
        String title = null;
        String[] columns = {MediaStore.Audio.Media.DISPLAY_NAME, MediaStore.Audio.Media.TITLE};
        Uri fileUri = Uri.parse(uriStr);
        String fileName = fileUri.getLastPathSegment();
        // Only the internal volume is searched, so files indexed on external storage produce no
        // match here; when several rows match, the first in the provider's order is used.
        Cursor cursor = context.getContentResolver().query(
                MediaStore.Audio.Media.INTERNAL_CONTENT_URI,
                columns, MediaStore.Audio.Media.DISPLAY_NAME + "=?", new String[]{String.valueOf(fileName)}, null);
        if (cursor != null) {
            int columnId = cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.TITLE);
            boolean firstExists = cursor.moveToFirst();
            if (firstExists) {
                title = cursor.getString(columnId);
            }
            cursor.close();
        }
        return title;
    }

    /**
     * Returns 0 both when the item has no row and when its stored size is 0, so callers cannot
     * tell these cases apart.
     */
    public static long resolveSize(Context context, String uriStr) {
        long size = 0;
        Uri uri = Uri.parse(uriStr);
        if (!uri.getScheme().equals(ContentResolver.SCHEME_CONTENT)) {
            size = querySizeFromMedia(context, uriStr);
        } else {
            String[] columns = {MediaStore.Audio.Media.SIZE};
            Cursor cursor = context.getContentResolver().query(uri, columns, null, null, null);
            if (cursor != null) {
                int columnId = cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.SIZE);
                boolean firstExists = cursor.moveToFirst();
                if (firstExists) {
                    size = cursor.getLong(columnId);
                }
                cursor.close();
            }
        }
        return size;
    }

    /**
     * Same name lookup as queryTitleFromMedia, but it reads SIZE instead of TITLE.
     */
    private static long querySizeFromMedia(Context context, String uriStr) {
        long size = 0;
        String[] columns = {MediaStore.Audio.Media.DISPLAY_NAME, MediaStore.Audio.Media.SIZE};
        Uri fileUri = Uri.parse(uriStr);
        String fileName = fileUri.getLastPathSegment();
        Cursor cursor = context.getContentResolver().query(
                MediaStore.Audio.Media.INTERNAL_CONTENT_URI,
                columns, MediaStore.Audio.Media.DISPLAY_NAME + "=?", new String[]{String.valueOf(fileName)}, null);
        if (cursor != null) {
            int columnId = cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.SIZE);
            boolean firstExists = cursor.moveToFirst();
            if (firstExists) {
                size = cursor.getLong(columnId);
            }
            cursor.close();
        }
        return size;
    }
}
