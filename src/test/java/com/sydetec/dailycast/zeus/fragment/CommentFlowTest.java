/*
 * Signs in against the stub server, fetches video v1, and hosts CommentFragment in an
 * AboutActivity with the same arguments MoreDialog uses. show opens the fragment and waits until
 * its adapter holds at least the given number of rows. field reaches the private members. One test
 * sends a comment from the input bar and expects it first in the list, both at once and after the
 * fragment is dismissed and shown again. The other scrolls a short way and expects no paging and
 * no "no more comments" toast. The fixed 360x720 dp screen makes the list taller than its view, so
 * it can scroll.
 */
package com.sydetec.dailycast.zeus.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;

import com.lifelyus.android.R;
import com.sydetec.dailycast.DailyCastApplication;
import com.sydetec.dailycast.binding.FragmentCommentsDetailBinding;
import com.sydetec.dailycast.zeus.activity.AboutActivity;
import com.sydetec.dailycast.zeus.adapter.CommentAdapter;
import com.sydetec.dailycast.zeus.api.JsonBodies;
import com.sydetec.dailycast.zeus.api.NetTestSupport;
import com.sydetec.dailycast.zeus.misc.AccountManager;
import com.sydetec.dailycast.zeus.model.Comment;
import com.sydetec.dailycast.zeus.model.Video;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

/**
 * Comments as MoreDialog opens them: CommentFragment (CommentPresenter) over a host activity, the
 * first page of a video's comments, a new comment sent from the input bar, and the list read again.
 */
@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.Config(qualifiers = "w360dp-h720dp")
public class CommentFlowTest extends NetTestSupport {
    @Before
    public void setUp() throws Exception {
        // JUnit runs the superclass @Before first, so the API already points at the stub server
        // when state is cleared here.
        NetTestSupport.resetAppState();
    }

    @Test
    public void postedCommentIsShownAndListedFirst() throws Exception {
        // toBlocking().first() waits for the login, so the user is saved before any screen opens.
        AccountManager.saveUser(DailyCastApplication.registerWindowHooks().getApiService()
                .login(JsonBodies.facebookLoginBody("demo-token")).toBlocking().first());
        Video video = DailyCastApplication.registerWindowHooks().getApiService().fetchVideo("v1").toBlocking().first();
        AboutActivity activity = Robolectric.buildActivity(AboutActivity.class).setup().get();

        // An array holder, because the lambda below can capture only an effectively final variable
        // while the fragment is swapped later.
        final CommentFragment[] shown = {show(activity, video, 2)};
        assertEquals("How long did the repairs take?", ((Comment) adapter(shown[0]).getItems().get(0)).content);

        FragmentCommentsDetailBinding binding = (FragmentCommentsDetailBinding) field(shown[0], "binding");
        binding.commentInput.setText("Glad it is open again");
        // A touch on the send button of the input bar (its view is not public in the binding).
        com.sydetec.dailycast.zeus.activity.ScreenTestSupport.tap((android.view.View) field(binding, "shareButton"));
        // The new comment is expected at index 0, so the wait ends only once it heads the list.
        assertTrue(NetTestSupport.await(() -> "Glad it is open again".equals(((Comment) adapter(shown[0]).getItems().get(0)).content)));

        // Dismissing and showing again loads the comments afresh. Three rows are awaited: the
        // earlier two plus the new one.
        CommentFragment.dismiss(activity);
        shown[0] = show(activity, video, 3);
        Comment first = (Comment) adapter(shown[0]).getItems().get(0);
        assertEquals("Glad it is open again", first.content);
        // The new comment belongs to the signed-in demo user.
        assertEquals("u_demo", first.user.id);
    }

    /** Scrolling a little inside a list that holds all its comments neither pages nor says "no more comments". */
    @Test
    public void scrollingMidListDoesNotAskForMoreComments() throws Exception {
        // No sign-in here. Reading the list needs none.
        Video video = DailyCastApplication.registerWindowHooks().getApiService().fetchVideo("v1").toBlocking().first();
        AboutActivity activity = Robolectric.buildActivity(AboutActivity.class).setup().get();
        CommentFragment shown = show(activity, video, 2);
        NetTestSupport.idle(3);
        RecyclerView list = (RecyclerView) field(shown, "recyclerView");
        // Space is left below, so the list is taller than its view before the scroll.
        assertTrue(list.canScrollVertically(1));

        // Clears earlier toasts, so only a toast caused by the scroll can fail the check.
        ShadowToast.reset();
        // 30 px moves only a little inside the list, far from its end.
        list.scrollBy(0, 30);
        NetTestSupport.idle(3);
        assertTrue(list.canScrollVertically(1));
        assertFalse("a scroll mid-list showed the no-more-comments toast", ShadowToast.showedToast(activity.getString(R.string.no_more_comment)));
    }

    /** Opens the comments of video as MoreDialog does and waits for at least the given number of rows. */
    static CommentFragment show(AboutActivity activity, Video video, int rows) throws Exception {
        CommentFragment.show(activity, video, null, -1L, null);
        final CommentFragment[] shown = {null};
        // The condition assigns the fragment found under the tag "comment" and then checks that
        // its adapter exists and holds enough rows. It returns false until all three are true.
        assertTrue(NetTestSupport.await(() -> (shown[0] = (CommentFragment) activity.getSupportFragmentManager()
                .findFragmentByTag("comment")) != null && adapter(shown[0]) != null && adapter(shown[0]).getItemCount() >= rows));
        return shown[0];
    }

    static CommentAdapter adapter(CommentFragment fragment) throws Exception {
        return (CommentAdapter) field(fragment, "commentAdapter");
    }

    static Object field(Object owner, String name) throws Exception {
        // getDeclaredField looks only at the runtime class itself, so a field declared in a
        // superclass throws NoSuchFieldException.
        Field f = owner.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(owner);
    }
}
