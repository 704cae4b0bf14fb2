/*
 * Stores explore cards as a single JSON array row tagged card_type EXPLORE in the "explore" table.
 * saveAll walks TYPES inside one transaction on an io thread, and only the EXPLORE entry writes;
 * BANNER does nothing. getAll synchronously reads the first EXPLORE row and decodes the list.
 * clear deletes all rows.
 */
package com.sydetec.dailycast.zeus.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.sydetec.dailycast.zeus.database.DatabaseHelper;
import com.sydetec.dailycast.zeus.model.ExploreCard;
import com.sydetec.dailycast.zeus.utils.StreamUtil;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Action0;
import rx.schedulers.Schedulers;

/**
 * Manage explore data in database.
 */

public class ExploreDao {

    /**
     * The order matters, because TYPES[1] is the tag both written by createValues and queried by
     * getAll.
     */
    private static final String[] TYPES = new String[]{
            "BANNER",
            "EXPLORE"
    };

    /**
     * Save explore cards.
     *
     * @param exploreCards the explore data.
     */
    public static void saveAll(final List<ExploreCard> exploreCards) {
        // There is no empty check, so an empty list is stored as the JSON text "[]".
        final SQLiteDatabase db = DatabaseHelper.getInstance().getWritableDatabase();
        Observable.from(TYPES)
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
                        // Ends without marking success, which rolls back the insert.
                        db.endTransaction();
                    }

                    @Override
                    public void onNext(String s) {
                        // Each type name is emitted once, and the branch is chosen by string
                        // equality.
                        if (TextUtils.equals(s, TYPES[0])) {
                            // Banner cards are not stored
                        } else if (TextUtils.equals(s, TYPES[1])) {
                            // Explore cards
                            db.insert("explore", null, createValues(exploreCards));
                        }
                    }

                    @Override
                    public void onCompleted() {
                        db.setTransactionSuccessful();
                        db.endTransaction();
                    }
                });
    }

    public static List<ExploreCard> getAll() {
        List<ExploreCard> list = new ArrayList<>();
        SQLiteDatabase db = DatabaseHelper.getInstance().getReadableDatabase();
        // Runs synchronously on the caller's thread.
        Cursor cursor = db.query("explore", null, "card_type = ?",
                new String[]{TYPES[1]}, null, null, null);
        // Only the first matching row is decoded. saveAll adds a row on every call without
        // removing earlier ones.
        if (cursor.moveToNext()) {
            String explores = cursor.getString(cursor.getColumnIndex("explore_card"));
            list.addAll(new Gson().fromJson(explores, new TypeToken<List<ExploreCard>>() {
            }.getType()));
        }
        StreamUtil.closeQuietly(cursor);
        return list;
    }

    public static void clear() {
        SQLiteDatabase db = DatabaseHelper.getInstance().getWritableDatabase();
        db.delete("explore", null, null);
    }

    /**
     * Create content values for explore data.
     *
     * @param exploreCards the explore card data.
     * @return the content values for insertion.
     */
    public static ContentValues createValues(List<ExploreCard> exploreCards) {
        ContentValues values = new ContentValues();
        values.put("card_type", TYPES[1]);
        String json = new Gson().toJson(exploreCards);
        // Store JSON data
        values.put("explore_card", json);
        values.put("timestamp", System.currentTimeMillis());

        return values;
    }

}
