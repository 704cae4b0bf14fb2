/*
 * Caches feed cards as Gson JSON, one row per card, in the "feed" table. saveAll copies the list
 * and inserts every card in one transaction on an io thread. load returns an Observable that, on
 * subscribe, reads rows with a null feed_type in ascending timestamp order, marks each card
 * fromCache, emits the list and completes. clear deletes only the rows with a null feed_type.
 * parseCard and createValues are the shared JSON read and write.
 */
package com.sydetec.dailycast.zeus.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.google.gson.Gson;
import com.sydetec.dailycast.zeus.database.DatabaseHelper;
import com.sydetec.dailycast.zeus.model.FeedCard;
import com.sydetec.dailycast.zeus.utils.StreamUtil;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Action0;
import rx.schedulers.Schedulers;

public class FeedDao {

    public static void saveAll(List<FeedCard> cards) {
        if (cards == null || cards.size() == 0) {
            return;
        }
        // The copy is iterated on the io thread, so changes the caller makes to its own list after
        // this call do not affect what is written.
        final List<FeedCard> temp = new ArrayList<>();
        temp.addAll(cards);
        final SQLiteDatabase db = DatabaseHelper.getInstance().getWritableDatabase();
        if (db == null) {
            return;
        }
        Observable.from(temp)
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
                .subscribe(new Subscriber<FeedCard>() {

                    @Override
                    public void onCompleted() {
                        db.setTransactionSuccessful();
                        db.endTransaction();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Ends without marking success, so the cards from this call are rolled
                        // back.
                        db.endTransaction();
                    }

                    @Override
                    public void onNext(FeedCard feedCard) {
                        // Each card gets its own write time. Cards inserted within the same
                        // millisecond share a timestamp, so their order in load's ascending sort
                        // is not fixed by this value.
                        db.insert("feed", null, createValues(feedCard, System.currentTimeMillis()));
                    }
                });
    }

    public static Observable<List<FeedCard>> load() {

        // The query runs on whichever thread subscribes, since no scheduler is applied here.
        return Observable.create(new Observable.OnSubscribe<List<FeedCard>>() {

            @Override
            public void call(Subscriber<? super List<FeedCard>> subscriber) {
                List<FeedCard> list = new ArrayList<>();
                SQLiteDatabase db = DatabaseHelper.getInstance().getReadableDatabase();
                Cursor cursor = null;
                try {
                    // createValues never sets feed_type, so rows written by saveAll have a null
                    // feed_type and are exactly the rows that load and clear select.
                    cursor = db.query("feed", null, "feed_type is null",
                            null, null, null, "timestamp asc", null);
                    while (cursor.moveToNext()) {
                        FeedCard card = parseCard(cursor);
                        // Rows whose JSON decodes to null are skipped.
                        if (card != null) {
                            card.fromCache = true;
                            list.add(card);
                        }
                    }
                    // An empty list is still emitted when there are no rows, as long as the
                    // subscriber is still subscribed.
                    if (!subscriber.isUnsubscribed()) {
                        subscriber.onNext(list);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    subscriber.onError(e);
                } finally {
                    if (cursor != null) {
                        StreamUtil.closeQuietly(cursor);
                    }
                    if (!subscriber.isUnsubscribed()) {
                        subscriber.onCompleted();
                    }
                }
            }
        });
    }

    public static void clear() {

        try {
            SQLiteDatabase db = DatabaseHelper.getInstance().getWritableDatabase();
            // Deletes inside a transaction. Any exception is printed and swallowed, so callers get
            // no failure signal.
            db.beginTransaction();
            try {
                db.delete("feed", "feed_type is null", null);
                db.setTransactionSuccessful();
            } finally {
                db.endTransaction();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static FeedCard parseCard(Cursor cursor) {
        // Gson returns null for a null column value, and load skips such rows.
        String feed = cursor.getString(cursor.getColumnIndex("feed_card"));
        return new Gson().fromJson(feed, FeedCard.class);
    }

    /**
     * The timestamp comes from the caller, and only it and the card JSON are stored.
     */
    public static ContentValues createValues(FeedCard card, long timestamp) {
        ContentValues values = new ContentValues();
        values.put("timestamp", timestamp);
        String feedCardJson = new Gson().toJson(card);
        values.put("feed_card", feedCardJson);
        return values;
    }

}
