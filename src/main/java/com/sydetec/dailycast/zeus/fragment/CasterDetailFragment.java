/*
 * Caster profile page. It shows the caster's feed below a header that holds the caster's details
 * and a horizontal list of suggested casters. The FollowersPresenter built in refresh() drives the
 * page and is also handed to the feed, header and suggestion adapters. The caster comes from the
 * "USER" argument, or is loaded by the "USER_ID" argument and delivered to bindUser. Showing or
 * hiding the suggestions moves the overlaid player by 206 dp so it stays on its card. Follow-state
 * events from RxBus can open the suggestions.
 */
package com.sydetec.dailycast.zeus.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.google.common.base.Preconditions;
import com.hwangjr.rxbus.RxBus;
import com.hwangjr.rxbus.annotation.Subscribe;
import com.sydetec.dailycast.binding.HeaderCasterDetailBinding;
import com.sydetec.dailycast.statics.Statics;
import com.sydetec.dailycast.zeus.activity.CasterDetailActivity;
import com.sydetec.dailycast.zeus.adapter.BaseFeedAdapter;
import com.sydetec.dailycast.zeus.adapter.CasterDetailAdapter;
import com.sydetec.dailycast.zeus.adapter.HeaderGapDecoration;
import com.sydetec.dailycast.zeus.adapter.PostDividerDecoration;
import com.sydetec.dailycast.zeus.adapter.SuggestionCasterAdapter;
import com.sydetec.dailycast.zeus.contract.BaseContract;
import com.sydetec.dailycast.zeus.contract.ProfileContract;
import com.sydetec.dailycast.zeus.card2.UserHeaderViewModel;
import com.sydetec.dailycast.zeus.presenter.FollowersPresenter;
import com.sydetec.dailycast.zeus.event.ModelEvent;
import com.sydetec.dailycast.zeus.model.IModel;
import com.sydetec.dailycast.zeus.model.User;
import com.sydetec.dailycast.zeus.player.PlayerClient;
import com.sydetec.dailycast.zeus.utils.DimensionUtils;

import java.util.List;

