/*
 * Edits the signed-in user's profile: callbacks open edit dialogs or list pickers, check the input
 * and pass the result to the UserSettingsView presenter created in createView. The bio and
 * username dialogs validate length and format before calling presenter.setEmail or
 * presenter.setName. The gender, country and city pickers turn the picked string into presenter
 * calls. Avatar picking launches LibraryPicker with a generated file path and hands that path to
 * presenter.setAvatar when the result returns. Country and city lists are parsed with Gson from
 * bundled JSON assets on the io scheduler and delivered on the main thread. The parsed countries
 * array is cached in a field, and city lookup needs it loaded first.
 */
package com.sydetec.dailycast.zeus.fragment;

import android.app.ProgressDialog;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.davesla.librarypicker.LibraryPicker;
import com.google.common.base.Preconditions;
import com.google.common.collect.ImmutableList;
import com.google.gson.Gson;
import com.lifelyus.android.R;
import com.sydetec.dailycast.DailyCastApplication;
import com.sydetec.dailycast.binding.FragmentProfileBinding;
import com.sydetec.dailycast.zeus.contract.UserSettingsContract;
import com.sydetec.dailycast.zeus.presenter.ProfileEditPresenter;
import com.sydetec.dailycast.zeus.card2.ArticleViewModel;
import com.sydetec.dailycast.zeus.exception.NoCityException;
import com.sydetec.dailycast.zeus.misc.AccountManager;
import com.sydetec.dailycast.zeus.model.User;
import com.sydetec.dailycast.zeus.model.local.City;
import com.sydetec.dailycast.zeus.model.local.Country;
import com.sydetec.dailycast.zeus.utils.AssetUtils;
import com.sydetec.dailycast.zeus.utils.ImageUtils;
import com.sydetec.dailycast.zeus.utils.ToastUtils;
import com.sydetec.dailycast.zeus.widget.EditDialog;
import com.sydetec.dailycast.zeus.widget.ListPickDialog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Action1;

public class ProfileFragment extends BaseScreenFragment implements UserSettingsContract.UserSettingsPresenter {

    FragmentProfileBinding binding;
    /**
     * View model bound to the layout. It is registered in createView and unregistered in
     * onDestroy, and it also receives the default city and gender updates.
     */
    ArticleViewModel locationPresenter;
    UserSettingsContract.UserSettingsView presenter;

    /**
     * Filled once from assets by loadCountries and reused afterwards; null until the first load.
     */
    private Country[] countries;
    /**
     * Last chosen country name. showName seeds it with the user's region, and loadCities
     * overwrites it.
     */
    private String country;
    /**
     * File path handed to LibraryPicker and read back in onActivityResult.
     */
    private String pendingImagePath;
    /**
     * Created on the first saveName call and reused by later ones; saveAvatar dismisses it.
     */
    private ProgressDialog loadingDialog;

    public static ProfileFragment newInstance() {
        return new ProfileFragment();
    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container,
                              Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_profile, container, false);
        // Built from the current user before binding, so the layout starts with that user's
        // values.
        locationPresenter = new ArticleViewModel(AccountManager.getUser());
        locationPresenter.register();
        presenter = new ProfileEditPresenter(this);

