/*
 * Builds a vertical list of user rows by hand rather than with an adapter. setUserList discards
 * all current rows and inflates a fresh UserItemView for each user, in list order. Each row shows
 * the avatar, the name and slogan with optional highlighting, and a follow button. The button's
 * state comes first from any pending FollowManager request and otherwise from the user's own
 * flags. Tapping the avatar, name or description logs an event and opens CasterDetailActivity,
 * while the follow button passes the user to FollowManager.toggleFollow.
 */
package com.sydetec.dailycast.zeus.widget;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lifelyus.android.R;
import com.sydetec.dailycast.statics.Statics;
import com.sydetec.dailycast.zeus.activity.CasterDetailActivity;
import com.sydetec.dailycast.zeus.image.ImageLoader;
import com.sydetec.dailycast.zeus.image.view.DailyCastImageView;
import com.sydetec.dailycast.zeus.misc.AccountManager;
import com.sydetec.dailycast.zeus.model.User;
import com.sydetec.dailycast.zeus.utils.FollowManager;
import com.sydetec.dailycast.zeus.utils.TextHighlighter;

import java.util.List;

/**
 * 显示用户列表
 */
public class UserListLayout extends LinearLayout {

    public UserListLayout(Context context) {
        super(context);
        // Every constructor sets vertical orientation, so rows stack whether the view is built in
        // code or from XML.
        setOrientation(VERTICAL);
    }

    public UserListLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public UserListLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(VERTICAL);
    }

    public void setUserList(List<User> users) {
        // Each call rebuilds every row and reuses no views. users must not be null, and an empty
        // list leaves the layout empty.
        removeAllViews();
        for (User user : users) {
            UserItemView itemView = new UserItemView(getContext());
            itemView.bind(user);
            addView(itemView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
    }

    class UserItemView extends LinearLayout implements View.OnClickListener {

        // views
        private DailyCastImageView avatarView;
        private TextView nameView;
        private TextView descriptionView;
        private FollowStatusButton followButton;

        /**
         * Set by bind and read by onClick and updateFollowState.
         */
        private User user;

        public UserItemView(Context context) {
            super(context);
            // Inflated without a parent, so the layout root's own params are dropped; the addView
            // below supplies full width and wrapped height instead.
            View layout = LayoutInflater.from(context)
                    .inflate(R.layout.item_user_no_binding, null, false);

            avatarView = (DailyCastImageView) layout.findViewById(R.id.avatar);
            nameView = (TextView) layout.findViewById(R.id.name);
            descriptionView = (TextView) layout.findViewById(R.id.description);
            followButton = (FollowStatusButton) layout.findViewById(R.id.btn_follow);
            addView(layout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

            avatarView.setOnClickListener(this);
            nameView.setOnClickListener(this);
            descriptionView.setOnClickListener(this);
            followButton.setOnClickListener(this);
        }

        public void bind(User user) {
            this.user = user;

            ImageLoader.displayCircle(avatarView, user.avatar);

            // highlight
            if (!TextUtils.isEmpty(user.highLightText)) {
                SpannableStringBuilder ssbName = TextHighlighter.highlight(user.name, user.highLightText);
                SpannableStringBuilder ssbDesMain = TextHighlighter.highlight(user.slogan, user.highLightText);
                nameView.setText(ssbName);
                descriptionView.setText(ssbDesMain);
            } else {
                nameView.setText(user.name);
                descriptionView.setText(user.slogan);
            }

            updateFollowState();
        }

        private void updateFollowState() {
            // The signed-in user's own row hides the follow button; TextUtils.equals compares the
            // ids null-safely.
            if (AccountManager.isLoggedIn() && TextUtils.equals(AccountManager.getUser().id, user.id)) {
                followButton.setVisibility(GONE);
            } else {
                followButton.setVisibility(VISIBLE);
                // A pending request recorded by FollowManager takes priority over the user's
                // flags. It is also written into the user object, so later reads of the user agree
                // with the button.
                FollowStatusButton.FollowState followRequest = FollowManager.getFollowState(user.id);
                if (followRequest != null) {// there is an outstanding request about this caster
                    FollowManager.applyFollowState(user, followRequest); // update the state of object
                    followButton.setFollowState(followRequest);
                } else {
                    // With no pending request, isFollowing is checked before followed, so a user
                    // with both flags set shows REQUESTING.
                    if (user.isFollowing) {
                        followButton.setFollowState(FollowStatusButton.FollowState.REQUESTING);
                    } else if (user.followed) {
                        followButton.setFollowState(FollowStatusButton.FollowState.FOLLOWED);
                    } else {
                        followButton.setFollowState(FollowStatusButton.FollowState.NOT_FOLLOWED);
                    }
                }
            }
        }

        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.btn_follow:
                    // This row does not change the button itself; FollowManager.toggleFollow
                    // receives only the context and the user.
                    FollowManager.toggleFollow(getContext(), user);
                    break;
                case R.id.name:
                case R.id.avatar:
                case R.id.description:
                    // Guards against a click on a row that has not been bound yet.
                    if (user != null) {
                        Statics.onActionEvent("caster", "click", null, user);
                        CasterDetailActivity.start(getContext(), user);
                    }
                    break;
            }
        }
    }
}
