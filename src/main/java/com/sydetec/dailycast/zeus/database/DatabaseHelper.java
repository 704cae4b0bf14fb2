/*
 * Opens the app's SQLite file "v5_dailycast.db" at schema version 1 and, when the file is first
 * created, builds four tables: feed, explore, ad and activity. Callers share one helper through
 * getInstance(), which builds it lazily from the application context. SQLiteOpenHelper calls
 * onCreate for a new file and onUpgrade when the stored version is below the constructor's, and
 * onUpgrade hands each version step to upgradeVersion in turn. Each table builder drops any table
 * of the same name before creating it, so running createTables discards stored rows.
 */
package com.sydetec.dailycast.zeus.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.sydetec.dailycast.DailyCastApplication;

/**
 * The Database.
 *
 */
public class DatabaseHelper extends SQLiteOpenHelper {
    /**
     * Built on the first getInstance() call and returned on every later call.
     */
    private static DatabaseHelper instance;

    /**
     * Constructor.
     *
     * @param context 上下文
     */
    public DatabaseHelper(Context context) {
        // The last argument is the schema version; raising it makes SQLiteOpenHelper call
        // onUpgrade with the stored and new numbers on the next open.
        super(context, "v5_dailycast.db", null, 1);
    }

    /**
     * Singleton.
     *
     * @return DatabaseHelper
     */
    public static synchronized DatabaseHelper getInstance() {
        // The method is synchronized, so two threads cannot each build a helper; the context given
        // on the first call is the one kept.
        if (instance == null) {
            instance = new DatabaseHelper(DailyCastApplication.getAppContext());
        }
        return instance;
    }

    /**
     * Create database tables.
     *
     * @param db SQLiteDatabase
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        createTables(db);
    }

    /**
     * Version update method.
     *
     * @param db         SQLiteDatabase
     * @param oldVersion 旧版本号
     * @param newVersion 新版本号
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Steps one version at a time from oldVersion + 1 up to newVersion inclusive: old 1 and
        // new 3 call upgradeVersion with 2 and then 3. If oldVersion is not below newVersion, the
        // loop runs zero times.
        for (int currentUpdateVersion = oldVersion + 1; currentUpdateVersion <= newVersion; currentUpdateVersion++) {
            upgradeVersion(db, currentUpdateVersion);
        }
    }

    /**
     * 更新数据库结构 method.
     *
     * @param db                 SQLiteDatabase
     * @param currentUpdateVersion 新版本Id
     */
    private void upgradeVersion(SQLiteDatabase db, int currentUpdateVersion) {

    }

    /**
     * Create database tables method.
     *
     * @param db SQLiteDatabase
     */
    private void createTables(SQLiteDatabase db) {
        // Each builder drops and recreates its own table, so the order of these calls does not
        // matter.
        createFeedTable(db);
        createExploreTable(db);
        createAdTable(db);
        createActivityTable(db);
    }

    /**
     * Create feed table method.
     *
     * @param db SQLiteDatabase
     */
    private void createFeedTable(SQLiteDatabase db) {
        String tableName = "feed";
        // Dropping first lets the CREATE below succeed even if the table already exists, and any
        // rows in it are lost.
        db.execSQL("DROP TABLE IF EXISTS " + tableName);
        // LONG is not a SQLite type name, so the timestamp column gets NUMERIC affinity, which
        // still stores whole numbers as integers.
        db.execSQL("CREATE TABLE " + tableName + " (" +
                "id INTEGER PRIMARY KEY AUTOINCREMENT," +
                "timestamp LONG," +
                "feed_card TEXT," +
                "feed_type TEXT" +
                ")");

        String indexTimeFeedName = "feed_time_index";
        // Dropping the table also drops its index, so the index is rebuilt every time this runs;
        // it lets queries sort or filter feed rows by time.
        db.execSQL("CREATE INDEX IF NOT EXISTS " + indexTimeFeedName + " ON " + tableName + "(timestamp)");
    }


    /**
     * Create explore table method.
     *
     * @param db SQLiteDatabase
     */
    private void createExploreTable(SQLiteDatabase db) {
        String tableName = "explore";
        db.execSQL("DROP TABLE IF EXISTS " + tableName);
        // Same drop-then-create pattern as the feed table, but with no index on timestamp.
        db.execSQL("CREATE TABLE " + tableName + " (" +
                "id INTEGER PRIMARY KEY AUTOINCREMENT," +
                "explore_card TEXT," +
                "card_type TEXT," +
                "timestamp LONG" +
                ")");
    }


    /**
     * Create ad table method.
     *
     * @param db SQLiteDatabase
     */
    private void createAdTable(SQLiteDatabase db) {
        String tableName = "ad";
        db.execSQL("DROP TABLE IF EXISTS " + tableName);
        // Each row keeps one ad as text with its timestamp.
        db.execSQL("CREATE TABLE " + tableName + " (" +
                "id INTEGER PRIMARY KEY AUTOINCREMENT," +
                "ad TEXT," +
                "timestamp LONG" +
                ")");
    }


    /**
     * Create activity table method.
     *
     * @param db SQLiteDatabase
     */
    private void createActivityTable(SQLiteDatabase db) {
        String tableName = "activity";
        db.execSQL("DROP TABLE IF EXISTS " + tableName);
        // This table keeps only the two id strings and has no timestamp column.
        db.execSQL("CREATE TABLE " + tableName + " (" +
                "id INTEGER PRIMARY KEY AUTOINCREMENT," +
                "activity_id TEXT," +
                "activity_index_id TEXT" +
                ")");
    }

}
