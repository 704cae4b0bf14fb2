/*
 * Wraps one HotKeyword object, which is set at construction and exposed read-only through its
 * getter.
 */
package com.sydetec.dailycast.zeus.event;

import com.sydetec.dailycast.zeus.model.HotKeyword;

public class HotKeywordEvent {

    private HotKeyword keyword;

    public HotKeywordEvent(HotKeyword keyword) {
        this.keyword = keyword;
    }

    public HotKeyword getKeyword() {
        return keyword;
    }
}
