/*
 * Keeps currency rates in one SQLite table and serves it through the ContentProvider calls.
 * onCreate only builds the open helper; the database and its table are created on the first query,
 * insert, update or delete, when the helper's own onCreate runs. Every call works on that one
 * table whatever Uri it gets, and selections pass straight through to SQLite.
 */
package evlavik;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;

/**
 * The stored rates, one row per currency code, behind CurrencyContract.Currencies.CONTENT_URI.
 */
public class CurrencyProvider extends ContentProvider {

    private static final String TABLE = "currencies";
    private SQLiteOpenHelper helper;

    @Override
    public boolean onCreate() {
        helper = new SQLiteOpenHelper(getContext(), "currencies.db", null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                // Nothing makes code unique, so one row per code holds only while callers update
                // before they insert, as RatesUpdater does.
                db.execSQL("CREATE TABLE " + TABLE + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, code TEXT, rate REAL, date TEXT)");
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        // The Uri is ignored, and there is no grouping or having clause, so the caller's selection
        // alone picks the rows.
        return helper.getReadableDatabase().query(TABLE, projection, selection, selectionArgs, null, null, sortOrder);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // SQLiteDatabase.insert returns -1 when the row fails, and that -1 then becomes the id on
        // the returned Uri.
        return ContentUris.withAppendedId(uri, helper.getWritableDatabase().insert(TABLE, null, values));
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        // Returns how many rows changed; RatesUpdater reads 0 as "no row for this code yet" and
        // inserts instead.
        return helper.getWritableDatabase().update(TABLE, values, selection, selectionArgs);
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return helper.getWritableDatabase().delete(TABLE, selection, selectionArgs);
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }
}
