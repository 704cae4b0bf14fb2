/*
 * Splits user settings between a presenter and a view. The presenter loads the user, saves
 * settings, name and avatar, and shows or hides settings, errors, name and gender. The view takes
 * field values along with save, cancel, logout, delete and reset events.
 */
package com.sydetec.dailycast.zeus.contract;

import com.sydetec.dailycast.zeus.mvp.ActivityListContract;
import com.sydetec.dailycast.zeus.view.ContextMvpView;
import com.sydetec.dailycast.zeus.model.User;

public interface UserSettingsContract {

    interface UserSettingsPresenter extends ContextMvpView<UserSettingsView> {
        void saveSettings();
        void showSettings();
        void hideSettings();
        void isSaving();
        String getName();
        void saveName();
        void saveAvatar();
        void loadUser();
        void showError(String error);
        void showName(String name);
        void showGender(String gender);
    }

    interface UserSettingsView extends ActivityListContract {
        void onLoad();
        /**
         * Gender reaches the view as User.GenderType but reaches the presenter's showGender as a
         * String.
         */
        void setGender(User.GenderType gender);
        void setName(String name);
        void setNameAndCity(String name, String city);
        void setEmail(String email);
        void setPhone(String phone);
        void onSave();
        void setAvatar(String avatar);
        void onCancel();
        void onLogout();
        void onDelete();
        void onReset();
    }
}
