/*
 * Describes a search-history change in one of two shapes: a clear flag on its own, or a
 * SearchHistory entry with an isNew flag. Fields not set by the chosen constructor stay null or
 * false.
 */
package com.sydetec.dailycast.zeus.event;

import com.sydetec.dailycast.zeus.model.SearchHistory;

public class SearchHistoryEvent {
    private SearchHistory history;
    private boolean isNew;
    private boolean isClear;

    public SearchHistoryEvent(boolean isClear) {
        this.isClear = isClear;
    }

    public SearchHistoryEvent(SearchHistory history, boolean isNew) {
        this.history = history;
        this.isNew = isNew;
    }

    public SearchHistory getHistory() {
        return history;
    }

    public boolean isNew() {
        return isNew;
    }

    public boolean isClear() {
        return isClear;
    }
}
