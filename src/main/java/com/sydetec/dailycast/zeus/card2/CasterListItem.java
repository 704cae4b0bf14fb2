package com.sydetec.dailycast.zeus.card2;

import android.databinding.BaseObservable;

import com.hwangjr.rxbus.RxBus;
import com.hwangjr.rxbus.annotation.Subscribe;
import com.sydetec.dailycast.zeus.event.ModelEvent;
import com.sydetec.dailycast.zeus.model.IModel;
import com.sydetec.dailycast.zeus.model.User;

import java.util.List;

/**
 * Model of the casters card at the top of the search results: the users found and whether the
 * server has more of them.
 */
public class CasterListItem extends BaseObservable implements CardLifecycle {
    private List<User> users;
    private boolean hasMore;

    public CasterListItem(List<User> users) {
        this.users = users;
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
     * A follow change of a listed user is copied into the list and the card rebinds.
     */
    @Subscribe
    @SuppressWarnings("unused") // use by reflection
    public void onFollowStateChange(ModelEvent event) {
        IModel model = event.getModel();
        if (users != null && model instanceof User) {
            User changed = (User) model;
            for (int i = 0; i < users.size(); i++) {
                if (users.get(i) != null && changed.id != null && changed.id.equals(users.get(i).id)) {
                    users.set(i, changed);
                    notifyChange();
                    break;
                }
            }
        }
    }

    public List<User> getUsers() {
        return users;
    }

    public List<User> getUserList() {
        return users;
    }

    public void setUsers(List<User> users) {
        this.users = users;
        notifyChange();
    }

    public boolean isEmpty() {
        return users == null || users.isEmpty();
    }

    public void setHasMore(boolean hasMore) {
        this.hasMore = hasMore;
    }
}
