/*
 * Drives the app's list screens in Robolectric at a 360 by 720 dp size and checks that a tap opens
 * the screen, uri, dialog or fragment its row or card names. The tap is sent as real down and up
 * events at the view's centre on screen. Each test starts a screen through its static start method
 * from a plain host, then finds a text with shown. shown sweeps the screen's RecyclerView until
 * the text appears and scrolls its row to the top. The test then taps that view or one near it and
 * reads the started intent with opened. Tests that need an account call login partway through,
 * after any steps meant to run logged out.
 */
package com.sydetec.dailycast.zeus.activity;

import static com.sydetec.dailycast.zeus.activity.ScreenTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.SystemClock;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lifelyus.android.R;
import com.sydetec.dailycast.DailyCastApplication;
import com.sydetec.dailycast.binding.CardUrgentViewBinding;
import com.sydetec.dailycast.binding.ItemCommentBinding;
import com.sydetec.dailycast.binding.ListItemCardEditionBinding;
import com.sydetec.dailycast.binding.VideoCardBinding;
import com.sydetec.dailycast.binding.ViewVideoSeeAllBinding;
import com.sydetec.dailycast.stubserver.StubStore;
import com.sydetec.dailycast.zeus.adapter.BaseFeedAdapter;
import com.sydetec.dailycast.zeus.api.JsonBodies;
import com.sydetec.dailycast.zeus.api.NetTestSupport;
import com.sydetec.dailycast.zeus.card.UrgentCard;
import com.sydetec.dailycast.zeus.card2.ModelViewModel;
import com.sydetec.dailycast.zeus.card2.VideoCardHandler;
import com.sydetec.dailycast.zeus.card2.VideoDetailViewModel;
import com.sydetec.dailycast.zeus.dao.FeedDao;
import com.sydetec.dailycast.zeus.fragment.BaseCardListFragment;
import com.sydetec.dailycast.zeus.fragment.CommentFragment;
import com.sydetec.dailycast.zeus.fragment.FollowingFragment2;
import com.sydetec.dailycast.zeus.image.view.VideoCoverView;
import com.sydetec.dailycast.zeus.misc.AccountManager;
import com.sydetec.dailycast.zeus.misc.ConfigPrefs;
import com.sydetec.dailycast.zeus.model.CasterList;
import com.sydetec.dailycast.zeus.model.Comment;
import com.sydetec.dailycast.zeus.model.DailyPost;
import com.sydetec.dailycast.zeus.model.DailyPostCard;
import com.sydetec.dailycast.zeus.model.Edition;
import com.sydetec.dailycast.zeus.model.FeedType;
import com.sydetec.dailycast.zeus.model.IModel;
import com.sydetec.dailycast.zeus.model.Urgent;
import com.sydetec.dailycast.zeus.model.User;
import com.sydetec.dailycast.zeus.model.Video;
import com.sydetec.dailycast.zeus.utils.FollowManager;
import com.sydetec.dailycast.zeus.widget.BottomActionView;
import com.sydetec.dailycast.zeus.widget.BottomListDialog;
import com.sydetec.dailycast.zeus.widget.EditionReSizeImageView;
import com.sydetec.dailycast.zeus.widget.FollowStatusButton;
import com.sydetec.dailycast.zeus.widget.MoreDialog;
import com.sydetec.dailycast.zeus.widget.VideoSeeAllDetail;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

