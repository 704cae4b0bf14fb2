package com.sydetec.dailycast.zeus.card2;

import android.databinding.BaseObservable;

import com.hwangjr.rxbus.annotation.Subscribe;
import com.sydetec.dailycast.zeus.event.HotKeywordEvent;
import com.sydetec.dailycast.zeus.misc.HotKeywordManager;
import com.sydetec.dailycast.zeus.model.HotKeyword;

import java.util.List;

/**
 * State of the search screen shared by the search bar and the search home: the input hint, the
 * clear button, and which of the hot keywords and the history are shown.
 */
public class SearchHomeViewModel extends BaseObservable {
    private static final int PROPERTY_HISTORY_VISIBILITY = 2;
    private static final int PROPERTY_HOT_KEY_VISIBILITY = 21;
    private static final int PROPERTY_CONTENT = 7;

    private boolean historyVisible;
    private boolean content;

    /**
     * The default hot keyword is suggested as the hint; null leaves the layout's own hint.
     */
    public String getHint() {
        HotKeyword keyword = HotKeywordManager.getInstance().getDefaultKeyword();
        return keyword != null ? keyword.title : null;
    }

    /**
     * The hot keywords are shown once some have been fetched.
     */
    public boolean getHotKeyVisibility() {
        List<HotKeyword> keywords = HotKeywordManager.getInstance().getKeywords();
        return keywords != null && !keywords.isEmpty();
    }

    /**
     * Fetched hot keywords: the binding reads their visibility again.
     */
    @Subscribe
    @SuppressWarnings("unused") // use by reflection
    public void onHotKeywords(HotKeywordEvent event) {
        notifyPropertyChanged(PROPERTY_HOT_KEY_VISIBILITY);
    }

    /**
     * Whether the search input holds text; the clear button is shown only then.
     */
    public boolean hasContent() {
        return content;
    }

    public void setContent(CharSequence text) {
        content = text != null && text.length() > 0;
        notifyPropertyChanged(PROPERTY_CONTENT);
    }

    public boolean getHistoryVisibility() {
        return historyVisible;
    }

    public void setHistoryVisible(boolean visible) {
        historyVisible = visible;
        notifyPropertyChanged(PROPERTY_HISTORY_VISIBILITY);
    }
}
