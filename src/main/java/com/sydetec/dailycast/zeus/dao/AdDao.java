/*
 * Caches ads as Gson JSON, one row per ad, in the "ad" table. saveAll inserts every ad in one
 * transaction on an io thread. getAll synchronously reads every row back and skips empty JSON.
 * clear deletes all rows. saveAll only appends, so rows already stored remain next to the new ones
 * until clear runs.
 */
package com.sydetec.dailycast.zeus.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.sydetec.dailycast.zeus.database.DatabaseHelper;
import com.sydetec.dailycast.zeus.model.Ad;
import com.sydetec.dailycast.zeus.utils.StreamUtil;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Action0;
import rx.schedulers.Schedulers;

public class AdDao {

    /**
     * Save advertisement list.
     *
     * @param ads the advertisement list.
     */
    public static void saveAll(final List<Ad> ads) {

        // Null or empty lists write nothing.
        if (ads == null || ads.size() == 0) {
            return;
        }
        final SQLiteDatabase db = DatabaseHelper.getInstance().getWritableDatabase();
        if (db == null) {
            return;
        }
        Observable.from(ads)
                .doOnSubscribe(new Action0() {
                    @Override
                    public void call() {
                        if (db.inTransaction()) {
                            db.endTransaction();
                        }
                        db.beginTransaction();
                    }
                })
                .subscribeOn(Schedulers.io())
                .subscribe(new Subscriber<Ad>() {
                    @Override
                    public void onError(Throwable e) {
                        // An error ends the transaction without marking it successful, so all rows
                        // from this call are rolled back.
                        db.endTransaction();
                    }

                    @Override
                    public void onNext(Ad ad) {
                        db.insert("ad", null, createValues(ad));
                    }

                    @Override
                    public void onCompleted() {
                        // Commits only after every ad has been inserted.
                        db.setTransactionSuccessful();
                        db.endTransaction();
                    }
                });
    }

    /**
     * Get all advertisement records.
     *
     * @return the advertisement list.
     */
    public static List<Ad> getAll() {
        // Runs synchronously on the caller's thread.
        SQLiteDatabase db = DatabaseHelper.getInstance().getReadableDatabase();
        List<Ad> list = new ArrayList<>();
        Cursor cursor = db.query("ad", null, null, null, null, null, null);
        // Returns null if the query gives no cursor, and an empty list if the table has no usable
        // rows.
        if (cursor != null) {
            while (cursor.moveToNext()) {
                String jsonString = cursor.getString(cursor.getColumnIndex("ad"));
                if (!TextUtils.isEmpty(jsonString)) {
                    list.add(new Gson().fromJson(jsonString, Ad.class));
                }
            }
            StreamUtil.closeQuietly(cursor);
            return list;
        } else {
            return null;
        }
    }

    /**
     * Clear advertisement records.
     */
    public static void clear() {
        // Deletes synchronously, outside any transaction.
        SQLiteDatabase db = DatabaseHelper.getInstance().getWritableDatabase();
        db.delete("ad", null, null);
    }

    private static ContentValues createValues(Ad ad) {
        ContentValues values = new ContentValues();
        String jsonString = new Gson().toJson(ad);
        values.put("ad", jsonString);
        // The write time in milliseconds is stored, but getAll does not read it.
        values.put("timestamp", System.currentTimeMillis());
        return values;
    }

}