/**
 * Real touches on list rows and cards, on a phone-size screen, reach what their bindings name.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h720dp")
public class ListItemTouchTest extends NetTestSupport {
    /**
     * Runs before every test, so each one starts from the baseline resetAppState sets rather than
     * from whatever an earlier test left behind.
     */
    @Before
    public void setUp() throws Exception {
        resetAppState();
    }

    /**
     * Logs in as the user the API service returns for a login request with a fixed token, blocking
     * on the first emitted value. An error or an empty result from the call throws and fails the
     * test.
     */
    static void login() {
        AccountManager.login(DailyCastApplication.registerWindowHooks().getApiService()
                .login(JsonBodies.facebookLoginBody("demo-token")).toBlocking().first());
    }

    /** The view with exactly this text, its list scrolled until its row is at the top. */
    static View shown(Activity activity, String text) throws Exception {
        View decor = activity.getWindow().getDecorView();
        // The text is also the failure message. sweep is polled up to the same 10000 limit that
        // waitFor uses, so rows that load late are still found.
        assertTrue(text, await(() -> sweep(decor, text), 10000));
        View view = ContentScreensTest.findText(decor, text);
        View row = view;
        // Climbs from the view through its parents, keeping row as the child directly under the
        // current parent. When a RecyclerView is reached, row is the list item that holds the
        // view.
        for (ViewParent p = view.getParent(); p instanceof View; row = (View) p, p = p.getParent()) {
            if (p instanceof RecyclerView) {
                ((RecyclerView) p).scrollBy(0, row.getTop());
                idle(2);
                // Stops at the innermost list, so when lists are nested only the list holding the
                // row scrolls.
                break;
            }
        }
        return view;
    }

    /** Whether the text shows, after bringing each row of the screen's list into view in turn. */
    private static boolean sweep(View decor, String text) throws Exception {
        // If the screen has no RecyclerView, the loop never runs and only what is already laid out
        // is checked.
        RecyclerView list = ContentScreensTest.find(decor, RecyclerView.class);
        // Moves to each adapter position in turn and stops as soon as the text appears. The item
        // count is read again on every step, so rows appended during the sweep are reached too.
        for (int i = 0; ContentScreensTest.findText(decor, text) == null && list != null
                && i < list.getAdapter().getItemCount(); i++) {
            list.scrollToPosition(i);
            idle(1);
        }
        return ContentScreensTest.findText(decor, text) != null;
    }

    /** The screen (class name) or uri the last touch opened. */
    static String opened(Activity activity) {
        // getNextStartedActivity consumes the intent it returns, so two taps in a row are each
        // reported by their own call. Starts made through the application rather than the activity
        // are found by the fallback below.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        if (intent == null) {
            intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        assertNotNull("nothing opened", intent);
        // An explicit intent reports its target class name; an implicit one reports its data uri.
        return intent.getComponent() != null ? intent.getComponent().getClassName() : intent.getDataString();
    }

    /**
     * Art counts as present only when the image view is shown, has a non-zero width and height,
     * and has a drawable set.
     */
    static void assertArt(ImageView view) {
        assertTrue(view.isShown() && view.getWidth() > 0 && view.getHeight() > 0 && view.getDrawable() != null);
    }

    /** Exclusive rows open the exclusive; user rows open the caster and their button follows; a message opens its action. */
    @Test
    public void exclusiveUserAndMessageRowsOpenTheirScreens() throws Exception {
        Activity exclusives = launchFrom(host -> ExclusiveListActivity.startWithTitle(host, "Exclusives"));
        // The tap goes to the title's parent so that it lands on the centre of the row's
        // container, not on the text alone.
        tap((View) shown(exclusives, "Wild Places").getParent());
        assertEquals(ExclusiveDetailActivity.class.getName(), opened(exclusives));

        // The login comes after the exclusive list, so that screen is checked while logged out.
        login();
        Activity following = launchFrom(host -> FollowingActivity.start(host, "u_ann"));
        View name = shown(following, "Trail Notes");
        tap((View) name.getParent());
        assertEquals(CasterDetailActivity.class.getName(), opened(following));
        // The follow button is looked up in the row two levels above the name. Its effect is
        // polled through FollowManager rather than read once after the tap.
        tap(ContentScreensTest.find((View) name.getParent().getParent(), FollowStatusButton.class));
        assertTrue(await(() -> FollowManager.getFollowState("c_trail") == FollowStatusButton.FollowState.FOLLOWED));

        Activity messages = launchFrom(host -> MessageActivity.start(host));
        // The message row is tapped two levels above its text. Its target is a uri, so opened
        // returns the data string here.
        tap((View) shown(messages, "Welcome! Follow casters to fill your feed.").getParent().getParent());
        assertEquals("lifelyus://tobecaster", opened(messages));
    }

    /** The followed-casters strip shows and opens the full list; suggested casters open and follow. */
    @Test
    public void followingStripAndSuggestedCastersAreReachable() throws Exception {
        login();
        MineFollowingActivity mine = (MineFollowingActivity) launchFrom(host -> MineFollowingActivity.start(host));
        assertShows(mine, "Morning Desk");
        FollowingFragment2 fragment = (FollowingFragment2)
                mine.getSupportFragmentManager().findFragmentById(R.id.content_frame);
        // Builds six items by fetching the two users c_desk and c_pan in turn, even indexes giving
        // c_desk. Six items are enough for the strip to hold the five children asserted below.
        List<IModel> six = new ArrayList<>();
        for (int i = 0; i < 6; i++) {
            six.add(DailyCastApplication.registerWindowHooks().getApiService().fetchUser(i % 2 == 0 ? "c_desk" : "c_pan").toBlocking().first());
        }
        // Replaces the fragment's items with the six users, so the strip no longer reflects the
        // two follows the server held.
        fragment.showItems(six);
        // The list had laid its header out hidden (two follows); the user scrolls back to the top.
        ContentScreensTest.find(mine.getWindow().getDecorView(), RecyclerView.class).scrollToPosition(0);
        idle(3);
        RecyclerView strip = (RecyclerView) mine.findViewById(R.id.user_recycler_view);
        // At least five children confirms that several casters are laid out side by side at this
        // phone width, not just one.
        assertTrue(strip.isShown() && strip.getHeight() > 0 && strip.getChildCount() >= 5);
        tap(strip.getChildAt(0));
        assertEquals(CasterDetailActivity.class.getName(), opened(mine));
        tap(shown(mine, "See all"));
        assertEquals(FollowingActivity.class.getName(), opened(mine));

        // Only the id is passed; the caster screen is expected to show its own content from there.
        Activity caster = launchFrom(host -> CasterDetailActivity.start(host, user("c_pan")));
        View name = shown(caster, "Field Report");
        tap(name);
        assertEquals(CasterDetailActivity.class.getName(), opened(caster));
        // In the caster row under the name, child 0 must be laid out with a size. Child 2 is the
        // view whose tap must leave c_field followed.
        ViewGroup item = (ViewGroup) name.getParent();
        assertTrue(item.getChildAt(0).getWidth() > 0 && item.getChildAt(0).getHeight() > 0);
        tap(item.getChildAt(2));
        assertTrue(await(() -> FollowManager.getFollowState("c_field") == FollowStatusButton.FollowState.FOLLOWED));

        // The caster's video card: its picture plays (comments), the more button opens the sheet.
        VideoCardBinding video = DataBindingUtil.findBinding(shown(caster, "Bread with four ingredients"));
        assertArt(video.overlayView);
        tap(video.overlayView);
        // Tapping the overlay must open the more sheet. The sheet is dismissed before the picture
        // is tapped, so it does not cover the next touch.
        assertTrue(ShadowDialog.getLatestDialog() instanceof MoreDialog);
        ShadowDialog.getLatestDialog().dismiss();
        tap(video.videoImageView);
        // Tapping the picture adds the comment fragment under the tag "comment" to the caster
        // screen.
        assertNotNull(((FragmentActivity) caster).getSupportFragmentManager().findFragmentByTag("comment"));
    }

    /** On an edition card the cover and title open the edition, the avatar the caster. */
    @Test
    public void editionCardAndEditionRowsOpenWhatTheyName() throws Exception {
        Activity posts = launchFrom(host -> PostActivity.start(host, "c_trail"));
        View title = shown(posts, "Five walks for a long weekend");
        // findBinding walks up from the title to the nearest view that carries a binding, which is
        // the edition card's root.
        ListItemCardEditionBinding card = DataBindingUtil.findBinding(title);
        tap(card.coverImage);
        assertEquals(EditionDetailActivity.class.getName(), opened(posts));
        tap(title);
        assertEquals(EditionDetailActivity.class.getName(), opened(posts));
        // The avatar's parent is tapped, so the touch lands on the whole avatar area.
        tap((View) card.avatarView.getParent());
        assertEquals(CasterDetailActivity.class.getName(), opened(posts));
        // The more button is only checked for art here; it is not tapped.
        assertArt(card.moreButton);

        Activity edition = launchFrom(host -> EditionDetailActivity.startWithId(host, "e1", 1));
        tap((View) shown(edition, "Trail Notes").getParent());
        assertEquals(CasterDetailActivity.class.getName(), opened(edition));
        // The first VideoCoverView on the edition page is used; its parent is the clickable area
        // that opens the related videos.
        View cover = ContentScreensTest.find(edition.getWindow().getDecorView(), VideoCoverView.class);
        tap((View) cover.getParent());
        assertEquals(VideoRelatedActivity.class.getName(), opened(edition));
    }

    /**
     * The edition page's bottom bar lies at the bottom, below the content's top; at the list's
     * end, an upward drag past the trigger opens the next item.
     */
    @Test
    public void editionPageBarSitsAtTheBottomAndPullOpensTheNext() throws Exception {
        Activity edition = launchFrom(host -> EditionDetailActivity.startWithId(host, "e1", 1));
        assertShows(edition, "Each of these walks takes under three hours");
        View bar = ContentScreensTest.find(edition.getWindow().getDecorView(), BottomActionView.class);
        View page = (View) bar.getParent();
        // A bottom equal to the parent's height pins the bar to the page's bottom edge. A positive
        // top shows the bar starts below the page's top rather than filling it.
        assertTrue(bar.isShown() && bar.getTop() > 0 && bar.getBottom() == page.getHeight());

        RecyclerView list = ContentScreensTest.find(page, RecyclerView.class);
        // The drag is only meant to trigger at the list's end, so the last item is scrolled to
        // first.
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        idle(2);
        int[] at = new int[2];
        list.getLocationInWindow(at);
        float x = at[0] + list.getWidth() / 2f;
        // The drag starts at the list's horizontal centre and 80% of the way down it, in window
        // coordinates. For example, a list at y 56 that is 600 tall starts at 56 + 480 = 536.
        float y = at[1] + list.getHeight() * 0.8f;
        View window = list.getRootView();
        long now = SystemClock.uptimeMillis();
        window.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        // Sends 22 moves, 16 time units apart and 25 px higher each time, so the last move is 550
        // px above the start. The looper idles after each one, so the list and its pull handling
        // see every step.
        for (int i = 1; i <= 22; i++) {
            window.dispatchTouchEvent(MotionEvent.obtain(now, now + 16 * i, MotionEvent.ACTION_MOVE, x, y - 25 * i, 0));
            idle(1);
        }
        // Lifts at the last move's position, 550 px up, which ends the drag past the trigger.
        window.dispatchTouchEvent(MotionEvent.obtain(now, now + 400, MotionEvent.ACTION_UP, x, y - 550, 0));
        // The next item is another edition, so the same screen class opens again.
        assertEquals(EditionDetailActivity.class.getName(), opened(edition));
    }

    /**
     * An edition image tapped opens the image viewer; the page recreated (e.g. turned) with the
     * viewer up comes back without it, and without a crash.
     */
    @Test
    @SuppressWarnings("unchecked")
    public void editionImageViewerGoesAwayWhenThePageIsRecreated() throws Exception {
        // Reaches the stub store's private content map by reflection. An image item is put in
        // front of edition e1's items, so the page has an image to tap.
        Field content = StubStore.class.getDeclaredField("content");
        content.setAccessible(true);
        JsonObject e1 = ((Map<String, JsonObject>) content.get(server.store())).get("e1");
        JsonArray items = e1.getAsJsonArray("items");
        JsonArray withImage = new JsonArray();
        withImage.add(new JsonParser().parse("{\"id\": \"e1i0\", \"type\": \"IMAGE\", \"subType\": \"HORIZONTAL\", "
                + "\"image\": {\"type\": \"DEFAULT\", \"url\": \"" + server.rootUrl() + "files/img/0d47a1.png\"}}"));
        // The image goes first and the original items follow it unchanged.
        withImage.addAll(items);
        e1.add("items", withImage);
        try {
            Activity host = host();
            EditionDetailActivity.startWithId(host, "e1", 1);
            // The screen is built through its controller rather than launchFrom, because the
            // controller is needed below to recreate it.
            ActivityController<EditionDetailActivity> controller =
                    Robolectric.buildActivity(EditionDetailActivity.class, startedIntent(host)).setup();
            View decor = controller.get().getWindow().getDecorView();
            // Waits until the image view has a drawable, since a tap before then is not the case
            // under test.
            assertTrue(waitFor(() -> {
                ImageView image = ContentScreensTest.find(decor, EditionReSizeImageView.class);
                return image != null && image.getDrawable() != null;
            }));
            tap(ContentScreensTest.find(decor, EditionReSizeImageView.class));
            assertNotNull(controller.get().getSupportFragmentManager().findFragmentByTag("edition_image_viewer"));

            // Recreating destroys and rebuilds the activity as a configuration change does,
            // restoring its saved fragments. The viewer must not come back among them, and the
            // content must still show.
            controller.recreate();
            idle(2);
            assertNull(controller.get().getSupportFragmentManager().findFragmentByTag("edition_image_viewer"));
            assertShows(controller.get(), "Trail Notes");
        } finally {
            // Puts the original items array back even when an assertion failed, so later tests see
            // e1 as seeded.
            e1.add("items", items);
        }
    }

    /** The rate-us card at the end of the feed shows its two choices and close icon in a row. */
    @Test
    public void rateUsCardShowsItsChoicesInARow() throws Exception {
        // Set before the home screen is built, so the screen reads this value when it starts.
        ConfigPrefs.setLaunchCountReverse(0);
        FeedDao.clear(); // as on a fresh install: no stored feed is shown first
        ExploreActivity home = Robolectric.buildActivity(ExploreActivity.class).setup().get();
        // The home screen first shows the login fragment. Back closes it so the feed underneath
        // can be checked.
        assertTrue(await(() -> home.getSupportFragmentManager().findFragmentByTag("login") != null));
        home.onBackPressed();
        assertShows(home, "Harbour bridge reopens after repairs");
        View rate = shown(home, "Rate us");
        View feedback = shown(home, "Feedback");
        // The close icon is the third child of the row that holds both choices.
        View close = ((ViewGroup) rate.getParent()).getChildAt(2);
        assertArt((ImageView) close);
        // Both choices share one parent and are ordered left to right: Rate us, then Feedback,
        // then the close icon. Both choices have a width.
        assertTrue(rate.getParent() == feedback.getParent() && rate.getRight() <= feedback.getLeft()
                && feedback.getRight() <= close.getLeft() && rate.getWidth() > 0 && feedback.getWidth() > 0);
        tap(feedback);
        assertEquals(WebActivity.class.getName(), opened(home));
    }

    /** A comment's body offers its actions, its up icon likes it on the server, "Replies" lists the replies. */
    @Test
    public void commentRowPartsReachTheirActions() throws Exception {
        login();
        Video v1 = DailyCastApplication.registerWindowHooks().getApiService().fetchVideo("v1").toBlocking().first();
        // AboutActivity serves only as a fragment-capable host for the comment fragment.
        AboutActivity activity = Robolectric.buildActivity(AboutActivity.class).setup().get();
        CommentFragment.show(activity, v1, null, -1L, null);
        View content = shown(activity, "How long did the repairs take?");
        // Tapping the comment's body must open the actions sheet, which is dismissed before the
        // next touch.
        tap(content);
        assertTrue(ShadowDialog.getLatestDialog() instanceof BottomListDialog);
        ShadowDialog.getLatestDialog().dismiss();
        ItemCommentBinding row = DataBindingUtil.findBinding(content);
        assertArt((ImageView) row.imageContainer.getChildAt(0));
        // The up icon sits in imageContainer, whose centre is what the tap hits.
        tap(row.imageContainer);
        // Reads the first 20 comments of v1 back from the server until cm2 is marked up. If cm2 is
        // not among them, the poll keeps returning false until the wait runs out.
        assertTrue(await(() -> {
            for (Comment c : DailyCastApplication.registerWindowHooks().getApiService()
                    .fetchVideoComments("v1", null, 20).toBlocking().first().items) {
                if ("cm2".equals(c.id)) {
                    return c.uped;
                }
            }
            return false;
        }));
        tap(row.textView);
        // The list under the video card is short on a phone: the reply row below is scrolled to.
        View list = content;
        while (!(list instanceof RecyclerView)) list = (View) list.getParent();
        ((RecyclerView) list).scrollToPosition(1);
        assertTrue(showsText(list, "Just over two years."));
    }

    /**
     * Cards the screens fill from models: a daily post added to the daily post list opens its first
     * card; the caster list shows its casters; the urgent card shows its banner above its card; the
     * related-video panel's caster row opens the caster.
     */
    @Test
    public void boundCardsShowAndOpenWhatTheyName() throws Exception {
        DailyPostActivity daily = (DailyPostActivity) launchFrom(host -> DailyPostActivity.start(host, "Daily post"));
        assertShows(daily, "Harbour bridge reopens after repairs");
        // Builds a daily post holding a single edition card for e1. Its description is the text
        // that is found and tapped below.
        Edition edition = new Edition();
        edition.id = "e1";
        edition.description = "Short routes with big views.";
        DailyPostCard card = new DailyPostCard();
        card.type = FeedType.EDITION;
        card.edition = edition;
        DailyPost post = new DailyPost();
        post.items = Arrays.asList(card);
        Object fragment = daily.getSupportFragmentManager().findFragmentById(R.id.content_frame);
        // The fragment's adapter is private, so it is read by reflection. addItems then appends
        // the post and the caster list after the feed already shown.
        Field f = BaseCardListFragment.class.getDeclaredField("dataAdapter");
        f.setAccessible(true);
        BaseFeedAdapter adapter = (BaseFeedAdapter) f.get(fragment);
        CasterList casters = new CasterList();
        casters.title = "Casters to follow";
        casters.items = Arrays.asList(DailyCastApplication.registerWindowHooks().getApiService().fetchUser("c_trail").toBlocking().first());
        adapter.addItems(Arrays.asList(post, casters));
        View night = shown(daily, "Short routes with big views.");
        tap(night);
        assertEquals(EditionDetailActivity.class.getName(), opened(daily));
        tap(shown(daily, "Cities, parks and long roads"));
        assertEquals(CasterDetailActivity.class.getName(), opened(daily));

        // Cards are bound outside any list here. A vertical LinearLayout in a plain screen holds
        // the urgent card and the related-video panel one above the other.
        Activity host = host(AboutActivity.class);
        LinearLayout frame = new LinearLayout(host);
        frame.setOrientation(LinearLayout.VERTICAL);
        host.setContentView(frame);
        Video urgentVideo = new Video();
        urgentVideo.urgent = new Urgent();
        urgentVideo.urgent.text = "Breaking news";
        urgentVideo.urgent.color = "#E53935";
        CardUrgentViewBinding urgent = UrgentCard.inflate(frame);
        // The urgent card is bound to a video that carries only an urgent banner.
        // executePendingBindings applies it at once instead of on the next frame.
        urgent.setCard(new ModelViewModel(urgentVideo));
        urgent.executePendingBindings();
        frame.addView(urgent.getRoot());
        Video v1 = DailyCastApplication.registerWindowHooks().getApiService().fetchVideo("v1").toBlocking().first();
        ViewVideoSeeAllBinding related = VideoSeeAllDetail.inflateBinding(frame);
        related.setItem(new VideoDetailViewModel(v1));
        // The panel's presenter is given a null argument; tapping the caster row must still open
        // the caster screen.
        related.setPresenter(new VideoCardHandler(null));
        related.executePendingBindings();
        frame.addView(related.getRoot());
        idle(3);
        View banner = ContentScreensTest.findText(frame, "Breaking news");
        assertTrue(banner.isShown() && banner.getHeight() > 0);
        assertTrue(ContentScreensTest.findText(related.getRoot(), "Morning Desk").isShown());
        tap(related.contentFrame);
        assertEquals(CasterDetailActivity.class.getName(), opened(host));
    }

    /**
     * A User with only its id set; every other field keeps its default.
     */
    private static User user(String id) {
        User user = new User();
        user.id = id;
        return user;
    }
}
