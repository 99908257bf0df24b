package app.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.Vector;

public class BlockListDatabase {

    /**
     * Shared instance, created lazily by getInstance and reused for the life of the process.
     */
    public static BlockListDatabase instance;

    public final Context context;

    /**
     * Reassigned from openHelper.getWritableDatabase() by open, clearBlockLists and
     * openWritableDatabase before each use, so it is only valid after one of those has run.
     */
    public SQLiteDatabase database;

    public RestrictionOpenHelper openHelper;

    /**
     * Opens the SQLite file "Fo_restriction" at schema version 1, and onCreate builds all four
     * tables only when that file does not yet exist.
     */
    public static class RestrictionOpenHelper extends SQLiteOpenHelper {
        public RestrictionOpenHelper(Context context) {
            super(context, "Fo_restriction", null, 1);
        }

        @Override
        public void onCreate(SQLiteDatabase sQLiteDatabase) {
            // Both list tables get the same two-column layout (_id, contents) from createTableSql,
            // which the column-index reads in isUrlBlocked rely on.
            sQLiteDatabase.execSQL(BlockListDatabase.createTableSql("BlockAppListContent"));
            sQLiteDatabase.execSQL(BlockListDatabase.createTableSql("BlockUrlListContent"));
            sQLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS BlockTimeControl (`serial` INTEGER PRIMARY KEY, `webid` INTEGER NOT NULL, `day_of_week` TEXT NOT NULL, `start_time` INTEGER NOT NULL, `childid` INTEGER NOT NULL, `duration` INTEGER NOT NULL, `enabled` INTEGER NOT NULL, `description` INTEGER NOT NULL, `recurring` INTEGER NOT NULL)");
            sQLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS LOCK (`_id` integer primary key autoincrement, `recid` integer not null, `userid` integer, `lockstatus` integer, `message` text, `parentid` integer, `startTime` integer, `duration` integer)");
        }

        @Override
        public void onUpgrade(SQLiteDatabase sQLiteDatabase, int i, int i2) {
        }
    }

    public BlockListDatabase(Context context) {
        // Holds the application context rather than the caller's, so this long-lived object never
        // keeps a short-lived context such as an Activity alive.
        this.context = context.getApplicationContext();
        this.openHelper = new RestrictionOpenHelper(this.context);
    }

    public static BlockListDatabase getInstance(Context context) {
        // Only the first call's context is used, and later calls return the existing object and
        // ignore their argument.
        if (instance == null) {
            instance = new BlockListDatabase(context);
        }
        return instance;
    }

    /**
     * For "X" this yields "create table X (_id integer primary key autoincrement, contents text
     * not null);". It has no IF NOT EXISTS, so running it against an existing table fails.
     */
    public static String createTableSql(String str) {
        StringBuilder sb = new StringBuilder(100);
        sb.append("create table ");
        sb.append(str);
        sb.append(" (");
        sb.append("_id integer primary key autoincrement, ");
        sb.append("contents text not null");
        sb.append(");");
        return sb.toString();
    }

    /**
     * Returns this so a caller can chain a query after opening.
     */
    public BlockListDatabase open() {
        this.database = this.openHelper.getWritableDatabase();
        return this;
    }

    /**
     * A null where clause deletes every row but keeps the tables. If one delete throws, the rest
     * are skipped and the exception is only printed, while rows already deleted stay deleted.
     */
    public void clearBlockLists() {
        try {
            this.database = this.openHelper.getWritableDatabase();
            this.database.delete("BlockAppListContent", null, null);
            this.database.delete("BlockUrlListContent", null, null);
            this.database.delete("BlockTimeControl", null, null);
            this.database.delete("LOCK", null, null);
        } catch (Exception ep) {
            ep.printStackTrace();
        }
    }

