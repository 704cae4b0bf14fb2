/*
 * Carries a keyword string that is set once in the constructor.
 */
package com.sydetec.dailycast.zeus.event;

public class KeywordEvent {
    private String keyword;

    public String getKeyword() {
        return keyword;
    }

    public KeywordEvent(String keyword) {
        this.keyword = keyword;
    }
}
