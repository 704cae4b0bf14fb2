/*
 * Walks a follow from start to finish. It logs in through the API service with a Facebook login
 * body, keeps the user in AccountManager, follows a caster through FollowManager, then opens
 * FollowingActivity to read back the following list. The follow state is REQUESTING right after
 * toggleFollow and FOLLOWED once the request finishes, which the test waits for on the caster
 * object itself. setUp resets app state before each test.
 */
package com.sydetec.dailycast.zeus.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.lifelyus.android.R;
import com.sydetec.dailycast.DailyCastApplication;
import com.sydetec.dailycast.zeus.activity.FollowingActivity;
import com.sydetec.dailycast.zeus.api.JsonBodies;
import com.sydetec.dailycast.zeus.api.NetTestSupport;
import com.sydetec.dailycast.zeus.misc.AccountManager;
import com.sydetec.dailycast.zeus.model.IModel;
import com.sydetec.dailycast.zeus.model.User;
import com.sydetec.dailycast.zeus.utils.FollowManager;
import com.sydetec.dailycast.zeus.widget.FollowStatusButton;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/**
 * Login by the Facebook login body, follow a caster through FollowManager, then the following list
 * as FollowingActivity (FollowingFragment + FollowingPresenter) shows it.
 */
@RunWith(RobolectricTestRunner.class)
public class FollowFlowTest extends NetTestSupport {
    @Before
    public void setUp() throws Exception {
        NetTestSupport.resetAppState();
    }

    @Test
    public void loginFollowThenFollowingListShowsCaster() throws Exception {
        // As FacebookLoginActivity does with the token it got.
        User me = DailyCastApplication.registerWindowHooks().getApiService()
                .login(JsonBodies.facebookLoginBody("demo-token")).toBlocking().first();
        // toBlocking().first() waits for the first emitted value, so the login has completed
        // before this check.
        assertEquals("u_demo", me.id);
        // The login is recorded before the follow, so the follow is made while logged in.
        AccountManager.login(me);
        assertTrue(AccountManager.isLoggedIn());

        final User caster = DailyCastApplication.registerWindowHooks().getApiService()
                .fetchUser("c_trail").toBlocking().first();
        FollowManager.toggleFollow(RuntimeEnvironment.getApplication(), caster);
        // The state is read right after toggleFollow returns and is already REQUESTING, so the
        // request is still pending at that point.
        assertEquals(FollowStatusButton.FollowState.REQUESTING, FollowManager.getFollowState("c_trail"));
        // Waits until the caster object is marked followed and its isFollowing flag is cleared
        // again.
        assertTrue(NetTestSupport.await(() -> caster.followed && !caster.isFollowing));
        assertEquals(FollowStatusButton.FollowState.FOLLOWED, FollowManager.getFollowState("c_trail"));

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FollowingActivity.class);
        // The "uid" extra names whose following list the screen shows; here it is "u_demo".
        intent.putExtra("uid", me.id);
        FollowingActivity activity = Robolectric.buildActivity(FollowingActivity.class, intent).setup().get();
        final FollowingFragment fragment = (FollowingFragment) activity.getSupportFragmentManager()
                .findFragmentById(R.id.content_frame);
        // The list loads asynchronously, so the test waits for both the adapter and at least one
        // item.
        assertTrue(NetTestSupport.await(() -> fragment.dataAdapter != null && fragment.dataAdapter.getItemCount() > 0));
        List<String> ids = new ArrayList<>();
        for (IModel item : (List<IModel>) fragment.dataAdapter.getItems()) {
            ids.add(((User) item).id);
        }
        // c_desk is not followed in this test, so it must already be in the served list next to
        // the newly followed c_trail.
        assertTrue(ids.toString(), ids.contains("c_trail") && ids.contains("c_desk"));
    }
}