public class CasterDetailFragment extends BaseCardListFragment implements
        ProfileContract.ProfilePresenter {

    private ProfileContract.ProfileView casterPresenter;
    private HeaderCasterDetailBinding suggestionBinding;
    private UserHeaderViewModel headerPresenter;
    private User caster;
    private SuggestionCasterAdapter recommendAdapter;

    /**
     * The caster object is put in the arguments, so the header and title are filled before
     * anything loads.
     */
    public static CasterDetailFragment newInstance(User caster) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("USER", caster);
        CasterDetailFragment fragment = new CasterDetailFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Only the id is known here, so the header waits for bindUser.
     */
    public static CasterDetailFragment newInstanceById(String id) {
        Bundle bundle = new Bundle();
        bundle.putString("USER_ID", id);
        CasterDetailFragment fragment = new CasterDetailFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // The base class must run first: it builds viewAdapter, which the header is added to, and
        // calls presenter.refresh().
        super.onActivityCreated(savedInstanceState);

        // casterPresenter is already set because refresh() ran during onCreate.
        headerPresenter = new UserHeaderViewModel(getContext(), this.casterPresenter, this);
        // Set caster user head object.
        caster = (User) getArguments().getSerializable("USER");
        if (caster != null) {
            headerPresenter.setUser(caster);
            ((CasterDetailActivity) getActivity()).setTitle(caster.name);
        }
        // The header model and this fragment are registered here and unregistered in
        // onDestroyView.
        headerPresenter.register();
        RxBus.get().register(this);

        // Inflated against the list for its layout parameters but not attached. As a header view,
        // it shifts every feed position by one in findHolder.
        suggestionBinding = HeaderCasterDetailBinding.inflate(getLayoutInflater(savedInstanceState), recyclerView, false);
        viewAdapter.addHeaderView(suggestionBinding.getRoot());
        suggestionBinding.setPresenter(casterPresenter);
        suggestionBinding.setCasterInfo(headerPresenter);
        setupSuggestionList(suggestionBinding.recyclerView);
    }

    private void setupSuggestionList(RecyclerView suggestionList) {
        this.recommendAdapter = new SuggestionCasterAdapter(this.casterPresenter);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(),
                LinearLayoutManager.HORIZONTAL, false);
        suggestionList.setLayoutManager(layoutManager);
        suggestionList.setAdapter(this.recommendAdapter);
    }

    /**
     * Stores the presenter so that createDataAdapter, called later in onActivityCreated, can pass
     * it to the adapter.
     */
    @Override
    protected BaseContract.BaseView refresh() {
        casterPresenter = new FollowersPresenter(this, this);
        return casterPresenter;
    }

    @Override
    protected BaseFeedAdapter createDataAdapter() {
        return new CasterDetailAdapter(this.casterPresenter);
    }

    @Override
    public void refreshView() {
        super.refreshView();
        closePlayer(PlayerClient.CloseReason.REFRESH_DATA);
    }

    @Override
    public void follow() {
    }

    @Override
    protected int isSaving() {
        return 2;
    }

    @Override
    protected PostDividerDecoration createAdapter(RecyclerView.Adapter warp) {
        // Always uses HeaderGapDecoration, so the base class's divider-mode choice of wrapper does
        // not apply.
        return new HeaderGapDecoration(warp);
    }

    @Override
    public boolean isFollowed() {
        // Reports whether the feed adapter has any items.
        return dataAdapter.getItemCount() > 0;
    }

    /**
     * Toggles the suggestion panel, logs an analytics event and turns the follow icon. The player
     * is shifted by 206 dp in the same direction as the content. For example, on a 2x screen 206
     * dp is 412 px, so a player at translation 600 moves to 188 when hiding and to 1012 when
     * showing.
     */
    @Override
    public void refreshProfile() {
        if (isSuggestionsVisible()) {
            Statics.onActionEvent("caster",
                    "click_caster_suggestions",
                    "hide");

            // Hide recommendation page
            suggestionBinding.suggestionLayout.setVisibility(View.GONE);
            suggestionBinding.followIcon.animate().rotation(180).start();
            // Move up
            float originY = getPlayerContainer().getTranslationY();
            float heightOffset = DimensionUtils.dpToPx(getContext(), 206.0F);
            getPlayerContainer().moveTo(originY - heightOffset);
        } else {
            Statics.onActionEvent("caster",
                    "click_caster_suggestions",
                    "display");

            // Show recommendation page
            suggestionBinding.suggestionLayout.setVisibility(View.VISIBLE);
            suggestionBinding.followIcon.animate().rotation(0).start();
            // Move down
            float originY = getPlayerContainer().getTranslationY();
            float heightOffset = DimensionUtils.dpToPx(getContext(), 206.0F);
            getPlayerContainer().moveTo(originY + heightOffset);
        }
    }

    public boolean isSuggestionsVisible() {
        return suggestionBinding.suggestionLayout.getVisibility() == View.VISIBLE;
    }

    @Override
    public String getProfileName() {
        // Uses the id of the "USER" argument when present, otherwise the "USER_ID" string.
        User user = (User) getArguments().getSerializable("USER");
        return user != null ? user.id : getArguments().getString("USER_ID");
    }

    @Override
    public User getProfileUser() {
        return caster;
    }

    /**
     * Called with the loaded caster. It updates the stored caster, the activity title and user,
     * and the header model.
     */
    @Override
    public void bindUser(User caster) {
        this.caster = caster;
        ((CasterDetailActivity) getActivity()).setTitle(this.caster.name);
        ((CasterDetailActivity) getActivity()).setUser(this.caster);
        headerPresenter.setUser(caster);
    }

    @Override
    public void showProfileItems(List<IModel> items) {
        // The header's selectedTab carries the visibility of the suggestion area.
        // onFollowStateChange opens the panel only when it is VISIBLE, so an empty suggestion list
        // never opens it.
        if (items == null || items.size() == 0) {
            headerPresenter.setSelectedTab(View.GONE);
        } else {
            headerPresenter.setSelectedTab(View.VISIBLE);
        }
        recommendAdapter.setItems(items);
    }

    @Override
    public void showEditor() {
        // Scrolls the list up by the header's height plus 48 dp.
        int offsetHeight = this.suggestionBinding.getRoot().getHeight();
        int paddingBottom = DimensionUtils.dpToPx(getActivity(), 48.0F);
        this.recyclerView.smoothScrollBy(0, offsetHeight + paddingBottom);
    }

    @Override
    public void setPresenter(ProfileContract.ProfileView presenter) {
        this.casterPresenter = Preconditions.checkNotNull(presenter, "dailyPost presenter cannot be null!");
    }

    @Override
    public String getScreenName() {
        return "caster_details";
    }

    @Subscribe
    public void onFollowStateChange(ModelEvent event){
        if(event.getModel() instanceof User){
            User u = (User)event.getModel();

            if(caster == null || !u.id.equals(caster.id))
                return;

            if(u.isFollowing) {
                return;
            }

            if(!isSuggestionsVisible()){
                if(u.followed && headerPresenter.selectedTab.get() == View.VISIBLE) {
                    Statics.onActionEvent("caster",
                            "click_caster_suggestions",
                            "display");

                    // Show recommendation page
                    suggestionBinding.suggestionLayout.setVisibility(View.VISIBLE);
                    suggestionBinding.followIcon.animate().rotation(0).start();
                    // Move down
                    float originY = getPlayerContainer().getTranslationY();
                    float heightOffset = DimensionUtils.dpToPx(getContext(), 206.0F);
                    getPlayerContainer().moveTo(originY + heightOffset);
                }

                // Update field here
                headerPresenter.setUser(caster);
            }
        }
    }

    /**
     * Undoes the two registrations made in onActivityCreated.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        headerPresenter.unregister();
        RxBus.get().unregister(this);
    }

}
