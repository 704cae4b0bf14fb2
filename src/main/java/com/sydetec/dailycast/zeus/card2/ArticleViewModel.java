package com.sydetec.dailycast.zeus.card2;

import android.databinding.BaseObservable;

import com.hwangjr.rxbus.RxBus;
import com.hwangjr.rxbus.annotation.Subscribe;
import com.sydetec.dailycast.zeus.event.CurrentUserEvent;
import com.sydetec.dailycast.zeus.model.Image;
import com.sydetec.dailycast.zeus.model.User;

/**
 * View model of the profile editor: avatar, name, slogan, region, gender and city of the
 * logged-in user. Gender and city are shown as picked, before the server confirms them.
 */
public class ArticleViewModel extends BaseObservable {
    private static final int PROPERTY_CITY = 6;
    private static final int PROPERTY_GENDER = 29;

    private User user;
    private String gender;
    private String city;

    public ArticleViewModel(User user) {
        this.user = user;
        if (user != null) {
            gender = user.gender != null ? user.gender.name() : null;
            city = user.city;
        }
    }

    public void register() {
        RxBus.get().register(this);
    }

    public void unregister() {
        RxBus.get().unregister(this);
    }

    /**
     * A saved profile change arrives as the new current user.
     */
    @Subscribe
    @SuppressWarnings("unused") // use by reflection
    public void onUserChanged(CurrentUserEvent event) {
        User changed = event.getUser();
        if (changed != null) {
            user = changed;
            gender = changed.gender != null ? changed.gender.name() : gender;
            city = changed.city != null ? changed.city : city;
            notifyChange();
        }
    }

    public Image getImage() {
        return user != null ? user.avatar : null;
    }

    /**
     * The name row.
     */
    public String getDesImpl() {
        return user != null ? user.name : null;
    }

    /**
     * The slogan row.
     */
    public String getLikeString() {
        return user != null ? user.slogan : null;
    }

    /**
     * The region row.
     */
    public String getTitle() {
        return user != null ? user.region : null;
    }

    /**
     * The gender row.
     */
    public String getLiked() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
        notifyPropertyChanged(PROPERTY_GENDER);
    }

    /**
     * The city row.
     */
    public String getLiveStatus() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
        notifyPropertyChanged(PROPERTY_CITY);
    }
}
