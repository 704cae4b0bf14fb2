/*
 * Holds the house Ads used as a fallback when a native ad is missing, in a list seeded from AdDao
 * and replaced by network fetches. nextAd picks one at random. When none are stored, it starts an
 * asynchronous fetch and returns null, so only later calls can benefit. Fetch results are written
 * to both the list and AdDao on the io scheduler thread, while nextAd reads the list on the
 * caller's thread.
 */
package com.sydetec.dailycast.zeus.ad;

import com.sydetec.dailycast.module.base.util.LazyHolder;
import com.sydetec.dailycast.zeus.api.DailyCastApi;
import com.sydetec.dailycast.zeus.dao.AdDao;
import com.sydetec.dailycast.zeus.model.Ad;
import com.sydetec.dailycast.zeus.model.ListResponse;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import rx.Subscriber;
import rx.schedulers.Schedulers;

/**
 * ad store
 *
 */
public class AdConfigStore {

    private static final LazyHolder<AdConfigStore> holder = new LazyHolder<AdConfigStore>() {
        @Override
        protected AdConfigStore create() {
            return new AdConfigStore();
        }
    };

    /**
     * Null means not yet seeded from AdDao; release sets it back to null.
     */
    private List<Ad> ads = null;

    public static AdConfigStore getInstance() {
        return holder.get();
    }

    private AdConfigStore() {
    }

    public void requestAds() {
        DailyCastApi.getAds(null, "")
                .subscribeOn(Schedulers.io())
                .subscribe(new Subscriber<ListResponse<Ad>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(ListResponse<Ad> response) {
                        handleResponse(response);
                    }

                    public void handleResponse(ListResponse<Ad> response) {
                        // requestAds may run before nextAd ever built the list.
                        if (ads == null) ads = new ArrayList<>();
                        // The response replaces, rather than merges into, both the in-memory list
                        // and the stored copy.
                        ads.clear();
                        ads.addAll(response.items);
                        AdDao.clear();
                        AdDao.saveAll(response.items);
                    }

                });
    }

    public Ad nextAd() {
        Ad ad = null;
        if (ads == null) {
            ads = new ArrayList<>();
            List<Ad> adList = AdDao.getAll();
            if (adList != null && !adList.isEmpty()) {
                ads.addAll(adList);
            }
        }

        if (ads != null && !ads.isEmpty()) {
            // Uniform pick: with 3 stored ads, nextInt(3) yields index 0, 1 or 2.
            ad = ads.get(new Random().nextInt(ads.size()));
        } else {
            requestAds();
        }
        return ad;
    }

    public void release() {
        if (ads != null) {
            ads.clear();
        }
        ads = null;
        holder.reset();
    }
}
