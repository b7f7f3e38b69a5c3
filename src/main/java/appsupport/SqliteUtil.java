/*
 * Reads string values by key from a single-table key/value SQLite store named jsb.sqlite. The
 * database is opened lazily on the first lookup and kept in a static field for reuse. Invalid
 * keys, open failures and query exceptions all yield null instead of throwing.
 */
package appsupport;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import com.common.common.utils.LogUtil;

public abstract class SqliteUtil {
    /**
     * Shared across calls and reopened only when it is null or has been closed.
     */
    private static SQLiteDatabase mDatabase;

    private static class DatabaseHelper extends SQLiteOpenHelper {
        DatabaseHelper(Context context) {
            super(context, "jsb.sqlite", (SQLiteDatabase.CursorFactory)
                    null, 1);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            // The key is the primary key, so each key holds at most one row.
            db.execSQL(
                    "CREATE TABLE IF NOT EXISTS data(key TEXT PRIMARY KEY,value TEXT);");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion,
                              int newVersion) {
            // Only logs the version change; the schema and data are left as they are.
            LogUtil.log("COM-SqliteUtil", "Upgrading database from version "
                    + oldVersion + " to " + newVersion
                    + ", which will destroy all old data");
        }
    }

    public static String getItemValue(Context context, String key) {
        String value = null;
        // Null and empty keys are rejected before the database is opened.
        if (TextUtils.isEmpty(key)) {
            LogUtil.log("COM-SqliteUtil", "无效的key，key = " + key);
            return null;
        }
        try {
            if (mDatabase == null || !mDatabase.isOpen()) {
                DatabaseHelper dbHelper = new DatabaseHelper(context);
                mDatabase = dbHelper.getWritableDatabase();
                if (mDatabase == null || !mDatabase.isOpen()) {
                    return null;
                }
                LogUtil.log("COM-SqliteUtil",
                        "getItemValue, 成功打开数据库,mDatabase = " + mDatabase);
            }
            // The key is bound as a query argument, not concatenated into the SQL.
            Cursor cursor = mDatabase.rawQuery("select value from data where key=?",
                    new String[]{key});
            try {
                while (cursor.moveToNext()) {
                    // Once a value has been read, a second row ends the loop, so the first row's
                    // value wins.
                    if (value != null) {
                        //一般走不到这行代码，不论配置条目多少，最终都只能取一个
                        LogUtil.log("COM-SqliteUtil", "这个key对应的value有多个,只取非空的第一个.");
                        break;
                    }
                    // getString returns null for an SQL NULL, so a NULL row leaves value null and
                    // a later row can still be read.
                    value = cursor.getString(cursor.getColumnIndex("value"));
                }
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        } catch (Exception e) {
            // Exceptions are logged and swallowed; the method then returns whatever value was
            // read, usually null.
            LogUtil.log("COM-SqliteUtil", "获取Sqlite数据异常，异常原因：" + e.getMessage());
        }
        return value;
    }
}