        binding.setArticle(locationPresenter);
        binding.setPresenter(presenter);
        // Seeds the country field with the user's region, so getName has a value before any picker
        // runs.
        showName(AccountManager.getUser().region);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }


    /**
     * Opens a bio dialog prefilled with the user's slogan. Casters must enter non-blank text of at
     * least 5 characters; others may leave it empty. Everyone is limited to 180 characters. A
     * valid entry goes to presenter.setEmail.
     */
    @Override
    public void saveSettings() {
        final EditDialog dialog = new EditDialog(getContext(), AccountManager.getUser().slogan);
        dialog.setMessage("Bio")
                .setPositiveText(R.string.ok)
                .setNegativeText(R.string.cancel)
                .setNegativeListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                })
                .setPositiveListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String input = dialog.getInputText();
                        if (AccountManager.getUser().isCaster) {
                            // For casters, null or whitespace-only input shows a toast and
                            // returns, and the dialog stays open.
                            if (input == null || TextUtils.isEmpty(input.trim())) {
                                ToastUtils.show(R.string.error_edit_slogan_empty);
                                return;
                            }
                        } else {
                            // when is not caster, set empty string
                            if (TextUtils.isEmpty(input)) {
                                input = "";
                            }
                        }

                        // Lengths are counted on the untrimmed input, so surrounding spaces count.
                        // For example, a caster's "  ab " has length 5 and passes the minimum even
                        // though its trimmed text is "ab".
                        if (AccountManager.getUser().isCaster && input.length() < 5) {
                            ToastUtils.show(R.string.error_edit_slogan_too_short);
                        } else if (input.length() > 180) {
                            ToastUtils.show(R.string.error_edit_slogan_too_long);
                        } else {
                            // Only input that passes every check reaches the presenter and closes
                            // the dialog; each failed check shows a toast and leaves the dialog
                            // open for another try.
                            presenter.setEmail(input);
                            dialog.dismiss();
                        }
                    }
                })
                .show();
    }

    /**
     * Opens a username dialog prefilled with the current name. The checks run in order: blank,
     * shorter than 3, longer than 20, then any character outside ASCII letters, digits and
     * whitespace. For example, "ab" fails as too short, "bob_1" fails the format check because of
     * the underscore, and "Bob 1" passes to presenter.setName.
     */
    @Override
    public void loadUser() {
        final EditDialog dialog = new EditDialog(getContext(), AccountManager.getUser().name);
        dialog.setMessage("Username")
                .setHint(getContext().getResources().getString(R.string.error_edit_username_empty))
                .setPositiveText(R.string.ok)
                .setNegativeText(R.string.cancel)
                .setNegativeListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                })
                .setPositiveListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String name = dialog.getInputText();
                        if (name == null || TextUtils.isEmpty(name.trim())) {
                            ToastUtils.show(R.string.error_edit_username_empty);
                        } else if (name.length() < 3) {
                            ToastUtils.show(R.string.error_edit_username_too_short);
                        } else if (name.length() > 20) {
                            ToastUtils.show(R.string.error_edit_username_too_long);
                        } else if (!name.matches("[a-zA-Z0-9\\s]+")) {
                            ToastUtils.show(R.string.error_edit_username_format);
                        } else {
                            presenter.setName(name);
                            dialog.dismiss();
                        }
                    }
                })
                .show();
    }

    /**
     * Lists the three GenderType names with the user's current gender preselected. The picked
     * string is mapped back to the enum, and any value other than FEMALE or MALE becomes SECRET.
     */
    @Override
    public void showSettings() {
        ImmutableList<String> items = ImmutableList.of(User.GenderType.MALE.name(),
                User.GenderType.FEMALE.name(), User.GenderType.SECRET.name());
        final ListPickDialog dialog = new ListPickDialog(getContext(), AccountManager.getUser().gender.name());
        // The dialog is shown first; its items and listener are set afterwards.
        dialog.show();
        dialog.setItems(items);
        dialog.setListener(new ListPickDialog.ListPickListener() {
            @Override
            public void onPick(String value) {
                if (User.GenderType.FEMALE.name().equals(value)) {
                    presenter.setGender(User.GenderType.FEMALE);
                } else if (User.GenderType.MALE.name().equals(value)) {
                    presenter.setGender(User.GenderType.MALE);
                } else {
                    presenter.setGender(User.GenderType.SECRET);
                }
                dialog.dismiss();
            }
        });
    }

    /**
     * Country picker with the user's region preselected. It opens empty and is filled when
     * loadCountries emits, and a pick goes to presenter.setPhone.
     */
    @Override
    public void hideSettings() {
        final ListPickDialog dialog = new ListPickDialog(getContext(), AccountManager.getUser().region);
        dialog.show();
        dialog.setListener(new ListPickDialog.ListPickListener() {
            @Override
            public void onPick(String value) {
                presenter.setPhone(value);
                dialog.dismiss();
            }
        });

        loadCountries()
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<List<String>>() {
                    @Override
                    public void onNext(List<String> countryNames) {
                        dialog.setItems(countryNames);
                    }

                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // On a load failure the dialog is dismissed, so an empty picker does not
                        // stay on screen.
                        dialog.dismiss();
                    }
                });
    }

    /**
     * Starts city picking for the given country; a null or empty country does nothing. When the
     * countries cache is still empty, the countries are loaded first and the picker opens after
     * they are emitted.
     */
    @Override
    public void showError(final String country) {
        if (!TextUtils.isEmpty(country)) {
            if (countries == null || countries.length == 0) {
                // the countries have to be loaded before the cities can be looked up
                loadCountries()
                        .subscribeOn(rx.schedulers.Schedulers.io())
                        .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                        .subscribe(new Action1<List<String>>() {
                            @Override
                            public void call(List<String> countryNames) {
                                showCityPicker(country);
                            }
                        });
            } else {
                showCityPicker(country);
            }
        }
    }

    @Override
    public void isSaving() {
        // Starts avatar picking.
        pickAvatar();
    }

    /**
     * Stores the name in the country field, which getName returns.
     */
    @Override
    public void showName(String name) {
       country=name;
    }

    @Override
    public String getName() {
        return country;
    }

    @Override
    public void saveName() {
        // The progress dialog is not cancelable, so the back key does not close it; saveAvatar
        // dismisses it.
        if (loadingDialog == null) {
            loadingDialog = new ProgressDialog(getContext());
            loadingDialog.setCancelable(false);
            loadingDialog.setMessage(getContext().getString(R.string.dialog_loading));
        }
        loadingDialog.show();

    }

    @Override
    public void saveAvatar() {
        // Guards against saveAvatar running before any saveName and against a dialog that is
        // already closed.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    @Override
    public void showGender(String gender) {
        // Null until createView has run.
        if (locationPresenter != null) {
            locationPresenter.setGender(gender);
        }
    }

    @Override
    public void setPresenter(UserSettingsContract.UserSettingsView presenter) {
        this.presenter = Preconditions.checkNotNull(presenter, "profile presenter can not be null");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with register() in createView; the null check covers the case where createView
        // never ran.
        if (locationPresenter != null) {
            locationPresenter.unregister();
        }
    }

    /**
     * Opens a city picker with the user's city preselected. A pick sends the country and city
     * together to presenter.setNameAndCity. The cities load asynchronously.
     */
    private void showCityPicker(final String country) {
        final ListPickDialog cityDialog = new ListPickDialog(getContext(), AccountManager.getUser().city);
        cityDialog.show();
        cityDialog.setListener(new ListPickDialog.ListPickListener() {
            @Override
            public void onPick(String value) {
                presenter.setNameAndCity(country, value);
                cityDialog.dismiss();
            }
        });

        loadCities(country)
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<List<String>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // loadCities raises NoCityException when the country is not found, has no
                        // filename, or its file yields no cities; the country name then stands as
                        // the city. Any other error only closes the dialog.
                        if (e instanceof NoCityException) {
                            locationPresenter.setCity(country);
                            // NO CITY FOUND, use country as default
                            presenter.setNameAndCity(country, country);
                        }
                        cityDialog.dismiss();
                    }

                    @Override
                    public void onNext(List<String> cities) {
                        // loadCities never emits an empty list, so index 0 exists. After sorting
                        // it is the alphabetically first city; for example, ["Seoul","Busan"]
                        // sorts so that "Busan" becomes the view model's city.
                        locationPresenter.setCity(cities.get(0));

                        cityDialog.setItems(cities);
                    }
                });
    }

    /**
     * Observable.create runs this work on every subscription, on the scheduler chosen by
     * subscribeOn. The asset JSON is parsed only while countries is null; later subscriptions
     * reuse the array and rebuild the name list in file order.
     */
    private Observable<List<String>> loadCountries() {
        return Observable.create(new Observable.OnSubscribe<List<String>>() {
            @Override
            public void call(Subscriber<? super List<String>> subscriber) {
                List<String> countryList = new ArrayList<>();
                Gson gson = new Gson();
                // Because this runs inside the subscription, the countries field is written on the
                // io thread.
                if (countries == null) {
                    countries = gson.fromJson(AssetUtils.read(getContext(), "country/countries.json"), Country[].class);
                }

                // collect the country names
                for (Country country : countries) {
                    countryList.add(country.name);
                }
                // emit
                subscriber.onNext(countryList);
                subscriber.onCompleted();
            }
        });
    }

    private Observable<List<String>> loadCities(final String country) {
        // Set when loadCities is called, before any subscription runs.
        this.country = country;
        return Observable.create(new Observable.OnSubscribe<List<String>>() {
            @Override
            public void call(Subscriber<? super List<String>> subscriber) {
                List<String> cityList = new ArrayList<>();
                Gson gson = new Gson();
                Country target = null;

                // find the target country
                for (Country item : countries) {
                    // Exact, case-sensitive match on name; the first match wins.
                    if (item.name.equals(country)) {
                        target = item;
                        break;
                    }
                }

                // Both a missing country and one without a filename end the stream with
                // NoCityException, which showCityPicker treats as "use the country as the city".
                if (target == null || TextUtils.isEmpty(target.filename)) {
                    subscriber.onError(new NoCityException("empty city list"));
                    return;
                }

                // The city file path is built from the country's filename under
                // country/countries/.
                City[] cities = gson.fromJson(AssetUtils.read(getContext(), "country/countries/" + target.filename + ".json"), City[]
                        .class);

                if (cities == null || cities.length == 0) {
                    // emit
                    subscriber.onError(new NoCityException("empty city list"));
                    return;
                }

                // collect the city names
                for (City city : cities) {
                    cityList.add(city.name);
                }

                // sort city list
                Collections.sort(cityList);

                // emit
                subscriber.onNext(cityList);
                subscriber.onCompleted();
            }
        });
    }

    @Override
    public String getScreenName() {
        return null;
    }

    /**
     * A random UUID gives each pick a new file name, so earlier picks are not overwritten. The
     * path is stored before launching so onActivityResult can use it.
     */
    private void pickAvatar() {
        // generate the avatar path
        pendingImagePath = ImageUtils.getImageDir(DailyCastApplication.getInstance()) +
                UUID.randomUUID().toString() + ".png";

        // request code 3, checked again in the activity result
        LibraryPicker.pick(this, 3,1,1, pendingImagePath);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The path goes to the presenter whenever the request code is 3 and a path was generated;
        // resultCode and data are not read.
        if (requestCode == 3 && !TextUtils.isEmpty(pendingImagePath)) {
            presenter.setAvatar(pendingImagePath);
        }
    }
}
