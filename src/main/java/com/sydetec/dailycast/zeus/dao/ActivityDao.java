/*
 * Records pairs of activity id and activity index id in the "activity" table without duplicates.
 * save checks for the pair on the calling thread, then inserts on an io thread inside a
 * transaction that begins on subscribe and commits on completion. The insert path checks again
 * before writing. exists queries the table with both ids.
 */
package com.sydetec.dailycast.zeus.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.sydetec.dailycast.zeus.database.DatabaseHelper;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Action0;
import rx.schedulers.Schedulers;

/**
 * Activity records.
 */

public class ActivityDao {

    public static void save(final String activityId, final String activityIndexId) {
        // If either id is null or empty, nothing is saved.
        if (TextUtils.isEmpty(activityId) || TextUtils.isEmpty(activityIndexId)) {
            return;
        }
        // Skip if exists
        if (exists(activityId, activityIndexId)) return;
        final SQLiteDatabase db = DatabaseHelper.getInstance().getWritableDatabase();
        if (db == null) {
            return;
        }
        // A one-item Observable emits a placeholder value, only so that onNext runs once on the io
        // thread.
        Observable.create(new Observable.OnSubscribe<String>() {
            @Override
            public void call(Subscriber<? super String> subscriber) {
                subscriber.onNext("");
                subscriber.onCompleted();
            }
        })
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
                .subscribe(new Subscriber<String>() {
                    @Override
                    public void onError(Throwable e) {
                        // Ends without marking success, which rolls the transaction back.
                        db.endTransaction();
                    }

                    @Override
                    public void onNext(String s) {
                        // The second check inside the transaction covers another save inserting
                        // the same pair between the first check and this point.
                        if (!exists(activityId, activityIndexId)) {
                            db.insert("activity", null, createValues(activityId, activityIndexId));
                        }
                    }

                    @Override
                    public void onCompleted() {
                        db.setTransactionSuccessful();
                        db.endTransaction();
                    }
                });
    }

    public static boolean exists(String activityId, String activityIndexId) {
        // Empty ids return false without querying.
        if (TextUtils.isEmpty(activityId) || TextUtils.isEmpty(activityIndexId)) {
            return false;
        }
        SQLiteDatabase db = DatabaseHelper.getInstance().getReadableDatabase();
        Cursor c = db.query("activity", null, "activity_id =? AND activity_index_id =?",
                new String[]{activityId, activityIndexId}, null, null, null);
        // The cursor is closed on both branches.
        if (c.getCount() > 0) {
            c.close();
            return true;
        } else {
            c.close();
            return false;
        }
    }

    private static ContentValues createValues(String activityId, String activityIndexId) {
        ContentValues values = new ContentValues();
        values.put("activity_id", activityId);
        values.put("activity_index_id", activityIndexId);
        return values;
    }

}
