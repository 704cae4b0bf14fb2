/*
 * Handles profile edit actions. Simple actions are forwarded to the settings view, and field
 * updates are sent to DailyCastApi. Each update method calls view.saveName before the request and
 * view.saveAvatar in both onNext and onError, with onError also showing a toast for that field. On
 * success, the cached user from AccountManager is changed and saved back, so local data changes
 * only after the server call has returned a result. setName also checks the retrofit response
 * status and an Error-Code header. setAvatar decodes a sampled bitmap first and does nothing when
 * the path is empty or decoding fails.
 */
package com.sydetec.dailycast.zeus.presenter;

import android.graphics.Bitmap;
import android.text.TextUtils;

import com.hwangjr.rxbus.RxBus;
import com.lifelyus.android.R;
import com.sydetec.dailycast.zeus.api.DailyCastApi;
import com.sydetec.dailycast.zeus.contract.UserSettingsContract;
import com.sydetec.dailycast.zeus.event.KeywordEvent;
import com.sydetec.dailycast.zeus.misc.AccountManager;
import com.sydetec.dailycast.zeus.model.Image;
import com.sydetec.dailycast.zeus.model.User;
import com.sydetec.dailycast.zeus.utils.BitmapUtils;
import com.sydetec.dailycast.zeus.utils.ToastUtils;

public class ProfileEditPresenter implements UserSettingsContract.UserSettingsView {
    /**
     * The settings view this presenter works with. The constructor registers this presenter on it
     * right away.
     */
    private UserSettingsContract.UserSettingsPresenter view;

    public ProfileEditPresenter(UserSettingsContract.UserSettingsPresenter view) {
        this.view = view;
        view.setPresenter(this);
    }

    @Override
    public void refresh() {

    }

    @Override
    public void onStop() {

    }

    @Override
    public void onLoad() {
        view.loadUser();
    }

    @Override
    public void onReset() {
        view.isSaving();
    }

    @Override
    public void onSave() {
        view.saveSettings();
    }

    @Override
    public void onCancel() {
        view.showSettings();
    }

    @Override
    public void onLogout() {
        view.hideSettings();
    }

    @Override
    public void onDelete() {
        // Passes the view's current name to showError.
        view.showError(view.getName());
    }

    @Override
    public void setName(final String name) {
        // saveName is called before the request and saveAvatar in both callbacks. If only
        // onCompleted runs, saveAvatar is not called.
        view.saveName();
        // The id is read from getUser without a check, so a user must be stored before this call.
        DailyCastApi.updateUserField(AccountManager.getUser().id, name)
                .subscribe(new rx.Subscriber<retrofit2.Response<Void>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // On a transport error, nothing is saved locally and the generic username
                        // message is shown.
                        view.saveAvatar();
                        ToastUtils.showToast(R.string.error_edit_username);
                    }

                    @Override
                    public void onNext(retrofit2.Response<Void> res) {
                        handleNameResponse(res);
                    }

                    private void handleNameResponse(retrofit2.Response<Void> res) {
                        view.saveAvatar();
                        // The name is stored locally only when res.isSuccessful() holds. Otherwise, an
                        // "Error-Code" value of "E200009" shows the name-exists message, and any
                        // other value shows the generic one.
                        if (res.isSuccessful()) {
                            User u = AccountManager.getUser();
                            // Changes the cached User object and saves it back. Other fields keep
                            // their stored values.
                            u.name = name;
                            AccountManager.saveUser(u);
                        } else if (TextUtils.equals(res.headers().get("Error-Code"), "E200009")) {
                            ToastUtils.showToast(R.string.error_edit_username_exists);
                        } else {
                            ToastUtils.showToast(R.string.error_edit_username);
                        }
                    }
                });

    }

    @Override
    public void setPhone(String phone) {
        // Nothing is sent to the API here. The value is passed to RxBus as a KeywordEvent and given
        // to the view twice.
        RxBus.get().post(new KeywordEvent(phone));
        view.showName(phone);
        view.showError(phone);
    }

    @Override
    public void setEmail(final String slogan) {
        view.saveName();
        // The value is sent with updateUserSlogan and, in onNext, stored in the user's slogan
        // field.
        DailyCastApi.updateUserSlogan(AccountManager.getUser().id, slogan)
                .subscribe(new rx.Subscriber<Void>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        view.saveAvatar();
                        ToastUtils.showToast(R.string.error_edit_slogan);
                    }

                    @Override
                    public void onNext(Void res) {
                        handleSloganResponse(res);
                    }

                    private void handleSloganResponse(Void res) {
                        // The local slogan changes only when onNext runs; onCompleted alone
                        // changes nothing.
                        view.saveAvatar();
                        User u = AccountManager.getUser();
                        u.slogan = slogan;
                        AccountManager.saveUser(u);
                    }
                });
    }

    @Override
    public void setNameAndCity(final String region, final String city) {
        view.saveName();
        DailyCastApi.updateSettings(AccountManager.getUser().id, region, city)
                .subscribe(new rx.Subscriber<Void>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        view.saveAvatar();
                        ToastUtils.showToast(R.string.error_edit_region);
                    }

                    @Override
                    public void onNext(Void res) {
                        handleRegionResponse(res);
                    }

                    private void handleRegionResponse(Void res) {
                        view.saveAvatar();
                        User u = AccountManager.getUser();
                        u.region = region;
                        // Region and city are saved together in a single saveUser call.
                        u.city = city;
                        AccountManager.saveUser(u);
                    }
                });

    }

    @Override
    public void setGender(final User.GenderType gt) {
        view.saveName();
        // The enum is sent as its toString text, while the enum value itself is stored locally on
        // success.
        DailyCastApi.updateUserAvatar(AccountManager.getUser().id, gt.toString())
                .subscribe(new rx.Subscriber<Void>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        view.saveAvatar();
                        ToastUtils.showToast(R.string.error_edit_gender);
                    }

                    @Override
                    public void onNext(Void res) {
                        handleGenderResponse(res);
                    }

                    private void handleGenderResponse(Void res) {
                        view.saveAvatar();
                        User u = AccountManager.getUser();
                        u.gender = gt;
                        AccountManager.saveUser(u);
                    }
                });
    }

    @Override
    public void setAvatar(final String avatar) {
        if (TextUtils.isEmpty(avatar)) {
            return;
        }

        // Decodes the file at the avatar path, sampled against a 500 by 500 target, so the upload
        // sends the sampled bitmap.
        Bitmap bitmap = BitmapUtils.decodeSampledBitmap(avatar, 500, 500);
        // Returning here, before saveName, means the view never enters its saving state for an
        // unreadable file.
        if (null == bitmap) {
            return;
        }

        view.saveName();
        DailyCastApi.uploadImage(AccountManager.getUser().id, bitmap)
                .subscribe(new rx.Subscriber<Image>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        view.saveAvatar();
                        ToastUtils.showToast(R.string.error_edit_avatar);
                    }

                    @Override
                    public void onNext(Image image) {
                        handleAvatarResponse(image);
                    }

                    private void handleAvatarResponse(Image image) {
                        view.saveAvatar();
                        User u = AccountManager.getUser();
                        u.avatar = image;
                        AccountManager.saveUser(u);
                        // The view gets the local path passed in, not the uploaded Image.
                        view.showGender(avatar);
                    }
                });

    }
}
