/*
 * Keeps a newest-first list of distinct search strings, persisted as JSON under a single
 * ConfigPrefs key and announced over RxBus. The lazily created singleton registers with
 * AppCleaner, so release can drop the in-memory list and the instance; the next caller then
 * reloads from preferences. Every change is written back whole through saveHistory. An addition
 * posts an event carrying the new item and whether the oldest entry was dropped, and a clear posts
 * a cleared event. loadHistory reads storage only when the in-memory list is null or empty.
 */
package com.sydetec.dailycast.zeus.misc;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.hwangjr.rxbus.RxBus;
import com.sydetec.dailycast.module.base.util.LazyHolder;
import com.sydetec.dailycast.zeus.component.AppCleaner;
import com.sydetec.dailycast.zeus.component.Releasable;
import com.sydetec.dailycast.zeus.event.SearchHistoryEvent;
import com.sydetec.dailycast.zeus.model.SearchHistory;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class SearchHistoryManager implements Releasable {
    private static LazyHolder<SearchHistoryManager> instance = new LazyHolder<SearchHistoryManager>() {
        @Override
        protected SearchHistoryManager create() {
            return new SearchHistoryManager();
        }
    };

    public static SearchHistoryManager getInstance() {
        return instance.get();
    }

    private SearchHistoryManager() {
        AppCleaner.getInstance().addListener(this);
    }

    /**
     * Null until the first load or add, and null again after release.
     */
    private List<SearchHistory> history;

    public synchronized void addHistory(String history) {
        // A duplicate is skipped without any event, save, or move to the front. A null or empty
        // string gets false from containsHistory, so it is added.
        if (!containsHistory(history)) {
            boolean history2 = false;

            SearchHistory searchHistory = new SearchHistory();
            searchHistory.history = history;
            searchHistory.createTime = System.currentTimeMillis();

            if (this.history != null) {
                // With 10 or more entries, trimHistory keeps the newest 9, and inserting at index
                // 0 brings the size back to 10. For example, 10 entries become 9 kept plus 1 new.
                if(this.history.size() >= 10) {
                    ///delete oldest history
                    List<SearchHistory> list = trimHistory(this.history, true);
                    // trimHistory returns a detached copy here, so clearing this.history cannot
                    // empty it. A subList view would be emptied by clear.
                    if(list != this.history) {
                        this.history.clear();
                        this.history.addAll(list);
                    }

                    history2 = true;
                }
            } else {
                this.history = new ArrayList<>();
            }

            this.history.add(0, searchHistory);
            ///post event at first
            postHistoryEvent(searchHistory, history2);

            saveHistory();
        }
    }

    /**
     * Returns the internal list itself, not a copy, or null if nothing was ever added or stored.
     */
    public synchronized List<SearchHistory> getHistory() {
        loadHistory();
        List<SearchHistory> ret = null;
        if(this.history == null) {
            ret = null;
        }
        else if(this.history.size() > 0) {
            // A stored list longer than 10 is cut to its first 9 entries and saved; for example,
            // 12 entries become 9.
            if(this.history.size() > 10) {
                ///trim history
                List<SearchHistory> tempList = new ArrayList<>(this.history.subList(0, 9));
                this.history.clear();
                this.history.addAll(tempList);
                saveHistory();
            }
            ret = this.history;
        } else {
            ret = this.history;
        }

        return ret;
    }

    public synchronized void clearHistory() {
        if (this.history != null) {
            this.history.clear();
        }

        // Saves even when the list is null, which writes an empty JSON array.
        saveHistory();
        postClearedEvent();
    }


    private void saveHistory() {
        List<SearchHistory> saveHistory = history;
        if (saveHistory == null) {
            saveHistory = new ArrayList<>();
        }
        String strJson = new Gson().toJson(saveHistory);
        ConfigPrefs.sharedPreferences()
                .edit().putString("search_history", strJson)
                .apply();
    }

    private void postClearedEvent() {
        RxBus.get().post(new SearchHistoryEvent(true));
    }

    private void postHistoryEvent(SearchHistory item, boolean clearOldest) {
        if (item != null) {
            RxBus.get().post(new SearchHistoryEvent(item, clearOldest));
        }
    }

    private static List<SearchHistory> trimHistory(List<SearchHistory> history, boolean discardOne) {
        if(history != null && history.size() >= 10) {
            // discardOne keeps 9 entries and otherwise 10. A list under 10 is returned as the same
            // instance, and addHistory checks for that with !=.
            List<SearchHistory> histories = history.subList(0, discardOne ? 9 : 10);
            List<SearchHistory> tempHistory = new ArrayList<>();
            tempHistory.addAll(histories);
            return tempHistory;
        }

        return history;
    }

    public boolean containsHistory(String history) {
        if (TextUtils.isEmpty(history)) {
            return false;
        }

        loadHistory();
        if (this.history == null || this.history.isEmpty()) {
            return false;
        }

        for (SearchHistory item : this.history) {
            if (history.equals(item.history)) {
                return true;
            }
        }

        return false;
    }

    private void loadHistory() {
        // Also rereads when the list is empty. After clearHistory, storage holds an empty array,
        // so the list stays empty.
        if (history == null || history.size() == 0) {
            String strJson = ConfigPrefs.sharedPreferences()
                    .getString("search_history", "");
            if (!TextUtils.isEmpty(strJson)) {
                Gson gson = new Gson();
                Type type = new TypeToken<List<SearchHistory>>() {
                }.getType();
                history = gson.fromJson(strJson, type);
            }
        }
    }

    @Override
    public void release() {
        if (history != null) {
            history.clear();
        }
        history = null;

        // After the reset, the next getInstance builds a new manager, which registers with
        // AppCleaner again.
        instance.reset();
    }
}