    /**
     * str is the table name and str2 the exact contents value to match. Any exception yields
     * false, and the cursor is closed in finally even when true is returned early.
     */
    public boolean containsContent(String str, String str2) {
        Cursor cursor = null;
        try {
            open();
            cursor = this.database.query(str, new String[]{"contents"}, "contents=?", new String[]{str2}, null, null, null);
            if (cursor != null && cursor.getCount() > 0 && cursor.moveToFirst()) {
                return true;
            }
        } catch (Exception ep) {
            // lookup failures count as not found
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return false;
    }

    public boolean isUrlBlocked(String str) {
        Cursor cursor = null;
        String strSubstring;
        boolean z = false;
        // str must be non-null, because this call runs outside the try block.
        String lowerCase = str.toLowerCase();
        Vector vector = new Vector();
        try {
            open();
            // Reads every row. Column 1 is contents given the (_id, contents) layout, and each
            // value is lowercased so matching ignores case. A database error is printed and
            // matching continues over whatever rows were collected.
            cursor = this.database.rawQuery("select * from BlockUrlListContent", null);
            if (cursor != null && cursor.getCount() > 0 && cursor.moveToFirst()) {
                do {
                    cursor.getInt(0);
                    vector.addElement(cursor.getString(1).toLowerCase());
                } while (cursor.moveToNext());
            }
        } catch (Exception ep) {
            ep.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        // Strip scheme and "m."/"www." prefixes so only the host part is matched
        for (int i = 0; i < vector.size(); i++) {
            String str2 = (String) vector.elementAt(i);
            // Each length check requires at least one character after the prefix, so a stripped
            // entry is never empty. An entry that only equals a prefix falls through to the later
            // branches.
            if (str2.startsWith("m.") && str2.length() > 2) {
                strSubstring = str2.substring(2);
                // Trimming happens only when the entry ends with "/", and it cuts at the first
                // "/". So "a.com/b/" becomes "a.com", but "a.com/b" stays whole.
                if (strSubstring.endsWith("/")) {
                    strSubstring = strSubstring.substring(0, strSubstring.indexOf("/"));
                }
            } else if (str2.startsWith("http://m.") && str2.length() > 9) {
                strSubstring = str2.substring(9);
                if (strSubstring.endsWith("/")) {
                    strSubstring = strSubstring.substring(0, strSubstring.indexOf("/"));
                }
            } else if (str2.startsWith("https://m.") && str2.length() > 10) {
                strSubstring = str2.substring(10);
                if (strSubstring.endsWith("/")) {
                    strSubstring = strSubstring.substring(0, strSubstring.indexOf("/"));
                }
            } else if (str2.startsWith("www.") && str2.length() > 4) {
                strSubstring = str2.substring(4);
                if (strSubstring.endsWith("/")) {
                    strSubstring = strSubstring.substring(0, strSubstring.indexOf("/"));
                }
            } else if (str2.startsWith("http://www.") && str2.length() > 11) {
                strSubstring = str2.substring(11);
                if (strSubstring.endsWith("/")) {
                    strSubstring = strSubstring.substring(0, strSubstring.indexOf("/"));
                }
            } else if (str2.startsWith("https://www.") && str2.length() > 12) {
                strSubstring = str2.substring(12);
                if (strSubstring.endsWith("/")) {
                    strSubstring = strSubstring.substring(0, strSubstring.indexOf("/"));
                }
            } else if (str2.startsWith("http://") && str2.length() > 7) {
                strSubstring = str2.substring(7);
                if (strSubstring.endsWith("/")) {
                    strSubstring = strSubstring.substring(0, strSubstring.indexOf("/"));
                }
            } else if (!str2.startsWith("https://") || str2.length() <= 8) {
                // Entries with no recognised prefix, or too short to strip, are matched whole with
                // no "/" trimming.
                strSubstring = str2;
            } else {
                strSubstring = str2.substring(8);
                if (strSubstring.endsWith("/")) {
                    strSubstring = strSubstring.substring(0, strSubstring.indexOf("/"));
                }
            }
            // An empty pattern would be found in every URL, so it is skipped. The first entry
            // found inside the URL ends the loop with true.
            if (strSubstring != null && !strSubstring.equals("") && lowerCase.indexOf(strSubstring) != -1) {
                z = true;
                break;
            }
        }
        return z;
    }

    /**
     * Works like open(), but returns the SQLiteDatabase itself instead of this.
     */
    public SQLiteDatabase openWritableDatabase() {
        this.database = this.openHelper.getWritableDatabase();
        return this.database;
    }
}
