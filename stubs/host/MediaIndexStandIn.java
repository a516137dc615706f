package host;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;

import java.io.File;

/** Stand-in for the device's media index (authority "media"), which Robolectric lacks: answers a query with one row
 *  per file found on external storage, in the columns asked for (_id, _data, _size, _display_name). The host's part:
 *  registered by the start command and the tests, not by the app. */
public class MediaIndexStandIn extends ContentProvider {
    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        String[] columns = projection != null ? projection : new String[]{"_id", "_data", "_size", "_display_name"};
        MatrixCursor cursor = new MatrixCursor(columns);
        add(cursor, Environment.getExternalStorageDirectory(), new long[]{0});
        return cursor;
    }

    private static void add(MatrixCursor cursor, File file, long[] id) {
        File[] children = file.listFiles();
        if (children == null) {
            if (file.isFile()) {
                Object[] row = new Object[cursor.getColumnCount()];
                for (int i = 0; i < row.length; i++) {
                    String column = cursor.getColumnName(i);
                    row[i] = "_id".equals(column) ? ++id[0] : "_data".equals(column) ? file.getAbsolutePath()
                            : "_size".equals(column) ? file.length() : "_display_name".equals(column) ? file.getName() : null;
                }
                cursor.addRow(row);
            }
            return;
        }
        for (File child : children) {
            add(cursor, child, id);
        }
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
