/*
 * Backs a card listing casters: it reads a CasterList for its title and users and keeps their
 * follow flags in step with User events posted on RxBus. Events arrive only between register and
 * unregister, so whoever shows the card must pair those calls. The urgent-label getters come from
 * ModelViewModel and read the model passed to the super constructor.
 */
package com.sydetec.dailycast.zeus.card2;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import com.hwangjr.rxbus.RxBus;
import com.hwangjr.rxbus.annotation.Subscribe;
import com.lifelyus.android.R;
import com.sydetec.dailycast.DailyCastApplication;
import com.sydetec.dailycast.zeus.event.ModelEvent;
import com.sydetec.dailycast.zeus.model.CasterList;
import com.sydetec.dailycast.zeus.model.IModel;
import com.sydetec.dailycast.zeus.model.User;

import java.util.List;

public class CasterListViewModel extends ModelViewModel implements CardLifecycle {

    private CasterList casterList;

    public CasterListViewModel(CasterList casterList) {
        super(casterList);
        this.casterList = casterList;
    }

    public void setCasterList(CasterList casterList) {
        this.casterList = casterList;
        notifyChange();
    }

    public List<User> getCasters() {
        // When the list is flagged as a feed, each user gets isFeed set to true on the shared User
        // objects themselves, so the flag stays set after this call returns.
        if (casterList != null && casterList.items != null) {
            if (casterList.isFeed) {
                for (User user : casterList.items) {
                    user.isFeed = true;
                }
            }
        }
        return casterList.items;
    }

    public String getTitle() {
        if (casterList != null && !TextUtils.isEmpty(casterList.title)) {
            return casterList.title;
        } else {
            // Falls back to the caster_list_title string when the list is null or its title is
            // null or empty.
            return DailyCastApplication.getAppContext().getResources()
                    .getString(R.string.caster_list_title);
        }
    }

    @Subscribe
    public void onFollowStateChange(ModelEvent event) {
        IModel model = event.getModel();
        if (model instanceof User) {
            User user = (User) model;
            // Matches by user id and copies both follow flags onto the first matching item. It
            // then re-sets the same list only to fire notifyChange, and break stops after that one
            // match.
            for (User item : casterList.items) {
                if (user.id.equals(item.id)) {
                    item.isFollowing = user.isFollowing;
                    item.followed = user.followed;
                    setCasterList(casterList);
                    break;
                }
            }
        }
    }

    @Override
    public void register() {
        RxBus.get().register(this);
    }

    @Override
    public void unregister() {
        RxBus.get().unregister(this);
    }

    /**
     * The urgent label of the card: its frame, visibility and text.
     */
    public boolean getIsUrgent() {
        return hasUrgent();
    }

    public Drawable getCardBackground() {
        return getUrgentBackground();
    }

    public int getBadgeVisibility() {
        return getUrgentVisibility();
    }

    public String getSlogan() {
        return getUrgentText();
    }
}
