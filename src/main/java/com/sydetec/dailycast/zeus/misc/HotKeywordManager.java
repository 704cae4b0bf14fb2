/*
 * Holds the hot search keywords in a lazily built singleton. The list lives in memory, is
 * persisted as JSON in ConfigPrefs, and is fetched from the API when neither copy holds it. A
 * successful fetch replaces both copies and posts the default keyword on RxBus. The instance
 * registers with AppCleaner, whose release call empties the list and resets the singleton holder.
 */
package com.sydetec.dailycast.zeus.misc;

import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.hwangjr.rxbus.RxBus;
import com.sydetec.dailycast.module.base.util.LazyHolder;
import com.sydetec.dailycast.zeus.api.DailyCastApi;
import com.sydetec.dailycast.zeus.component.AppCleaner;
import com.sydetec.dailycast.zeus.component.Releasable;
import com.sydetec.dailycast.zeus.event.HotKeywordEvent;
import com.sydetec.dailycast.zeus.model.HotKeyword;
import com.sydetec.dailycast.zeus.model.ListResponse;
import com.sydetec.dailycast.zeus.utils.LogUtil;

import java.util.ArrayList;
import java.util.List;

import rx.functions.Func1;
import rx.Observable;
import rx.Subscriber;

public class HotKeywordManager implements Releasable {

	private static LazyHolder<HotKeywordManager> singletonHolder = new LazyHolder<HotKeywordManager>() {

		@Override
		protected HotKeywordManager create() {
			return new HotKeywordManager();
		}
	};

	private List<HotKeyword> cachedKeywords = null;

	private HotKeywordManager() {
		AppCleaner.getInstance().addListener(this);
	}

	public static HotKeywordManager getInstance() {
		return singletonHolder.get();
	}

	public void fetchHotKeywords() {

		Observable<ListResponse<HotKeyword>> source = DailyCastApi.getHotKeywords();

		// A failed request is resubscribed up to two more times; the items of the single response
		// are then flattened into one list.
		source.retry(2L)
				.flatMap(new Func1<ListResponse<HotKeyword>, Observable<HotKeyword>>() {
					@Override
					public Observable<HotKeyword> call(ListResponse<HotKeyword> hotKeywordListResponse) {
						return Observable.from(hotKeywordListResponse.items);
					}
				})
				.toList()
				.subscribe(new Subscriber<List<HotKeyword>>() {
					@Override
					public void onCompleted() {

					}

					@Override
					public void onError(Throwable e) {
						LogUtil.logInfo("HotKeywords", "sync error");
					}

					@Override
					public void onNext(List<HotKeyword> hotKeywords) {
						persistKeywords(hotKeywords);
					}

					private void persistKeywords(List<HotKeyword> keywords) {
						// A null or empty result leaves the stored and cached keywords unchanged.
						if (keywords != null && !keywords.isEmpty()) {
							SharedPreferences sp = ConfigPrefs.sharedPreferences();
							sp.edit().putString("hot_words", new Gson().toJson(keywords)).apply();
							cacheKeywords(keywords);
						}
					}
				});
	}

	private void cacheKeywords(List<HotKeyword> keywords) {
		if (cachedKeywords == null) {
			cachedKeywords = new ArrayList<>();
		}
		// The list is refilled in place, so a list handed out earlier by getKeywords sees the new
		// contents.
		cachedKeywords.clear();
		cachedKeywords.addAll(keywords);

		// 广播默认热词
		HotKeyword defaultHotword = getDefaultKeyword();
		if (defaultHotword != null) {
			HotKeywordEvent keywordEvent = new HotKeywordEvent(defaultHotword);
			RxBus.get().post(keywordEvent);
		}
	}

	public List<HotKeyword> getKeywords() {
		if (cachedKeywords != null) {
			// Callers receive the cached list itself, not a copy, so changes they make alter the
			// cache.
			return cachedKeywords;
		}

		String json = ConfigPrefs.sharedPreferences().getString("hot_words", "");
		if (TextUtils.isEmpty(json)) {
			// 需要同步一下
			fetchHotKeywords();
			return null;
		}

		cachedKeywords = new Gson().fromJson(json, new TypeToken<List<HotKeyword>>() {
		}.getType());
		return cachedKeywords;
	}

	public HotKeyword getDefaultKeyword() {
		List<HotKeyword> keywords = getKeywords();
		if (keywords != null && !keywords.isEmpty()) {

			// The first keyword flagged isDefault wins; without one, the result is null.
			for (HotKeyword keyword : keywords) {
				if (keyword.isDefault) {
					return keyword;
				}

			}

		}

		return null;
	}

	@Override
	public void release() {
		if (cachedKeywords != null) {
			// Cleared before being dropped, so lists handed out earlier also become empty.
			cachedKeywords.clear();
		}
		cachedKeywords = null;
		singletonHolder.reset();
	}
}
